/*
 * Tells whether a CallSite is a function call or an index access.
 */
package t3.utils.mongo.query;

public enum CallKind {
    FunctionCall,
    IndexAccess
}
