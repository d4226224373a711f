package app.belvenor.ui;

import com.mongodb.client.MongoCollection;
import com.mongodb.client.model.Filters;
import com.mongodb.client.model.Updates;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.bson.Document;
import org.bson.conversions.Bson;
import org.pmw.tinylog.Logger;

import app.utils.connman.DatabaseConnection;
import app.utils.document.BsonConverter;
import app.utils.document.DocumentNode;
import app.utils.document.FieldType;
import app.utils.document.RootDocument;
import app.utils.document.SyncType;
import t3.belvenor.ui.model.ComparisonItem;
import t3.belvenor.ui.model.ComparisonResult;
import t3.belvenor.ui.model.DocumentItem;
import t3.comparison.CompareMode;
import t3.comparison.ComparisonConfigData;
import t3.comparison.FieldList;
import t3.comparison.FieldOccurrence;
import t3.comparison.FieldPair;
import t3.comparison.FieldSpec;
import t3.utils.widgets.progress.ProgressHandler;

/**
 * Compares MongoDB collections document by document and writes chosen differences from source to target.
 */
public class CollectionComparisonService extends AbstractComparisonService {

    /** how far the comparison of a field reaches: all of it, none of it, or only named fields below it */
    private enum Scope {
        /**
         * PARTIAL keeps looking below a field for named fields while leaving its own leaf values
         * out; NONE and ALL hold for the whole subtree below.
         */
        ALL, NONE, PARTIAL
    }

    private final List<DatabaseConnection> connections;
    /**
     * Written on the executor's thread and read from the UI thread, hence volatile; it starts as
     * an empty, unnamed result, so getResult never returns null.
     */
    private volatile ComparisonResult result = new ComparisonResult(null);

    /** connections: those the compared collections are on */
    public CollectionComparisonService(List<DatabaseConnection> connections) {
        this.connections = connections;
    }

    /** the result of the last comparison that ended */
    public ComparisonResult getResult() {
        return result;
    }

    @Override
    public void reset() {
        // Drops the last result; a run that is already going will still replace it when it ends.
        result = new ComparisonResult(null);
    }

    @Override
    public void startComparison(List sourcePairs, List targetPairs, ComparisonPanel panel, ProgressHandler action) {
        // An unscheduled run has no name, so its status reads just "Compared".
        startScheduledComparison(sourcePairs, targetPairs, panel, action, false, null, null);
    }

    /** Compares each source collection with the target at the same place, now or, if scheduled, at firstRun. */
    @Override
    public void startScheduledComparison(List sourcePairs, List targetPairs, ComparisonPanel panel,
            ProgressHandler handler, boolean scheduled, String scheduleName, Instant firstRun) {
        // The settings are read once, when the run is started or scheduled, so later edits on the
        // panel do not change a scheduled run.
        ComparisonConfigData settings = panel.getConfig();
        Runnable run = () -> compareAll(sourcePairs, targetPairs, settings, scheduleName, panel, handler);
        if (scheduled) {
            // The delay is the time left until firstRun in milliseconds, and the run goes to the
            // same executor as an immediate one.
            CompletableFuture.delayedExecutor(Duration.between(Instant.now(), firstRun).toMillis(), TimeUnit.MILLISECONDS,
                    getExecutor()).execute(run);
        } else {
            getExecutor().execute(run);
        }
    }

    private void compareAll(List<FieldPair> sources, List<FieldPair> targets, ComparisonConfigData settings, String name,
            ComparisonPanel panel, ProgressHandler handler) {
        try {
            // Each document read on either side is one progress step; for 1200 source and 800
            // target documents the total is 2000. Targets are looked up by the index of the
            // sources, so both lists must be equally long.
            int total = 0;
            for (int i = 0; i < sources.size(); i++) {
                total += (int) (collection(sources.get(i)).countDocuments() + collection(targets.get(i)).countDocuments());
            }
            // A one-element array, because the lambda cannot change a local variable; with batch
            // size 500 and 2000 documents progress is reported at 500, 1000, 1500 and 2000.
            int[] done = {0};
            int all = total;
            Runnable step = () -> {
                if (++done[0] % settings.getBatchSize() == 0 || done[0] == all) {
                    handler.progress(done[0], all);
                }
            };
            // Builds into a fresh result and publishes it only after every pair is compared, so a
            // failure leaves the previous result in place.
            ComparisonResult next = new ComparisonResult(name);
            for (int i = 0; i < sources.size(); i++) {
                next.getItems().add(compare(sources.get(i), targets.get(i), settings, step));
            }
            result = next;
            panel.showResult(next);
            handler.finished(null);
        } catch (RuntimeException e) {
            Logger.error(e, "Comparison failed");
            handler.finished(e);
        }
    }

