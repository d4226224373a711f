/*
 * Checks each text editor's parse against accepted and rejected input. valid expects no error
 * message and an equal value, while invalid expects the message "Value <text> is not a valid
 * <type>". NumberEditor's result type follows the value last passed to toText, so toText is called
 * before each of its parses. RegularExpressionEditor likewise keeps the options of the value it
 * last showed.
 */
package t3.utils.docsview.cells.editors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.time.Instant;
import java.util.Date;
import java.util.List;

import org.bson.BsonRegularExpression;
import org.bson.BsonTimestamp;
import org.bson.types.ObjectId;
import org.bson.types.Symbol;
import org.junit.jupiter.api.Test;

import t3.utils.docsview.bsontypes.ObjectIdView;
import t3.utils.docsview.bsontypes.SymbolView;
import t3.utils.docsview.bsontypes.TimestampView;
import t3.utils.docsview.cells.ParseResult;

class ValidatorsTest {

    private static void valid(ValidatingTextEditor editor, String text, Object value) {
        ParseResult result = editor.parse(text);
        assertNull(result.getErrorMessage(), text);
        assertEquals(value, result.getValue(), text);
    }

    private static void invalid(ValidatingTextEditor editor, String text, String type) {
        assertEquals("Value " + text + " is not a valid " + type, editor.parse(text).getErrorMessage());
    }

    @Test
    void eachValidatorAcceptsItsValuesOnly() {
        valid(new BooleanEditor(), "Yes", true);
        invalid(new BooleanEditor(), "maybe", "Boolean");
        valid(new IntegerEditor(), "-42", -42);
        invalid(new IntegerEditor(), "4.2", "Integer");

        NumberEditor number = new NumberEditor();
        // After a long, "7" parses as 7L. After a double, even "NumberLong(2)" becomes 2.0. After
        // an int, 3000000000 is above the int maximum 2147483647, so it becomes a Long.
        number.toText(5L);
        valid(number, "7", 7L);
        number.toText(1.5);
        valid(number, "NumberLong(2)", 2.0);
        number.toText(5);
        valid(number, "3000000000", 3000000000L);
        // A comma is not accepted as the decimal separator.
        invalid(number, "7,5", "Number");
        // With the flag true, a whole number gets ".0" added: 3 gives "3" and "3.0"; 0.25 stays
        // "0.25" either way.
        assertEquals(List.of("3", "3.0", "0.25"),
                List.of(number.formatNumber(3, false), number.formatNumber(3, true), number.formatNumber(0.25, false)));

        valid(new DateEditor(), "ISODate(\"2020-01-02T03:04:05Z\")", Date.from(Instant.parse("2020-01-02T03:04:05Z")));
        // A space-separated date with an offset is accepted as well: 04:04:05+01:00 is the same
        // instant as 03:04:05Z.
        valid(new DateEditor(), "2020-01-02 04:04:05+01:00", Date.from(Instant.parse("2020-01-02T03:04:05Z")));
        invalid(new DateEditor(), "next friday", "Date");

        valid(new ObjectIdView(), "5f1d7a6b9c8e4d3f2a1b0c9d", new ObjectId("5f1d7a6b9c8e4d3f2a1b0c9d"));
        // Eight hex digits are rejected; the accepted ObjectId above has 24.
        invalid(new ObjectIdView(), "5f1d7a6b", "ObjectId");
        valid(new TimestampView(), "Timestamp(100, 2)", new BsonTimestamp(100, 2));
        invalid(new TimestampView(), "Timestamp(x, 2)", "Timestamp");
        valid(new SymbolView(), "'sym'", new Symbol("sym"));
        // A symbol must be written in single quotes.
        invalid(new SymbolView(), "sym", "Symbol");

        QuotedStringEditor quoted = new QuotedStringEditor();
        valid(quoted, "\"a\\tb\\u0041\"", "a\tbA");
        // Text produced by toText parses back to the original string, quotes and newline included.
        valid(quoted, quoted.toText("say \"hi\"\n"), "say \"hi\"\n");
        invalid(quoted, "\"open", "String");
        invalid(quoted, "\"bad \\u12\"", "String");

        RegularExpressionEditor regex = new RegularExpressionEditor();
        // Only the pattern is shown, and the "i" option from this value is kept for the two parses
        // that follow.
        assertEquals("^a", regex.toText(new BsonRegularExpression("^a", "i")));
        valid(regex, "^b", new BsonRegularExpression("^b", "i"));
        valid(regex, "^c", new BsonRegularExpression("^c", "i"));
        valid(new PlainTextEditor(), "any text", "any text");
    }
}
