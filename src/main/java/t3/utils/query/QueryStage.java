/*
 * Turns explain output, a tree of BSON documents, into typed stage nodes and holds each node's
 * execution counters. parse picks a concrete subclass from the document's "stage" name. A document
 * without one is unwrapped, using its "$cursor" sub-document when present and otherwise itself, by
 * looking under executionStats.executionStages and then queryPlanner.winningPlan. While that node
 * is built, the plan's namespace is pushed on the shared ExplainContext. Counters start at -1 (not
 * reported) and are filled through the setters; getOwnExecutionTimeMillis subtracts the slowest
 * child's time, and getStages finishes the last step of the subclass's step list.
 */
package t3.utils.query;

import java.util.ArrayList;
import java.util.List;

import org.bson.Document;
import org.pmw.tinylog.Logger;

import t3.utils.json.format.text.JsonPrinter;
import t3.utils.query.stages.CollectionScanStage;
import t3.utils.query.stages.FetchStage;
import t3.utils.query.stages.GeoNear2DStage;
import t3.utils.query.stages.IdHackStage;
import t3.utils.query.stages.IndexScanStage;
import t3.utils.query.stages.SubPlanStage;
import t3.utils.query.stages.GenericStage;
import t3.utils.query.stages.ShardMergeSortStage;
import t3.utils.query.stages.ShardMergeStage;
import t3.utils.query.stages.ShardingFilterStage;
import t3.utils.query.stages.SingleShardStage;
import t3.utils.query.stages.SortStage;
import t3.utils.query.stages.TextStage;
import t3.utils.query.stages.SkipStage;
import t3.utils.query.stages.SortKeyGeneratorStage;
import t3.utils.query.stages.TextMatchStage;

/**
 * <p>
 * Baseclass for the node structure of an execution stats document
 */
public abstract class QueryStage {

    /**
     * Shared by every stage of one parse; parseEmbedded pushes a namespace on it before building
     * an embedded stage and pops it afterwards.
     */
    private final ExplainContext context;

    private final Document document;

    /**
     * Starts as the same document as the field above, set in the constructor; a subclass can point
     * it elsewhere with setStatsDocument.
     */
    private Document statsDocument;

    private String label = "";

    /**
     * Every counter from here down starts at -1, the marker for a value the explain output did not
     * supply; getOwnExecutionTimeMillis treats -1 as absent.
     */
    private long nReturned = -1;
    private long keysExamined = -1;
    private long docsExamined = -1;

    private long advanced = -1;
    private long needTime = -1;

    private long executionTimeMillis = -1;
    private long works = -1;

    private long restarts = -1;

    /**
     * Holds QueryStage instances, added only through addChild by subclasses.
     */
    private final List<QueryStage> children = new ArrayList<>();

    /**
     * Resolution order: the document's own "stage" field, then an embedded plan found through the
     * document's first key, and a GenericStage only for an empty document.
     */
    public static QueryStage parse(ExplainContext context, Document document) {
        // The JSON printing and String.format run on every call, even when debug logging is off.
        Logger.debug(String.format("parsing query stage:%n%s", new JsonPrinter().print(document).text));
        // A missing "stage" gives null here; a non-string value makes Document.getString throw
        // ClassCastException.
        String stage = document.getString("stage");
        if (stage != null) {
            return createStage(context, stage, document);
        }

        // documents without a stage field, e.g. wrapped in a $cursor

        if (document.keySet().size() >= 1) {
            // Document keeps insertion order, so this is the first key as written, e.g. "$cursor"
            // for {"$cursor": {...}}; it becomes the key of a fallback EmbeddedStage.
            String k = document.keySet().iterator().next();
            // When "$cursor" holds a sub-document the search runs inside it, whatever key came
            // first; otherwise the whole document is searched.
            Object cursor = document.get("$cursor");
            if (cursor instanceof Document) {
                return parseEmbedded(context, k, (Document) cursor);
            } else {
                return parseEmbedded(context, k, document);
            }
        }

        // Reached only when the document has no keys at all.
        return createDefaultStage(context, document);
    }

    /**
     * Names must match exactly, case included; any name not listed falls through to a
     * GenericStage, so no stage name makes this throw.
     */
    private static QueryStage createStage(ExplainContext context, String type, Document document) {
        switch (type) {
            case "COLLSCAN":
                return new CollectionScanStage(context, document);
            case "COUNT_SCAN":
                return new t3.utils.query.stages.CountScanStage(context, document);
            case "EOF":
                return new t3.utils.query.stages.EofStage(context, document);
            case "FETCH":
                return new FetchStage(context, document);
            case "GEO_NEAR_2D":
                return new GeoNear2DStage(context, document);
            case "IDHACK":
                return new IdHackStage(context, document);
            case "IXSCAN":
                return new IndexScanStage(context, document);
            case "LIMIT":
                return new t3.utils.query.stages.LimitStage(context, document);
            case "MULTI_ITERATOR":
                return new t3.utils.query.stages.MultiIteratorStage(context, document);
            case "OR":
                return new t3.utils.query.stages.OrStage(context, document);
            case "PROJECTION":
                return new t3.utils.query.stages.ProjectionStage(context, document);
            case "PROJECTION_DEFAULT":
                return new t3.utils.query.stages.ProjectionDefaultStage(context, document);
            case "PROJECTION_SIMPLE":
                return new t3.utils.query.stages.ProjectionSimpleStage(context, document);
            case "SHARDING_FILTER":
                return new ShardingFilterStage(context, document);
            case "SHARD_MERGE":
                return new ShardMergeStage(context, document);
            case "SHARD_MERGE_SORT":
                return new ShardMergeSortStage(context, document);
            case "SINGLE_SHARD":
                return new SingleShardStage(context, document);
            case "SKIP":
                return new SkipStage(context, document);
            case "SORT":
                return new SortStage(context, document);
            case "SPLIT_MERGE":
                return new t3.utils.query.stages.SplitMergeStage(context, document);
            case "SORT_KEY_GENERATOR":
                return new SortKeyGeneratorStage(context, document);
            case "SUBPLAN":
                return new SubPlanStage(context, document);
            case "TEXT":
                return new TextStage(context, document);
            case "TEXT_MATCH":
                return new TextMatchStage(context, document);
        }

        return new GenericStage(context, document);
    }