    /** Reads both collections in batches, pairs the documents on the match fields and compares each pair. */
    private ComparisonItem compare(FieldPair source, FieldPair target, ComparisonConfigData settings, Runnable step) {
        // Every target document is held in memory. A LinkedHashMap keeps read order, so leftover
        // targets come out in the order they were read, and a deque per key lets several documents
        // share one key.
        Map<Object, Deque<RootDocument>> targets = new LinkedHashMap<>();
        for (Document document : collection(target).find().batchSize(settings.getBatchSize())) {
            RootDocument targetDocument = BsonConverter.toDocument(document);
            targets.computeIfAbsent(matchKey(targetDocument, settings), key -> new ArrayDeque<>()).add(targetDocument);
            step.run();
        }
        ComparisonItem item = new ComparisonItem(source, target);
        for (Document document : collection(source).find().batchSize(settings.getBatchSize())) {
            RootDocument sourceDocument = BsonConverter.toDocument(document);
            Deque<RootDocument> matches = targets.get(matchKey(sourceDocument, settings));
            // poll removes the target it returns, so each target document pairs with at most one
            // source; when the key is unknown or its deque is used up, the source document stands
            // alone.
            addPair(item, sourceDocument, matches == null ? null : matches.poll(), settings);
            step.run();
        }
        // Whatever is still queued had no source partner and becomes a target-only pair.
        targets.values().forEach(rest -> rest.forEach(targetDocument -> addPair(item, null, targetDocument, settings)));
        return item;
    }

    /**
     * The key is a list of one value per match field, with null for a missing field. Lists compare
     * element by element, so equal values give equal keys. With numbersEqual, numbers become
     * doubles, so Integer 5 and Long 5 both give 5.0 and match.
     */
    private static Object matchKey(RootDocument document, ComparisonConfigData settings) {
        List<Object> key = new ArrayList<>();
        for (FieldSpec field : settings.getEffectiveMatchFields()) {
            DocumentNode node = document.resolveDotted(field.fieldName);
            Object value = node == null ? null : BsonConverter.toBson(node);
            key.add(settings.isNumbersEqual() && value instanceof Number number ? number.doubleValue() : value);
        }
        return key;
    }

    /** Adds the rows of a document pair; a missing document is stood in for by a hidden one. */
    private static void addPair(ComparisonItem item, RootDocument source, RootDocument target, ComparisonConfigData settings) {
        RootDocument sourceRoot = source != null ? source : hiddenDocument();
        RootDocument targetRoot = target != null ? target : hiddenDocument();
        DocumentItem sourceItem = new DocumentItem(sourceRoot, null);
        DocumentItem targetItem = new DocumentItem(targetRoot, null);
        DocumentItem.pair(sourceItem, targetItem);
        // Only SPECIFIC_FIELDS starts partial; ALL_EXCEPT_IGNORED starts from ALL and narrows in
        // scope().
        Scope scope = settings.getCompareMode() == CompareMode.SPECIFIC_FIELDS ? Scope.PARTIAL : Scope.ALL;
        boolean differs = compareChildren(sourceRoot, targetRoot, sourceItem, targetItem, "", scope, settings);
        SyncType type = source == null ? SyncType.TARGET_ONLY
                : target == null ? SyncType.SOURCE_ONLY : differs ? SyncType.DIFFERING : SyncType.IDENTICAL;
        // A one-sided pair marks its rows, while a two-sided pair marks its document roots.
        if (source == null || target == null) {
            sourceItem.assignSyncType(type);
            targetItem.assignSyncType(type);
        } else {
            sourceRoot.assignSyncType(type);
            targetRoot.assignSyncType(type);
        }
        item.addDocuments(sourceItem, targetItem);
    }

