/*
 * Edits boolean cells as text. attach adds autocompletion over four choices, and parse lowercases
 * the text and maps it through BooleanLiterals to true or false. toText shows a Boolean as its
 * string. Null or unrecognized text yields a ParseResult carrying an error message instead of a
 * value.
 */
package t3.utils.docsview.cells.editors;

import org.eclipse.swt.widgets.Text;

import t3.utils.docsview.cells.ParseResult;
import t3.utils.gui.ChoiceProposalProvider;
import t3.utils.gui.TextAutoCompleter;

public class BooleanEditor extends ValidatingTextEditor {

    private static final BooleanLiterals literals = new BooleanLiterals();

    private String[] choices = {"true", "false", "yes", "no"};
    private boolean lastValue;
    private Text textField;

    @Override
    public void attach(Text textField) {
        super.attach(textField);
        this.textField = textField;
        new TextAutoCompleter(textField, new ChoiceProposalProvider(), choices);
    }

    @Override
    public ParseResult parse(String text) {
        if (null == text) {
            return new ParseResult(null, "Please input a valid Boolean");
        }
        // Lowercasing makes "YES" parse as true; short forms such as "y" or "0" are accepted too,
        // though autocompletion never offers them.
        String value = text.toLowerCase();
        if (literals.isTrue(value)) {
            return new ParseResult(true, null);
        }
        if (literals.isFalse(value)) {
            return new ParseResult(false, null);
        }
        return new ParseResult(null, "Value " + value + " is not a valid Boolean");
    }

    /**
     * A null value shows as false and leaves lastValue untouched; a non-null one is remembered in
     * lastValue.
     */
    public String formatBoolean(Boolean value) {
        String result = "false";
        if (value != null) {
            this.lastValue = value;
            result = value.toString();
        }
        return result;
    }

    @Override
    public String toText(Object value) {
        return formatBoolean((Boolean) value);
    }
}
