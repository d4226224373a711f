/*
 * Builds an operation handle only when create is called, and reports evaluation failures as
 * EvaluationException.
 */
package t3.utils.query.parse;

import t3.utils.evaluation.EvaluationException;
import t3.utils.operation.cursor.OperationHandle;

@FunctionalInterface
public interface ResolverFactory {

    OperationHandle create() throws EvaluationException;

}
