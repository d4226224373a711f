/*
 * Parses one SQL query with SqlTreeParser and checks the result in three ways. A dynamic-proxy
 * listener walked over the tree records the clause contexts it enters. A proxy visitor records
 * every rule node it reaches. An error listener records syntax errors as "line:column message".
 * Each proxy answers every interface method through a single handler, so the tests need not
 * implement each generated method.
 */
package t3.utils.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.antlr.v4.runtime.BaseErrorListener;
import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.RecognitionException;
import org.antlr.v4.runtime.Recognizer;
import org.antlr.v4.runtime.tree.ParseTree;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.ParseTreeWalker;
import org.junit.jupiter.api.Test;

import t3.utils.parser.tree.ExpressionContext;
import t3.utils.parser.tree.ParseListener;
import t3.utils.parser.tree.ParseVisitor;
import t3.utils.parser.tree.Query;

class SqlTreeParserTest {
	private static final String SQL = "SELECT u.name, COUNT(*) AS n FROM users u JOIN orders o ON o.user_id = u.id "
			+ "WHERE o.total > 10 AND NOT o.paid GROUP BY u.name ORDER BY n DESC LIMIT 5;";

	/**
	 * Filled by the error listener in parse; JUnit builds a new instance per test, so each test
	 * starts with an empty list.
	 */
	private final List<String> errors = new ArrayList<>();

	private Query parse(String sql) {
		return SqlTreeParser.parse(sql, new BaseErrorListener() {
			@Override
			public void syntaxError(Recognizer<?, ?> recognizer, Object symbol, int line, int column, String msg,
					RecognitionException e) {
				errors.add(line + ":" + column + " " + msg);
			}
		});
	}

	@Test
	void listenerSeesTheClausesInOrder() {
		List<String> seen = new ArrayList<>();
		ParseListener listener = (ParseListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ParseListener.class }, (proxy, method, args) -> {
					String name = method.getName();
					if (name.matches("enter(Select|From|Join|WhereClause|Group|Item)Context")) {
						// Strips the enter prefix and the Context suffix, so enterJoinContext is
						// recorded as Join.
						seen.add(name.substring(5, name.length() - 7));
					} else if (name.equals("exitExpressionContext")) {
						ExpressionContext expression = (ExpressionContext) args[0];
						// For this query the tail reads ORDER, BY, LIMIT, the primary 5 and the
						// semicolon, giving "ORDER BY LIMIT 5;".
						seen.add(expression.getOrderToken().getText() + " " + expression.getByToken().getText() + " "
								+ expression.getLimitToken().getText() + " " + expression.getPrimaryContext().getText()
								+ expression.getSemicolonToken().getText());
					}
					// Every listener call returns null.
					return null;
				});
		ParseTreeWalker.DEFAULT.walk(listener, parse(SQL));
		assertEquals(List.of(), errors);
		assertEquals(List.of("Select", "From", "Join", "WhereClause", "Group", "Item", "ORDER BY LIMIT 5;"), seen);
	}

	@Test
	void visitorReachesEachNodeThroughItsOwnMethod() {
		List<String> visited = new ArrayList<>();
		ParseVisitor visitor = (ParseVisitor) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ParseVisitor.class }, (proxy, method, args) -> {
					if (args[0] instanceof ParserRuleContext) {
						// The visit prefix is dropped from the method name; getText joins tokens
						// without whitespace, hence entries such as o.total>10ANDNOTo.paid.
						visited.add(method.getName().substring(5) + ":" + ((ParseTree) args[0]).getText());
						// The proxy does not descend on its own, so it passes itself to each
						// child; terminal nodes reach it as non-rule arguments and are skipped.
						for (ParseTree child : ((ParserRuleContext) args[0]).children) {
							child.accept((ParseTreeVisitor<?>) proxy);
						}
					}
					return null;
				});
		parse(SQL).accept(visitor);
		assertTrue(visited.contains("LogicalOperatorContext:NOT"), visited.toString());
		assertTrue(visited.contains("CountContext:COUNT(*)"), visited.toString());
		assertTrue(visited.contains("ConditionContext:o.total>10ANDNOTo.paid"), visited.toString());
	}

	@Test
	void syntaxErrorIsReported() {
		parse("SELECT a FROM WHERE b = 1");
		// Columns count from 0: WHERE starts at character 14, where a table name was expected.
		assertEquals("1:14 extraneous input 'WHERE' expecting {'(', QUOTED_NAME, NAME}", errors.get(0));
	}
}
