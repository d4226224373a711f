// Stand-in for a MongoDB server's own figures: mongo-java-server's memory backend plus what it lacks (serverStatus counters, explain of a find, $text).
package mongo;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.LongAdder;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import de.bwaldvogel.mongo.MongoCollection;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;
import de.bwaldvogel.mongo.bson.Document;
import de.bwaldvogel.mongo.exception.IndexNotFoundException;
import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;

public class StandInBackend extends MemoryBackend {

    private static final Set<String> READS = Set.of("find", "getMore", "aggregate", "count", "distinct");
    private static final Set<String> WRITES = Set.of("insert", "update", "delete", "findAndModify");
    private static final Set<String> RANGE = Set.of("$eq", "$gt", "$gte", "$lt", "$lte", "$in");

    private final Map<String, LongAdder> opcounters = new LinkedHashMap<>();
    private final Set<Channel> clients = ConcurrentHashMap.newKeySet();
    private final LongAdder connectionsCreated = new LongAdder();
    private final LongAdder requests = new LongAdder();
    private final LongAdder bytesIn = new LongAdder();
    private final LongAdder bytesOut = new LongAdder();
    private final AtomicInteger activeReaders = new AtomicInteger();
    private final AtomicInteger activeWriters = new AtomicInteger();

    public StandInBackend() {
        for (String op : List.of("insert", "query", "update", "delete", "getmore", "command")) {
            opcounters.put(op, new LongAdder());
        }
    }

    @Override
    public Document handleCommand(Channel channel, String databaseName, String command, Document query) {
        countRequest(channel, command, query);
        // Only an explained find gets this hand-built answer, and rejectedPlans in it is always
        // empty, whereas a real server's planner lists the candidate plans it turned down.
        if (command.equals("explain") && ((Document) query.get("explain")).containsKey("find")) {
            searchText(databaseName, (Document) query.get("explain"));
            return explain(databaseName, query);
        }
        if (command.equals("find")) {
            searchText(databaseName, query);
        }
        AtomicInteger active = READS.contains(command) ? activeReaders : WRITES.contains(command) ? activeWriters : null;
        if (active == null) {
            return super.handleCommand(channel, databaseName, command, query);
        }
        active.incrementAndGet();
        try {
            return super.handleCommand(channel, databaseName, command, query);
        } finally {
            active.decrementAndGet();
        }
    }

    @Override
    public void handleClose(Channel channel) {
        clients.remove(channel);
        super.handleClose(channel);
    }

    @Override
    public Document getServerStatus() {
        Document status = super.getServerStatus();
        addTrafficFigures(status);
        return status;
    }

    /** Counts a request like mongod does: writes by statement, finds and getMores by command, the rest as commands. */
    private void countRequest(Channel channel, String command, Document query) {
        if (clients.add(channel)) {
            connectionsCreated.increment();
            // counts from the connection's second request on; its handshake has already been read
            channel.pipeline().addFirst(new ByteCounter());
        }
        requests.increment();
        switch (command) {
            case "insert" -> opcounters.get("insert").add(((List<?>) query.get("documents")).size());
            case "update" -> opcounters.get("update").add(((List<?>) query.get("updates")).size());
            case "delete" -> opcounters.get("delete").add(((List<?>) query.get("deletes")).size());
            case "find" -> opcounters.get("query").increment();
            case "getMore" -> opcounters.get("getmore").increment();
            default -> opcounters.get("command").increment();
        }
    }

    private void addTrafficFigures(Document status) {
        Document counters = new Document();
        opcounters.forEach((op, count) -> counters.put(op, count.sum()));
        status.put("opcounters", counters);
        status.put("connections", new Document("current", clients.size()).append("totalCreated", connectionsCreated.sum()));
        status.put("network", new Document("bytesIn", bytesIn.sum()).append("bytesOut", bytesOut.sum())
                .append("numRequests", requests.sum()));
        status.put("globalLock", new Document("activeClients",
                new Document("readers", activeReaders.get()).append("writers", activeWriters.get())));
    }

