/*
 * Edits strings as escaped literals: toText escapes the value with Escapes.STRING_ESCAPER and
 * parse reads the text back through ValueParser. An EvaluationException becomes an error result
 * instead of propagating.
 */
package t3.utils.docsview.cells.editors;

import t3.utils.docsview.cells.ParseResult;
import t3.utils.evaluation.EvaluationException;
import t3.utils.parser.ValueParser;
import t3.utils.text.Escapes;

public class QuotedStringEditor extends ValidatingTextEditor {

    /**
     * One parser instance is shared by every QuotedStringEditor.
     */
    private static final ValueParser PARSER
            = new ValueParser();

    @Override
    public ParseResult parse(String text) {
        try {
            return new ParseResult(PARSER.parseString(text), null);
        } catch (EvaluationException ex) {
            return new ParseResult(null, "Value " + text + " is not a valid String");
        }
    }

    public String escapeText(String value) {
        return Escapes.STRING_ESCAPER.escape(value);
    }

    @Override
    public String toText(Object value) {
        return escapeText((String) value);
    }
}
