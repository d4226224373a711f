/*
 * Turns each syntax error the ANTLR parser reports into a SyntaxErrorInfo and appends it to a list
 * that the caller supplies. The error's length is at least one character.
 */
package t3.utils.query.parse;

import java.util.List;

import org.antlr.v4.runtime.BaseErrorListener;
import org.antlr.v4.runtime.RecognitionException;
import org.antlr.v4.runtime.Recognizer;
import org.antlr.v4.runtime.Token;

import t3.utils.parsing.common.SyntaxErrorInfo;

/**
 * Collects the syntax errors reported by the parser.
 */
class ErrorCollector extends BaseErrorListener {

    final List errors;

    ErrorCollector(List errors) {
        super();
        this.errors = errors;
    }

    @Override
    public void syntaxError(Recognizer<?, ?> recognizer,
                            Object offendingSymbol,
                            int line, int charPositionInLine,
                            String msg, RecognitionException e) {
        int length = 1;
        if (offendingSymbol instanceof Token) {
            length = Math.max( 1, ((Token)offendingSymbol).getText().length());
        }
        errors.add( new SyntaxErrorInfo( line - 1, charPositionInLine, length, msg));
    }
}
