package t3.utils.export;

import java.util.Objects;

/** The file an export goes to. Saved XML refers to the fields by name (see ScriptJob.registerConverters). */
public class ExportSettings {

    /** the folder */
    private final String awt;
    /** the file name in the folder */
    private final String bQp;

    public ExportSettings(String folder, String fileName) {
        this.awt = folder;
        this.bQp = fileName;
    }

    public String getFolder() {
        return awt;
    }

    public String getFileName() {
        return bQp;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ExportSettings other && awt.equals(other.awt) && bQp.equals(other.bQp);
    }

    @Override
    public int hashCode() {
        return Objects.hash(awt, bQp);
    }
}
