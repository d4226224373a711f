package t3.eldanex.gui.serverstatus;

import java.util.Map;

import t3.eldanex.gui.CollectionSelector;
import t3.utils.state.ArgMap;
import t3.utils.state.Restorable;
import t3.utils.state.Snapshot;

/**
 * Saved state of a server status tab; restoring builds the tab again in the "parent" argument.
 */
public final class ServerStatusState extends Snapshot {

    public ServerStatusState() {
    }

    public ServerStatusState(Map<String, Object> values) {
        super(values);
    }

    /** kind 2: main-window tabs */
    @Override
    public int getKind() {
        return 2;
    }

    @Override
    public String getType() {
        return "ServerStatusChartsTab";
    }

    @Override
    public Restorable createRestorable(ArgMap args) {
        return new ServerStatusChartsTab(this, args)::captureState;
    }

    /** The database and collection the selector shows, read back as the tab's own. */
    void saveSelector(CollectionSelector selector) {
        put("database", selector.getDatabaseName());
        put("collection", selector.getCollectionName());
    }
}
