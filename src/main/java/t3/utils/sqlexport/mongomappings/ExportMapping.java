/*
 * Acts as the root of a mapping tree. It creates one collection child for each scanned collection,
 * and MappingNode adds nested child tables below them according to the rules. Nodes reach the
 * shared naming, key source and rules through getRoot. refresh walks the included children depth
 * first, rebuilds the TargetTable list in the ExportConfig and notifies the listeners. withSource
 * and copy build a new root that carries over this one's settings and edits. During an export,
 * initialize restarts the generated keys, then each document passes through mapDocument.
 */
package t3.utils.sqlexport.mongomappings;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import app.utils.document.RootDocument;
import app.utils.sqlexport.SqlDialect;
import app.utils.sqlexport.SqlDialects;
import t3.sqlnosql.SqlFormat;
import t3.utils.jobs.export.ExportException;
import t3.utils.sqlexport.model.ExportConfig;
import t3.utils.sqlexport.model.ExportRecord;
import t3.utils.sqlexport.model.SchemaDefinition;
import t3.utils.sqlexport.model.TargetTable;
import t3.utils.sqlexport.model.TypeMapper;
import t3.utils.sqlexport.scan.ScanResult;
import t3.utils.sqlexport.scan.ResultStructure;
import t3.utils.sqlexport.scan.StructureNode;

/**
 * The root of a mapping: the scanned source, whose collections are its children. It holds what
 * all tables share: column naming, the key of collection tables, the rules, the drop mode, the
 * type mapper and the resolved export config.
 */
public class ExportMapping extends MappingNode {
    private static final MappingRules DEFAULT_RULES = new MappingRules(true, true, 3);

    private final ScanResult source;
    private final ColumnNaming naming;
    /** 0: collection tables are keyed by the document _id; 1: by a generated number. */
    private final int keySource;
    private MappingRules rules;
    /**
     * New mappings drop same-named tables unless told otherwise; withSource and copy carry this
     * value over.
     */
    private DropMode dropMode = DropMode.DROP;
    private Map<String, Object> options = Map.of();
    private final TypeMapper typeMapper;
    private final ExportConfig config;
    /**
     * A copy-on-write list lets a listener add or remove listeners while refresh is iterating over
     * them.
     */
    private final List<MappingChangeListener> listeners = new CopyOnWriteArrayList<>();

    public ExportMapping(String sourceName, ResultStructure structure, ColumnNaming naming, int keySource) {
        // The dialect starts as MySQL; refresh replaces it once a schema of another format is set.
        this(new ScanResult(sourceName, structure), naming, keySource, DEFAULT_RULES,
                SqlDialects.forFormat(SqlFormat.MYSQL, null));
        // populate has to run before refresh, because refresh only resolves the children that
        // already exist.
        populate();
        refresh();
    }

    private ExportMapping(ScanResult source, ColumnNaming naming, int keySource, MappingRules rules, SqlDialect dialect) {
        // The root has no structure node, and its source name serves as both its path and its
        // table name.
        super(Kind.DATABASE, source.getName(), null, source.getName());
        this.source = source;
        this.naming = naming;
        this.keySource = keySource;
        this.rules = rules;
        this.typeMapper = new TypeMapper(dialect);
        this.config = new ExportConfig(typeMapper);
    }

    public ScanResult getSource() {
        return source;
    }

    ColumnNaming getNaming() {
        return naming;
    }

    int getKeySource() {
        return keySource;
    }

    MappingRules getRules() {
        return rules;
    }

    /** Maps the source anew with the rules. */
    public void setRules(MappingRules rules) {
        this.rules = rules;
        // Clearing the children discards every rename, exclusion and added child, because populate
        // rebuilds the tree from the rules alone.
        children.clear();
        populate();
        refresh();
    }

    public DropMode getDropMode() {
        return dropMode;
    }

    public void setDropMode(DropMode dropMode) {
        this.dropMode = dropMode;
    }

    public Map<String, Object> getOptions() {
        return options;
    }

    public void setOptions(Map<String, Object> options) {
        this.options = options;
    }

    public ExportConfig getConfig() {
        return config;
    }

    @Override
    public List<String> getChildCandidates() {
        // Lists the scanned collections that have no child yet; right after populate this list is
        // empty.
        return source.getStructure().getCollections().stream().map(StructureNode::getName)
                .filter(name -> findChild(name) == null).toList();
    }

