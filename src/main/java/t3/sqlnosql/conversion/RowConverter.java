/*
 * Converts each SQL row into a BSON Document by following a list of field specs. A plain spec
 * reads one column and maps its JDBC value to a BSON type. A relationship spec runs a cached
 * prepared query on the related table and converts its rows recursively with the spec's own
 * fields. Field names are placed by put, which can split dotted names into embedded documents and
 * indexed names into list slots, as RowOptions allow. The cached statements live as long as the
 * converter, so close must be called once conversion ends.
 */
package t3.sqlnosql.conversion;

import com.google.common.base.Strings;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bson.Document;
import org.bson.types.Binary;
import org.bson.types.Decimal128;

import app.utils.document.ArrayCreationMode;
import t3.sqlnosql.metadata.SqlSession;
import t3.utils.export.sqltables.EmptyDocumentException;
import t3.utils.export.sqltables.ExportException;
import t3.utils.export.sqltables.NullHandlingMode;
import t3.utils.export.sqltables.OnErrorMode;
import t3.utils.export.sqltables.RowOmittedException;
import t3.utils.export.unit.FieldSpec;

/**
 * Turns SQL rows into documents by their field specs and the row options. Related tables are read
 * through the session, one query per relationship and row.
 */
public class RowConverter implements AutoCloseable {

    /**
     * Matches a whole name that ends in a bracketed decimal index: "tags[2]" gives "tags" and "2",
     * while "tags[x]" does not match.
     */
    private static final Pattern INDEXED = Pattern.compile("(.+)\\[(\\d+)\\]");

    private final SqlSession session;
    private final RowOptions options;
    /**
     * Keyed by spec identity, so each relationship spec object prepares its query once and reuses
     * it for every row; close closes them all.
     */
    private final Map<FieldSpec, PreparedStatement> relatedQueries = new IdentityHashMap<>();

    public RowConverter(SqlSession session, RowOptions options) {
        this.session = session;
        this.options = options;
    }

    /** SELECT of every row of the table, its name parts quoted and empty parts left out. */
    public String selectAll(String catalog, String schema, String table) throws SQLException {
        List<String> parts = new ArrayList<>();
        for (String part : new String[] {catalog, schema, table}) {
            if (!Strings.isNullOrEmpty(part)) {
                parts.add(quoted(part));
            }
        }
        return "SELECT * FROM " + String.join(".", parts);
    }

    private String quoted(String name) throws SQLException {
        // Each quote inside the name is doubled, so with a double-quote as the quote string the
        // name a"b becomes "a""b".
        String quote = session.getMetaData().getIdentifierQuoteString().trim();
        return quote + name.replace(quote, quote + quote) + quote;
    }

    /**
     * The document of the row the result set stands on. A row that fails throws
     * RowOmittedException when failing rows are skipped, else ExportException; a row that gives no
     * field throws EmptyDocumentException.
     */
    public Document convert(ResultSet row, List<FieldSpec> fields) throws ExportException {
        Document document = new Document();
        try {
            for (FieldSpec spec : fields) {
                Object value = spec.isRelationship() ? related(row, spec) : value(row.getObject(spec.getColumn()));
                // A null is dropped unless nulls are kept, so with OMIT a row whose columns are
                // all null ends as an empty document.
                if (value != null || options.getNullHandlingMode() == NullHandlingMode.KEEP) {
                    put(document, spec.getField(), value);
                }
            }
        } catch (SQLException | RuntimeException e) {
            // Runtime errors land here too, so a name clash thrown by put is handled by the same
            // error mode as a failing column.
            if (options.getOnErrorMode() == OnErrorMode.SKIP_ROW) {
                throw new RowOmittedException(String.valueOf(e.getMessage()), e);
            }
            throw new ExportException(String.valueOf(e.getMessage()), e);
        }
        if (document.isEmpty()) {
            throw new EmptyDocumentException("the row gives no field", null);
        }
        return document;
    }

