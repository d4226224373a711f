/*
 * Saves an ExportSettings as a map with the keys folder and fileName and rebuilds it from that
 * map. Equality and hashing follow the settings.
 */
package t3.utils.export;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

/** A file that data is exported to or imported from; its text is the file's path. */
@SuppressWarnings("rawtypes")
public class ExportContainer {

    private final ExportSettings settings;

    public ExportContainer(ExportSettings settings) {
        this.settings = settings;
    }

    public String getType() {
        return "file";
    }

    @SuppressWarnings("unchecked")
    public Map toMap() {
        Map map = new HashMap();
        map.put("folder", settings.getFolder());
        map.put("fileName", settings.getFileName());
        return map;
    }

    /**
     * Reverses toMap: the same two keys become the folder and file name of new settings.
     */
    public static ExportContainer fromMap(Map map) {
        return new ExportContainer(new ExportSettings((String) map.get("folder"), (String) map.get("fileName")));
    }

    @Override
    public String toString() {
        // Path.of joins the two with the platform separator; for example, folder /data and file
        // out.json give /data/out.json on Unix.
        return Path.of(settings.getFolder(), settings.getFileName()).toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ExportContainer other && settings.equals(other.settings);
    }

    @Override
    public int hashCode() {
        return settings.hashCode();
    }
}
