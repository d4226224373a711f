/*
 * Edits a MongoDB Symbol. parse reads the input with ValueParser.parseString and wraps the
 * resulting string in a Symbol, turning an EvaluationException into an error message. toText
 * escapes the symbol's string with Escapes.STRING_ESCAPER for display.
 */
package t3.utils.docsview.bsontypes;

import org.bson.types.Symbol;

import t3.utils.docsview.cells.ParseResult;
import t3.utils.docsview.cells.editors.ValidatingTextEditor;
import t3.utils.evaluation.EvaluationException;
import t3.utils.parser.ValueParser;
import t3.utils.text.Escapes;

/**
 * Editor cell for Mongodb Symbol values.
 *
 */
public class SymbolView extends ValidatingTextEditor {

  /**
   * One static parser is shared by every SymbolView instance.
   */
  private static ValueParser symbolParser = new ValueParser();

  @Override
  public ParseResult parse(String userInput) {
    try {
      String symbol = symbolParser.parseString(userInput);
      return new ParseResult(new org.bson.types.Symbol(symbol), null);
    } catch (EvaluationException ignored) {
    }
    return new ParseResult(null, "Value " + userInput + " is not a valid Symbol");
  }

  public String format(org.bson.types.Symbol input) {
    return Escapes.STRING_ESCAPER.escape(input.toString());
  }

  @Override
  public String toText(Object input) {
    // The cast throws ClassCastException for anything other than a Symbol.
    return format((Symbol) input);
  }
}
