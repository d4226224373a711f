/*
 * Callback contract for ANTLR walks over this SQL parse tree: one enter and one exit method per
 * node type, each called by that node's enterRule or exitRule only when the listener is a
 * ParseListener. Under ParseTreeWalker the order for each node is enterEveryRule, the node's enter
 * method, its children, the node's exit method, then exitEveryRule, so enter and exit calls nest
 * like the tree. An implementation also has to supply the four ParseTreeListener methods, and an
 * exception thrown from any callback ends the walk.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * Every method here is abstract with no default, so an implementation must define all enter and
 * exit pairs; an empty body is enough for a node type it ignores.
 */
public interface ParseListener extends ParseTreeListener {
	/**
	 * In the node classes whose code appears here the ctx argument is always this, passed by
	 * enterRule or exitRule, so from those callers it is never null, though children read from it
	 * may be.
	 */
	void enterAlternative(Alternative ctx);

	/**
	 * When the tree is walked after parsing, a node's children are already attached at its enter
	 * call; a listener added to the parser while it parses gets the enter call before those
	 * children exist, so it should read them in the exit method.
	 */
	void exitAlternative(Alternative ctx);

	void enterOrderFactor(OrderFactor ctx);

	void exitOrderFactor(OrderFactor ctx);

	void enterOrderContext(OrderContext ctx);

	void exitOrderContext(OrderContext ctx);

	void enterLimitRangeContext(LimitRangeContext ctx);

	void exitLimitRangeContext(LimitRangeContext ctx);

	void enterQueryElement(QueryElement ctx);

	void exitQueryElement(QueryElement ctx);

	void enterLimitContext(LimitContext ctx);

	void exitLimitContext(LimitContext ctx);

	/**
	 * Raised by AssignmentContext.enterRule before the walker descends into the assignment's
	 * column, VARIABLE token and expression children.
	 */
	void enterAssignmentContext(AssignmentContext ctx);

	/**
	 * Fires only after the assignment's whole expression subtree has been walked, so values
	 * gathered from nested nodes are available here.
	 */
	void exitAssignmentContext(AssignmentContext ctx);

	void enterQuery(Query ctx);

	void exitQuery(Query ctx);

	void enterInsertContext(InsertContext ctx);

	void exitInsertContext(InsertContext ctx);

	void enterFieldListSpec(FieldListSpec ctx);

	void exitFieldListSpec(FieldListSpec ctx);

	void enterFieldList(FieldList ctx);

	void exitFieldList(FieldList ctx);

	void enterSetExpr(SetExpr ctx);

	void exitSetExpr(SetExpr ctx);

	void enterPredicate(Predicate ctx);

	void exitPredicate(Predicate ctx);

	void enterCaseValue(CaseValue ctx);

	void exitCaseValue(CaseValue ctx);

	void enterAggregatesContext(AggregatesContext ctx);

	void exitAggregatesContext(AggregatesContext ctx);

	void enterCteElement(CteElement ctx);

	void exitCteElement(CteElement ctx);

	void enterFilterContext(FilterContext ctx);

	void exitFilterContext(FilterContext ctx);

	void enterOverContext(OverContext ctx);

	void exitOverContext(OverContext ctx);

	void enterOverList(OverList ctx);

	void exitOverList(OverList ctx);

	void enterUpdateContext(UpdateContext ctx);

	void exitUpdateContext(UpdateContext ctx);

	void enterDeleteContext(DeleteContext ctx);

	void exitDeleteContext(DeleteContext ctx);

	void enterWithRoot(WithRoot ctx);

	void exitWithRoot(WithRoot ctx);

	void enterWithElement(WithElement ctx);

	void exitWithElement(WithElement ctx);

	void enterQueryExpression(QueryExpression ctx);

	void exitQueryExpression(QueryExpression ctx);

	void enterJoinContext(JoinContext ctx);

	void exitJoinContext(JoinContext ctx);

	void enterJoinConditionContext(JoinConditionContext ctx);

	void exitJoinConditionContext(JoinConditionContext ctx);

	void enterTableReferenceContext(TableReferenceContext ctx);

	void exitTableReferenceContext(TableReferenceContext ctx);

	void enterGroupContext(GroupContext ctx);

	void exitGroupContext(GroupContext ctx);

