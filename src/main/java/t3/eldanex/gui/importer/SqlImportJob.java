/*
 * Holds the import units in run order together with the connection id they all target, and
 * converts them to a versioned map and back. setTargetSettings pushes one connection id into every
 * current unit, while fromMap recovers the id from the units it reads. toMap writes only the
 * version and each unit's own map, with no separate target entry.
 */
package t3.eldanex.gui.importer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import app.utils.connman.DatabaseConnection;
import t3.exceptions.InvalidFileException;
import t3.utils.export.unit.CsvImportUnit;
import t3.utils.export.unit.ImportUnit;
import t3.utils.export.unit.SqlImportUnit;

/**
 * The import units of one editor, in run order, all writing to the job's target connection.
 */
public class SqlImportJob {

  private static final int VERSION = 1;

  private final List<ImportUnit> units = new ArrayList<>();
  private UUID targetConnectionId;

  public List<ImportUnit> getUnits () {
    return units;
  }

  UUID getTargetConnectionId () {
    return targetConnectionId;
  }

  /** The saved MongoDB connection every unit writes to; null clears it. */
  public void setTargetSettings (DatabaseConnection settings) {
    // Null input clears the id in every unit as well, so the job and its units keep the same
    // target.
    targetConnectionId = settings == null ? null : settings.getConnectionId();
    units.forEach(unit -> unit.getTarget().setConnectionId(targetConnectionId));
  }

  public Map toMap () {
    Map<String, Object> map = new LinkedHashMap<>();
    map.put("version", VERSION);
    map.put("units", units.stream().map(ImportUnit::toMap).collect(Collectors.toList()));
    return map;
  }

  public static SqlImportJob fromMap (Map map) {
    // The check compares as an Integer, so a missing version or a different number rejects the
    // whole map before any unit is read.
    if (!Integer.valueOf(VERSION).equals(map.get("version"))) {
      throw new InvalidFileException("SqlImportJob: invalid file version: " + map.get("version"));
    }
    SqlImportJob job = new SqlImportJob();
    for (Map unitMap : (List<Map>) map.get("units")) {
      // Any type other than "CSVImportUnit", including a missing type, is read as an SQL unit.
      ImportUnit unit = "CSVImportUnit".equals(unitMap.get("type")) ? CsvImportUnit.fromMap(unitMap) : SqlImportUnit.fromMap(unitMap);
      // Only an explicit false disables a unit, so a map without the flag loads the unit as
      // included.
      unit.setEnabled(!Boolean.FALSE.equals(unitMap.get("enabled")));
      job.units.add(unit);
      // Each unit overwrites the id, so the last unit read decides it; with no units the id stays
      // null.
      job.targetConnectionId = unit.getTarget().getConnectionId();
    }
    return job;
  }
}