    /**
     * Explains a find as a server plans it: an index scan and fetch when the filter, or a member of its top-level
     * $and, has an equality or range on an index's first key, else a collection scan; executionStats come from running the filter.
     */
    private Document explain(String databaseName, Document command) {
        Document find = (Document) command.get("explain");
        String collectionName = (String) find.get("find");
        MongoCollection<?> collection = resolveDatabase(databaseName).resolveCollection(collectionName, false);
        Document result = new Document("queryPlanner", new Document("namespace", databaseName + "." + collectionName)
                .append("parsedQuery", filterOf(find)).append("winningPlan", plan(collection, find, false))
                .append("rejectedPlans", List.of()));
        if (!"queryPlanner".equals(command.get("verbosity"))) {
            Document stages = plan(collection, find, true);
            result.append("executionStats", new Document("executionSuccess", true).append("nReturned", stages.get("nReturned"))
                    .append("executionTimeMillis", stages.get("executionTimeMillisEstimate"))
                    .append("totalKeysExamined", total(stages, "keysExamined"))
                    .append("totalDocsExamined", total(stages, "docsExamined")).append("executionStages", stages));
        }
        return result.append("ok", 1.0);
    }

    private static Document filterOf(Document find) {
        return (Document) find.getOrDefault("filter", new Document());
    }

    /** The plan's stages, with their counters when counted. */
    private Document plan(MongoCollection<?> collection, Document find, boolean counted) {
        if (collection == null) {
            return stage("EOF", counted, 0, 0, 0);
        }
        Document filter = filterOf(find);
        long start = System.nanoTime();
        long matches = counted ? collection.handleQueryAsStream(filter).count() : 0;
        // One timing, taken by running the whole filter, is written into every stage, while a real
        // server times each stage on its own.
        long millis = (System.nanoTime() - start) / 1_000_000;
        // The first index whose leading key is ascending or descending and has only equality or
        // range conditions is taken, without the trial runs a real server's planner makes to
        // choose among candidate indexes.
        Document index = indexes(collection.getDatabaseName(), collection.getCollectionName()).filter(i -> {
            Map.Entry<String, Object> first = ((Document) i.get("key")).entrySet().iterator().next();
            List<Document> conditions = conditions(filter, first.getKey());
            return first.getValue() instanceof Number && !conditions.isEmpty() && conditions.stream().map(c -> c.get(first.getKey()))
                    .allMatch(condition -> !(condition instanceof Document range) || RANGE.containsAll(range.keySet()));
        }).findFirst().orElse(null);
        Document plan;
        if (index == null) {
            long docs = collection.count();
            plan = stage("COLLSCAN", counted, matches, docs + 1, millis).append("direction", "forward");
            if (!filter.isEmpty()) {
                plan.append("filter", filter);
            }
            if (counted) {
                plan.append("docsExamined", docs);
            }
        } else {
            // equalities or ranges on the index's first key: its keys are those of the documents that meet them all
            String first = ((Document) index.get("key")).keySet().iterator().next();
            long keys = counted ? collection.handleQueryAsStream(new Document("$and", conditions(filter, first))).count() : 0;
            Document scan = stage("IXSCAN", counted, keys, keys + 1, millis).append("keyPattern", index.get("key"))
                    .append("indexName", index.get("name")).append("direction", "forward");
            plan = stage("FETCH", counted, matches, keys + 1, millis);
            Document rest = filter.clone();
            rest.remove(first);
            if (rest.get("$and") instanceof List<?> and) {
                List<Document> others = and.stream().map(c -> new Document((Document) c)).peek(c -> c.remove(first))
                        .filter(c -> !c.isEmpty()).toList();
                rest.remove("$and");
                if (!others.isEmpty()) {
                    rest.put("$and", others);
                }
            }
            if (!rest.isEmpty()) {
                plan.append("filter", rest);
            }
            if (counted) {
                scan.append("keysExamined", keys);
                plan.append("docsExamined", keys);
            }
            plan.append("inputStage", scan);
        }
        long returned = matches;
        if (find.containsKey("sort")) {
            plan = stage("SORT", counted, returned, returned + 1, millis).append("sortPattern", find.get("sort")).append("inputStage", plan);
        }
        if (find.containsKey("skip")) {
            long skip = ((Number) find.get("skip")).longValue();
            plan = stage("SKIP", counted, Math.max(0, returned - skip), returned + 1, millis).append("skipAmount", skip).append("inputStage", plan);
            returned = Math.max(0, returned - skip);
        }
        if (find.containsKey("limit")) {
            long limit = ((Number) find.get("limit")).longValue();
            returned = Math.min(returned, limit);
            plan = stage("LIMIT", counted, returned, returned + 1, millis).append("limitAmount", limit).append("inputStage", plan);
        }
        // Every projection is shown as PROJECTION_SIMPLE, while a real server picks among
        // projection stage kinds by the projection's shape.
        if (find.containsKey("projection")) {
            plan = stage("PROJECTION_SIMPLE", counted, returned, returned + 1, millis).append("transformBy", find.get("projection"))
                    .append("inputStage", plan);
        }
        return plan;
    }

