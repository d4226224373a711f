package t3.utils.mongo.query;

import java.util.Map;

/** Adds completion proposals to the metadata map: proposal lists by path, "" for the top level. */
public abstract class CompletionCollector {

    private MetadataSourceBase metadataSource;

    public void setMetadataSource(MetadataSourceBase metadataSource) {
        this.metadataSource = metadataSource;
    }

    protected MetadataSourceBase metadataSource() {
        return metadataSource;
    }

    /** Adds to the proposals of the collectors before. */
    protected abstract void populate(Map metadata, CompletionNode node, CompletionSettings settings, TokenState tokenState);

    /** Adds its proposals where they replace those of the collectors before. */
    protected abstract void resetAndPopulate(Map metadata, CompletionNode node, CompletionSettings settings, TokenState tokenState);
}
