/*
 * Edits dates as text and, while the text is valid, shows an info popup with the parsed instant in
 * local, ISO and raw epoch-millisecond form. Text starting with ISODate goes to
 * ValueParser.parseIsoDate and everything else to ValueParser.parseInstant. parse wraps the result
 * as a Date. The info popup and the inherited error popup exclude each other: the info popup
 * appears only while no error popup exists, and validate disposes it once one does. Escape, focus
 * loss or deactivate close it.
 */
package t3.utils.docsview.cells.editors;

import java.time.Instant;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

import app.utils.Platform;
import t3.utils.docsview.cells.ParseResult;
import t3.utils.gui.InfoPopup;
import t3.utils.parser.ValueParser;
import t3.utils.settings.AppSettings;
import t3.utils.dates.DateFormatters;
import t3.utils.dates.DateTimeUtils;

public class DateEditor extends ValidatingTextEditor {

    private Text textField;
    private Date date = new Date();
    /**
     * Package-visible so EscapeKeyListener can check whether it is open.
     */
    InfoPopup popup;
    private String infoFormat;
    /**
     * The local formatter reads the zone once, when the editor is built, while format reads it
     * again on every call.
     */
    private DateTimeFormatter localFormatter = DateFormatters.localFormatter(
            AppSettings.getInstance().getZoneId());
    private DateTimeFormatter isoFormatter = DateFormatters.isoFormatter();
    private DateTimeFormatter rawFormatter = DateFormatters.rawFormatter();

    public DateEditor() {
        // Windows aligns the popup's labels with tabs, other platforms with padded spaces.
        if (Platform.isWindows()) {
            infoFormat = "Local:\t %s %nISO:\t %s %nRAW:\t %s ";
        } else {
            infoFormat = "Local: %s %nISO:   %s %nRAW:   %s ";
        }
    }

    @Override
    public void attach(Text textField) {
        super.attach(textField);
        this.textField = textField;
        // Lets Escape close the info popup before it reaches the cell's own handling.
        this.textField.addTraverseListener(new EscapeKeyListener(this));
    }

    @Override
    public void validate() {
        super.validate();
        // After super.validate, a non-null error popup means the text failed to parse.
        if (null != errorPopup) {
            if ((null != popup) && ! popup.isDisposed()) {
                popup.dispose();
            }
            popup = null;
        } else {
            updatePopup();
        }
    }

    @Override
    public ParseResult parse(String text) {
        Instant instant = parseInstant(text);
        if (null == instant) {
            return new ParseResult(null, "Value " + text + " is not a valid Date");
        }
        return new ParseResult(Date.from(instant), null);
    }

    /**
     * Renders with the raw formatter in the configured zone; null shows as empty text.
     */
    public String format(Date date) {
        if (date == null) {
            return "";
        }
        this.date = date;
        ZonedDateTime ts = DateTimeUtils.toZonedDateTime(this.date.toInstant(),
                AppSettings.getInstance().getZoneId());
        return rawFormatter.format(ts);
    }

    @Override
    public void activate() {
        super.activate();
        // The info popup opens only while the text parses; an existing, undisposed popup is reused
        // and just refreshed.
        if (null == errorPopup) {
            if (null == popup || popup.isDisposed()) {
                popup = new InfoPopup(getPopupLocation(textField),
                        textField.getShell(),
                        textField,
                        null,
                        this::deactivate,
                        false,
                        false,
                        "Object evaluates to:");
            }
            updatePopup();
            popup.setVisible(true);
        }
    }

    @Override
    protected Point getPopupLocation(Control control) {
        Point point;
        Control parent = control.getParent();
        if (parent != null) {
            point = parent.toDisplay(control.getLocation());
        } else {
            point = control.getLocation();
        }
        point.x += control.getSize().x;
        point.y += control.getSize().y;
        return point;
    }

    @Override
    public void deactivate() {
        super.deactivate();
        if (null != popup && !popup.isDisposed()) {
            // The field is cleared before disposing, so any deactivate reached during disposal
            // finds no popup to dispose again.
            InfoPopup localPopup = popup;
            popup = null;
            localPopup.dispose();
        }
    }

    /**
     * Reparses the live text on each call, shows <unknown> in all three lines when it doesn't
     * parse, and moves the popup so it follows the field.
     */
    private void updatePopup() {
        if (null == popup) {
            return;
        }
        Instant instant = parseInstant(textField.getText());
        String local = "<unknown>";
        String iso = "<unknown>";
        String raw = "<unknown>";
        if (null != instant) {
            local = localFormatter.format(instant);
            iso = isoFormatter.format(instant);
            raw = Long.toString(instant.toEpochMilli()) + " ms";
        }
        popup.moveTo(getPopupLocation(textField));
        popup.setText(String.format(infoFormat, local, iso, raw));
    }

    private Instant parseInstant(String text) {
        if (text == null) {
            return null;
        }
        String trimmed = text.trim();
        // A failed ISODate parse gives null rather than falling through to the general parser.
        if (trimmed.startsWith("ISODate")) {
            Date result = ValueParser.parseIsoDate(trimmed);
            if (result == null) {
                return null;
            }
            return result.toInstant();
        }
        return ValueParser.parseInstant(trimmed.trim());
    }

    @Override
    public String toText(Object value) {
        return format((Date) value);
    }

}
