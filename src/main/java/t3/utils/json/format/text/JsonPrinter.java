package t3.utils.json.format.text;

import org.bson.Document;
import org.bson.json.JsonMode;
import org.bson.json.JsonWriterSettings;

/**
 * Prints documents as indented JSON in relaxed mode; the text of the last print is kept in text.
 */
public class JsonPrinter {

    private static final JsonWriterSettings SETTINGS = JsonWriterSettings.builder().outputMode(JsonMode.RELAXED).indent(true).build();

    public String text;

    public JsonPrinter print(Document document) {
        text = document.toJson(SETTINGS);
        return this;
    }
}
