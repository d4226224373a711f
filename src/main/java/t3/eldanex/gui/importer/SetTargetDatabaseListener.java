package t3.eldanex.gui.importer;

import app.utils.NameValidator;
import t3.utils.export.unit.ImportUnit;

/**
 * Sets the target database of every selected unit.
 */
class SetTargetDatabaseListener extends SetTargetListener {

  SetTargetDatabaseListener (MenuShowListener owner) {
    super(owner, "Set Target Database", ImportUnit::getTargetDatabase, ImportUnit::setTargetDatabase, NameValidator::validateDatabaseName);
  }
}
