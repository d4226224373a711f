package t3.utils.mongo.query;

import com.mongodb.MongoExecutionTimeoutException;
import com.mongodb.MongoQueryException;

import java.util.ArrayList;
import java.util.List;

import org.bson.BsonValue;
import org.bson.Document;

import app.utils.connman.DatabaseConnection;
import t3.utils.operation.cursor.FindCursor;
import t3.utils.query.ValueConverter;
import app.utils.document.RootDocument;

public class SampleQuery {
    
    public static RootDocument sampleDocuments(DatabaseConnection connection, String databaseName, String collectionName, int count) {
        BsonValue projection = ValueConverter.convert(new Document("_id", 1));
        Document sortCriteria = new Document("_id", -1);
        FindCursor sampleQuery = FindCursor
            .find(connection, databaseName, collectionName)
            .projection(projection)
            .sort(sortCriteria)
            .limit(count)
            .maxTime(3000L);

        // Probe the query; on error code 2 retry without projection and sort.
        try {
            // hasNext is called only to make the query run now, so query errors surface before any
            // document is read.
            sampleQuery.hasNext();
        } catch (MongoQueryException e) {
            // Any other query error is rethrown to the caller, while a timeout on the probe yields
            // an empty RootDocument.
            if (e.getErrorCode() == 2) {
                sampleQuery = FindCursor
                    .find(connection, databaseName, collectionName)
                    .limit(count)
                    .maxTime(3000L);
            } else {
                throw e;
            }
        } catch (MongoExecutionTimeoutException e) {
            // On timeout, return an empty document.
            return new RootDocument();
        }

        // A timeout while reading discards the documents already collected, so the result is never
        // a partial sample.
        List documents = new ArrayList<>(count);
        try {
            while (sampleQuery.hasNext()) {
                documents.add(sampleQuery.nextDocument());
            }
        } catch (MongoExecutionTimeoutException e) {
            // On timeout, return an empty document.
            return new RootDocument();
        }
        return MetadataSourceBase.toDocument(documents, true);
    }
}
