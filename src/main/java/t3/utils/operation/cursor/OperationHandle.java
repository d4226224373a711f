package t3.utils.operation.cursor;

/**
 * A database operation resolved from shell text, ready to be run or explained.
 */
public interface OperationHandle {
}
