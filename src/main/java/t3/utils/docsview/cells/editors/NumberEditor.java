/*
 * Edits numeric cells while keeping the cell's numeric class. toText records the shown number in
 * lastValue. parse detects a class for the typed text, parses its normalized form and converts the
 * result to lastValue's class. toFieldType applies the same conversion for CellEditingSupport, so
 * the written field type follows the current one.
 */
package t3.utils.docsview.cells.editors;

import java.util.Optional;

import org.eclipse.swt.widgets.Text;
import org.pmw.tinylog.Logger;

import app.utils.NumberStrings;
import app.utils.Numbers;
import app.utils.document.FieldType;
import t3.utils.docsview.cells.ParseResult;

public class NumberEditor extends ValidatingTextEditor {

    /**
     * Starts as an Integer 0 until toText records the displayed value.
     */
    private Number lastValue = 0;

    @Override
    public ParseResult parse(String text) {
        Number result = null;
        boolean error = false;
        try {
            final Optional<Class<? extends Number>> parsingClass
                    = Numbers.detectNumberClass(text);
            // Text for which no number class is detected is reported as invalid without attempting
            // a parse.
            if (!parsingClass.isPresent()) {
                error = true;
            } else {
                result = Numbers.parse(parsingClass.get(), NumberStrings.normalize(text));
                // Whatever class the text suggests, the result is converted to the class last
                // shown, e.g. to Long when the cell held a Long.
                result = Numbers.convert(lastValue.getClass(), result);
            }
        } catch (Exception exception) {
            Logger.error(exception);
            error = true;
        }
        if (error) {
            return new ParseResult(null, "Value " + text + " is not a valid Number");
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

    public static FieldType toFieldType(Object newValue, FieldType currentType) {
        Optional<Class<? extends Number>> classOptional = Numbers
                .numberClassOf(currentType);
        // Non-numeric current types are returned unchanged.
        if (! classOptional.isPresent()) {
            return currentType;
        }
        // A new value that is not a number is treated as 0 before conversion.
        Number number = Numbers.asNumber(newValue).orElse(0);
        number = Numbers.convert(classOptional.get(), number);
        return Numbers.fieldTypeOf(number.getClass());
    }
}
