/*
 * Wraps a single-selection TreeViewer with a Source column and a Target field column, each
 * labelled by its own provider that receives this table. The input is an ImportTreeBuilder: the
 * content provider asks it for the top rows and asks each MappingRow for its children and owner.
 * show sets a new builder and expands the tree.
 */
package t3.eldanex.gui.importer;

import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * The mapping tree: a source and a target column over the rows an ImportTreeBuilder gives.
 */
class MappingsTable {

  final TreeViewer viewer;

  MappingsTable (Composite parent) {
    viewer = new TreeViewer(parent, SWT.BORDER | SWT.FULL_SELECTION | SWT.SINGLE | SWT.V_SCROLL | SWT.H_SCROLL);
    viewer.getTree().setHeaderVisible(true);
    TreeViewerColumn source = new TreeViewerColumn(viewer, SWT.NONE);
    source.getColumn().setText("Source");
    source.getColumn().setWidth(300);
    source.setLabelProvider(new MappingSourceLabelProvider(this));
    TreeViewerColumn target = new TreeViewerColumn(viewer, SWT.NONE);
    target.getColumn().setText("Target field");
    target.getColumn().setWidth(250);
    target.setLabelProvider(new MappingTargetLabelProvider(this));
    ColumnViewerToolTipSupport.enableFor(viewer);
    viewer.setContentProvider(new ITreeContentProvider() {
      @Override public Object[] getElements (Object input) {
        return ((ImportTreeBuilder)input).buildNodes().toArray();
      }

      @Override public Object[] getChildren (Object row) {
        return ((MappingRow)row).getChildren().toArray();
      }

      @Override public Object getParent (Object row) {
        // owner is the row above; a top row's owner is null.
        return ((MappingRow)row).owner;
      }

      @Override public boolean hasChildren (Object row) {
        // Only link rows show an expand arrow, so other rows are treated as leaves whatever
        // getChildren would return.
        return row instanceof LinkRow;
      }
    });
  }

  void show (ImportTreeBuilder builder) {
    viewer.setInput(builder);
    // Expanding everything after each new input shows all nested fields at once, since the panel
    // passes a new builder on every refresh.
    viewer.expandAll();
  }
}
