/*
 * Parses SQL with the generated lexer and parser, then rebuilds the resulting tree with the
 * t3.utils.parser.tree context classes so callers get those types. The NODES table maps each rule
 * index to the constructor of its class. copy walks the generated tree depth-first, creating one
 * node per rule context and moving the terminal nodes under the new nodes. Errors from both the
 * lexer and the parser reach the caller's listener only.
 */
package t3.utils.parser;

import java.util.List;
import java.util.function.BiFunction;

import org.antlr.v4.runtime.ANTLRErrorListener;
import org.antlr.v4.runtime.CharStreams;
import org.antlr.v4.runtime.CommonTokenStream;
import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTree;
import org.antlr.v4.runtime.tree.TerminalNode;

import t3.utils.parser.tree.*;

/**
 * Parses SQL text into a tree of the t3.utils.parser.tree contexts, for ParseListener and ParseVisitor.
 */
public final class SqlTreeParser {
	// The tree class of each rule, in rule-index order.
	private static final List<BiFunction<ParserRuleContext, Integer, ParserRuleContext>> NODES = List.of(
			Alternative::new, OrderFactor::new, OrderContext::new, LimitRangeContext::new,
			QueryElement::new, LimitContext::new, AssignmentContext::new, Query::new, InsertContext::new,
			FieldListSpec::new, FieldList::new, SetExpr::new, Predicate::new, CaseValue::new,
			AggregatesContext::new, CteElement::new, FilterContext::new, OverContext::new, OverList::new,
			UpdateContext::new, DeleteContext::new, WithRoot::new, WithElement::new, QueryExpression::new,
			JoinContext::new, JoinConditionContext::new, TableReferenceContext::new, GroupContext::new,
			HavingContext::new, HavingPredicate::new, WhereClauseContext::new, GroupClause::new,
			RowContext::new, ExpressionContext::new, SelectContext::new, NamedWindowList::new,
			NamedWindow::new, CaseElement::new, CallWindowContext::new, CallWindowArgument::new,
			GroupElement::new, SubqueryContext::new, FromContext::new, ItemContext::new, WhereContext::new,
			FrameEnd::new, PartitionElement::new, CaseClause::new, ModifiedComparison::new, ValueCase::new,
			CaseWhenContext::new, BetweenValue::new, InValuesContext::new, ValuesListContext::new,
			ComparisonValue::new, ComparisonOperatorContext::new, VacuumExpression::new,
			LiteralContext::new, InWithSubqueryContext::new, BoolCondition::new,
			ColumnReferenceContext::new, BraceCondition::new, FieldOccurrence::new, WindowNames::new,
			FunctionCallContext::new, CallCommonFunctionContext::new, CastContext::new,
			ParenthesizedContext::new, AliasContext::new, TableNameContext::new, ExistsContext::new,
			PrimaryContext::new, SortKeyContext::new, OffsetContext::new, DataTypeContext::new,
			LikeContext::new, ColumnContext::new, NegationContext::new, InListContext::new,
			BetweenContext::new, ValueExpressionContext::new, EqualsContext::new, NotEqualsContext::new,
			LessThanContext::new, GreaterThanContext::new, LessOrEqualContext::new,
			GreaterOrEqualContext::new, IsNotNullContext::new, OperandContext::new, DistinctContext::new,
			ConditionContext::new, IdentifierContext::new, UnaryContext::new, QualifiedNameContext::new,
			WildcardContext::new, FieldSpec::new, CountContext::new, SumContext::new, AverageContext::new,
			MinMaxContext::new, ArgumentContext::new, NamedArgumentContext::new, CallContext::new,
			ArgumentListContext::new, NullOrdering::new, AllSome::new, LogicalOperatorContext::new,
			AdditionContext::new, MultiplicationContext::new, IsNullContext::new, DirectionContext::new,
			AndConditionContext::new, OrConditionContext::new, StringLiteralContext::new,
			NumberLiteralContext::new, BooleanLiteralContext::new, NullLiteralContext::new,
			ParameterContext::new, ConcatenationContext::new, SubtractionContext::new, DivisionContext::new,
			ModuloContext::new);

	private SqlTreeParser() {
	}

	/**
	 * Syntax errors go to the given listener; the tree is still built from what the parser recovered.
	 */
	public static Query parse(String sql, ANTLRErrorListener errorListener) {
		SqlLexer lexer = new SqlLexer(CharStreams.fromString(sql));
		// The default console listener is removed before the given one is added, so each error is
		// reported once and only to the caller.
		lexer.removeErrorListeners();
		lexer.addErrorListener(errorListener);
		SqlParser parser = new SqlParser(new CommonTokenStream(lexer));
		parser.removeErrorListeners();
		parser.addErrorListener(errorListener);
		// The cast relies on NODES mapping the query rule's index to Query::new.
		return (Query) copy(parser.query(), null);
	}

	private static ParserRuleContext copy(ParserRuleContext from, ParserRuleContext parent) {
		// NODES is indexed by rule index, so its order must match the generated parser's rule
		// numbering: a misplaced entry builds the wrong class, and a rule index past the end
		// throws IndexOutOfBoundsException. Each constructor receives the new parent and the
		// invoking state.
		ParserRuleContext to = NODES.get(from.getRuleIndex()).apply(parent, from.invokingState);
		// Start, stop and exception are carried over so text ranges and recognition errors survive
		// the copy.
		to.start = from.start;
		to.stop = from.stop;
		to.exception = from.exception;
		if (from.children != null) {
			for (ParseTree child : from.children) {
				// Rule children are copied recursively with the new node as parent, keeping parent
				// links inside the copy; terminal nodes are not copied but re-parented, so they no
				// longer point into the generated tree.
				if (child instanceof ParserRuleContext) {
					to.addChild(copy((ParserRuleContext) child, to));
				} else {
					((TerminalNode) child).setParent(to);
					to.addAnyChild(child);
				}
			}
		}
		return to;
	}
}