    /**
     * executionStats.executionStages is tried first, so a plan with runtime statistics is
     * preferred over the planner-only winningPlan.
     */
    private static QueryStage parseEmbedded(ExplainContext context, String key, Document embeddedDocument) {
        // attempt to fetch the embedded query stage document

        Document queryStageDocument = embeddedDocument.getEmbedded(List.of("executionStats", "executionStages"), Document.class);
        // Document.getEmbedded returns null when any key on the path is missing.
        if (queryStageDocument == null) {
            queryStageDocument = embeddedDocument.getEmbedded(List.of("queryPlanner", "winningPlan"), Document.class);
        }
        // Stays null when neither path exists or the plan found has no "stage" field.
        String stage = null;
        if (queryStageDocument != null) {
            stage = queryStageDocument.getEmbedded(List.of("stage"), String.class);
        }

        // bail out if we could not properly find the embedded document

        if (stage == null) {
            // Falls back to an EmbeddedStage holding the key and the whole searched document.
            return new t3.utils.query.stages.EmbeddedStage(context, key, embeddedDocument);
        }

        // instantiate the embedded stage with the namespace determined from the queryPlanner

        String namespace = embeddedDocument.getEmbedded(List.of("queryPlanner", "namespace"), String.class);
        // Push and pop are guarded by the same test, so the context's namespace stack stays
        // balanced when the planner gives no namespace.
        if (namespace != null) {
            context.pushNamespace(namespace);
        }
        // The namespace sits on the context only while createStage runs; the finally pops it even
        // if stage construction throws.
        try {
            return createStage(context, stage, queryStageDocument);
        } finally {
            if (namespace != null) {
                context.popNamespace();
            }
        }
    }

    private static QueryStage createDefaultStage(ExplainContext context, Document document) {
        return new GenericStage(context, document);
    }

    protected QueryStage(ExplainContext context, Document document) {
        this.context = context;
        this.document = document;
        setStatsDocument(document);
    }

    protected void addChild(QueryStage child) {
        children.add(child);
    }

    /**
     * Returns the live list, so changes made by a caller alter this stage's children.
     */
    public List<QueryStage> getChildren() {
        return children;
    }

    public ExplainContext getContext() {
        return context;
    }

    public Document getDocument() {
        return document;
    }

    public Document getStatsDocument() {
        return statsDocument;
    }

    protected void setStatsDocument(Document statsDocument) {
        this.statsDocument = statsDocument;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public long getNReturned() {
        return nReturned;
    }

    public void setNReturned(long nReturned) {
        this.nReturned = nReturned;
    }

    public long getKeysExamined() {
        return keysExamined;
    }

    public void setKeysExamined(long keysExamined) {
        this.keysExamined = keysExamined;
    }

    public long getDocsExamined() {
        return docsExamined;
    }

    public void setDocsExamined(long docsExamined) {
        this.docsExamined = docsExamined;
    }

    public long getAdvanced() {
        return advanced;
    }

    public void setAdvanced(long advanced) {
        this.advanced = advanced;
    }

    public long getNeedTime() {
        return needTime;
    }

    public void setNeedTime(long needTime) {
        this.needTime = needTime;
    }

    public long getExecutionTimeMillis() {
        return executionTimeMillis;
    }

    public void setExecutionTimeMillis(long executionTimeMillis) {
        this.executionTimeMillis = executionTimeMillis;
    }

    public long getWorks() {
        return works;
    }

    public void setWorks(long works) {
        this.works = works;
    }

    public long getRestarts() {
        return restarts;
    }

    public void setRestarts(long restarts) {
        this.restarts = restarts;
    }

    // time

    public long getOwnExecutionTimeMillis() {
        // Own time is the total minus the slowest child's total, never below 0. Example: total 50
        // with children at 30 and 45 gives 5; total 10 with one child at 12 gives 0; a total of -1
        // gives -1.
        long total = getTotalExecutionTimeMillis();
        if (total == -1) {
            return -1;
        }
        // A child at -1 loses to any real time; with no children, or none reporting time, the max
        // is -1 and the whole total is returned.
        long maxChildTime = children.stream().map(child -> child.getTotalExecutionTimeMillis()).max((a, b) -> Long.compare(a, b)).orElse(-1L);
        if (maxChildTime == -1) {
            return total;
        } else {
            return Math.max(0, total - maxChildTime);
        }
    }

    /**
     * Subclasses can override this; the base returns the stored counter unchanged.
     */
    public long getTotalExecutionTimeMillis() {
        return getExecutionTimeMillis();
    }

    // postprocessed data as a sequence

    public List getStages() {
        // getStageList must return a non-empty list ending in a StageStep, or this throws
        // IndexOutOfBoundsException or ClassCastException; that last step is finished before the
        // list is returned.
        List stages = getStageList();
        ((StageStep) stages.get(stages.size() - 1)).finish();
        return stages;
    }

    public abstract List getStageList();

}
