/*
 * Import unit that reads a CSV source into a target database collection and saves and restores
 * itself as a map. toMap writes the version, a type tag, the source, the CSV options and the
 * target's own entries at the top level; fromMap reads them back only for the identical version
 * string. If the masking unit fails to load, the error is logged and no masking unit is set.
 * getDescription looks up the target connection by id to show its display name.
 */
package t3.utils.export.unit;

import java.util.Map;
import java.util.UUID;

import org.pmw.tinylog.Logger;

import t3.eldanex.gui.datamasking.datamaskinggui.datamaskingtab.DataMaskingContext;
import t3.eldanex.gui.datamasking.datamaskinggui.datamaskingtab.DataMaskingUnit;
import t3.exceptions.InvalidFileException;
import app.utils.connman.DatabaseConnection;
import app.utils.connman.ConnectionManager;
import t3.utils.export.ExportContainer;
import t3.utils.export.InsertionMode;
import t3.utils.export.formatoptions.CsvOptions;

public class CsvImportUnit extends ImportUnit {

    /**
     * Compared by exact string in fromMap; any other value is rejected with InvalidFileException.
     */
    private static final String VERSION = "1.0.0";

    private ExportContainer source;

    private final CsvOptions csvOptions;

    public CsvImportUnit(TargetLocation target, ExportContainer source, CsvOptions csvOptions) {
        this.source = source;
        // target is the inherited field, which toMap and getDescription read directly.
        this.target = target;
        this.csvOptions = csvOptions;
    }

    @Override
    public Map toMap() {
        Map map = super.toMap();
        map.put("version", VERSION);
        map.put("type", "CSVImportUnit");
        // The source entry is written only when a source is set.
        if (getSource() != null) {
            map.put("source", getSource().toMap());
        }
        map.put("csvOptions", csvOptions.toMap());
        // Target entries are merged flat, so a target key equal to one written above would
        // overwrite it.
        map.putAll(target.toMap());
        return map;
    }

    public CsvOptions getCsvOptions() {
        return csvOptions;
    }

    public static CsvImportUnit fromMap(Map map) {
        String version = (String) map.get("version");
        // A missing version makes this line throw NullPointerException rather than
        // InvalidFileException.
        if (version.equals(VERSION)) {
            UUID connectionId = null;
            // Without connectionUUID the target gets a null connection id.
            if (map.containsKey("connectionUUID")) {
                connectionId = UUID.fromString((String) map.get("connectionUUID"));
            }
            // InsertionMode.valueOf throws IllegalArgumentException for an unknown mode name and
            // NullPointerException for a missing one.
            TargetLocation target = new TargetLocation(
                    connectionId,
                    (String) map.get("targetDatabase"),
                    (String) map.get("targetCollection"),
                    InsertionMode.valueOf((String) map.get("insertionMode")));
            ExportContainer source = ExportContainer.fromMap((Map) map.get("source"));
            CsvOptions csvOptions = CsvOptions.fromMap((Map) map.get("csvOptions"));
            // Null CSV options are rejected; a null source is passed on unchecked.
            if (csvOptions == null) {
                throw new InvalidFileException("CSVImportUnit: null CSV Options");
            }

            // A failing masking load is logged and skipped, so the unit still loads with the
            // target's default masking state.
            try {
                target.setMaskingUnit(DataMaskingUnit.fromMap(new DataMaskingContext(), (Map) map.get("dmUnit")));
            } catch (Exception e) {
                Logger.error(e);
            }

            return new CsvImportUnit(target, source, csvOptions);
        } else {
            throw new InvalidFileException("CSVImportUnit: invalid file version: " + version);
        }
    }

    @Override
    public String getDescription() {
        // The connection may no longer be saved; the text then says it was not found instead of
        // failing.
        DatabaseConnection c = ConnectionManager.getInstance().findRecord(target.getConnectionId());
        return "Source: " + getSource() +
                "\nTarget: " + target.getDatabase() + "." + target.getCollection() +
                "@" + (c == null ? "<Connection not found>" : c.getDisplayName()) +
                "\n\nOptions:" + csvOptions.describe();
    }

    public ExportContainer getSource() {
        return source;
    }

    public void setSource(ExportContainer source) {
        this.source = source;
    }
}
