package t3.model.tree.rows;

/**
 * A tree row that opens more content below it; ExpandableCellLabelProvider paints it with an
 * expand arrow.
 */
public interface ExpandableRow
{
}
