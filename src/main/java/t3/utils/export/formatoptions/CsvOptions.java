package t3.utils.export.formatoptions;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * How a CSV file is read: the delimiter, the quote character and whether the first line names the
 * fields.
 */
public class CsvOptions {

    private final String delimiter;
    private final String quote;
    private final boolean header;

    public CsvOptions(String delimiter, String quote, boolean header) {
        this.delimiter = delimiter;
        this.quote = quote;
        this.header = header;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("delimiter", delimiter);
        map.put("quote", quote);
        map.put("header", header);
        return map;
    }

    /** Null when there is no map. */
    public static CsvOptions fromMap(Map map) {
        if (map == null) {
            return null;
        }
        return new CsvOptions((String) map.get("delimiter"), (String) map.get("quote"), (Boolean) map.get("header"));
    }

    public String describe() {
        return "\n\tDelimiter: " + delimiter + "\n\tQuote: " + quote + "\n\tFirst line is header: " + header;
    }
}
