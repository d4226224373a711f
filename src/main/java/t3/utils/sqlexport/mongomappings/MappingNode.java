/*
 * Builds a tree of table mappings over scanned StructureNodes. populate adds children for the
 * nested arrays and documents that the root's rules choose, down to the maximum depth.
 * refreshTarget turns each included node into a TargetTable: a key column, then a parent-key
 * column for nested tables, then an index column for arrays, then the fields no child takes.
 * mapRows walks a document along the same tree and emits rows in that column order. It depends on
 * the columns and target set by the latest refresh, so refresh must run before any mapping. Names
 * are cut to the dialect's maximum length and made unique.
 */
package t3.utils.sqlexport.mongomappings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.utils.document.BsonConverter;
import app.utils.document.DocumentNode;
import app.utils.document.FieldType;
import t3.utils.jobs.export.ExportException;
import t3.utils.sqlexport.model.ColumnKind;
import t3.utils.sqlexport.model.ExportRecord;
import t3.utils.sqlexport.model.TargetTable;
import t3.utils.sqlexport.model.TypeMapper;
import t3.utils.sqlexport.scan.StructureNode;

/**
 * One table of a mapping: a collection, or an array or embedded document below the rows of its
 * parent table. Fields of its rows that no child takes become its columns.
 */
public class MappingNode {
    enum Kind { DATABASE, COLLECTION, ARRAY, OBJECT }

    /** Where a column's value lies below the row's document; JSON columns hold nested values as JSON text. */
    record ColumnMapping(List<String> path, ColumnKind kind, boolean json) {
    }

    private final Kind kind;
    private final String sourcePath;
    private final StructureNode structure;
    private MappingNode parent;
    /**
     * Package-visible so that ExportMapping can build, clear and walk its collection children.
     */
    final List<MappingNode> children = new ArrayList<>();
    private String tableName;
    private boolean included = true;
    /**
     * Set by refreshTarget; lists the field columns in the order they follow the fixed key
     * columns.
     */
    private List<ColumnMapping> columns = List.of();
    TargetTable target;
    /**
     * The last generated key for this table's rows. It counts across all documents in a run until
     * resetKeys sets it to 0.
     */
    private long lastKey;

    MappingNode(Kind kind, String sourcePath, StructureNode structure, String tableName) {
        this.kind = kind;
        this.sourcePath = sourcePath;
        this.structure = structure;
        this.tableName = tableName;
    }

