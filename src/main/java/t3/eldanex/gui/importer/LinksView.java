/*
 * Wraps a bordered, full-row, multi-select table viewer over a given list of relationships. Each
 * row shows the related table with its join column, what that column is matched with, and whether
 * the rows embed as an array or as a single document. getSelected returns the rows currently
 * picked.
 */
package t3.eldanex.gui.importer;

import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

import t3.utils.mapping.Relationship;

/**
 * A table of relationships: the related table and join column, what the join column is matched
 * with, and how the rows are embedded.
 */
class LinksView {

  final TableViewer viewer;

  LinksView (Composite parent, List<Relationship> relationships) {
    viewer = new TableViewer(parent, SWT.BORDER | SWT.FULL_SELECTION | SWT.MULTI | SWT.V_SCROLL);
    viewer.getTable().setHeaderVisible(true);
    column("Related table", 220, new ColumnLabelProvider() {
      @Override public String getText (Object element) {
        Relationship link = (Relationship)element;
        // Joins the table label and join column with a dot, so a related table orders joined on
        // customer_id shows as "orders.customer_id".
        return link.getTable().getLabel() + "." + link.getSpec().getJoinColumn();
      }
    });
    // The text for this column comes from LinkLabelProvider, which is handed this view.
    column("Matched with", 150, new LinkLabelProvider(this));
    column("Embedded as", 150, new ColumnLabelProvider() {
      @Override public String getText (Object element) {
        Relationship link = (Relationship)element;
        return link.getSpec().isArray() ? "array of documents" : "document";
      }
    });
    // ArrayContentProvider turns each element of the list into one row, in list order, and
    // setInput must follow setContentProvider.
    viewer.setContentProvider(ArrayContentProvider.getInstance());
    viewer.setInput(relationships);
  }

  /**
   * Adds one column with a fixed title and pixel width. The order of the calls in the constructor
   * sets the order of the columns.
   */
  private void column (String title, int width, ColumnLabelProvider labels) {
    TableViewerColumn column = new TableViewerColumn(viewer, SWT.NONE);
    column.getColumn().setText(title);
    column.getColumn().setWidth(width);
    column.setLabelProvider(labels);
  }

  List<Relationship> getSelected () {
    // Returns the selected relationships, or an empty list when nothing is selected. The raw list
    // from toList is used as a list of relationships unchecked.
    return ((IStructuredSelection)viewer.getSelection()).toList();
  }
}
