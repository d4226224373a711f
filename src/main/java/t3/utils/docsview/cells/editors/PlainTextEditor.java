/*
 * Edits plain strings: any text parses to itself without error, and toText casts the value to
 * String and shows it unchanged.
 */
package t3.utils.docsview.cells.editors;

import t3.utils.docsview.cells.ParseResult;

public class PlainTextEditor extends ValidatingTextEditor {

    @Override
    public ParseResult parse(String text) {
        return new ParseResult(text, null);
    }

    public String formatText(String value) {
        return value;
    }

    @Override
    public String toText(Object value) {
        return formatText((String) value);

    }
}
