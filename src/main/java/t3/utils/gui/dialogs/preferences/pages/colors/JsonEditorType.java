package t3.utils.gui.dialogs.preferences.pages.colors;

/**
 * The kinds of JSON text a JSON view or editor can colour.
 */
public enum JsonEditorType {
    KEY, STRING, NUMBER, BOOLEAN, NULL, DATE, OBJECT_ID
}
