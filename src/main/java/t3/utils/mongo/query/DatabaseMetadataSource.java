/*
 * Supplies completion metadata for one fixed database and collection over a single connection. The
 * database and collection listings each return one proposal built from the constructor's names,
 * whatever argument is passed, and both describe methods return the connection's cluster
 * description. Every sample method ignores its arguments and draws up to ten documents from the
 * fixed collection through SampleQuery, while emptyDocument returns a fresh RootDocument.
 */
package t3.utils.mongo.query;

import java.util.List;

import org.apache.commons.text.StringEscapeUtils;

import app.utils.CompletionProposal;
import app.utils.connman.DatabaseConnection;
import t3.utils.connman.cluster.ClusterDescription;
import app.utils.document.RootDocument;

public class DatabaseMetadataSource extends MetadataSourceBase {
    private final DatabaseConnection connection;
    private final String databaseName;
    private final String collectionName;

    public DatabaseMetadataSource(DatabaseConnection connection, String databaseName, String collectionName) {
        this.connection = connection;
        this.databaseName = databaseName;
        this.collectionName = collectionName;
    }

    public String getCollectionName() {
        return collectionName;
    }

    @Override
    public List listDatabases() {
        return List.of(new CompletionProposal(databaseName, CompletionKinds.databaseNameKind));
    }

    @Override
    public ClusterDescription describeDatabase(String databaseName) {
        return connection.getClusterDescription();
    }

    @Override
    public ClusterDescription describeCollection(String databaseName) {
        return connection.getClusterDescription();
    }

    @Override
    public List listCollections(String databaseName) {
        return List.of(new CompletionProposal(collectionName, CompletionKinds.collectionNameKind));
    }

    @Override
    public List listCollectionsInDb(String databaseName) {
        // Wraps the name in a db.getSiblingDB("...") expression with ECMAScript escaping;
        // listCollections ignores that argument and still returns the fixed collection.
        return listCollections("db.getSiblingDB(\"" + StringEscapeUtils.escapeEcmaScript(databaseName) + "\")");
    }

    @Override
    public RootDocument sampleDocument(String collectionReference) {
        return defaultSample();
    }

    @Override
    public RootDocument sampleCollectionDocument(String databaseName, String collectionName) {
        return defaultSample();
    }

    @Override
    public RootDocument sampleViewDocument(String databaseName, String viewName) {
        return defaultSample();
    }

    @Override
    public RootDocument emptyDocument() {
        return new RootDocument();
    }

    private RootDocument defaultSample() {
        // Each call runs a new query, and nothing here caches the sample between calls.
        return SampleQuery.sampleDocuments(connection, databaseName, collectionName, 10);
    }
}
