// Stand-in for MongoDB's mongodump: writes each collection of a database as a BSON file, through the driver.
package mongotools;

import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.MongoDatabase;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.bson.RawBsonDocument;

public class MongoDump {

    /** Takes --uri, --db and --out; writes OUT/DB/COLLECTION.bson, the documents one after the other. */
    public static void main(String[] args) throws IOException {
        // Unlike mongodump, where each is optional, all three options are required here.
        Map<String, String> options = Options.parse(args, "--uri", "--db", "--out");
        Path folder = Path.of(options.get("--out"), options.get("--db"));
        Files.createDirectories(folder);
        try (MongoClient client = MongoClients.create(options.get("--uri"))) {
            MongoDatabase database = client.getDatabase(options.get("--db"));
            for (String name : database.listCollectionNames()) {
                MongoCollection<RawBsonDocument> collection = database.getCollection(name, RawBsonDocument.class);
                int count = 0;
                // Real mongodump also writes a COLLECTION.metadata.json of indexes and options;
                // this stub does not.
                try (OutputStream out = Files.newOutputStream(folder.resolve(name + ".bson"))) {
                    for (RawBsonDocument document : collection.find()) {
                        ByteBuffer bytes = document.getByteBuffer().asNIO();
                        out.write(bytes.array(), bytes.arrayOffset() + bytes.position(), bytes.remaining());
                        count++;
                    }
                }
                System.out.println("done dumping " + database.getName() + "." + name + " (" + count + " documents)");
            }
        }
    }
}
