// Stand-in for MongoDB's mongorestore: loads the BSON files of a dumped database back, through the driver.
package mongotools;

import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;
import com.mongodb.client.MongoDatabase;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bson.RawBsonDocument;

public class MongoRestore {

    /** Takes --uri, --db and --dir; inserts the documents of each DIR/COLLECTION.bson into DB.COLLECTION. */
    public static void main(String[] args) throws IOException {
        Map<String, String> options = Options.parse(args, "--uri", "--db", "--dir");
        try (MongoClient client = MongoClients.create(options.get("--uri"));
                DirectoryStream<Path> files = Files.newDirectoryStream(Path.of(options.get("--dir")), "*.bson")) {
            MongoDatabase database = client.getDatabase(options.get("--db"));
            for (Path file : files) {
                String name = file.getFileName().toString().replaceFirst("\\.bson$", "");
                List<RawBsonDocument> documents = read(file);
                if (!documents.isEmpty()) {
                    database.getCollection(name, RawBsonDocument.class).insertMany(documents);
                }
                System.out.println("restored " + database.getName() + "." + name + " (" + documents.size() + " documents)");
            }
        }
    }

    /** Each document starts with its length as a little-endian int32 that counts those four bytes too. */
    private static List<RawBsonDocument> read(Path file) throws IOException {
        byte[] bytes = Files.readAllBytes(file);
        List<RawBsonDocument> documents = new ArrayList<>();
        for (int offset = 0; offset < bytes.length; ) {
            int length = ByteBuffer.wrap(bytes, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            documents.add(new RawBsonDocument(Arrays.copyOfRange(bytes, offset, offset + length)));
            offset += length;
        }
        return documents;
    }
}
