package t3.eldanex.gui.importer;

import java.util.function.Consumer;

import t3.sqlnosql.metadata.SqlSession;

/**
 * Takes the session the source selector opened as the editor's source connection.
 */
class SourceConnectionListener implements Consumer<SqlSession> {

  final ImportTab tab;
  final SqlImportEditor controller;

  SourceConnectionListener (ImportTab tab, SqlImportEditor controller) {
    this.tab = tab;
    this.controller = controller;
  }

  @Override public void accept (SqlSession session) {
    controller.setSourceConnection(session);
    controller.markDirty();
  }
}
