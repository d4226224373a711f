package t3.utils.operations.model;

import t3.utils.operation.cursor.OperationHandle;

/**
 * An operation explained without the user asking, e.g. along with a run; its planner-only explain
 * raises no warning.
 */
public interface SilentOperationHandle extends OperationHandle {
}
