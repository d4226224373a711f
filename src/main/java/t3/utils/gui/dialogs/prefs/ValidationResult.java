package t3.utils.gui.dialogs.prefs;

/**
 * Why a preference page refuses its values, and how to bring the user to the faulty field.
 */
public class ValidationResult {

    private final String title;
    private final String message;
    private final Runnable focusAction;

    public ValidationResult(String title, String message, Runnable focusAction) {
        this.title = title;
        this.message = message;
        this.focusAction = focusAction;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public void focus() {
        focusAction.run();
    }
}
