/*
 * Parses shell text into a parse tree, a token stream, a list of syntax errors and the top-level
 * statements, and finds the statement that covers a given offset. parse first tries the input in
 * non-statement mode and tries statement mode only if errors appear, keeping whichever run has
 * fewer errors. parseInput attaches an ErrorCollector, parses, and then walks the tree with a
 * TreeErrorCollector into the same error list before it gathers the statements. The constructor
 * selects the find statements once, so that offset lookups can search only those.
 */
package t3.utils.query.parse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.antlr.v4.runtime.CommonTokenStream;
import org.antlr.v4.runtime.tree.ParseTreeWalker;

import t3.utils.parsing.common.ParseResult;
import utils.grammar.tree.CharInput;
import utils.grammar.tree.ParseSource;
import utils.grammar.tree.ShellLexer;
import utils.grammar.tree.ShellParser;

/**
 * The collected result from parsing the shell script. Includes the
 * shell script, any syntax errors, the resultant parse tree, and the
 * tokens.
 */
public class ShellParseResult extends ParseResult {

    public static final String CMD_CLS = "cls";
    public static final String CMD_T3RUN = "t3run";
    public static final String CMD_T3EDIT = "t3edit";
    public static final String CMD_MANATEE = "manatee";
    public static final String CMD_INTELLISHELL = "intellishell";

    private final String text;
    private final ParseSource tree;
    private final CommonTokenStream tokens;
    private final List statements;
    private final List findStatements;

    /**
     * Used for shell commands that are not parsed: there are no errors and no statements, and
     * getTree and getTokens return null.
     */
    public ShellParseResult(String text) {
        this( text, Collections.emptyList(), null, null, Collections.emptyList());
    }

    public ShellParseResult(String text, List errors,
                            ParseSource tree,
                            CommonTokenStream tokens,
                            List statements) {
        super( errors);
        this.text = text;
        this.tree = tree;
        this.tokens = tokens;
        this.statements = statements;
        // The find statements are selected once here so that getFindStatementAt does not re-check
        // them on each lookup; an aggregate has no find to resolve.
        this.findStatements = (List)((List<StatementInfo>) statements).stream().filter(
            stmt -> OperationAnalyzer.isFind( stmt.getStatement())
        ).collect(Collectors.toList());
    }

    public String getText() {
        return text;
    }

    public ParseSource getTree() {
        return tree;
    }

    public CommonTokenStream getTokens() {
        return tokens;
    }

    /**
     * cls must match the whole text, but t3edit and t3run match as prefixes, so "t3runx" is also
     * accepted.
     */
    public static boolean isShellCommand( String text) {
        if (text.equals( CMD_CLS)) return true;
        if (text.startsWith( CMD_T3EDIT)) return true;
        if (text.startsWith( CMD_T3RUN)) return true;
        return false;
    }

    public static boolean isHelpCommand( String text) {
        // Text that still spans more than one line after trimming is rejected first, so
        // "help\nshow" gives false. Otherwise the keyword must be the whole text or be followed by
        // a space, and edit is accepted only with an argument.
        if (text.trim().split("\\n").length > 1) return false;
        if (text.equals( "help")) return true;
        if (text.startsWith("help ")) return true;
        if (text.equals( "show")) return true;
        if (text.startsWith("show ")) return true;
        if (text.equals( "use")) return true;
        if (text.startsWith("use ")) return true;
        if (text.startsWith("edit ")) return true;
        return false;
    }

    public static ShellParseResult parse( String text, boolean isShellEnv) {
        // Trailing whitespace is stripped so that both parse attempts see the same text.
        ShellParseResult result1 = parseInput( text.stripTrailing(), false, isShellEnv);
        List errors1 = result1.getErrors();
        if (errors1.isEmpty()) {
            // there were no errors in single mode, return this result
            return result1;
        }
        else {
            // there were some errors, try in statement mode
            ShellParseResult result2 = parseInput( text.stripTrailing(), true, isShellEnv);
            // and keep the one with less errors
            List errors2 = result2.getErrors();
            // On a tie the first result is kept. Statement mode wins only when it has strictly
            // fewer errors, for example 2 against 3.
            if ( errors1.size() > errors2.size()) {
                return result2;
            }
            else {
                return result1;
            }
        }
    }

    public static ShellParseResult parseInput( String text,
                                               boolean isStatementMode,
                                               boolean isShellEnv) {
        // In a shell environment, commands such as cls skip the lexer and parser entirely.
        if ( isShellEnv && isShellCommand( text)) {
            return new ShellParseResult( text);
        }
        CharInput charInput = new ShellLexer( text).setStatementMode( isStatementMode).setStrictMode( true).buildCharInput();
        CommonTokenStream tokens = new CommonTokenStream( charInput);
        ShellParser parser = new ShellParser( tokens);
        List errors = new ArrayList();
        // The listener must be attached before parseSource runs, or errors reported while parsing
        // would be lost.
        parser.addErrorListener( new ErrorCollector( errors));

        ParseSource tree = parser.parseSource();

        TreeErrorCollector errorCollector = new TreeErrorCollector( errors);
        // Errors found in the tree are appended after the parser's own errors, in the same list.
        ParseTreeWalker.DEFAULT.walk(errorCollector, tree);

        List statements = OperationAnalyzer.collectTopLevel( tree);

        return new ShellParseResult( text, errors, tree, tokens, statements);
    }

    public List getStatements() {
        return statements;
    }

    public StatementInfo getStatementAt( int pos) {
        return findStatementAt( statements, pos);
    }

    public StatementInfo getFindStatementAt( int pos) {
        return findStatementAt( findStatements, pos);
    }

    private StatementInfo findStatementAt( List statements, int pos) {
        StatementInfo stmt = null;
        for ( StatementInfo s : (List<StatementInfo>) statements) {
            int so = s.getStartOffset();
            int eo = s.getEndOffset();
            // Both ends are inclusive, and the loop keeps the last match instead of stopping at
            // the first. If one statement ends at 10 and the next starts at 10, position 10
            // returns the later statement. When no statement covers the position, the result is
            // null.
            if ( so <= pos && eo >= pos) {
                stmt = s;
            }
        }
        return stmt;
    }

}