    /** The matching rows of the related table: a list, or the first one's document or null. */
    private Object related(ResultSet row, FieldSpec spec) throws SQLException, ExportException {
        PreparedStatement query = relatedQueries.get(spec);
        if (query == null) {
            query = session.prepareStatement(selectAll(spec.getCatalog(), spec.getSchema(), spec.getTable()) + " WHERE "
                    + quoted(spec.getJoinColumn()) + " = ?");
            relatedQueries.put(spec, query);
        }
        // The query has one parameter: the join column is compared with the value from the outer
        // row's match column, or with the spec's fixed match value when the spec names no column.
        query.setObject(1, spec.getMatchColumn() != null ? row.getObject(spec.getMatchColumn()) : spec.getMatchValue());
        List<Document> documents = new ArrayList<>();
        try (ResultSet related = query.executeQuery()) {
            while (related.next()) {
                // Nested rows go through convert with the spec's fields, so a related row can hold
                // relationships of its own and follows the same null and error rules.
                documents.add(convert(related, spec.getFields()));
            }
        }
        // An array spec gives an empty list, not null, when nothing matches.
        if (spec.isArray()) {
            return documents;
        }
        return documents.isEmpty() ? null : documents.get(0);
    }

    /** The BSON form of a JDBC value. */
    private static Object value(Object value) throws SQLException {
        if (value instanceof BigDecimal decimal) {
            return new Decimal128(decimal);
        } else if (value instanceof BigInteger integer) {
            return new Decimal128(new BigDecimal(integer));
        } else if (value instanceof Short || value instanceof Byte) {
            return ((Number) value).intValue();
        } else if (value instanceof Float number) {
            return number.doubleValue();
        } else if (value instanceof Timestamp timestamp) {
            return new Date(timestamp.getTime());
        } else if (value instanceof java.sql.Date date) {
            return Date.from(date.toLocalDate().atStartOfDay(ZoneOffset.UTC).toInstant());
        } else if (value instanceof Time time) {
            return time.toString();
        } else if (value instanceof byte[] bytes) {
            return new Binary(bytes);
        } else if (value instanceof Blob blob) {
            return new Binary(blob.getBytes(1, (int) blob.length()));
        } else if (value instanceof Clob clob) {
            return clob.getSubString(1, (int) clob.length());
        } else if (value instanceof Array array) {
            // Array elements are converted one by one with the same rules, so BigDecimal elements
            // become Decimal128.
            List<Object> values = new ArrayList<>();
            for (Object element : (Object[]) array.getArray()) {
                values.add(value(element));
            }
            return values;
        } else if (value == null || value instanceof String || value instanceof Integer || value instanceof Long
                || value instanceof Double || value instanceof Boolean) {
            return value;
        }
        return value.toString();
    }

    private void put(Document document, String field, Object value) {
        // With embedded documents on, "address.city" becomes city inside an address document; with
        // them off, the dotted name stays one key.
        String[] path = options.isEmbeddedDocsEnabled() ? field.split("\\.") : new String[] {field};
        Document parent = document;
        for (int i = 0; i < path.length - 1; i++) {
            Object existing = get(parent, path[i]);
            // Missing parents are created on the way down, so "a.b" and then "a.c" share one
            // document a.
            if (existing == null) {
                existing = new Document();
                set(parent, path[i], existing);
            } else if (!(existing instanceof Document)) {
                throw new IllegalArgumentException("'" + path[i] + "' is both a value and an embedded document");
            }
            parent = (Document) existing;
        }
        set(parent, path[path.length - 1], value);
    }

    private Object get(Document parent, String name) {
        Matcher indexed = indexed(name);
        if (indexed == null) {
            return parent.get(name);
        }
        List<?> list = (List<?>) parent.get(indexed.group(1));
        int index = Integer.parseInt(indexed.group(2));
        // A list shorter than the index counts as missing, so put creates the embedded document in
        // that slot.
        return list != null && index < list.size() ? list.get(index) : null;
    }

    private void set(Document parent, String name, Object value) {
        Matcher indexed = indexed(name);
        if (indexed == null) {
            parent.put(name, value);
            return;
        }
        List<Object> list = (List<Object>) parent.computeIfAbsent(indexed.group(1), key -> new ArrayList<>());
        int index = Integer.parseInt(indexed.group(2));
        // Pads the list with nulls up to the index: tags[2] on an empty list gives [null, null,
        // value].
        while (list.size() <= index) {
            list.add(null);
        }
        list.set(index, value);
    }

    /** The name and index of a name like tags[2] while arrays are made from such names, else null. */
    private Matcher indexed(String name) {
        Matcher matcher = INDEXED.matcher(name);
        // Brackets count only in FROM_INDEXED_NAMES mode; in any other mode tags[2] stays a plain
        // key.
        return options.getArrayCreationMode() == ArrayCreationMode.FROM_INDEXED_NAMES && matcher.matches() ? matcher : null;
    }

    @Override
    public void close() throws SQLException {
        for (PreparedStatement query : relatedQueries.values()) {
            query.close();
        }
    }
}
