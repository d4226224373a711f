package t3.eldanex.gui.importer;

import app.utils.NameValidator;
import t3.utils.export.unit.ImportUnit;

/**
 * Sets the target collection of every selected unit.
 */
class SetTargetCollectionListener extends SetTargetListener {

  SetTargetCollectionListener (MenuShowListener owner) {
    super(owner, "Set Target Collection", ImportUnit::getTargetCollection, ImportUnit::setTargetCollection, NameValidator::validateCollectionName);
  }
}
