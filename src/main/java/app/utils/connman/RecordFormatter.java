package app.utils.connman;

import com.mongodb.TagSet;
import com.thoughtworks.xstream.XStream;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.math3.util.Pair;

import t3.utils.connman.store.ConnectionStore;

/**
 * Connection records as clipboard text: one XML block per record, blocks apart by a blank line.
 */
final class RecordFormatter {
    private static final XStream XSTREAM = ConnectionStore.createXStream();

    private RecordFormatter() {
    }

    /** The saved state of the record (found by lookup), less what the flags leave out. */
    static String format(ConnectionRecord record, boolean includePassword, Function<UUID, ConnectionRecord> lookup,
            boolean includeCreatedUpdated, boolean includeTags, boolean includeFolder) {
        ConnectionRecord saved = lookup.apply(record.getConnectionId());
        ConnectionRecord copy = (ConnectionRecord) (saved != null ? saved : record).getCopy();
        if (!includePassword) {
            copy.setPassword("", true);
        }
        if (!includeCreatedUpdated) {
            copy.setConnectedAt(null);
        }
        if (!includeTags && copy instanceof DatabaseConnection mongo) {
            mongo.setTags(new TagSet());
        }
        if (!includeFolder) {
            copy.setFolderId(null);
        }
        return XSTREAM.toXML(copy);
    }

    static String format(Collection records, Function<UUID, ConnectionRecord> lookup, boolean includePassword,
            boolean includeCreatedUpdated, boolean includeTags, boolean includeFolder) {
        return ((Collection<?>) records).stream()
                .map(record -> format((ConnectionRecord) record, includePassword, lookup, includeCreatedUpdated,
                        includeTags, includeFolder))
                .collect(Collectors.joining("\n\n"));
    }

    /** The blocks of the text. */
    static List parseList(String text) {
        return Arrays.stream(text.trim().split("\\R\\s*\\R")).filter(block -> !block.isBlank()).toList();
    }

    /** The record of one block with a new id, paired with the id it was copied from. */
    static Pair parsePair(String block) {
        ConnectionRecord record = (ConnectionRecord) XSTREAM.fromXML(block);
        UUID originalId = record.getConnectionId();
        record.setConnectionId(UUID.randomUUID());
        return new Pair<>(record, originalId);
    }
}
