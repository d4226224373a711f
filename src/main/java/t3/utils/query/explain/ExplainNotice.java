/*
 * Empty abstract base for notices about an explain; TextNotice extends it.
 */
package t3.utils.query.explain;

public abstract class ExplainNotice {
}
