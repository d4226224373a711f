/*
 * Turns a document node tree into shell-style text by recursion: containers join their children's
 * text, and each scalar is written by its type with the wrapper the shell uses, such as
 * ObjectId(...) or NumberLong(...). Field names and strings go through the shared string escaper.
 */
package t3.utils.text;

import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.bson.BsonRegularExpression;
import org.bson.BsonTimestamp;
import org.bson.types.Binary;
import org.bson.types.ObjectId;

import app.utils.document.DocumentArray;
import app.utils.document.DocumentNode;
import app.utils.document.DocumentObject;
import app.utils.document.FieldType;
import t3.utils.dates.DateFormatters;

/**
 * Writes a node's value in the shell's notation, e.g. { "a" : NumberLong(1), "b" : [ "x" ] }.
 */
public class TextSerializer {

    public String serialize(DocumentNode node) {
        if (node instanceof DocumentArray || node instanceof DocumentObject) {
            List<DocumentNode> children = node.getChildren();
            // The brackets-or-braces choice goes by the type, not the class: only an ARRAY node
            // gets brackets, e.g. children "x" and 1 give [ "x", 1 ]. An empty array gives "[  ]"
            // with two spaces. Any other container gets braces with escaped names.
            if (node.getType() == FieldType.ARRAY) {
                return children.stream().map(this::serialize).collect(Collectors.joining(", ", "[ ", " ]"));
            }
            return children.stream().map(c -> Escapes.STRING_ESCAPER.escape(c.getName()) + " : " + serialize(c))
                    .collect(Collectors.joining(", ", "{ ", " }"));
        }
        Object value = node.getValue();
        return switch (node.getType()) {
        case STRING, SYMBOL -> Escapes.STRING_ESCAPER.escape(value.toString());
        case OBJECT_ID -> "ObjectId(\"" + ((ObjectId) value).toHexString() + "\")";
        // The Date is turned into an Instant and written with the shared ISO formatter.
        case DATE -> "ISODate(\"" + DateFormatters.isoFormatter().format(((Date) value).toInstant()) + "\")";
        case INT64 -> "NumberLong(" + value + ")";
        case DECIMAL128 -> "NumberDecimal(\"" + value + "\")";
        // Pattern and options are written raw between slashes, e.g. pattern a.b with options i
        // gives /a.b/i.
        case REGEX -> "/" + ((BsonRegularExpression) value).getPattern() + "/" + ((BsonRegularExpression) value).getOptions();
        case TIMESTAMP -> "Timestamp(" + ((BsonTimestamp) value).getTime() + ", " + ((BsonTimestamp) value).getInc() + ")";
        // The subtype byte prints as a decimal and the bytes as Base64, e.g. subtype 0 with bytes
        // 1, 2, 3 gives BinData(0, "AQID").
        case BINARY -> "BinData(" + ((Binary) value).getType() + ", \"" + Base64.getEncoder().encodeToString(((Binary) value).getData()) + "\")";
        // Every other type, such as plain numbers and booleans, prints through String.valueOf; a
        // null value gives "null".
        default -> String.valueOf(value);
        };
    }
}
