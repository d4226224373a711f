package t3.utils.parsing.common;

import java.util.List;

/** A parse result carrying the syntax errors found in the text. */
public class ParseResult {

    private final List errors;

    public ParseResult(List errors) {
        this.errors = errors;
    }

    public List getErrors() {
        return errors;
    }
}
