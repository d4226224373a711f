package t3.eldanex.gui.importer;

import java.util.function.Consumer;

import t3.sqlnosql.metadata.ConnectionSettings;

/**
 * Takes the session the source selector opened as the editor's source connection.
 */
class SourceConnectionListener implements Consumer<ConnectionSettings> {

  final ImportTab tab;
  final SqlImportEditor controller;

  SourceConnectionListener (ImportTab tab, SqlImportEditor controller) {
    this.tab = tab;
    this.controller = controller;
  }

  @Override public void accept (ConnectionSettings session) {
    controller.setSourceConnection(session);
    controller.markDirty();
  }
}
