/*
 * Visitor contract for this SQL parse tree: each node's accept calls the matching visit method
 * only when the visitor is a ParseVisitor, and otherwise calls visitChildren. Results come back as
 * plain Object because the raw ParseTreeVisitor type is used, so callers cast them. Unlike the
 * listener, nothing descends on its own: a visit method reaches children only by calling visit,
 * visitChildren or a child's accept, and the value it returns is what accept returns.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.tree.ParseTreeVisitor;

/**
 * Implementations must define every visit method plus the ParseTreeVisitor methods; extending
 * AbstractParseTreeVisitor supplies visit, visitChildren, visitTerminal and visitErrorNode.
 */
public interface ParseVisitor extends ParseTreeVisitor {
	Object visitAlternative(Alternative ctx);

	Object visitOrderFactor(OrderFactor ctx);

	Object visitOrderContext(OrderContext ctx);

	Object visitLimitRangeContext(LimitRangeContext ctx);

	Object visitQueryElement(QueryElement ctx);

	Object visitLimitContext(LimitContext ctx);

	/**
	 * Reached from AssignmentContext.accept; a handler that returns without visiting the column
	 * and expression children leaves that subtree unvisited.
	 */
	Object visitAssignmentContext(AssignmentContext ctx);

	Object visitQuery(Query ctx);

	Object visitInsertContext(InsertContext ctx);

	Object visitFieldListSpec(FieldListSpec ctx);

	Object visitFieldList(FieldList ctx);

	Object visitSetExpr(SetExpr ctx);

	Object visitPredicate(Predicate ctx);

	Object visitCaseValue(CaseValue ctx);

	Object visitAggregatesContext(AggregatesContext ctx);

	Object visitCteElement(CteElement ctx);

	Object visitFilterContext(FilterContext ctx);

	Object visitOverContext(OverContext ctx);

	Object visitOverList(OverList ctx);

	Object visitUpdateContext(UpdateContext ctx);

	Object visitDeleteContext(DeleteContext ctx);

	Object visitWithRoot(WithRoot ctx);

	Object visitWithElement(WithElement ctx);

	Object visitQueryExpression(QueryExpression ctx);

	Object visitJoinContext(JoinContext ctx);

	Object visitJoinConditionContext(JoinConditionContext ctx);

	Object visitTableReferenceContext(TableReferenceContext ctx);

	Object visitGroupContext(GroupContext ctx);

	Object visitHavingContext(HavingContext ctx);

	Object visitHavingPredicate(HavingPredicate ctx);

	/**
	 * For a WHERE clause, calling ctx.getConditionContext().accept(this) after a null check sends
	 * control to visitConditionContext and returns its result.
	 */
	Object visitWhereClauseContext(WhereClauseContext ctx);

	Object visitGroupClause(GroupClause ctx);

	Object visitRowContext(RowContext ctx);

	/**
	 * A handler that visits only getSelectContext skips the from, where and item children
	 * entirely, since no descent happens unless the handler asks for it.
	 */
	Object visitExpressionContext(ExpressionContext ctx);

	Object visitSelectContext(SelectContext ctx);

	Object visitNamedWindowList(NamedWindowList ctx);

	Object visitNamedWindow(NamedWindow ctx);

	Object visitCaseElement(CaseElement ctx);

	Object visitCallWindowContext(CallWindowContext ctx);

	Object visitCallWindowArgument(CallWindowArgument ctx);

	Object visitGroupElement(GroupElement ctx);

	Object visitSubqueryContext(SubqueryContext ctx);

	Object visitFromContext(FromContext ctx);

	Object visitItemContext(ItemContext ctx);

	Object visitWhereContext(WhereContext ctx);

	Object visitFrameEnd(FrameEnd ctx);

	Object visitPartitionElement(PartitionElement ctx);

	Object visitNullOrdering(NullOrdering ctx);

	Object visitCaseClause(CaseClause ctx);

	Object visitModifiedComparison(ModifiedComparison ctx);

	Object visitValueCase(ValueCase ctx);

	Object visitCaseWhenContext(CaseWhenContext ctx);

	Object visitBetweenValue(BetweenValue ctx);

	Object visitInValuesContext(InValuesContext ctx);

	Object visitValuesListContext(ValuesListContext ctx);

	Object visitComparisonValue(ComparisonValue ctx);

	Object visitComparisonOperatorContext(ComparisonOperatorContext ctx);

	Object visitAllSome(AllSome ctx);

