/*
 * Unchecked exception carrying only a message for stage input that cannot be handled.
 */
package t3.utils.query.explain;

public class InvalidStageException extends IllegalArgumentException {

    public InvalidStageException(String message) {
        super(message);
    }

}