    /** The collection ("database.collection"), or the dotted path below the parent's rows. */
    public String getSourcePath() {
        return sourcePath;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public boolean isIncluded() {
        return included;
    }

    public void setIncluded(boolean included) {
        this.included = included;
    }

    public MappingNode getParent() {
        return parent;
    }

    public List<MappingNode> getChildren() {
        return Collections.unmodifiableList(children);
    }

    /** The table as last refreshed. */
    public TargetTable getTargetTable() {
        return target;
    }

    public ExportMapping getRoot() {
        // Every node must hang below an ExportMapping, or the cast fails.
        MappingNode node = this;
        while (node.parent != null) {
            node = node.parent;
        }
        return (ExportMapping) node;
    }

    /** The arrays and embedded documents below this table's rows that no child takes yet. */
    public List<String> getChildCandidates() {
        List<String> candidates = new ArrayList<>();
        collectNested(structure, "", candidates);
        return candidates;
    }

    private void collectNested(StructureNode node, String prefix, List<String> candidates) {
        for (StructureNode field : node.getFields()) {
            String path = prefix + field.getName();
            // A taken path is skipped together with its subtree, because the child table already
            // covers it.
            if (isTaken(path)) {
                continue;
            }
            if (field.isArray() || field.isObject()) {
                candidates.add(path);
            }
            // Documents are searched recursively with a dotted prefix, but arrays are not. For
            // example, tags (an array) and address (holding geo) give "tags", "address" and
            // "address.geo".
            if (field.isObject()) {
                collectNested(field, path + ".", candidates);
            }
        }
    }

    /** Adds a child table for a candidate, with the child tables the rules of the mapping make below it. */
    public MappingNode addChild(String path) {
        MappingNode child = createChild(path);
        child.populate();
        return child;
    }

    MappingNode createChild(String path) {
        StructureNode field = structure;
        List<String> names = List.of(path.split("\\."));
        for (String name : names) {
            field = field.getField(name);
        }
        List<String> tablePath = new ArrayList<>(names);
        // This table's name is prefixed to the path. On "orders", the path "address.geo" becomes
        // "orders_address_geo", or "ordersAddressGeo" in camel case.
        tablePath.add(0, tableName);
        String name = getRoot().getNaming().name(tablePath);
        // An array's table is built over its element structure, so its columns come from the
        // elements.
        return attach(field.isArray() ? new MappingNode(Kind.ARRAY, path, field.getElements(), name)
                : new MappingNode(Kind.OBJECT, path, field, name));
    }

    MappingNode attach(MappingNode child) {
        child.parent = this;
        children.add(child);
        return child;
    }

    void populate() {
        MappingRules rules = getRoot().getRules();
        // A collection is at depth 0. With a maximum of 3, nodes at depths 0 to 2 add children and
        // a node at depth 3 adds none.
        if (depth() >= rules.getMaxDepth()) {
            return;
        }
        for (String path : getChildCandidates()) {
            StructureNode field = structure;
            for (String name : path.split("\\.")) {
                field = field.getField(name);
            }
            // isTaken is checked again because creating "address" earlier in this loop takes
            // "address.geo". Arrays become tables when arraysAsTables is set; documents become
            // tables only when they are not flattened.
            if (!isTaken(path) && (field.isArray() ? rules.isArraysAsTables() : !rules.isFlattenObjects())) {
                createChild(path).populate();
            }
        }
    }

    private int depth() {
        return kind == Kind.COLLECTION ? 0 : parent.depth() + 1;
    }

    /** Whether the path or one of its parents is the source of a child. */
    private boolean isTaken(String path) {
        // The dot in the prefix means "address" takes "address.city" but not "addresses".
        return children.stream().anyMatch(c -> path.equals(c.sourcePath) || path.startsWith(c.sourcePath + "."));
    }

    MappingNode findChild(String path) {
        return children.stream().filter(c -> c.sourcePath.equals(path)).findFirst().orElse(null);
    }

    public void remove() {
        parent.children.remove(this);
    }

    /** Moves this mapping by delta places among its siblings. */
    public void move(int delta) {
        int index = parent.children.indexOf(this);
        // delta must keep index + delta inside the sibling list, or Collections.swap throws.
        Collections.swap(parent.children, index, index + delta);
    }

    /** Takes names, inclusion, order and added children of the mappings with the same sources in old. */
    void adoptEdits(MappingNode old) {
        List<MappingNode> ordered = new ArrayList<>();
        for (MappingNode oldChild : old.children) {
            MappingNode match = findChild(oldChild.sourcePath);
            // A child that the user added and populate did not create is rebuilt if the new scan
            // still offers it; otherwise it is dropped.
            if (match == null && getChildCandidates().contains(oldChild.sourcePath)) {
                match = createChild(oldChild.sourcePath);
            }
            if (match != null) {
                match.tableName = oldChild.tableName;
                match.included = oldChild.included;
                match.adoptEdits(oldChild);
                ordered.add(match);
            }
        }
        // Matches come first in their old order, and children that are new in this scan follow
        // them.
        for (MappingNode child : children) {
            if (!ordered.contains(child)) {
                ordered.add(child);
            }
        }
        children.clear();
        children.addAll(ordered);
    }

    void copyChildrenTo(MappingNode copy) {
        for (MappingNode child : children) {
            // The structure node is shared rather than copied. columns and target are left for the
            // copy's refresh to set.
            MappingNode childCopy = copy.attach(new MappingNode(child.kind, child.sourcePath, child.structure, child.tableName));
            childCopy.included = child.included;
            child.copyChildrenTo(childCopy);
        }
    }

    /** Rebuilds the target tables of this mapping and its included children into tables. */
    void refreshTarget(TypeMapper typeMapper, Set<String> names, List<TargetTable> tables, List<MappingNode> refreshed) {
        ExportMapping root = getRoot();
        int max = typeMapper.getDialect().getMaxNameLength();
        List<TargetTable.Column> targetColumns = new ArrayList<>();
        Set<String> columnNames = new HashSet<>();
        // Only collection tables with key source 0 are keyed by _id; every other table gets a
        // generated BIGINT id.
        boolean idKey = kind == Kind.COLLECTION && root.getKeySource() == 0;
        if (idKey) {
            StructureNode id = structure.getField("_id");
            // If the scan has no _id field, the empty type set gives TEXT, which keyOf turns into
            // KEY.
            targetColumns.add(new TargetTable.Column(unique("_id", columnNames, max),
                    ColumnKind.keyOf(id == null ? Set.of() : id.getValueTypes())));
        } else {
            targetColumns.add(new TargetTable.Column(unique("id", columnNames, max), ColumnKind.BIGINT));
        }
        if (kind != Kind.COLLECTION) {
            // Parents are refreshed before their children, so the parent's target is already
            // current here.
            TargetTable parentTable = parent.target;
            targetColumns.add(new TargetTable.Column(unique(parentTable.getName() + "_id", columnNames, max),
                    parentTable.getPrimaryKey().kind()));
        }
        if (kind == Kind.ARRAY) {
            targetColumns.add(new TargetTable.Column(unique("idx", columnNames, max), ColumnKind.INTEGER));
        }
        List<ColumnMapping> mapped = new ArrayList<>();
        List<String> mappedNames = new ArrayList<>();
        // An array of scalars gets a single "value" column with an empty path, which resolves to
        // the element itself.
        if (kind == Kind.ARRAY && !structure.isObject()) {
            mapped.add(column(List.of(), structure));
            mappedNames.add("value");
        } else {
            // With an _id key, _id is skipped because it is already the primary key column.
            addColumns(structure, List.of(), idKey, root, mapped, mappedNames);
        }
        for (int i = 0; i < mapped.size(); i++) {
            // Column names only have to be unique within this table. For example, a field named id
            // in a nested table becomes "id_2".
            targetColumns.add(new TargetTable.Column(unique(mappedNames.get(i), columnNames, max), mapped.get(i).kind()));
        }
        columns = mapped;
        String name = unique(tableName, names, max);
        target = new TargetTable(name, targetColumns, kind == Kind.COLLECTION ? null : parent.target,
                kind == Kind.COLLECTION ? null : unique("fk_" + name, names, max), typeMapper);
        tables.add(target);
        refreshed.add(this);
        for (MappingNode child : children) {
            if (child.included) {
                child.refreshTarget(typeMapper, names, tables, refreshed);
            }
        }
    }

    private void addColumns(StructureNode node, List<String> prefix, boolean skipId, ExportMapping root,
            List<ColumnMapping> mapped, List<String> names) {
        for (StructureNode field : node.getFields()) {
            List<String> path = new ArrayList<>(prefix);
            path.add(field.getName());
            // && binds before ||, so _id is skipped only at the top level and only under an _id
            // key. Fields that a child takes are always skipped.
            if (skipId && path.equals(List.of("_id")) || isTaken(String.join(".", path))) {
                continue;
            }
            // A flattened document adds its own fields with longer paths, so address.city becomes
            // the column address_city.
            if (field.isObject() && root.getRules().isFlattenObjects()) {
                addColumns(field, path, false, root, mapped, names);
            } else {
                mapped.add(column(path, field));
                names.add(root.getNaming().name(path));
            }
        }
    }

    private static ColumnMapping column(List<String> path, StructureNode field) {
        Set<FieldType> types = field.getValueTypes();
        // Any field that may hold a document or an array becomes a TEXT column that stores JSON.
        boolean json = types.contains(FieldType.OBJECT) || types.contains(FieldType.ARRAY);
        return new ColumnMapping(path, json ? ColumnKind.TEXT : ColumnKind.of(types), json);
    }

    /** The name, cut to max characters, with a number added where it is taken (ignoring case). */
    private static String unique(String name, Set<String> taken, int max) {
        String candidate = name.length() > max ? name.substring(0, max) : name;
        // The set stores lower-case names, so "Orders" and "orders" collide. Example with max 10:
        // "customer_address" is cut to "customer_a"; if that is taken, 10 - 2 = 8 characters plus
        // "_2" gives "customer_2".
        for (int i = 2; !taken.add(candidate.toLowerCase()); i++) {
            String suffix = "_" + i;
            candidate = (name.length() > max - suffix.length() ? name.substring(0, max - suffix.length()) : name) + suffix;
        }
        return candidate;
    }

    void resetKeys() {
        lastKey = 0;
        children.forEach(MappingNode::resetKeys);
    }

    /** Adds the row of context and the rows of its included children to record. */
    void mapRows(SqlRecordSession session, DocumentNode context, Object parentKey, int index, ExportRecord record) {
        List<Object> values = new ArrayList<>();
        Object key;
        if (kind == Kind.COLLECTION && getRoot().getKeySource() == 0) {
            DocumentNode id = child(context, "_id");
            if (id == null) {
                throw new ExportException("The document has no _id.");
            }
            // The _id is converted to the key column's kind; a value that does not fit becomes
            // null, with a warning.
            key = value(session, id, target.getPrimaryKey().kind(), false);
        } else {
            // The key is incremented before use, so the first row of a run gets 1.
            key = ++lastKey;
        }
        values.add(key);
        if (kind != Kind.COLLECTION) {
            // This is the key of the row this nested row belongs to, matching the parent-key
            // column.
            values.add(parentKey);
        }
        if (kind == Kind.ARRAY) {
            // Array elements get 0-based positions.
            values.add(index);
        }
        for (ColumnMapping column : columns) {
            // A path that is missing from the document resolves to null and is written as NULL.
            values.add(value(session, resolve(context, column.path()), column.kind(), column.json()));
        }
        record.add(target, values);
        for (MappingNode child : children) {
            // An excluded child resolves to null, so neither it nor its subtree yields rows.
            DocumentNode at = child.included ? resolve(context, List.of(child.sourcePath.split("\\."))) : null;
            // The actual value must have the node's kind; a scalar where the scan saw an array,
            // for example, gives no child rows.
            if (at != null && child.kind == Kind.ARRAY && at.getType() == FieldType.ARRAY) {
                int i = 0;
                for (Object element : at.getChildren()) {
                    child.mapRows(session, (DocumentNode) element, key, i++, record);
                }
            } else if (at != null && child.kind == Kind.OBJECT && at.getType() == FieldType.OBJECT) {
                // Object children pass -1 because their tables have no index column.
                child.mapRows(session, at, key, -1, record);
            }
        }
    }

    /** A value that does not fit its column is written as NULL, with a warning in the trace log. */
    private Object value(SqlRecordSession session, DocumentNode node, ColumnKind kind, boolean json) {
        if (node == null || node.getType() == FieldType.NULL) {
            return null;
        }
        // Leaf values are used as they are, while nested nodes are first converted to BSON values
        // for toJson or convert.
        Object value = node.isLeafType() ? node.getValue() : BsonConverter.toBson(node);
        if (json) {
            return ColumnKind.toJson(value);
        }
        try {
            return kind.convert(value);
        } catch (IllegalArgumentException e) {
            // The warning names the column as table.field and the row keeps going with NULL.
            session.getTraceLog().write("WARN", target.getName() + "." + node.getName() + ": " + e.getMessage()
                    + ", written as NULL");
            return null;
        }
    }

    private static DocumentNode resolve(DocumentNode node, List<String> path) {
        for (String name : path) {
            if (node == null) {
                return null;
            }
            node = child(node, name);
        }
        return node;
    }

    private static DocumentNode child(DocumentNode node, String name) {
        for (Object child : node.getChildren()) {
            if (((DocumentNode) child).getName().equals(name)) {
                return (DocumentNode) child;
            }
        }
        return null;
    }
}