	void enterHavingContext(HavingContext ctx);

	void exitHavingContext(HavingContext ctx);

	void enterHavingPredicate(HavingPredicate ctx);

	void exitHavingPredicate(HavingPredicate ctx);

	/**
	 * Called from WhereClauseContext; because its ConditionContext is a child, a walk gives
	 * enterWhereClauseContext, enterConditionContext, the condition's subtree,
	 * exitConditionContext, then exitWhereClauseContext.
	 */
	void enterWhereClauseContext(WhereClauseContext ctx);

	void exitWhereClauseContext(WhereClauseContext ctx);

	void enterGroupClause(GroupClause ctx);

	void exitGroupClause(GroupClause ctx);

	void enterRowContext(RowContext ctx);

	void exitRowContext(RowContext ctx);

	/**
	 * Called from ExpressionContext.enterRule; the walker then enters its primary, select, from
	 * and where nodes and its item children in the order they appear among the children.
	 */
	void enterExpressionContext(ExpressionContext ctx);

	/**
	 * Runs after every child of the expression has been entered and exited, so state collected
	 * from nested nodes during the walk is complete at this point.
	 */
	void exitExpressionContext(ExpressionContext ctx);

	void enterSelectContext(SelectContext ctx);

	void exitSelectContext(SelectContext ctx);

	void enterNamedWindowList(NamedWindowList ctx);

	void exitNamedWindowList(NamedWindowList ctx);

	void enterNamedWindow(NamedWindow ctx);

	void exitNamedWindow(NamedWindow ctx);

	void enterCaseElement(CaseElement ctx);

	void exitCaseElement(CaseElement ctx);

	void enterCallWindowContext(CallWindowContext ctx);

	void exitCallWindowContext(CallWindowContext ctx);

	void enterCallWindowArgument(CallWindowArgument ctx);

	void exitCallWindowArgument(CallWindowArgument ctx);

	void enterGroupElement(GroupElement ctx);

	void exitGroupElement(GroupElement ctx);

	void enterSubqueryContext(SubqueryContext ctx);

	void exitSubqueryContext(SubqueryContext ctx);

	void enterFromContext(FromContext ctx);

	void exitFromContext(FromContext ctx);

	void enterItemContext(ItemContext ctx);

	void exitItemContext(ItemContext ctx);

	void enterWhereContext(WhereContext ctx);

	void exitWhereContext(WhereContext ctx);

	void enterFrameEnd(FrameEnd ctx);

	void exitFrameEnd(FrameEnd ctx);

	void enterPartitionElement(PartitionElement ctx);

	void exitPartitionElement(PartitionElement ctx);

	void enterNullOrdering(NullOrdering ctx);

	void exitNullOrdering(NullOrdering ctx);

	void enterCaseClause(CaseClause ctx);

	void exitCaseClause(CaseClause ctx);

	void enterModifiedComparison(ModifiedComparison ctx);

	void exitModifiedComparison(ModifiedComparison ctx);

	void enterValueCase(ValueCase ctx);

	void exitValueCase(ValueCase ctx);

	void enterCaseWhenContext(CaseWhenContext ctx);

	void exitCaseWhenContext(CaseWhenContext ctx);

	void enterBetweenValue(BetweenValue ctx);

	void exitBetweenValue(BetweenValue ctx);

	void enterInValuesContext(InValuesContext ctx);

	void exitInValuesContext(InValuesContext ctx);

	void enterValuesListContext(ValuesListContext ctx);

	void exitValuesListContext(ValuesListContext ctx);

	void enterComparisonValue(ComparisonValue ctx);

	void exitComparisonValue(ComparisonValue ctx);

	void enterComparisonOperatorContext(ComparisonOperatorContext ctx);

	void exitComparisonOperatorContext(ComparisonOperatorContext ctx);

	void enterAllSome(AllSome ctx);

	void exitAllSome(AllSome ctx);

	void enterLogicalOperatorContext(LogicalOperatorContext ctx);

	void exitLogicalOperatorContext(LogicalOperatorContext ctx);

	void enterVacuumExpression(VacuumExpression ctx);

	void exitVacuumExpression(VacuumExpression ctx);

	void enterLiteralContext(LiteralContext ctx);

	void exitLiteralContext(LiteralContext ctx);

	void enterInWithSubqueryContext(InWithSubqueryContext ctx);

