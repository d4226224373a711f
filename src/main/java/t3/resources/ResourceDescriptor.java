package t3.resources;

import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Where the resources of one type are saved: a folder under the program's folder in the user's home.
 */
public class ResourceDescriptor {
    private final ResourceType type;

    public ResourceDescriptor(ResourceType type) {
        this.type = type;
    }

    public Path getDirectory() {
        return Paths.get(System.getProperty("user.home"), ".orbit-console", type.getFolderName());
    }
}
