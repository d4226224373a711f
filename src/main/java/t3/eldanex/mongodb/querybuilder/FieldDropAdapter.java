/*
 * Handles drag-and-drop onto one control of a field rule editor, such as its text field, type
 * control or other widgets. Every handler does nothing while the editor's validation state is
 * FALSE. dragEnter highlights the control and makes the editor the group's drop anchor. dragLeave
 * restores theme-dependent colours and clears the anchor. drop parses the text payload. A list of
 * document nodes fills this rule and adds further conditions, while a FilterNode is handed to the
 * group to reposition. After any handled drop, the group's anchor and ignored-event state are
 * reset.
 */
package t3.eldanex.mongodb.querybuilder;

import java.util.List;

import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;

import app.utils.DragPayload;
import app.utils.Platform;
import app.utils.TriState;
import app.utils.document.DocumentNode;
import t3.utils.gui.ColorCache;
import t3.utils.gui.theming.Theme;
import t3.utils.gui.theming.ThemeManager;

/**
 * Drop event handler for the controls of a field rule editor. Accepts dragged
 * document fields and filter nodes.
 */
class FieldDropAdapter extends DropTargetAdapter {
    /** Field rule editor which receives the drop. */
    final FieldRuleEditor ruleEditor;
    /** Underlying SWT control highlighted during hover and reset on drag-leave. */
    final Control target;
    /** Normal background; restored on drag-leave. */
    final Color normalBackground;
    /** Normal foreground; restored on drag-leave. */
    final Color normalForeground;

    FieldDropAdapter(FieldRuleEditor ruleRow, Control control, Color colorBackground, Color colorForeground) {
        this.ruleEditor = ruleRow;
        this.target = control;
        this.normalBackground = colorBackground;
        this.normalForeground = colorForeground;
    }

    /**
     * The control is highlighted only for text data and only while the group's drop preview is
     * off. The editor then becomes the drop anchor, the pending target is set to that same anchor,
     * and the control is registered with ignoreEvent. That registration is checked again in
     * dragLeave.
     */
    public void dragEnter(DropTargetEvent evt) {
        if (ruleEditor.getValidationState() == TriState.FALSE) {
            return;
        }
        if (TextTransfer.getInstance().isSupportedType(evt.currentDataType) && !ruleEditor.group.getCallbacks().isDropPreviewEnabled()) {
            target.setBackground(ColorCache.highlightBackground());
            target.setForeground(ColorCache.highlightForeground());
        }
        ruleEditor.group.setDropAnchor(ruleEditor);
        ruleEditor.group.setPendingTarget(ruleEditor.group.getDropAnchor());
        ruleEditor.group.ignoreEvent(target);
        ruleEditor.group.redrawAll();
    }

    /**
     * Colours are restored only when drop preview is off, which matches dragEnter, the only place
     * that highlights. A Combo on Windows and any Text use the theme keys and fall back to the
     * captured colours. A Combo on a dark-themed Mac with theming active gets a fixed RGB
     * background. Any other control gets the captured colours back.
     */
    public void dragLeave(DropTargetEvent evt) {
        if (ruleEditor.getValidationState() == TriState.FALSE) {
            return;
        }
        if (!ruleEditor.group.getCallbacks().isDropPreviewEnabled()) {
            if (Combo.class.isAssignableFrom(target.getClass()) && Platform.isWindows()) {
                target.setBackground(Theme.getColor("secondary-background", normalBackground));
                target.setForeground(Theme.getColor("text", normalForeground));
            }
            else if (Combo.class.isAssignableFrom(target.getClass()) && Platform.isMac() && Display.isSystemDarkTheme() && ThemeManager.INSTANCE.isThemeActive()) {
                target.setBackground(ColorCache.getColor(75, 75, 78));
                target.setForeground(Theme.getColor("text"));
            }
            else if (Text.class.isAssignableFrom(target.getClass())) {
                target.setBackground(Theme.getColor("secondary-background", normalBackground));
                target.setForeground(Theme.getColor("text", normalForeground));
            }
            else {
                target.setBackground(normalBackground);
                target.setForeground(normalForeground);
            }
        }
        // The anchor and pending target change only when consumeIgnored accepts this control.
        // Otherwise the state set by dragEnter is left in place.
        if (!ruleEditor.group.consumeIgnored(target)) {
            return;
        }
        ruleEditor.group.setDropAnchor(null);
        ruleEditor.group.setPendingTarget(ruleEditor);
        ruleEditor.group.redrawAll();
    }

    public void drop(DropTargetEvent evt) {
        if (ruleEditor.getValidationState() == TriState.FALSE) {
            return;
        }
        if (TextTransfer.getInstance().isSupportedType(evt.currentDataType) && (evt.data instanceof String)) {
            Object dataOb = DragPayload.parseTransfer((String) evt.data);
            // For a list payload such as [a, b, c], node a becomes this rule's field, and b and c
            // are each appended as default conditions in the group. Any node of an unsupported
            // type shows the error dialog instead.
            if (dataOb instanceof List) {
                try {
                    List dataList = (List) dataOb;
                    if (!dataList.isEmpty()) {
                        DocumentNode dragNode = (DocumentNode) dataList.get(0);
                        if (TypeSupport.isSupported(dragNode.getType())) {
                            // For a text value editor, the exact control decides where the node
                            // goes. The text field calls setFieldNodeAt with true, the type
                            // control calls it with false, and any other control falls back to
                            // setFieldNode.
                            if (ruleEditor.valueEditor instanceof TextValueEditor) {
                                TextValueEditor txtComposite = (TextValueEditor) ruleEditor.valueEditor;
                                if (target == txtComposite.textField) {
                                    ruleEditor.setFieldNodeAt(dragNode, true);
                                }
                                else if (target == txtComposite.typeControl) {
                                    ruleEditor.setFieldNodeAt(dragNode, false);
                                }
                                else {
                                    ruleEditor.setFieldNode(dragNode);
                                }
                            }
                            else {
                                ruleEditor.setFieldNode(dragNode);
                            }
                        }
                        else {
                            AndOrGroupPanel.showUnsupportedDatatypeError(ruleEditor.getShell());
                        }
                        for (int x = 1; x < dataList.size(); x++) {
                            DocumentNode furtherNode = (DocumentNode) dataList.get(x);
                            if (TypeSupport.isSupported(furtherNode.getType())) {
                                ruleEditor.group.addDefaultCondition(furtherNode);
                            }
                            else {
                                AndOrGroupPanel.showUnsupportedDatatypeError(ruleEditor.getShell());
                            }
                        }
                        // refreshAll runs only after the whole list is handled. An element that is
                        // not a DocumentNode raises ClassCastException, which ends the handling at
                        // that point and skips the refresh.
                        ruleEditor.group.refreshAll();
                    }
                } catch (ClassCastException e) {
                }
            }
            else if (dataOb instanceof FilterNode) {
                // The anchor is set to this editor just before dropNode, so the group places the
                // dragged filter node relative to this rule.
                ruleEditor.group.setDropAnchor(ruleEditor);
                ruleEditor.group.dropNode((FilterNode) dataOb);
            }
        }
        // This reset runs after every drop that passes the validation check, including drops of
        // unrecognised payloads.
        ruleEditor.group.setDropAnchor(null);
        ruleEditor.group.clearIgnoredEvents();
        ruleEditor.group.redrawAll();
    }
}
