/*
 * Runs a find written in shell script text against a live database connection: four orders go into
 * shop.orders, the script is parsed, the find statement under a given offset is turned into a
 * cursor, and the _ids that cursor yields are checked in order.
 */
package t3.utils.query.parse;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.bson.Document;
import org.junit.jupiter.api.Test;

import app.utils.connman.DatabaseConnection;
import t3.utils.operation.cursor.FindCursor;
import t3.utils.operation.cursor.StandInConnection;

class OperationAnalyzerTest {

    @Test
    void runsTheFindOfAStatement() throws Exception {
        // The try-with-resources closes the connection object when the test ends, even after a
        // failed assertion.
        try (StandInConnection standIn = new StandInConnection()) {
            DatabaseConnection connection = standIn.connection;
            connection.getClient().getDatabase("shop").getCollection("orders").insertMany(List.of(
                new Document("_id", 1).append("item", "apple").append("qty", 9).append("day", new Date(86_400_000L)),
                new Document("_id", 2).append("item", "Avocado").append("qty", 5).append("day", new Date(86_400_000L)),
                new Document("_id", 3).append("item", "apricot").append("qty", 7).append("day", new Date(2 * 86_400_000L)),
                new Document("_id", 4).append("item", "banana").append("qty", 8).append("day", new Date(86_400_000L))));

            // Traced: apple (qty 9) and Avocado (qty 5) pass the case-insensitive /^a/i and are
            // dated one day after the epoch, before the bound; apricot fails $lt because its date
            // equals the bound; banana fails the regex; sorting by qty descending and limiting to
            // 2 leaves [1, 2].
            String text = "print('orders');\ndb.getCollection('orders').find({item: /^a/i, day: {$lt: ISODate('1970-01-03T00:00:00Z')}})"
                + ".sort({qty: -1}).limit(2)";
            ShellParseResult result = ShellParseResult.parse(text, true);
            // An offset inside the find picks that statement, not the print statement before it.
            StatementInfo statement = result.getFindStatementAt(text.indexOf("find"));
            FindCursor cursor = ((FindCursor) new OperationAnalyzer().newResolver(statement.getStatement()).create()).connect(connection, "shop");
            List<Object> ids = new ArrayList<>();
            while (cursor.hasNext()) {
                ids.add(cursor.nextDocument().getChild("_id").getValue());
            }
            assertEquals(List.of(1, 2), ids);
        }
    }
}
