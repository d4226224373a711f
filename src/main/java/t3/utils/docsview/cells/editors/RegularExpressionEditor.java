package t3.utils.docsview.cells.editors;

import java.util.Stack;

import org.apache.commons.lang3.StringUtils;
import org.bson.BsonRegularExpression;

import t3.utils.docsview.cells.ParseResult;

public class RegularExpressionEditor extends ValidatingTextEditor {

    /**
     * Holds at most one options string, set when a regex is displayed and kept for every parse of
     * its text.
     */
    private final Stack<String> optionsStack = new Stack<>();

    @Override
    public ParseResult parse(String text) {
        return new ParseResult(buildRegex(text), null);
    }

    public String formatRegex(BsonRegularExpression regex) {
        return extractText(regex);
    }

    private BsonRegularExpression buildRegex(String value) {
        // Blank text with no remembered options gives an empty pattern.
        if (StringUtils.isBlank(value) && optionsStack.isEmpty()) {
            return new BsonRegularExpression("");
        }
        if (!optionsStack.isEmpty()) {
            // peek leaves the options in place, so each parse of the edited text keeps them.
            return new BsonRegularExpression(value, optionsStack.peek());
        }
        return new BsonRegularExpression(value);
    }

    private String extractText(BsonRegularExpression regex) {
        if (regex == null) {
            return "";
        }
        if (StringUtils.isBlank(regex.getOptions())) {
            optionsStack.clear();
            return regex.getPattern();
        } else {
            optionsStack.clear();
            optionsStack.add(regex.getOptions());
            return regex.getPattern();
        }
    }

    @Override
    public String toText(Object value) {
        return formatRegex((BsonRegularExpression) value);
    }

}