    private static RootDocument hiddenDocument() {
        RootDocument document = new RootDocument("", "_id");
        document.setHidden(true);
        return document;
    }

    /** Compares the fields of two nodes by name, adding their rows; true when a compared field differs. */
    private static boolean compareChildren(DocumentNode source, DocumentNode target, DocumentItem sourceItem,
            DocumentItem targetItem, String path, Scope scope, ComparisonConfigData settings) {
        // Target children are indexed by name and taken out as they are matched, so what remains
        // exists only in the target; if two children share a name, the later one wins.
        Map<String, DocumentNode> targetChildren = new LinkedHashMap<>();
        for (DocumentNode child : (List<DocumentNode>) target.getChildren()) {
            targetChildren.put(child.getName(), child);
        }
        boolean differs = false;
        for (DocumentNode child : (List<DocumentNode>) source.getChildren()) {
            // |= rather than || so that every child is still compared and gets its rows after the
            // first difference is found.
            differs |= compare(child, targetChildren.remove(child.getName()), sourceItem, targetItem, path, scope, settings);
        }
        for (DocumentNode child : targetChildren.values()) {
            differs |= compare(null, child, sourceItem, targetItem, path, scope, settings);
        }
        return differs;
    }

    /** Compares a field that is on at least one side and marks both its nodes; true when it differs. */
    private static boolean compare(DocumentNode source, DocumentNode target, DocumentItem sourceParent,
            DocumentItem targetParent, String parentPath, Scope parentScope, ComparisonConfigData settings) {
        DocumentNode present = source != null ? source : target;
        String name = present.getName();
        // Array elements add nothing to the path, so every element of "tags" has the path "tags";
        // otherwise "city" under "address" becomes "address.city", and at the top "" becomes
        // "city".
        String path = present.getParent().getType() == FieldType.ARRAY ? parentPath
                : parentPath.isEmpty() ? name : parentPath + "." + name;
        Scope scope = scope(parentScope, path, name, settings);
        // The missing side gets a hidden node of the same name and type under its own parent row's
        // node, so every row has a partner.
        DocumentNode sourceNode = source != null ? source : hiddenNode(present, sourceParent.getNode());
        DocumentNode targetNode = target != null ? target : hiddenNode(present, targetParent.getNode());
        DocumentItem sourceItem = new DocumentItem(sourceNode, sourceParent);
        DocumentItem targetItem = new DocumentItem(targetNode, targetParent);
        DocumentItem.pair(sourceItem, targetItem);
        // Excluded rows are those out of scope, or leaves in a partial scope that were not named
        // themselves; their subtrees are still walked, but they never report a difference, since
        // their scope is never ALL.
        boolean excluded = scope == Scope.NONE || scope == Scope.PARTIAL && present.isLeafType();
        boolean matchField = settings.getEffectiveMatchFields().matches(path, name);
        for (DocumentItem item : List.of(sourceItem, targetItem)) {
            item.setExcluded(excluded);
            item.setMatchField(matchField);
        }

        boolean differs = compareChildren(sourceNode, targetNode, sourceItem, targetItem, path, scope, settings);
        // A node's own value is checked only when it is fully in scope and no child has already
        // made it differ.
        if (scope == Scope.ALL && !differs) {
            if (source == null || target == null) {
                // A field on one side only differs, except a null when nulls count as missing; for
                // example, "x": null in the source against no x in the target is then identical.
                differs = !(settings.isTreatNullAsMissing() && present.getType() == FieldType.NULL);
            } else {
                // Any two leaf types count as the same kind, and then their values decide;
                // containers must have the same type, so an object facing an array differs.
                boolean sameKind = source.isLeafType() ? target.isLeafType() : source.getType() == target.getType();
                differs = !sameKind || source.isLeafType() && !sameValue(source, target, settings);
            }
        }
        // Only differing nodes get a side-specific sync type here; nodes that match are left as
        // they are.
        if (differs) {
            sourceNode.assignSyncType(source == null ? SyncType.TARGET_ONLY_SOURCE_SIDE
                    : target == null ? SyncType.SOURCE_ONLY_SOURCE_SIDE : SyncType.DIFFERING_SOURCE_SIDE);
            targetNode.assignSyncType(source == null ? SyncType.TARGET_ONLY_TARGET_SIDE
                    : target == null ? SyncType.SOURCE_ONLY_TARGET_SIDE : SyncType.DIFFERING_TARGET_SIDE);
        }
        return differs;
    }

