/*
 * Supplies a do-nothing implementation of every RuleListener callback and of the four generic
 * ParseTreeListener hooks, so a listener can extend it and override only the callbacks it needs.
 * During an ANTLR ParseTreeWalker walk, each rule node first triggers enterEveryRule and then its
 * own enterRule. In the context classes shown, enterRule casts the listener to RuleListener and
 * calls the matching enter method. The node's children are walked next, then the matching exit
 * method runs, and exitEveryRule comes last. Token leaves reach visitTerminal and error leaves
 * reach visitErrorNode. The class holds no state of its own.
 */
package utils.grammar.tree;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ErrorNode;
import org.antlr.v4.runtime.tree.TerminalNode;

/**
 * Every body is empty, so a subclass inherits silent no-ops for any hook it does not override. A
 * walk with a plain BaseListener visits every node and changes nothing.
 */
public class BaseListener implements RuleListener {
    @Override
    public void enterParseSource(final ParseSource ctx) {
    }
    /**
     * Runs only after every child of the node has been walked, so an override here can combine
     * whatever the child hooks recorded.
     */
    @Override
    public void exitParseSource(final ParseSource ctx) {
    }
    /**
     * The tree is fully built before a walk starts. So ctx.getOperandRule() already returns the
     * QualifiedContext child, or null if there is none, even though that child has not been walked
     * yet.
     */
    @Override
    public void enterOperandContext(final OperandContext ctx) {
    }
    /**
     * OperandContext.exitRule passes the same ctx object that enterOperandContext received. An
     * override can therefore key per-node state on ctx identity and clear it here.
     */
    @Override
    public void exitOperandContext(final OperandContext ctx) {
    }
    /**
     * QualifiedContext is the child type behind OperandContext.getOperandRule,
     * ItemListContext.getEntries and DeclarationContext.getQualified. One override here therefore
     * meets qualified nodes under all three parents, and ctx.getParent() tells them apart.
     */
    @Override
    public void enterQualifiedContext(final QualifiedContext ctx) {
    }
    /**
     * Exit order is the reverse of nesting. When a QualifiedContext under an OperandContext
     * dispatches here, this call runs before exitOperandContext.
     */
    @Override
    public void exitQualifiedContext(final QualifiedContext ctx) {
    }
    @Override
    public void enterSliceContext(final SliceContext ctx) {
    }
    @Override
    public void exitSliceContext(final SliceContext ctx) {
    }
    /**
     * ItemListContext.getEntries() returns an empty list rather than null when there are no
     * QualifiedContext children, so an override can loop without a null check. getEntry(i), by
     * contrast, returns null past the end.
     */
    @Override
    public void enterItemListContext(final ItemListContext ctx) {
    }
    /**
     * With entries e0, e1 and e2, the walker finishes e0's subtree, then e1's, then e2's before
     * this call. Per-entry results gathered on exit therefore arrive in child order.
     */
    @Override
    public void exitItemListContext(final ItemListContext ctx) {
    }
    @Override
    public void enterNumberContext(final NumberContext ctx) {
    }
    @Override
    public void exitNumberContext(final NumberContext ctx) {
    }
    @Override
    public void enterStringContext(final StringContext ctx) {
    }
    @Override
    public void exitStringContext(final StringContext ctx) {
    }
    @Override
    public void enterTypeRefContext(final TypeRefContext ctx) {
    }
    @Override
    public void exitTypeRefContext(final TypeRefContext ctx) {
    }
    @Override
    public void enterNullContext(final NullContext ctx) {
    }
    @Override
    public void exitNullContext(final NullContext ctx) {
    }
    @Override
    public void enterBooleanContext(final BooleanContext ctx) {
    }
    @Override
    public void exitBooleanContext(final BooleanContext ctx) {
    }
    /**
     * TokenPairContext.getKeyToken() and getValueToken() each return null when their token is not
     * a direct child, so an override should check both. The same tokens also reach visitTerminal
     * while this node is walked.
     */
    @Override
    public void enterTokenPairContext(final TokenPairContext ctx) {
    }
    /**
     * Any visitTerminal call made between enterTokenPairContext and this call came from a token
     * inside this node's subtree.
     */
    @Override
    public void exitTokenPairContext(final TokenPairContext ctx) {
    }
    @Override
    public void enterArrayContext(final ArrayContext ctx) {
    }
    @Override
    public void exitArrayContext(final ArrayContext ctx) {
    }
    @Override
    public void enterObjectContext(final ObjectContext ctx) {
    }
    @Override
    public void exitObjectContext(final ObjectContext ctx) {
    }
    @Override
    public void enterPairContext(final PairContext ctx) {
    }
    @Override
    public void exitPairContext(final PairContext ctx) {
    }
    @Override
    public void enterStatementContext(final StatementContext ctx) {
    }
    @Override
    public void exitStatementContext(final StatementContext ctx) {
    }
    /**
     * ParseTreeWalker does not catch exceptions. An unchecked exception thrown from any hook ends
     * the whole walk, and the exit hooks of nodes already entered never run.
     */
    @Override
    public void enterReturnContext(final ReturnContext ctx) {
    }
    @Override
    public void exitReturnContext(final ReturnContext ctx) {
    }
    @Override
    public void enterThrowContext(final ThrowContext ctx) {
    }
    @Override
    public void exitThrowContext(final ThrowContext ctx) {
    }
    /**
     * A block returned by DeclarationContext.getBody() is walked between enterDeclarationContext
     * and exitDeclarationContext, so any block hooks fired for it nest inside that pair.
     */
    @Override
    public void enterBlockContext(final BlockContext ctx) {
    }
    @Override
    public void exitBlockContext(final BlockContext ctx) {
    }
    @Override
    public void enterClauseContext(final ClauseContext ctx) {
    }
    @Override
    public void exitClauseContext(final ClauseContext ctx) {
    }
    @Override
    public void enterElseContext(final ElseContext ctx) {
    }
    @Override
    public void exitElseContext(final ElseContext ctx) {
    }
    /**
     * Listener hooks return void, so any result must be kept by the subclass, for example in a map
     * keyed by ctx or on a stack. A RuleVisitor, reached through accept, returns values instead.
     */
    @Override
    public void enterExpressionContext(final ExpressionContext ctx) {
    }
    @Override
    public void exitExpressionContext(final ExpressionContext ctx) {
    }
    /**
     * For both pre-order and post-order work, a subclass overrides both hooks of the pair.
     * Overriding only one leaves the other as the inherited no-op.
     */
    @Override
    public void enterAssignContext(final AssignContext ctx) {
    }
    @Override
    public void exitAssignContext(final AssignContext ctx) {
    }
    @Override
    public void enterUnaryContext(final UnaryContext ctx) {
    }
    @Override
    public void exitUnaryContext(final UnaryContext ctx) {
    }
    @Override
    public void enterPostfixContext(final PostfixContext ctx) {
    }
    @Override
    public void exitPostfixContext(final PostfixContext ctx) {
    }
    /**
     * DeclarationContext can hold several SemiColon tokens and ExpressionListContext children.
     * getSemiColon(i) and getParam(i) return null past the last one, so iterate
     * getSemiColonTokens() and getParams() instead of assuming a count.
     */
    @Override
    public void enterDeclarationContext(final DeclarationContext ctx) {
    }
    /**
     * By this call, every child that is present has been walked. That covers the BlockContext from
     * getBody(), the QualifiedContext from getQualified() and each ExpressionListContext from
     * getParams().
     */
    @Override
    public void exitDeclarationContext(final DeclarationContext ctx) {
    }
    @Override
    public void enterCastContext(final CastContext ctx) {
    }
    @Override
    public void exitCastContext(final CastContext ctx) {
    }
    @Override
    public void enterTernaryContext(final TernaryContext ctx) {
    }
    @Override
    public void exitTernaryContext(final TernaryContext ctx) {
    }
    @Override
    public void enterIndexContext(final IndexContext ctx) {
    }
    @Override
    public void exitIndexContext(final IndexContext ctx) {
    }
    @Override
    public void enterLambdaContext(final LambdaContext ctx) {
    }
    @Override
    public void exitLambdaContext(final LambdaContext ctx) {
    }
    @Override
    public void enterNewContext(final NewContext ctx) {
    }
    @Override
    public void exitNewContext(final NewContext ctx) {
    }
    @Override
    public void enterForContext(final ForContext ctx) {
    }
    @Override
    public void exitForContext(final ForContext ctx) {
    }
    /**
     * ValueContext is the child type that SingleChildContext.getValue() returns. Its subtree is
     * walked between enterSingleChildContext and exitSingleChildContext.
     */
    @Override
    public void enterValueContext(final ValueContext ctx) {
    }
    @Override
    public void exitValueContext(final ValueContext ctx) {
    }
    @Override
    public void enterWhileContext(final WhileContext ctx) {
    }
    @Override
    public void exitWhileContext(final WhileContext ctx) {
    }
    @Override
    public void enterDoContext(final DoContext ctx) {
    }
    @Override
    public void exitDoContext(final DoContext ctx) {
    }
    @Override
    public void enterSwitchContext(final SwitchContext ctx) {
    }
    @Override
    public void exitSwitchContext(final SwitchContext ctx) {
    }
    @Override
    public void enterCaseContext(final CaseContext ctx) {
    }
    @Override
    public void exitCaseContext(final CaseContext ctx) {
    }
    @Override
    public void enterBreakContext(final BreakContext ctx) {
    }
    @Override
    public void exitBreakContext(final BreakContext ctx) {
    }
    @Override
    public void enterContinueContext(final ContinueContext ctx) {
    }
    @Override
    public void exitContinueContext(final ContinueContext ctx) {
    }
    /**
     * Walking the same tree twice with one listener fires every hook again, so counters or
     * collections a subclass keeps must be reset between walks.
     */
    @Override
    public void enterTryContext(final TryContext ctx) {
    }
    @Override
    public void exitTryContext(final TryContext ctx) {
    }
    @Override
    public void enterCatchContext(final CatchContext ctx) {
    }
    @Override
    public void exitCatchContext(final CatchContext ctx) {
    }
    @Override
    public void enterFinallyContext(final FinallyContext ctx) {
    }
    @Override
    public void exitFinallyContext(final FinallyContext ctx) {
    }
    @Override
    public void enterImportContext(final ImportContext ctx) {
    }
    @Override
    public void exitImportContext(final ImportContext ctx) {
    }
    @Override
    public void enterPackageContext(final PackageContext ctx) {
    }
    @Override
    public void exitPackageContext(final PackageContext ctx) {
    }
    @Override
    public void enterModifierContext(final ModifierContext ctx) {
    }
    @Override
    public void exitModifierContext(final ModifierContext ctx) {
    }
    @Override
    public void enterClassContext(final ClassContext ctx) {
    }
    @Override
    public void exitClassContext(final ClassContext ctx) {
    }
    @Override
    public void enterInterfaceContext(final InterfaceContext ctx) {
    }
    @Override
    public void exitInterfaceContext(final InterfaceContext ctx) {
    }
    @Override
    public void enterEnumContext(final EnumContext ctx) {
    }
    @Override
    public void exitEnumContext(final EnumContext ctx) {
    }
    @Override
    public void enterFieldContext(final FieldContext ctx) {
    }
    @Override
    public void exitFieldContext(final FieldContext ctx) {
    }
    @Override
    public void enterMethodContext(final MethodContext ctx) {
    }
    @Override
    public void exitMethodContext(final MethodContext ctx) {
    }
    @Override
    public void enterParamContext(final ParamContext ctx) {
    }
    @Override
    public void exitParamContext(final ParamContext ctx) {
    }
    @Override
    public void enterConstructorContext(final ConstructorContext ctx) {
    }
    @Override
    public void exitConstructorContext(final ConstructorContext ctx) {
    }
    @Override
    public void enterAnnotationContext(final AnnotationContext ctx) {
    }
    @Override
    public void exitAnnotationContext(final AnnotationContext ctx) {
    }
    @Override
    public void enterElementValueContext(final ElementValueContext ctx) {
    }
    @Override
    public void exitElementValueContext(final ElementValueContext ctx) {
    }
    @Override
    public void enterEnumConstantContext(final EnumConstantContext ctx) {
    }
    @Override
    public void exitEnumConstantContext(final EnumConstantContext ctx) {
    }
    @Override
    public void enterTypeParamContext(final TypeParamContext ctx) {
    }
    @Override
    public void exitTypeParamContext(final TypeParamContext ctx) {
    }
    @Override
    public void enterTypeArgContext(final TypeArgContext ctx) {
    }
    @Override
    public void exitTypeArgContext(final TypeArgContext ctx) {
    }
    @Override
    public void enterWildcardContext(final WildcardContext ctx) {
    }
    @Override
    public void exitWildcardContext(final WildcardContext ctx) {
    }
    @Override
    public void enterTypeBoundContext(final TypeBoundContext ctx) {
    }
    @Override
    public void exitTypeBoundContext(final TypeBoundContext ctx) {
    }
    @Override
    public void enterClassBodyContext(final ClassBodyContext ctx) {
    }
    @Override
    public void exitClassBodyContext(final ClassBodyContext ctx) {
    }
    @Override
    public void enterEnumBodyContext(final EnumBodyContext ctx) {
    }
    @Override
    public void exitEnumBodyContext(final EnumBodyContext ctx) {
    }
    /**
     * MapContext is the child type that WrappedRuleContext.getInnerRule() returns, so its subtree
     * is walked between enterWrappedRuleContext and exitWrappedRuleContext.
     */
    @Override
    public void enterMapContext(final MapContext ctx) {
    }
    @Override
    public void exitMapContext(final MapContext ctx) {
    }
    @Override
    public void enterArrayInitContext(final ArrayInitContext ctx) {
    }
    @Override
    public void exitArrayInitContext(final ArrayInitContext ctx) {
    }
    @Override
    public void enterLocalVarContext(final LocalVarContext ctx) {
    }
    @Override
    public void exitLocalVarContext(final LocalVarContext ctx) {
    }
    @Override
    public void enterResourceContext(final ResourceContext ctx) {
    }
    @Override
    public void exitResourceContext(final ResourceContext ctx) {
    }
    @Override
    public void enterLabelContext(final LabelContext ctx) {
    }
    @Override
    public void exitLabelContext(final LabelContext ctx) {
    }
    @Override
    public void enterSynchronizedContext(final SynchronizedContext ctx) {
    }
    @Override
    public void exitSynchronizedContext(final SynchronizedContext ctx) {
    }
    @Override
    public void enterAssertContext(final AssertContext ctx) {
    }
    @Override
    public void exitAssertContext(final AssertContext ctx) {
    }
    @Override
    public void enterEmptyContext(final EmptyContext ctx) {
    }
    @Override
    public void exitEmptyContext(final EmptyContext ctx) {
    }
    @Override
    public void enterExprStmtContext(final ExprStmtContext ctx) {
    }
    @Override
    public void exitExprStmtContext(final ExprStmtContext ctx) {
    }
    @Override
    public void enterLabeledContext(final LabeledContext ctx) {
    }
    @Override
    public void exitLabeledContext(final LabeledContext ctx) {
    }
    @Override
    public void enterGuardContext(final GuardContext ctx) {
    }
    @Override
    public void exitGuardContext(final GuardContext ctx) {
    }
    /**
     * ListRuleContext.getItem(i) and getSeparator(i) count only children of their own type. So
     * getItem(1) and getSeparator(1) need not be adjacent in the node's child list.
     */
    @Override
    public void enterListRuleContext(final ListRuleContext ctx) {
    }
    /**
     * All ArgumentContext items and Comma tokens of the list have been walked, in child order,
     * before this call.
     */
    @Override
    public void exitListRuleContext(final ListRuleContext ctx) {
    }
    /**
     * ArgumentContext items are what ListRuleContext.getItemContexts() lists. When an item sits
     * directly under a ListRuleContext, an override can reach that list through ctx.getParent().
     */
    @Override
    public void enterArgumentContext(final ArgumentContext ctx) {
    }
    @Override
    public void exitArgumentContext(final ArgumentContext ctx) {
    }
    /**
     * ExpressionListContext children are what DeclarationContext.getParams() lists. With two of
     * them, getParam(0) and getParam(1) return them in order and getParam(2) returns null.
     */
    @Override
    public void enterExpressionListContext(final ExpressionListContext ctx) {
    }
    @Override
    public void exitExpressionListContext(final ExpressionListContext ctx) {
    }
    @Override
    public void enterDimContext(final DimContext ctx) {
    }
    @Override
    public void exitDimContext(final DimContext ctx) {
    }
    @Override
    public void enterCreatorContext(final CreatorContext ctx) {
    }
    @Override
    public void exitCreatorContext(final CreatorContext ctx) {
    }
    @Override
    public void enterArrayCreatorContext(final ArrayCreatorContext ctx) {
    }
    @Override
    public void exitArrayCreatorContext(final ArrayCreatorContext ctx) {
    }
    @Override
    public void enterInitializerContext(final InitializerContext ctx) {
    }
    @Override
    public void exitInitializerContext(final InitializerContext ctx) {
    }
    @Override
    public void enterSuperContext(final SuperContext ctx) {
    }
    @Override
    public void exitSuperContext(final SuperContext ctx) {
    }
    @Override
    public void enterThisContext(final ThisContext ctx) {
    }
    @Override
    public void exitThisContext(final ThisContext ctx) {
    }
    @Override
    public void enterLiteralListContext(final LiteralListContext ctx) {
    }
    @Override
    public void exitLiteralListContext(final LiteralListContext ctx) {
    }
    @Override
    public void enterTypeCastContext(final TypeCastContext ctx) {
    }
    @Override
    public void exitTypeCastContext(final TypeCastContext ctx) {
    }
    @Override
    public void enterInstanceofContext(final InstanceofContext ctx) {
    }
    @Override
    public void exitInstanceofContext(final InstanceofContext ctx) {
    }
    @Override
    public void enterConditionContext(final ConditionContext ctx) {
    }
    @Override
    public void exitConditionContext(final ConditionContext ctx) {
    }
    /**
     * A hook may receive a node whose rule did not finish cleanly after error recovery, so getters
     * can return null here. ctx.exception is non-null when the parser recorded an error in this
     * rule.
     */
    @Override
    public void enterBinaryContext(final BinaryContext ctx) {
    }
    @Override
    public void exitBinaryContext(final BinaryContext ctx) {
    }
    /**
     * Overriding a single hook, even in an anonymous subclass of BaseListener, is enough to
     * collect one kind of node, such as every OperandContext, without touching the other hooks.
     */
    @Override
    public void enterCallContext(final CallContext ctx) {
    }
    @Override
    public void exitCallContext(final CallContext ctx) {
    }
    @Override
    public void enterAssignOpContext(final AssignOpContext ctx) {
    }
    @Override
    public void exitAssignOpContext(final AssignOpContext ctx) {
    }
    @Override
    public void enterIncDecContext(final IncDecContext ctx) {
    }
    @Override
    public void exitIncDecContext(final IncDecContext ctx) {
    }
    @Override
    public void enterWrappedExpressionContext(final WrappedExpressionContext ctx) {
    }
    @Override
    public void exitWrappedExpressionContext(final WrappedExpressionContext ctx) {
    }
    @Override
    public void enterNameRefContext(final NameRefContext ctx) {
    }
    @Override
    public void exitNameRefContext(final NameRefContext ctx) {
    }
    @Override
    public void enterNameContext(final NameContext ctx) {
    }
    @Override
    public void exitNameContext(final NameContext ctx) {
    }
    @Override
    public void enterDotContext(final DotContext ctx) {
    }
    @Override
    public void exitDotContext(final DotContext ctx) {
    }
    @Override
    public void enterCompositeContext(final CompositeContext ctx) {
    }
    @Override
    public void exitCompositeContext(final CompositeContext ctx) {
    }
    @Override
    public void enterRangeContext(final RangeContext ctx) {
    }
    @Override
    public void exitRangeContext(final RangeContext ctx) {
    }
    @Override
    public void enterTupleContext(final TupleContext ctx) {
    }
    @Override
    public void exitTupleContext(final TupleContext ctx) {
    }
    @Override
    public void enterSetContext(final SetContext ctx) {
    }
    @Override
    public void exitSetContext(final SetContext ctx) {
    }
    @Override
    public void enterDictContext(final DictContext ctx) {
    }
    @Override
    public void exitDictContext(final DictContext ctx) {
    }
    @Override
    public void enterSpreadContext(final SpreadContext ctx) {
    }
    @Override
    public void exitSpreadContext(final SpreadContext ctx) {
    }
    @Override
    public void enterGroupContext(final GroupContext ctx) {
    }
    @Override
    public void exitGroupContext(final GroupContext ctx) {
    }
    @Override
    public void enterTypeArgsContext(final TypeArgsContext ctx) {
    }
    @Override
    public void exitTypeArgsContext(final TypeArgsContext ctx) {
    }
    @Override
    public void enterRegexContext(final RegexContext ctx) {
    }
    @Override
    public void exitRegexContext(final RegexContext ctx) {
    }
    /**
     * OperatorContext.getOperands() lists only ExpressionNode children and skips the Plus, Minus
     * or Multiply token. So getOperand(0) is the first operand even though a token sits among the
     * children.
     */
    @Override
    public void enterOperatorContext(final OperatorContext ctx) {
    }
    /**
     * Operand subtrees finish before this call. A listener that pushes one value per operand on
     * exit therefore finds them here with the last operand on top: for operands a and b, it pops b
     * first, then a.
     */
    @Override
    public void exitOperatorContext(final OperatorContext ctx) {
    }
    @Override
    public void enterUnitContext(final UnitContext ctx) {
    }
    @Override
    public void exitUnitContext(final UnitContext ctx) {
    }
    @Override
    public void enterAdditiveExpressionContext(final AdditiveExpressionContext ctx) {
    }
    @Override
    public void exitAdditiveExpressionContext(final AdditiveExpressionContext ctx) {
    }
    @Override
    public void enterMultiplicativeContext(final MultiplicativeContext ctx) {
    }
    @Override
    public void exitMultiplicativeContext(final MultiplicativeContext ctx) {
    }
    @Override
    public void enterShiftContext(final ShiftContext ctx) {
    }
    @Override
    public void exitShiftContext(final ShiftContext ctx) {
    }
    /**
     * SingleChildContext, OperatorContext and WrappedRuleContext all extend ExpressionNode, but
     * each dispatches only to its own hook. A listener that must handle all three forms overrides
     * all three specific hooks, as no shared ExpressionNode hook is called for them.
     */
    @Override
    public void enterSingleChildContext(final SingleChildContext ctx) {
    }
    @Override
    public void exitSingleChildContext(final SingleChildContext ctx) {
    }
    @Override
    public void enterRelationalContext(final RelationalContext ctx) {
    }
    @Override
    public void exitRelationalContext(final RelationalContext ctx) {
    }
    @Override
    public void enterEqualityContext(final EqualityContext ctx) {
    }
    @Override
    public void exitEqualityContext(final EqualityContext ctx) {
    }
    @Override
    public void enterLiteralContext(final LiteralContext ctx) {
    }
    @Override
    public void exitLiteralContext(final LiteralContext ctx) {
    }
    /**
     * An override can read the map with ctx.getInnerRule(), which returns null when no MapContext
     * child is present.
     */
    @Override
    public void enterWrappedRuleContext(final WrappedRuleContext ctx) {
    }
    @Override
    public void exitWrappedRuleContext(final WrappedRuleContext ctx) {
    }
    @Override
    public void enterMemberAccessContext(final MemberAccessContext ctx) {
    }
    @Override
    public void exitMemberAccessContext(final MemberAccessContext ctx) {
    }
    @Override
    public void enterMethodCallContext(final MethodCallContext ctx) {
    }
    @Override
    public void exitMethodCallContext(final MethodCallContext ctx) {
    }
    @Override
    public void enterIndexAccessContext(final IndexAccessContext ctx) {
    }
    @Override
    public void exitIndexAccessContext(final IndexAccessContext ctx) {
    }
    @Override
    public void enterDbNameContext(final DbNameContext ctx) {
    }
    @Override
    public void exitDbNameContext(final DbNameContext ctx) {
    }
    @Override
    public void enterQualifiedNameContext(final QualifiedNameContext ctx) {
    }
    @Override
    public void exitQualifiedNameContext(final QualifiedNameContext ctx) {
    }
    @Override
    public void enterSimpleNameContext(final SimpleNameContext ctx) {
    }
    @Override
    public void exitSimpleNameContext(final SimpleNameContext ctx) {
    }
    @Override
    public void enterPrefixContext(final PrefixContext ctx) {
    }
    @Override
    public void exitPrefixContext(final PrefixContext ctx) {
    }
    @Override
    public void enterParenContext(final ParenContext ctx) {
    }
    @Override
    public void exitParenContext(final ParenContext ctx) {
    }
    @Override
    public void enterCondExprContext(final CondExprContext ctx) {
    }
    @Override
    public void exitCondExprContext(final CondExprContext ctx) {
    }
    @Override
    public void enterLambdaBodyContext(final LambdaBodyContext ctx) {
    }
    @Override
    public void exitLambdaBodyContext(final LambdaBodyContext ctx) {
    }
    @Override
    public void enterPropertyContext(final PropertyContext ctx) {
    }
    @Override
    public void exitPropertyContext(final PropertyContext ctx) {
    }
    @Override
    public void enterInnerExpressionContext(final InnerExpressionContext ctx) {
    }
    @Override
    public void exitInnerExpressionContext(final InnerExpressionContext ctx) {
    }
    @Override
    public void enterSubscriptContext(final SubscriptContext ctx) {
    }
    @Override
    public void exitSubscriptContext(final SubscriptContext ctx) {
    }
    @Override
    public void enterSpreadArgContext(final SpreadArgContext ctx) {
    }
    @Override
    public void exitSpreadArgContext(final SpreadArgContext ctx) {
    }
    @Override
    public void enterNamedArgContext(final NamedArgContext ctx) {
    }
    @Override
    public void exitNamedArgContext(final NamedArgContext ctx) {
    }
    @Override
    public void enterKeywordArgContext(final KeywordArgContext ctx) {
    }
    @Override
    public void exitKeywordArgContext(final KeywordArgContext ctx) {
    }
    @Override
    public void enterMapEntryContext(final MapEntryContext ctx) {
    }
    @Override
    public void exitMapEntryContext(final MapEntryContext ctx) {
    }
    @Override
    public void enterMapKeyContext(final MapKeyContext ctx) {
    }
    @Override
    public void exitMapKeyContext(final MapKeyContext ctx) {
    }
    @Override
    public void enterMapValueContext(final MapValueContext ctx) {
    }
    @Override
    public void exitMapValueContext(final MapValueContext ctx) {
    }
    @Override
    public void enterTemplateContext(final TemplateContext ctx) {
    }
    @Override
    public void exitTemplateContext(final TemplateContext ctx) {
    }
    @Override
    public void enterArgumentEntryContext(final ArgumentEntryContext ctx) {
    }
    @Override
    public void exitArgumentEntryContext(final ArgumentEntryContext ctx) {
    }
    @Override
    public void enterStringConcatContext(final StringConcatContext ctx) {
    }
    @Override
    public void exitStringConcatContext(final StringConcatContext ctx) {
    }
    @Override
    public void enterBooleanOpContext(final BooleanOpContext ctx) {
    }
    @Override
    public void exitBooleanOpContext(final BooleanOpContext ctx) {
    }
    @Override
    public void enterNotContext(final NotContext ctx) {
    }
    @Override
    public void exitNotContext(final NotContext ctx) {
    }
    @Override
    public void enterIdentifierContext(final IdentifierContext ctx) {
    }
    @Override
    public void exitIdentifierContext(final IdentifierContext ctx) {
    }
    /**
     * Like enterParseSource, this takes a type without the Context suffix, and the signature must
     * match RuleListener exactly to be called.
     */
    @Override
    public void enterParseNode(final ParseNode ctx) {
    }
    @Override
    public void exitParseNode(final ParseNode ctx) {
    }
    @Override
    public void enterAnnotatedContext(final AnnotatedContext ctx) {
    }
    @Override
    public void exitAnnotatedContext(final AnnotatedContext ctx) {
    }
    @Override
    public void enterDefaultContext(final DefaultContext ctx) {
    }
    @Override
    public void exitDefaultContext(final DefaultContext ctx) {
    }
    @Override
    public void enterNullSafeContext(final NullSafeContext ctx) {
    }
    @Override
    public void exitNullSafeContext(final NullSafeContext ctx) {
    }
    /**
     * Whichever node is passed to ParseTreeWalker.walk gets the first specific enter call of the
     * walk and the last specific exit call. Each of those calls is wrapped by the generic
     * everyRule hooks.
     */
    @Override
    public void enterRootContext(final RootContext ctx) {
    }
    @Override
    public void exitRootContext(final RootContext ctx) {
    }
    /**
     * Fires for every rule node, including types with no specific hook, and before the
     * node-specific enter hook. State set here is therefore already visible to that hook.
     */
    @Override
    public void enterEveryRule(final ParserRuleContext ctx) {
    }
    /**
     * Fires after the node-specific exit hook, making it the last callback for a node. Code that
     * must see each node's final state regardless of type belongs here.
     */
    @Override
    public void exitEveryRule(final ParserRuleContext ctx) {
    }
    /**
     * Receives each token leaf that is not an ErrorNode, in child order, between the enter and
     * exit hooks of its parent rule node. node.getParent() gives the owning context.
     */
    @Override
    public void visitTerminal(final TerminalNode node) {
    }
    /**
     * ParseTreeWalker tests for ErrorNode before TerminalNode. Tokens the parser inserted or
     * skipped during error recovery therefore arrive here and never at visitTerminal, although
     * ErrorNode is a TerminalNode.
     */
    @Override
    public void visitErrorNode(final ErrorNode node) {
    }
}
