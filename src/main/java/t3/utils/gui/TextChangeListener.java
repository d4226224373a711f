package t3.utils.gui;

/**
 * Hears every change of a HintTextField's text.
 */
public interface TextChangeListener {

    void textChanged();
}
