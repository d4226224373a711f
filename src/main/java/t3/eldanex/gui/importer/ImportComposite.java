/*
 * An SWT composite that adds no behavior beyond its parent class.
 */
package t3.eldanex.gui.importer;

import org.eclipse.swt.widgets.Composite;

public class ImportComposite extends Composite {
  public ImportComposite (Composite parent, int style) {
    super(parent, style);
  }
}
