/*
 * Saves a script job with one unit and loads it back through XStream, both as the job's map and as
 * the job object, then reads legacy version-1 maps, duplicates the job and exports the unit's
 * script to a file. The unit's target file is orders.js in the temporary folder that is also set
 * as user.home, and the export writes the script text there and tells the unit's listener the
 * path.
 */
package t3.eldanex.gui.intelliShell.script;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.thoughtworks.xstream.XStream;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import t3.utils.export.ExportContainer;
import t3.utils.export.ExportSettings;
import t3.utils.export.source.ContainerType;
import t3.utils.export.source.SourceInfo;

@SuppressWarnings({ "rawtypes", "unchecked" })
class ScriptJobTest {
    @TempDir
    Path folder;

    @Test
    void savedLoadedAndExported() throws Exception {
        System.setProperty("user.home", folder.toString());
        SourceInfo source = new SourceInfo(ContainerType.COLLECTION, UUID.randomUUID(), "shop", "orders");
        ScriptUnit unit = ScriptUnit.create(null, source);
        unit.setScript("db.orders.find({qty: {$gt: 1}})");
        unit.setUnitNumber(1);
        unit.setTarget(new ScriptTarget(new ExportContainer(new ExportSettings(folder.toString(), "orders.js"))));
        ScriptJob job = new ScriptJob(UUID.randomUUID());
        job.setUnits(new ArrayList<>(List.of(unit)));

        XStream xs = new XStream();
        // Every type is allowed, so the maps and units can be read back.
        xs.allowTypesByWildcard(new String[] { "**" });
        ScriptJob.registerConverters(xs);
        // The job goes out as its map and is rebuilt through the map constructor.
        ScriptJob loaded = new ScriptJob((Map) xs.fromXML(xs.toXML(job.toMap())));
        ScriptUnit back = (ScriptUnit) loaded.getUnits().get(0);
        assertEquals(job.getJobId(), loaded.getJobId());
        assertEquals(List.of(unit.getUnitId(), unit.getScript(), unit.getTargetPath(), 1, unit.getTarget()),
                List.of(back.getUnitId(), back.getScript(), back.getTargetPath(), back.getUnitNumber(), back.getTarget()));
        // The source's connection id is random and matches no saved connection, so the display
        // name starts with "<Connection not found>".
        assertEquals("<Connection not found> > shop > orders", back.getDisplayName().getText());

        String xml = xs.toXML(job);
        // Writing the job object itself gives the root and inner element names checked here, and
        // reading that XML back keeps the job id.
        assertTrue(xml.startsWith("<t3.eldanex.gui.h.a.b.a>") && xml.contains("<IZ>"), xml);
        assertEquals(job.getJobId(), ((ScriptJob) xs.fromXML(xml)).getJobId());

        // Legacy maps keep units under "intelliShellScriptJobUnits", with or without a version,
        // and both forms keep the job id and the unit id.
        Map legacyUnit = new HashMap(Map.of("unitId", unit.getUnitId(), "script", "db.x.count()", "source", source,
                "intelliShellScriptTarget", unit.getTarget().toMap()));
        ScriptJob legacy = new ScriptJob(Map.of("version", 1, "jobId", job.getJobId(),
                "intelliShellScriptJobUnits", List.of(legacyUnit)));
        assertEquals(job.getJobId(), legacy.getJobId());
        assertEquals(job.getJobId(), new ScriptJob(Map.of("jobId", job.getJobId(), "intelliShellScriptJobUnits", List.of())).getJobId());
        assertEquals(unit.getUnitId(), ((ScriptUnit) legacy.getUnits().get(0)).getUnitId());

        // A duplicate gets a new job id and a new unit id.
        ScriptJob duplicate = job.duplicate();
        assertNotEquals(job.getJobId(), duplicate.getJobId());
        assertNotEquals(unit.getUnitId(), ((ScriptUnit) duplicate.getUnits().get(0)).getUnitId());

        List<String> told = new ArrayList<>();
        // The listener receives the written path as a string once the export is done.
        back.addListener(path -> told.add((String) path));
        Path written = back.exportTo(Path.of(back.getTargetPath()));
        assertEquals(unit.getScript(), Files.readString(written));
        assertEquals(List.of(written.toString()), told);
        assertTrue(back.describe().endsWith("Target File path:\n\t " + folder.resolve("orders.js")), back.describe());
    }
}
