package t3.utils.connman.cluster;

/**
 * What the driver knows of the servers a connection reaches: the cluster type and each server's
 * state.
 */
public class ClusterDescription {
    private final com.mongodb.connection.ClusterDescription description;

    public ClusterDescription(com.mongodb.connection.ClusterDescription description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return description.getShortDescription();
    }
}