	void exitInWithSubqueryContext(InWithSubqueryContext ctx);

	void enterBoolCondition(BoolCondition ctx);

	void exitBoolCondition(BoolCondition ctx);

	void enterColumnReferenceContext(ColumnReferenceContext ctx);

	void exitColumnReferenceContext(ColumnReferenceContext ctx);

	void enterBraceCondition(BraceCondition ctx);

	void exitBraceCondition(BraceCondition ctx);

	void enterFieldOccurrence(FieldOccurrence ctx);

	void exitFieldOccurrence(FieldOccurrence ctx);

	void enterWindowNames(WindowNames ctx);

	void exitWindowNames(WindowNames ctx);

	void enterFunctionCallContext(FunctionCallContext ctx);

	void exitFunctionCallContext(FunctionCallContext ctx);

	void enterCallCommonFunctionContext(CallCommonFunctionContext ctx);

	void exitCallCommonFunctionContext(CallCommonFunctionContext ctx);

	void enterCastContext(CastContext ctx);

	void exitCastContext(CastContext ctx);

	void enterParenthesizedContext(ParenthesizedContext ctx);

	void exitParenthesizedContext(ParenthesizedContext ctx);

	void enterAdditionContext(AdditionContext ctx);

	void exitAdditionContext(AdditionContext ctx);

	void enterMultiplicationContext(MultiplicationContext ctx);

	void exitMultiplicationContext(MultiplicationContext ctx);

	void enterAliasContext(AliasContext ctx);

	void exitAliasContext(AliasContext ctx);

	void enterTableNameContext(TableNameContext ctx);

	void exitTableNameContext(TableNameContext ctx);

	void enterExistsContext(ExistsContext ctx);

	void exitExistsContext(ExistsContext ctx);

	void enterIsNullContext(IsNullContext ctx);

	void exitIsNullContext(IsNullContext ctx);

	void enterPrimaryContext(PrimaryContext ctx);

	void exitPrimaryContext(PrimaryContext ctx);

	void enterSortKeyContext(SortKeyContext ctx);

	void exitSortKeyContext(SortKeyContext ctx);

	void enterDirectionContext(DirectionContext ctx);

	void exitDirectionContext(DirectionContext ctx);

	void enterOffsetContext(OffsetContext ctx);

	void exitOffsetContext(OffsetContext ctx);

	void enterAndConditionContext(AndConditionContext ctx);

	void exitAndConditionContext(AndConditionContext ctx);

	void enterOrConditionContext(OrConditionContext ctx);

	void exitOrConditionContext(OrConditionContext ctx);

	void enterDataTypeContext(DataTypeContext ctx);

	void exitDataTypeContext(DataTypeContext ctx);

	void enterStringLiteralContext(StringLiteralContext ctx);

	void exitStringLiteralContext(StringLiteralContext ctx);

	void enterNumberLiteralContext(NumberLiteralContext ctx);

	void exitNumberLiteralContext(NumberLiteralContext ctx);

	void enterBooleanLiteralContext(BooleanLiteralContext ctx);

	void exitBooleanLiteralContext(BooleanLiteralContext ctx);

	void enterNullLiteralContext(NullLiteralContext ctx);

	void exitNullLiteralContext(NullLiteralContext ctx);

	void enterParameterContext(ParameterContext ctx);

	void exitParameterContext(ParameterContext ctx);

	void enterConcatenationContext(ConcatenationContext ctx);

	void exitConcatenationContext(ConcatenationContext ctx);

	void enterSubtractionContext(SubtractionContext ctx);

	void exitSubtractionContext(SubtractionContext ctx);

	void enterDivisionContext(DivisionContext ctx);

	void exitDivisionContext(DivisionContext ctx);

	void enterModuloContext(ModuloContext ctx);

	void exitModuloContext(ModuloContext ctx);

	void enterLikeContext(LikeContext ctx);

	void exitLikeContext(LikeContext ctx);

	void enterColumnContext(ColumnContext ctx);

	void exitColumnContext(ColumnContext ctx);

	/**
	 * Negation, operand, condition and unary nodes each call their own pair here; each wraps a
	 * FieldSpec child, so under ParseTreeWalker that FieldSpec subtree is walked between the enter
	 * and exit calls.
	 */
	void enterNegationContext(NegationContext ctx);

