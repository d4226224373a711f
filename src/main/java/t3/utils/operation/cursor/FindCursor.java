/*
 * Gathers the options of a find on one collection, either from a shell chain replayed through
 * apply or from the fluent setters, and turns them into a driver FindIterable only when needed. A
 * cursor built by create has no connection until connect binds one. hasNext opens the cursor on
 * its first call and nextDocument reads from it, while explain builds a fresh iterable each time.
 * Options changed after the first hasNext do not reach the open cursor.
 */
package t3.utils.operation.cursor;

import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.bson.BsonValue;
import org.bson.Document;
import org.bson.conversions.Bson;
import org.pmw.tinylog.Logger;

import com.mongodb.ExplainVerbosity;
import com.mongodb.client.FindIterable;
import com.mongodb.client.MongoCursor;

import app.utils.connman.DatabaseConnection;
import app.utils.document.BsonConverter;
import app.utils.document.RootDocument;

/** A find on one collection with its cursor options. The query runs on the first hasNext. */
public class FindCursor implements OperationHandle {

    /** The database name a shell chain on plain db resolves to: the shell's current database. */
    private static final String CURRENT_DATABASE = "db";

    private String databaseName;
    private final String collectionName;
    private DatabaseConnection connection;
    /**
     * Starts as an empty document, so a find without arguments matches every document.
     */
    private Bson filter = new Document();
    private Bson projection;
    private Bson sort;
    private Bson hint;
    private Bson min;
    private Bson max;
    private Boolean allowDiskUse;
    /**
     * The numeric options stay 0 and the Bson and Boolean options stay null unless a call sets
     * them, and are passed on as they are.
     */
    private int limit;
    private int skip;
    private int batchSize;
    private long maxTime;
    /**
     * Opened by the first hasNext and then reused by nextDocument.
     */
    private MongoCursor<Document> cursor;

    private FindCursor(String databaseName, String collectionName) {
        this.databaseName = databaseName;
        this.collectionName = collectionName;
    }

    public static FindCursor find(DatabaseConnection connection, String databaseName, String collectionName) {
        FindCursor find = new FindCursor(databaseName, collectionName);
        // The connection is set directly; unlike connect, this does not replace db with a current
        // database.
        find.connection = connection;
        return find;
    }

    /** The find of a shell chain with the builder's calls applied in order; the referenced collections are not needed. */
    public static FindCursor create(String databaseName, String collectionName, OperationBuilder builder, Set collectionNames) {
        FindCursor find = new FindCursor(databaseName, collectionName);
        // Calls are applied in the builder's order, so a repeated call overrides: sort({a:
        // 1}).sort({b: -1}) sorts by b.
        for (ArgumentValue call : builder.getArguments()) {
            find.apply(call.getMethodName(), call.getArguments());
        }
        return find;
    }

    /** Binds the find to a connection; a chain on plain db runs in the given current database. */
    public FindCursor connect(DatabaseConnection connection, String currentDatabase) {
        this.connection = connection;
        // For example, create("db", "orders", ...) followed by connect(conn, "shop") queries
        // shop.orders; any other database name is kept.
        if (CURRENT_DATABASE.equals(databaseName)) {
            databaseName = currentDatabase;
        }
        return this;
    }

    private void apply(String method, Object[] arguments) {
        switch (method) {
            case "find":
                // find() keeps the empty filter; a second argument becomes the projection.
                if (arguments.length > 0) {
                    filter = (Bson) arguments[0];
                }
                if (arguments.length > 1) {
                    projection = (Bson) arguments[1];
                }
                break;
            case "sort":
                sort = (Bson) arguments[0];
                break;
            case "limit":
                // Shell numbers may arrive as any Number type, so 10.0 becomes a limit of 10.
                limit = ((Number) arguments[0]).intValue();
                break;
            case "skip":
                skip = ((Number) arguments[0]).intValue();
                break;
            case "batchSize":
                batchSize = ((Number) arguments[0]).intValue();
                break;
            case "maxTimeMS":
                maxTime = ((Number) arguments[0]).longValue();
                break;
            case "hint":
                hint = (Bson) arguments[0];
                break;
            case "min":
                min = (Bson) arguments[0];
                break;
            case "max":
                max = (Bson) arguments[0];
                break;
            case "allowDiskUse":
                // allowDiskUse() without an argument means true.
                allowDiskUse = arguments.length == 0 || (Boolean) arguments[0];
                break;
            case "pretty":
                break;
            default:
                // Unknown methods are logged and skipped so the rest of the chain still applies;
                // pretty is dropped without a warning.
                Logger.warn("The cursor method {}() is not applied to the find.", method);
        }
    }

    public FindCursor projection(BsonValue projection) {
        // The value must be a BSON document, since asDocument throws for any other BSON type.
        this.projection = projection.asDocument();
        return this;
    }

    public FindCursor sort(Document sort) {
        this.sort = sort;
        return this;
    }

    public FindCursor limit(int limit) {
        this.limit = limit;
        return this;
    }

    public FindCursor maxTime(long maxTime) {
        this.maxTime = maxTime;
        return this;
    }

    public boolean hasNext() {
        if (cursor == null) {
            cursor = iterable().iterator();
        }
        return cursor.hasNext();
    }

    @Override
    public Document explain(ExplainVerbosity verbosity) {
        // Explains a fresh iterable built from the current options, independent of any open
        // cursor.
        return iterable().explain(verbosity);
    }

    private FindIterable<Document> iterable() {
        // A connection, from find or connect, must be bound before this runs.
        return connection.getClient().getDatabase(databaseName).getCollection(collectionName)
                .find(filter)
                .projection(projection)
                .sort(sort)
                .hint(hint)
                .min(min)
                .max(max)
                .allowDiskUse(allowDiskUse)
                .limit(limit)
                .skip(skip)
                .batchSize(batchSize)
                .maxTime(maxTime, TimeUnit.MILLISECONDS);
    }

    public RootDocument nextDocument() {
        // Reads from the cursor that hasNext opened, so hasNext must come first.
        return BsonConverter.toDocument(cursor.next());
    }
}