    /** The filter's conditions on the key, at its top level and in the members of a top-level $and. */
    private static List<Document> conditions(Document filter, String key) {
        Stream<Object> clauses = Stream.concat(Stream.of(filter), filter.get("$and") instanceof List<?> and ? and.stream() : Stream.empty());
        return clauses.map(c -> (Document) c).filter(c -> c.containsKey(key)).map(c -> new Document(key, c.get(key))).toList();
    }

    /** The index descriptions of the collection, as listIndexes gives them. */
    private Stream<Document> indexes(String databaseName, String collectionName) {
        MongoCollection<?> indexes = resolveDatabase(databaseName).resolveCollection("system.indexes", false);
        return indexes == null ? Stream.empty() : indexes.handleQueryAsStream(new Document("ns", databaseName + "." + collectionName));
    }

    /** Replaces each $text of the find's filter by a match of one of its words in a field of the collection's text index. */
    private void searchText(String databaseName, Document find) {
        if (find.containsKey("filter")) {
            find.put("filter", searchText(databaseName, (String) find.get("find"), find.get("filter")));
        }
    }

    private Object searchText(String databaseName, String collectionName, Object filter) {
        if (filter instanceof List<?> list) {
            return list.stream().map(f -> searchText(databaseName, collectionName, f)).toList();
        }
        if (!(filter instanceof Document document)) {
            return filter;
        }
        Document result = new Document();
        document.forEach((key, value) -> result.put(key, searchText(databaseName, collectionName, value)));
        Document text = (Document) result.remove("$text");
        if (text == null) {
            return result;
        }
        List<String> fields = indexes(databaseName, collectionName).flatMap(i -> ((Document) i.get("key")).entrySet().stream())
                .filter(key -> "text".equals(key.getValue())).map(Map.Entry::getKey).toList();
        if (fields.isEmpty()) {
            throw new IndexNotFoundException("text index required for $text query");
        }
        String words = Arrays.stream(((String) text.get("$search")).trim().split("\\s+")).map(Pattern::quote).collect(Collectors.joining("|"));
        // $text becomes a whole-word regex over the text-indexed fields, case-insensitive unless
        // $caseSensitive is true; $language and $diacriticSensitive are ignored, and there is no
        // stemming, stop-word removal or textScore, unlike a real server's text search.
        Document word = new Document("$regex", "(?<![\\p{L}\\p{N}])(" + words + ")(?![\\p{L}\\p{N}])")
                .append("$options", Boolean.TRUE.equals(text.get("$caseSensitive")) ? "" : "i");
        Document match = new Document("$or", fields.stream().map(field -> new Document(field, word)).toList());
        return result.isEmpty() ? match : new Document("$and", List.of(result, match));
    }

    private static Document stage(String name, boolean counted, long returned, long works, long millis) {
        Document stage = new Document("stage", name);
        if (counted) {
            stage.append("nReturned", returned).append("executionTimeMillisEstimate", millis).append("works", works).append("advanced", returned)
                    .append("needTime", works - returned - 1).append("isEOF", 1);
        }
        return stage;
    }

    /** The counter summed over the stage and its inputs. */
    private static long total(Document stage, String counter) {
        long total = ((Number) stage.getOrDefault(counter, 0L)).longValue();
        Document input = (Document) stage.get("inputStage");
        return input == null ? total : total + total(input, counter);
    }

    /** counts the bytes a client connection reads and writes */
    private class ByteCounter extends ChannelDuplexHandler {

        @Override
        public void channelRead(ChannelHandlerContext ctx, Object msg) {
            bytesIn.add(((ByteBuf) msg).readableBytes());
            ctx.fireChannelRead(msg);
        }

        @Override
        public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) {
            bytesOut.add(((ByteBuf) msg).readableBytes());
            ctx.write(msg, promise);
        }
    }
}
