package t3.utils.export;

import java.util.Objects;

/** The file an export goes to. Saved XML refers to the fields by name (see ScriptJob.registerConverters). */
public class ExportSettings {

    /** the folder */
    private final String folder;
    /** the file name in the folder */
    private final String fileName;

    public ExportSettings(String folder, String fileName) {
        this.folder = folder;
        this.fileName = fileName;
    }

    public String getFolder() {
        return folder;
    }

    public String getFileName() {
        return fileName;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ExportSettings other && folder.equals(other.folder) && fileName.equals(other.fileName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(folder, fileName);
    }
}
