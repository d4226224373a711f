/*
 * Renders parsed shell input as escaped HTML by cutting the exact source text from the first
 * token's start to the last token's stop, so comments and spacing survive; a whole tree always
 * keeps its line breaks.
 */
package t3.utils.query.grammar.format;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.misc.Interval;
import org.apache.commons.text.StringEscapeUtils;

import utils.grammar.tree.OperandContext;
import utils.grammar.tree.ParseSource;

/** Renders parsed shell text as HTML. */
public class ShellFormatter {

    public static String formatTree(ParseSource tree) {
        return format(tree, true);
    }

    /** On one line unless multiline, where the statement keeps its line breaks. */
    public static String formatStatement(OperandContext statement, boolean multiline) {
        return format(statement, multiline);
    }

    private static String format(ParserRuleContext context, boolean multiline) {
        String text = context.start.getInputStream().getText(Interval.of(context.start.getStartIndex(), context.stop.getStopIndex()));
        if (!multiline) {
            // Each run of whitespace, line breaks included, becomes one space, e.g. "db.c\n
            // .find()" becomes "db.c .find()".
            text = text.replaceAll("\\s+", " ");
        }
        return "<pre>" + StringEscapeUtils.escapeHtml4(text) + "</pre>";
    }
}
