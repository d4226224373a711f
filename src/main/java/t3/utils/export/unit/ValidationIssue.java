package t3.utils.export.unit;

/**
 * A reason an import unit cannot run as configured.
 */
public class ValidationIssue {

    private final String title;
    private final String message;

    public ValidationIssue(String title, String message) {
        this.title = title;
        this.message = message;
    }

    @Override
    public String toString() {
        return title + ": " + message;
    }
}
