package t3.utils.operation.cursor;

import org.bson.Document;

import com.mongodb.ExplainVerbosity;

/** A database operation resolved from shell text, ready to be run or explained. */
public interface OperationHandle {

    /** The server's explain of the operation in the given verbosity. */
    Document explain(ExplainVerbosity verbosity);
}
