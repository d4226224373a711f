package t3.resources;

/**
 * The kinds of saved resources, each kept in its own folder.
 */
public enum ResourceType {
    CONNECTION("connections"),
    SQL_CONNECTION("sql-connections");

    private final String folderName;

    ResourceType(String folderName) {
        this.folderName = folderName;
    }

    public String getFolderName() {
        return folderName;
    }
}
