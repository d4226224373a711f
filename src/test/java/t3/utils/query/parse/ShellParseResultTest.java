/*
 * Checks how shell script text is split into statements with offsets and lines, how a syntax error
 * is located, which inputs count as help commands, and which statement lies under a caret offset,
 * including when the statement there is not a find.
 */
package t3.utils.query.parse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import t3.utils.parsing.common.SyntaxErrorInfo;

class ShellParseResultTest {

    @Test
    void parsesStatementsAndErrors() {
        // Without ';' only statement mode reads two statements without errors, so its result is kept.
        ShellParseResult result = ShellParseResult.parse("db.c.find({a: 1})\ndb.c.find({b: 2})", true);
        assertTrue(result.getErrors().isEmpty());
        List<StatementInfo> statements = result.getStatements();
        assertEquals(2, statements.size());
        assertEquals(0, statements.get(0).getStartOffset());
        // Each find is 17 characters long, so the second starts after the newline at 18 and ends
        // at 35, the text's length, which makes the end offset exclusive; its line is 2, so
        // statement lines count from 1.
        assertEquals(18, statements.get(1).getStartOffset());
        assertEquals(35, statements.get(1).getEndOffset());
        assertEquals(2, statements.get(1).getLine());
        assertTrue(statements.get(0).hasTrailingClause());

        SyntaxErrorInfo error = (SyntaxErrorInfo) ShellParseResult.parse("db.c.find({a: 1});\nx = = 2", true).getErrors().get(0);
        assertEquals(1, error.getLine());
        assertEquals(4, error.getColumn());
        assertEquals(1, error.getLength());
        assertTrue(error.getMessage().startsWith("extraneous input '='"));

        assertTrue(ShellParseResult.parseInput("t3run script.js", false, true).getStatements().isEmpty());
        assertTrue(ShellParseResult.isHelpCommand("show dbs"));
        // A single show command is a help command, but a second line makes the input no longer
        // one.
        assertFalse(ShellParseResult.isHelpCommand("show dbs\nshow collections"));
    }

    @Test
    void findsStatementAtCaret() {
        String text = "var x = 1;\ndb.c.find({a: x}).limit(2);\ndb.c.aggregate([])";
        ShellParseResult result = ShellParseResult.parse(text, true);
        // Offset 3 falls inside the first statement, whose text comes back with its whitespace
        // dropped.
        assertEquals("varx=1;", result.getStatementAt(3).getStatement().getText());
        assertEquals(2, result.getFindStatementAt(text.indexOf("limit")).getLine());
        // A caret in a statement that is not a find gives null rather than the nearest find.
        assertNull(result.getFindStatementAt(3));
        assertNull(result.getFindStatementAt(text.indexOf("aggregate")));
        assertEquals(3, result.getStatementAt(text.indexOf("aggregate")).getLine());
    }
}