    private static DocumentNode hiddenNode(DocumentNode present, DocumentNode parent) {
        DocumentNode node = new DocumentNode(parent, present.getName(), present.getType());
        node.setHidden(true);
        return node;
    }

    private static Scope scope(Scope parentScope, String path, String name, ComparisonConfigData settings) {
        // Once a field is ignored, its whole subtree stays NONE; every other field is compared in
        // full.
        if (settings.getCompareMode() == CompareMode.ALL_EXCEPT_IGNORED) {
            return parentScope == Scope.NONE || settings.getIgnoredFields().matches(path, name) ? Scope.NONE : Scope.ALL;
        }
        // ALL and NONE pass down unchanged, so ALL_FIELDS stays ALL throughout.
        if (parentScope != Scope.PARTIAL) {
            return parentScope;
        }
        FieldList fields = settings.getComparisonFields();
        if (fields.matches(path, name)) {
            return Scope.ALL;
        }
        // With the field "a.b.c", the paths "a" and "a.b" stay PARTIAL because the name starts
        // with "a." and "a.b."; the path "x" becomes NONE. Any field with ANY_OCCURRENCE keeps
        // every partial path open.
        for (FieldSpec field : fields) {
            if (field.occurrence == FieldOccurrence.ANY_OCCURRENCE || field.fieldName.startsWith(path + ".")) {
                return Scope.PARTIAL;
            }
        }
        return Scope.NONE;
    }

    private static boolean sameValue(DocumentNode source, DocumentNode target, ComparisonConfigData settings) {
        // Numbers of different types are compared by value only when numbersEqual is set;
        // otherwise a type mismatch falls through to the last line and differs.
        if (source.getValue() instanceof Number a && target.getValue() instanceof Number b
                && (settings.isNumbersEqual() || source.getType() == target.getType())) {
            // Tolerance is applied only when at least one side is a Double: with tolerance 0.01,
            // 1.004 and 1.0 differ by 0.004 and count as equal.
            if (settings.isCompareFloatsWithTolerance() && (a instanceof Double || b instanceof Double)) {
                return Math.abs(a.doubleValue() - b.doubleValue()) <= settings.getFloatComparisonTolerance();
            }
            if (source.getType() != target.getType()) {
                // Integer 3 against Long 3 compares as longs; Integer 3 against Double 3.0 without
                // tolerance compares as doubles, 3.0 == 3.0. Numbers of the same type go on to
                // hasEqualValue.
                return isIntegral(a) && isIntegral(b) ? a.longValue() == b.longValue() : a.doubleValue() == b.doubleValue();
            }
        }
        return source.getType() == target.getType() && source.hasEqualValue(target);
    }

    private static boolean isIntegral(Number number) {
        // Only Integer and Long count as integral; any other number type is compared through
        // doubleValue.
        return number instanceof Integer || number instanceof Long;
    }

