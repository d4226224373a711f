/*
 * Base for the cell text editors: subclasses supply parse and toText, and attach hooks a Text so
 * each modification runs validate and focus changes run activate and deactivate. validate first
 * notifies the change listener. Unless validation is suppressed, it then parses the current text:
 * a parse error shows in an "Invalid Value" popup with any suffix, and valid text calls activate
 * and closes the popup. activate repeats the parse-and-popup step without notifying, and
 * deactivate disposes the error popup. Neither validate nor activate does anything before attach
 * sets the text control.
 */
package t3.utils.docsview.cells.editors;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

import t3.utils.docsview.cells.ParseResult;
import t3.utils.gui.InfoPopup;

public abstract class ValidatingTextEditor {

    public static final DecimalFormatSymbols ENGLISH_SYMBOLS
            = DecimalFormatSymbols.getInstance(Locale.ENGLISH);

    /**
     * At most one listener; it runs on every modification, suppressed or not.
     */
    protected Runnable onChange;
    protected InfoPopup errorPopup = null;
    protected Text textControl;
    /**
     * Skips parsing and popups only, never the change listener.
     */
    protected boolean suppressValidation = false;
    /**
     * Appended on its own line below each parse error; empty adds nothing.
     */
    private String errorSuffix = "";

    public abstract ParseResult parse(String text);

    public abstract String toText(Object value);

    public void attach(Text textField) {
        textControl = textField;
        textControl.addModifyListener((ModifyEvent ev) -> {
            validate();
        });
        textControl.addFocusListener(new EditorFocusListener(this));
    }

    public void setSuppressValidation(boolean suppressValidation) {
        this.suppressValidation = suppressValidation;
    }

    public void validate() {
        if (null != onChange) {
            onChange.run();
        }
        // Placed after the change listener so that listener still fires while validation is
        // suppressed.
        if (suppressValidation) {
            return;
        }
        if (textControl != null) {
            String text = textControl.getText();
            ParseResult result = parse(text);
            if (result.getErrorMessage() != null) {
                // An undisposed popup is reused with new text, and a disposed one is replaced.
                if (null == errorPopup || errorPopup.isDisposed()) {
                    errorPopup = new InfoPopup(getPopupLocation(textControl),
                            textControl.getShell(),
                            textControl,
                            null,
                            this::deactivate,
                            false,
                            false,
                            "Invalid Value");
                }
                String message = result.getErrorMessage();
                if (!errorSuffix.isEmpty()) {
                    message = message + "\n" + errorSuffix;
                }
                errorPopup.setText(message);
                errorPopup.setVisible(true);
            } else {
                // activate reparses and, for valid text, already disposes the error popup;
                // subclasses such as DateEditor hook in here to show their own popup.
                activate();
                if (null != errorPopup && ! errorPopup.isDisposed()) {
                    errorPopup.dispose();
                }
                errorPopup = null;
            }
        }
    }

    public void deactivate() {
        if (null != errorPopup && ! errorPopup.isDisposed()) {
            errorPopup.dispose();
        }
        errorPopup = null;
    }

    public void activate() {
        if (textControl != null) {
            String text = textControl.getText();
            ParseResult result = parse(text);
            if (result.getErrorMessage() != null) {
                if (null == errorPopup || errorPopup.isDisposed()) {
                    errorPopup = new InfoPopup(getPopupLocation(textControl),
                            textControl.getShell(),
                            textControl,
                            null,
                            this::deactivate,
                            false,
                            false,
                            "Invalid Value");

                }
                String message = result.getErrorMessage();
                if (!errorSuffix.isEmpty()) {
                    message = message + "\n" + errorSuffix;
                }
                errorPopup.setText(message);
                errorPopup.setVisible(true);
            } else {
                if (null != errorPopup && ! errorPopup.isDisposed()) {
                    errorPopup.dispose();
                }
                errorPopup = null;
            }
        }
    }

    /**
     * Uses English symbols and no grouping, with at least one fraction digit when forceFraction is
     * set, e.g. 3 gives 3.0 with it and 3 without, and 2.5 gives 2.5 either way.
     */
    protected final String formatNumber(Number number, boolean forceFraction) {
        DecimalFormat format = new DecimalFormat("0.#", ENGLISH_SYMBOLS);
        format.setMinimumFractionDigits(forceFraction ? 1 : 0);
        format.setMaximumFractionDigits(340);
        return format.format(number);
    }

    /**
     * Anchors the popup under the field's bottom-left corner in display coordinates; a parentless
     * control uses its own location unmapped.
     */
    protected Point getPopupLocation(Control control) {
        Point point;
        Control parent = control.getParent();
        if (parent != null) {
            point = parent.toDisplay(control.getLocation());
        } else {
            point = control.getLocation();
        }
        point.y += control.getSize().y;
        return point;
    }

    /**
     * Replaces any earlier listener.
     */
    public void setChangeListener(Runnable onChange) {
        this.onChange = onChange;
    }

    public void setErrorSuffix(String errorSuffix) {
        this.errorSuffix = errorSuffix;
    }
}