    @Override
    MappingNode createChild(String collection) {
        // The table name is the part after the first dot, so "shop.orders" becomes "orders". A
        // name with no dot is kept whole, because indexOf returns -1.
        return attach(new MappingNode(Kind.COLLECTION, collection, source.getStructure().getCollection(collection),
                collection.substring(collection.indexOf('.') + 1)));
    }

    @Override
    void populate() {
        for (String collection : getChildCandidates()) {
            // Each new collection child is populated at once, so it gets the nested tables the
            // rules call for.
            createChild(collection).populate();
        }
    }

    /** A mapping of the new scan that keeps the settings and the edits of this one. */
    public ExportMapping withSource(ScanResult results) {
        ExportMapping mapping = new ExportMapping(results, naming, keySource, rules, typeMapper.getDialect());
        mapping.populate();
        // Edits are adopted after populate so that matching nodes take the old names, inclusion
        // and order. Old children whose sources are no longer in the scan are dropped.
        mapping.adoptEdits(this);
        mapping.dropMode = dropMode;
        mapping.options = options;
        mapping.refresh();
        return mapping;
    }

    public ExportMapping copy() {
        // The copy shares the source and its structure nodes. Its children are copied rather than
        // populated, so the edits carry over.
        ExportMapping copy = new ExportMapping(source, naming, keySource, rules, typeMapper.getDialect());
        copyChildrenTo(copy);
        copy.dropMode = dropMode;
        copy.options = options;
        // The schema is copied before refresh, so the copy switches to the same dialect.
        copy.config.getSchemaContext().setSchema(config.getSchemaContext().getSchema());
        copy.refresh();
        return copy;
    }

    public void addChangeListener(MappingChangeListener listener) {
        listeners.add(listener);
    }

    public void removeChangeListener(MappingChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Resolves the target tables anew and tells the listeners. A schema of another server type
     * than the dialect's switches the dialect to it.
     */
    public void refresh() {
        SchemaDefinition schema = config.getSchemaContext().getSchema();
        // The TypeMapper is shared by the config and by every TargetTable, so replacing its
        // dialect changes the SQL types of all of them.
        if (schema != null && schema.getFormat() != typeMapper.getDialect().getFormat()) {
            typeMapper.setDialect(SqlDialects.forFormat(schema.getFormat(), null));
        }
        // The root target has no columns; collection tables never read it, because their parent
        // table is null.
        target = new TargetTable(getTableName(), List.of(), null, null, typeMapper);
        // A single name set is used for all tables and constraints, so names are unique, ignoring
        // case, across the whole export.
        Set<String> names = new HashSet<>();
        List<TargetTable> tables = new ArrayList<>();
        List<MappingNode> refreshed = new ArrayList<>();
        for (MappingNode child : children) {
            if (child.isIncluded()) {
                // Each collection table is followed depth first by its included descendants, which
                // keeps parents ahead of their children. Excluded subtrees are skipped entirely.
                child.refreshTarget(typeMapper, names, tables, refreshed);
            }
        }
        config.setTables(tables);
        for (MappingChangeListener listener : listeners) {
            listener.mappingsChanged(this, refreshed);
        }
    }

    /** Starts the generated keys anew for a run. */
    public void initialize(SqlRecordSession session) {
        // Generated keys restart at 1 for each run.
        resetKeys();
        session.getLog().info("Mapping " + getIncludedCollections().size() + " collection(s) to "
                + config.getTables().size() + " table(s).");
    }

    /** The collections whose tables are exported, in table order. */
    public List<String> getIncludedCollections() {
        // The order follows the children list, which move and adoptEdits can reorder.
        return children.stream().filter(MappingNode::isIncluded).map(MappingNode::getSourcePath).toList();
    }

    /** The rows of a document, whose name is its collection. */
    public ExportRecord mapDocument(SqlRecordSession session, RootDocument document) {
        // A document's name must equal the collection's source path, such as "shop.orders".
        MappingNode table = findChild(document.getName());
        if (table == null || !table.isIncluded()) {
            throw new ExportException("No table is mapped for " + document.getName() + ".");
        }
        ExportRecord record = new ExportRecord();
        // Collection rows have no parent key and no array position, so null and -1 are passed.
        table.mapRows(session, document, null, -1, record);
        return record;
    }
}