    /**
     * Writes the differences under the given source-tree rows of the comparison into its target collection:
     * documents only in the source are inserted, those only in the target deleted, and differing fields set
     * from the source or unset.
     */
    public void sync(ComparisonItem item, Collection<DocumentItem> sourceItems) {
        // A LinkedHashSet keeps the order of selection and drops a unit reached from two chosen
        // rows.
        Set<DocumentItem> units = new LinkedHashSet<>();
        sourceItems.forEach(sourceItem -> collectUnits(sourceItem, units));
        // A unit inside another unit is dropped, since writing the outer value whole already
        // covers it and a second write to the same document would clash.
        units.removeIf(unit -> isBelowAny(unit, units));
        MongoCollection<Document> target = collection(item.getTarget());
        Map<DocumentItem, List<Bson>> updates = new LinkedHashMap<>();
        for (DocumentItem unit : units) {
            DocumentItem root = unit.getRoot();
            DocumentNode node = unit.getNode();
            // A hidden source root means the document exists only in the target, so it is deleted
            // by the _id of its partner, the target root.
            if (unit == root && node.isHidden()) {
                target.deleteOne(Filters.eq("_id", idOf(root.getPartner())));
            } else if (unit == root) {
                Document document = new Document();
                for (DocumentNode child : (List<DocumentNode>) node.getChildren()) {
                    document.append(child.getName(), BsonConverter.toBson(child));
                }
                target.insertOne(document);
            } else if (!node.getPathNames().get(0).equals("_id")) {
                // A hidden source node means the field exists only in the target and is unset; any
                // other field is set to the source value. Changes are gathered per document.
                updates.computeIfAbsent(root, key -> new ArrayList<>()).add(node.isHidden() ? Updates.unset(node.getPath())
                        : Updates.set(node.getPath(), BsonConverter.toBson(node)));
            }
        }
        // One updateOne per document, with all its changes combined and matched on the target
        // root's _id.
        updates.forEach((root, changes) -> target.updateOne(Filters.eq("_id", idOf(root.getPartner())), Updates.combine(changes)));
    }

    private static Object idOf(DocumentItem document) {
        // Expects a document row, whose node is a RootDocument.
        return BsonConverter.toBson(((RootDocument) document.getNode()).getIdNode());
    }

    /** Adds the rows whose whole values are written to synchronize the row. */
    private static void collectUnits(DocumentItem item, Set<DocumentItem> units) {
        // An identical row is skipped together with its whole subtree.
        if (item.getNode().getSyncType() == SyncType.IDENTICAL) {
            return;
        }
        DocumentItem unit = unit(item);
        // A container that is neither whole nor inside a whole ancestor is split into its
        // children; a leaf, a whole row or a row under a whole ancestor is written as one unit.
        if (unit == item && !isWhole(item) && !item.getNode().isLeafType()) {
            item.getChildren().forEach(child -> collectUnits(child, units));
        } else {
            units.add(unit);
        }
    }

    /** the row itself, or its outermost ancestor whose value can only be written whole */
    private static DocumentItem unit(DocumentItem item) {
        // Builds the chain from the document root down to the row, so the first whole row found is
        // the outermost. A change inside an array "tags" gives the "tags" row, and any row of a
        // one-sided document gives its root.
        List<DocumentItem> chain = new ArrayList<>();
        for (DocumentItem row = item; row != null; row = row.getParent()) {
            chain.add(0, row);
        }
        for (DocumentItem row : chain) {
            if (isWhole(row)) {
                return row;
            }
        }
        return item;
    }

    /** whether the row is missing on a side, an array, or of another kind on each side */
    private static boolean isWhole(DocumentItem row) {
        // The row's own node is the source side and its partner's node is the target side.
        DocumentNode source = row.getNode();
        DocumentNode target = row.getPartner().getNode();
        return source.isHidden() || target.isHidden() || source.getType() == FieldType.ARRAY
                || target.getType() == FieldType.ARRAY || source.isLeafType() != target.isLeafType();
    }

    private static boolean isBelowAny(DocumentItem unit, Set<DocumentItem> units) {
        for (DocumentItem row = unit.getParent(); row != null; row = row.getParent()) {
            if (units.contains(row)) {
                return true;
            }
        }
        return false;
    }

    private MongoCollection<Document> collection(FieldPair pair) {
        // The connection is found by its id; if it is not among those given, the
        // IllegalStateException aborts the run and compareAll reports it.
        DatabaseConnection connection = connections.stream()
                .filter(candidate -> candidate.getConnectionId().equals(pair.getConnectionId()))
                .findFirst()
                .orElseThrow(() -> new IllegalStateException("The connection of " + pair.getName() + " is not open"));
        // The pair's getDocumentName is used as the database name and its getFieldName as the
        // collection name.
        return connection.getClient().getDatabase(pair.getDocumentName()).getCollection(pair.getFieldName());
    }
}
