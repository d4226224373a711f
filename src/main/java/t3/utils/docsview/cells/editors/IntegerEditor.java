/*
 * Edits integer cells. parse accepts only what Integer.parseInt accepts, logs each failure and
 * reports it as an error result. toText formats any number and shows 0 for values that are not
 * numbers.
 */
package t3.utils.docsview.cells.editors;

import org.eclipse.swt.widgets.Text;
import org.pmw.tinylog.Logger;

import app.utils.Numbers;
import t3.utils.docsview.cells.ParseResult;

public class IntegerEditor extends ValidatingTextEditor {

    private Number lastValue = 0;

    @Override
    public ParseResult parse(String text) {
        Integer result = null;
        boolean error = false;
        try {
            // Text out of int range, such as 3000000000, fails here just like non-numeric text,
            // and null text also throws NumberFormatException.
            result = Integer.parseInt(text);
        } catch (NumberFormatException exception) {
            Logger.error(exception);
            error = true;
        }
        if (error) {
            return new ParseResult(null, "Value " + text + " is not a valid Integer");
        }
        return new ParseResult(Numbers.normalize(result), null);
    }

    @Override
    public String toText(Object value) {
        lastValue = Numbers.asNumber(value).orElse(0);
        return Numbers.format(lastValue);
    }

    @Override
    public void attach(Text textField) {
        super.attach(textField);
    }

}