	Object visitLogicalOperatorContext(LogicalOperatorContext ctx);

	Object visitVacuumExpression(VacuumExpression ctx);

	Object visitLiteralContext(LiteralContext ctx);

	Object visitInWithSubqueryContext(InWithSubqueryContext ctx);

	Object visitBoolCondition(BoolCondition ctx);

	Object visitColumnReferenceContext(ColumnReferenceContext ctx);

	Object visitBraceCondition(BraceCondition ctx);

	Object visitFieldOccurrence(FieldOccurrence ctx);

	Object visitWindowNames(WindowNames ctx);

	Object visitFunctionCallContext(FunctionCallContext ctx);

	Object visitCallCommonFunctionContext(CallCommonFunctionContext ctx);

	Object visitCastContext(CastContext ctx);

	Object visitParenthesizedContext(ParenthesizedContext ctx);

	Object visitAdditionContext(AdditionContext ctx);

	Object visitMultiplicationContext(MultiplicationContext ctx);

	Object visitAliasContext(AliasContext ctx);

	Object visitTableNameContext(TableNameContext ctx);

	Object visitExistsContext(ExistsContext ctx);

	Object visitIsNullContext(IsNullContext ctx);

	Object visitPrimaryContext(PrimaryContext ctx);

	Object visitSortKeyContext(SortKeyContext ctx);

	Object visitDirectionContext(DirectionContext ctx);

	Object visitOffsetContext(OffsetContext ctx);

	Object visitAndConditionContext(AndConditionContext ctx);

	Object visitOrConditionContext(OrConditionContext ctx);

	Object visitDataTypeContext(DataTypeContext ctx);

	Object visitStringLiteralContext(StringLiteralContext ctx);

	Object visitNumberLiteralContext(NumberLiteralContext ctx);

	Object visitBooleanLiteralContext(BooleanLiteralContext ctx);

	Object visitNullLiteralContext(NullLiteralContext ctx);

	Object visitParameterContext(ParameterContext ctx);

	Object visitConcatenationContext(ConcatenationContext ctx);

	Object visitSubtractionContext(SubtractionContext ctx);

	Object visitDivisionContext(DivisionContext ctx);

	Object visitModuloContext(ModuloContext ctx);

	Object visitLikeContext(LikeContext ctx);

	Object visitColumnContext(ColumnContext ctx);

	/**
	 * Negation, operand, condition and unary nodes expose their first FieldSpec child through
	 * getValueContext, so handlers reach it with a null check followed by its accept.
	 */
	Object visitNegationContext(NegationContext ctx);

	Object visitInListContext(InListContext ctx);

	Object visitBetweenContext(BetweenContext ctx);

	Object visitValueExpressionContext(ValueExpressionContext ctx);

	Object visitEqualsContext(EqualsContext ctx);

	Object visitNotEqualsContext(NotEqualsContext ctx);

	Object visitLessThanContext(LessThanContext ctx);

	Object visitGreaterThanContext(GreaterThanContext ctx);

	Object visitLessOrEqualContext(LessOrEqualContext ctx);

	Object visitGreaterOrEqualContext(GreaterOrEqualContext ctx);

	Object visitIsNotNullContext(IsNotNullContext ctx);

	Object visitOperandContext(OperandContext ctx);

	Object visitDistinctContext(DistinctContext ctx);

	Object visitConditionContext(ConditionContext ctx);

	Object visitIdentifierContext(IdentifierContext ctx);

	Object visitUnaryContext(UnaryContext ctx);

	Object visitQualifiedNameContext(QualifiedNameContext ctx);

	Object visitWildcardContext(WildcardContext ctx);

	Object visitFieldSpec(FieldSpec ctx);

	Object visitCountContext(CountContext ctx);

	Object visitSumContext(SumContext ctx);

	Object visitAverageContext(AverageContext ctx);

	Object visitMinMaxContext(MinMaxContext ctx);

	Object visitArgumentContext(ArgumentContext ctx);

	Object visitNamedArgumentContext(NamedArgumentContext ctx);

	/**
	 * A handler gets the call's argument values by visiting the node from getArgumentListContext,
	 * whose visitArgumentListContext result it then combines with the call's NAME token.
	 */
	Object visitCallContext(CallContext ctx);

	/**
	 * Receives the whole list once; visiting each entry of getArgumentContexts in order yields one
	 * result per argument, and the COMMA tokens can be skipped.
	 */
	Object visitArgumentListContext(ArgumentListContext ctx);
}
