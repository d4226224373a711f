package t3.eldanex.gui.importer;

import java.util.Map;

import org.eclipse.swt.widgets.Composite;

import t3.utils.state.ArgMap;
import t3.utils.state.Restorable;
import t3.utils.state.Snapshot;

/**
 * Saved state of an import editor: its units. Restoring builds the editor again in the "parent"
 * argument.
 */
public final class ImportTabSnapshot extends Snapshot {

  ImportTabSnapshot (ImportTab tab) {
    put("job", tab.controller.importJob.toMap());
  }

  public ImportTabSnapshot (Map<String, Object> values) {
    super(values);
  }

  /** kind 2: main-window tabs */
  @Override public int getKind () {
    return 2;
  }

  @Override public String getType () {
    return "SqlImportEditor";
  }

  @Override public Restorable createRestorable (ArgMap args) {
    SqlImportEditor editor = new SqlImportEditor((Composite)args.get("parent"), SqlImportJob.fromMap((Map)get("job")));
    return editor.mainTab::createSnapshot;
  }
}
