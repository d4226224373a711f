package t3.utils.evaluation;

/**
 * Text that cannot be evaluated to a value.
 */
public class EvaluationException extends Exception {

    public EvaluationException(String message) {
        super(message);
    }
}
