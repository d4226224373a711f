/*
 * Runs PipelineFieldCollector against an in-process MongoDB holding two orders and a four-stage
 * pipeline. It checks the top-level field names proposed for three caret positions. The caret
 * supplier yields a pair whose first value is how many stages lie before the caret. Each field is
 * proposed bare, and then again in a second group with a $ prefix.
 */
package t3.utils.mongo.query;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.math3.util.Pair;
import org.bson.Document;
import org.junit.jupiter.api.Test;

import app.utils.CompletionProposal;
import app.utils.connman.DatabaseConnection;
import t3.eldanex.gui.aggregation.stage.PipelineStage;
import t3.utils.operation.cursor.StandInConnection;

class PipelineFieldCollectorTest {

    /**
     * Reads the proposals stored under a path, where the empty path holds the top-level fields,
     * and keeps their names in order.
     */
    private static List<String> names(Map metadata, String path) {
        return ((List<CompletionProposal>) metadata.get(path)).stream().map(CompletionProposal::getName).collect(Collectors.toList());
    }

    @Test
    void offersTheFieldsOfSamplesAndStagesBeforeTheCaret() {
        try (StandInConnection standIn = new StandInConnection()) {
            DatabaseConnection connection = standIn.connection;
            connection.getClient().getDatabase("shop").getCollection("orders").insertMany(List.of(
                new Document("_id", 1).append("item", "apple"),
                new Document("_id", 2).append("qty", 3)));
            List<PipelineStage> stages = List.of(
                new PipelineStage("$match", "{qty: {$gt: 1}}", true),
                new PipelineStage("$addFields", "{total: {$multiply: ['$qty', 2]}}", true),
                new PipelineStage("$group", "{_id: '$item', count: {$sum: 1}}", true),
                new PipelineStage("$sort", "{count: -1, _id: 1}", true));
            // An array cell, so the supplier lambda sees each new pair assigned below.
            Pair[] caret = {new Pair(2, stages)};
            PipelineFieldCollector collector = new PipelineFieldCollector(() -> caret[0], () -> "shop", () -> "orders");
            collector.setMetadataSource(new DatabaseMetadataSource(connection, "shop", "orders"));

            Map metadata = new HashMap();
            // Each run gets a fresh map so earlier proposals cannot mix in.
            collector.populate(metadata, null, null, TokenState.Code);
            // The sample holds only _id; the $match stage adds nothing.
            assertEquals(List.of("_id", "$_id", "total", "$total"), names(metadata, ""));

            caret[0] = new Pair(4, stages);
            metadata = new HashMap();
            collector.populate(metadata, null, null, TokenState.Code);
            // Past $group only its _id and count remain, and $sort keeps both.
            assertEquals(List.of("_id", "count", "$_id", "$count"), names(metadata, ""));

            // A null count means no stages: only the sample's fields.
            caret[0] = new Pair(null, stages);
            metadata = new HashMap();
            collector.populate(metadata, null, null, TokenState.Code);
            assertEquals(List.of("_id", "$_id"), names(metadata, ""));
        }
    }
}