	void exitNegationContext(NegationContext ctx);

	void enterInListContext(InListContext ctx);

	void exitInListContext(InListContext ctx);

	void enterBetweenContext(BetweenContext ctx);

	void exitBetweenContext(BetweenContext ctx);

	void enterValueExpressionContext(ValueExpressionContext ctx);

	void exitValueExpressionContext(ValueExpressionContext ctx);

	void enterEqualsContext(EqualsContext ctx);

	void exitEqualsContext(EqualsContext ctx);

	void enterNotEqualsContext(NotEqualsContext ctx);

	void exitNotEqualsContext(NotEqualsContext ctx);

	void enterLessThanContext(LessThanContext ctx);

	void exitLessThanContext(LessThanContext ctx);

	void enterGreaterThanContext(GreaterThanContext ctx);

	void exitGreaterThanContext(GreaterThanContext ctx);

	void enterLessOrEqualContext(LessOrEqualContext ctx);

	void exitLessOrEqualContext(LessOrEqualContext ctx);

	void enterGreaterOrEqualContext(GreaterOrEqualContext ctx);

	void exitGreaterOrEqualContext(GreaterOrEqualContext ctx);

	void enterIsNotNullContext(IsNotNullContext ctx);

	void exitIsNotNullContext(IsNotNullContext ctx);

	/**
	 * Triggered by OperandContext only for ParseListener instances; a plain ParseTreeListener
	 * passed to the same walk sees just enterEveryRule and exitEveryRule for this node.
	 */
	void enterOperandContext(OperandContext ctx);

	void exitOperandContext(OperandContext ctx);

	void enterDistinctContext(DistinctContext ctx);

	void exitDistinctContext(DistinctContext ctx);

	/**
	 * Called from ConditionContext; when the condition belongs to a WHERE clause, this pair nests
	 * between enterWhereClauseContext and exitWhereClauseContext.
	 */
	void enterConditionContext(ConditionContext ctx);

	void exitConditionContext(ConditionContext ctx);

	void enterIdentifierContext(IdentifierContext ctx);

	void exitIdentifierContext(IdentifierContext ctx);

	/**
	 * Raised by UnaryContext.enterRule; like the other FieldSpec wrappers it receives the node
	 * before its FieldSpec child is walked.
	 */
	void enterUnaryContext(UnaryContext ctx);

	void exitUnaryContext(UnaryContext ctx);

	void enterQualifiedNameContext(QualifiedNameContext ctx);

	void exitQualifiedNameContext(QualifiedNameContext ctx);

	void enterWildcardContext(WildcardContext ctx);

	void exitWildcardContext(WildcardContext ctx);

	void enterFieldSpec(FieldSpec ctx);

	void exitFieldSpec(FieldSpec ctx);

	void enterCountContext(CountContext ctx);

	void exitCountContext(CountContext ctx);

	void enterSumContext(SumContext ctx);

	void exitSumContext(SumContext ctx);

	void enterAverageContext(AverageContext ctx);

	void exitAverageContext(AverageContext ctx);

	void enterMinMaxContext(MinMaxContext ctx);

	void exitMinMaxContext(MinMaxContext ctx);

	void enterArgumentContext(ArgumentContext ctx);

	void exitArgumentContext(ArgumentContext ctx);

	void enterNamedArgumentContext(NamedArgumentContext ctx);

	void exitNamedArgumentContext(NamedArgumentContext ctx);

	/**
	 * Called from CallContext; a call with an argument list sees enterArgumentListContext and
	 * exitArgumentListContext between this and exitCallContext, while a call without one sees no
	 * argument-list callbacks.
	 */
	void enterCallContext(CallContext ctx);

	/**
	 * Runs after the whole argument list has been walked, so per-argument state collected in
	 * between can be attached to the call here.
	 */
	void exitCallContext(CallContext ctx);

	/**
	 * Fired once per ArgumentListContext however many arguments it holds; the arguments and commas
	 * are its children and are walked after this call.
	 */
	void enterArgumentListContext(ArgumentListContext ctx);

	/**
	 * Fired after the last argument and comma of the list have been walked; an exception here, as
	 * in any callback, propagates out of the walker.
	 */
	void exitArgumentListContext(ArgumentListContext ctx);
}
