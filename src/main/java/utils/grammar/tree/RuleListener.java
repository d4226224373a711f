/*
 * Declares the enter and exit callbacks that RuleNode.dispatch calls by reflection as a tree walk
 * enters and leaves each node. The method looked up is "enter" or "exit" followed by the node
 * class's simple name, taking exactly that class, so a NewContext node maps to
 * enterNewContext(NewContext). A node whose class has no matching pair gets no callback and no
 * error, while a ParseTreeWalker still calls the inherited enterEveryRule and exitEveryRule for
 * every rule node.
 */
package utils.grammar.tree;

import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * An exception thrown by an implementation reaches the walker's caller as itself, not wrapped,
 * because dispatch rethrows the cause of the reflective InvocationTargetException.
 */
public interface RuleListener extends ParseTreeListener {

    /**
     * Fires first in a walk from the root that ShellParser.parseSource returns, which is a
     * ParseSource. The class name carries no Context suffix, so the method name has none either;
     * adding one would leave getMethod without a match and the root silently without a callback.
     */
    void enterParseSource(ParseSource ctx);
    /**
     * In a walk from the root this is the last typed call, after every descendant has been exited.
     */
    void exitParseSource(ParseSource ctx);

    void enterOperandContext(OperandContext ctx);
    void exitOperandContext(OperandContext ctx);

    /**
     * The tree is fully built before any walk, so getExpression and getTerminator already return
     * their children here in enter, or null when absent. TerminatorContext has no pair in this
     * interface, so a terminator child reaches the listener only through the every-rule callbacks.
     */
    void enterQualifiedContext(QualifiedContext ctx);
    /**
     * Runs after the expression and terminator subtrees have been walked, so anything a listener
     * gathered from them is available here.
     */
    void exitQualifiedContext(QualifiedContext ctx);

    /**
     * SliceContext extends ParserRuleContext rather than RuleNode, so RuleNode.dispatch never
     * reaches this pair, and ParserRuleContext's own enterRule and exitRule do nothing. The same
     * holds for the TypeRefContext, ObjectContext, TypeParamContext, TypeArgContext,
     * TypeBoundContext, ResourceContext, SetContext, TypeArgsContext, UnitContext,
     * QualifiedNameContext and SubscriptContext pairs below.
     */
    void enterSliceContext(SliceContext ctx);
    void exitSliceContext(SliceContext ctx);

    void enterItemListContext(ItemListContext ctx);
    void exitItemListContext(ItemListContext ctx);

    void enterNumberContext(NumberContext ctx);
    void exitNumberContext(NumberContext ctx);

    void enterStringContext(StringContext ctx);
    void exitStringContext(StringContext ctx);

    void enterTypeRefContext(TypeRefContext ctx);
    void exitTypeRefContext(TypeRefContext ctx);

    void enterNullContext(NullContext ctx);
    void exitNullContext(NullContext ctx);

    void enterBooleanContext(BooleanContext ctx);
    void exitBooleanContext(BooleanContext ctx);

    void enterTokenPairContext(TokenPairContext ctx);
    void exitTokenPairContext(TokenPairContext ctx);

    void enterArrayContext(ArrayContext ctx);
    void exitArrayContext(ArrayContext ctx);

    void enterObjectContext(ObjectContext ctx);
    void exitObjectContext(ObjectContext ctx);

    void enterPairContext(PairContext ctx);
    void exitPairContext(PairContext ctx);

    /**
     * Called only for nodes whose exact class is StatementContext, since getMethod is given
     * getClass() as the parameter type. A PackageContext, though it extends StatementContext,
     * triggers enterPackageContext alone, and the StatementContext that ShellParser.create builds
     * before wrapping it never joins the tree.
     */
    void enterStatementContext(StatementContext ctx);
    void exitStatementContext(StatementContext ctx);

    void enterReturnContext(ReturnContext ctx);
    void exitReturnContext(ReturnContext ctx);

    void enterThrowContext(ThrowContext ctx);
    void exitThrowContext(ThrowContext ctx);

    void enterBlockContext(BlockContext ctx);
    void exitBlockContext(BlockContext ctx);

    void enterClauseContext(ClauseContext ctx);
    void exitClauseContext(ClauseContext ctx);

    void enterElseContext(ElseContext ctx);
    void exitElseContext(ElseContext ctx);

    void enterExpressionContext(ExpressionContext ctx);
    void exitExpressionContext(ExpressionContext ctx);

    void enterAssignContext(AssignContext ctx);
    void exitAssignContext(AssignContext ctx);

    /**
     * Labelled expression alternatives such as UnaryContext each get their own pair. No pair here
     * is named after ExpressionNode, so a node whose exact class is ExpressionNode gets no
     * callback, and a listener that wants every expression form handles each alternative's pair
     * separately.
     */
    void enterUnaryContext(UnaryContext ctx);
    void exitUnaryContext(UnaryContext ctx);

    void enterPostfixContext(PostfixContext ctx);
    void exitPostfixContext(PostfixContext ctx);

    void enterDeclarationContext(DeclarationContext ctx);
    void exitDeclarationContext(DeclarationContext ctx);

    void enterCastContext(CastContext ctx);
    void exitCastContext(CastContext ctx);

    void enterTernaryContext(TernaryContext ctx);
    void exitTernaryContext(TernaryContext ctx);

    void enterIndexContext(IndexContext ctx);
    void exitIndexContext(IndexContext ctx);

    void enterLambdaContext(LambdaContext ctx);
    void exitLambdaContext(LambdaContext ctx);

    /**
     * The lookup uses NewContext.class itself, so a subclass of NewContext would find no method
     * here and would not fall back to this pair.
     */
    void enterNewContext(NewContext ctx);
    void exitNewContext(NewContext ctx);

    void enterForContext(ForContext ctx);
    void exitForContext(ForContext ctx);

    void enterValueContext(ValueContext ctx);
    void exitValueContext(ValueContext ctx);

    /**
     * WhileContext extends DeclBaseContext, which has no pair here, so only these two callbacks
     * fire for while nodes; dispatch does not fall back to a superclass name when the exact name
     * is missing.
     */
    void enterWhileContext(WhileContext ctx);
    void exitWhileContext(WhileContext ctx);

    void enterDoContext(DoContext ctx);
    void exitDoContext(DoContext ctx);

    void enterSwitchContext(SwitchContext ctx);
    void exitSwitchContext(SwitchContext ctx);

    void enterCaseContext(CaseContext ctx);
    void exitCaseContext(CaseContext ctx);

    void enterBreakContext(BreakContext ctx);
    void exitBreakContext(BreakContext ctx);

    void enterContinueContext(ContinueContext ctx);
    void exitContinueContext(ContinueContext ctx);

    void enterTryContext(TryContext ctx);
    void exitTryContext(TryContext ctx);

    void enterCatchContext(CatchContext ctx);
    void exitCatchContext(CatchContext ctx);

    void enterFinallyContext(FinallyContext ctx);
    void exitFinallyContext(FinallyContext ctx);

    void enterImportContext(ImportContext ctx);
    void exitImportContext(ImportContext ctx);

    /**
     * getRuleIndex for these nodes walks up from PackageContext, stops at StatementContext and
     * reports the rule index of "statement".
     */
    void enterPackageContext(PackageContext ctx);
    void exitPackageContext(PackageContext ctx);

    void enterModifierContext(ModifierContext ctx);
    void exitModifierContext(ModifierContext ctx);

    void enterClassContext(ClassContext ctx);
    void exitClassContext(ClassContext ctx);

    void enterInterfaceContext(InterfaceContext ctx);
    void exitInterfaceContext(InterfaceContext ctx);

    void enterEnumContext(EnumContext ctx);
    void exitEnumContext(EnumContext ctx);

    void enterFieldContext(FieldContext ctx);
    void exitFieldContext(FieldContext ctx);

    void enterMethodContext(MethodContext ctx);
    void exitMethodContext(MethodContext ctx);

    void enterParamContext(ParamContext ctx);
    void exitParamContext(ParamContext ctx);

    void enterConstructorContext(ConstructorContext ctx);
    void exitConstructorContext(ConstructorContext ctx);

    void enterAnnotationContext(AnnotationContext ctx);
    void exitAnnotationContext(AnnotationContext ctx);

    void enterElementValueContext(ElementValueContext ctx);
    void exitElementValueContext(ElementValueContext ctx);

    void enterEnumConstantContext(EnumConstantContext ctx);
    void exitEnumConstantContext(EnumConstantContext ctx);

    void enterTypeParamContext(TypeParamContext ctx);
    void exitTypeParamContext(TypeParamContext ctx);

    void enterTypeArgContext(TypeArgContext ctx);
    void exitTypeArgContext(TypeArgContext ctx);

    void enterWildcardContext(WildcardContext ctx);
    void exitWildcardContext(WildcardContext ctx);

    void enterTypeBoundContext(TypeBoundContext ctx);
    void exitTypeBoundContext(TypeBoundContext ctx);

    void enterClassBodyContext(ClassBodyContext ctx);
    void exitClassBodyContext(ClassBodyContext ctx);

    void enterEnumBodyContext(EnumBodyContext ctx);
    void exitEnumBodyContext(EnumBodyContext ctx);

    void enterMapContext(MapContext ctx);
    void exitMapContext(MapContext ctx);

    void enterArrayInitContext(ArrayInitContext ctx);
    void exitArrayInitContext(ArrayInitContext ctx);

    void enterLocalVarContext(LocalVarContext ctx);
    void exitLocalVarContext(LocalVarContext ctx);

    void enterResourceContext(ResourceContext ctx);
    void exitResourceContext(ResourceContext ctx);

    void enterLabelContext(LabelContext ctx);
    void exitLabelContext(LabelContext ctx);

    void enterSynchronizedContext(SynchronizedContext ctx);
    void exitSynchronizedContext(SynchronizedContext ctx);

    void enterAssertContext(AssertContext ctx);
    void exitAssertContext(AssertContext ctx);

    void enterEmptyContext(EmptyContext ctx);
    void exitEmptyContext(EmptyContext ctx);

    void enterExprStmtContext(ExprStmtContext ctx);
    void exitExprStmtContext(ExprStmtContext ctx);

    void enterLabeledContext(LabeledContext ctx);
    void exitLabeledContext(LabeledContext ctx);

    void enterGuardContext(GuardContext ctx);
    void exitGuardContext(GuardContext ctx);

    void enterListRuleContext(ListRuleContext ctx);
    void exitListRuleContext(ListRuleContext ctx);

    void enterArgumentContext(ArgumentContext ctx);
    void exitArgumentContext(ArgumentContext ctx);

    void enterExpressionListContext(ExpressionListContext ctx);
    void exitExpressionListContext(ExpressionListContext ctx);

    void enterDimContext(DimContext ctx);
    void exitDimContext(DimContext ctx);

    void enterCreatorContext(CreatorContext ctx);
    void exitCreatorContext(CreatorContext ctx);

    void enterArrayCreatorContext(ArrayCreatorContext ctx);
    void exitArrayCreatorContext(ArrayCreatorContext ctx);

    void enterInitializerContext(InitializerContext ctx);
    void exitInitializerContext(InitializerContext ctx);

    void enterSuperContext(SuperContext ctx);
    void exitSuperContext(SuperContext ctx);

    void enterThisContext(ThisContext ctx);
    void exitThisContext(ThisContext ctx);

    void enterLiteralListContext(LiteralListContext ctx);
    void exitLiteralListContext(LiteralListContext ctx);

    void enterTypeCastContext(TypeCastContext ctx);
    void exitTypeCastContext(TypeCastContext ctx);

    void enterInstanceofContext(InstanceofContext ctx);
    void exitInstanceofContext(InstanceofContext ctx);

    void enterConditionContext(ConditionContext ctx);
    void exitConditionContext(ConditionContext ctx);

    void enterBinaryContext(BinaryContext ctx);
    void exitBinaryContext(BinaryContext ctx);

    void enterCallContext(CallContext ctx);
    void exitCallContext(CallContext ctx);

    void enterAssignOpContext(AssignOpContext ctx);
    void exitAssignOpContext(AssignOpContext ctx);

    void enterIncDecContext(IncDecContext ctx);
    void exitIncDecContext(IncDecContext ctx);

    void enterWrappedExpressionContext(WrappedExpressionContext ctx);
    void exitWrappedExpressionContext(WrappedExpressionContext ctx);

    void enterNameRefContext(NameRefContext ctx);
    void exitNameRefContext(NameRefContext ctx);

    void enterNameContext(NameContext ctx);
    void exitNameContext(NameContext ctx);

    void enterDotContext(DotContext ctx);
    void exitDotContext(DotContext ctx);

    void enterCompositeContext(CompositeContext ctx);
    void exitCompositeContext(CompositeContext ctx);

    void enterRangeContext(RangeContext ctx);
    void exitRangeContext(RangeContext ctx);

    void enterTupleContext(TupleContext ctx);
    void exitTupleContext(TupleContext ctx);

    void enterSetContext(SetContext ctx);
    void exitSetContext(SetContext ctx);

    void enterDictContext(DictContext ctx);
    void exitDictContext(DictContext ctx);

    void enterSpreadContext(SpreadContext ctx);
    void exitSpreadContext(SpreadContext ctx);

    void enterGroupContext(GroupContext ctx);
    void exitGroupContext(GroupContext ctx);

    void enterTypeArgsContext(TypeArgsContext ctx);
    void exitTypeArgsContext(TypeArgsContext ctx);

    void enterRegexContext(RegexContext ctx);
    void exitRegexContext(RegexContext ctx);

    void enterOperatorContext(OperatorContext ctx);
    void exitOperatorContext(OperatorContext ctx);

    void enterUnitContext(UnitContext ctx);
    void exitUnitContext(UnitContext ctx);

    void enterAdditiveExpressionContext(AdditiveExpressionContext ctx);
    void exitAdditiveExpressionContext(AdditiveExpressionContext ctx);

    void enterMultiplicativeContext(MultiplicativeContext ctx);
    void exitMultiplicativeContext(MultiplicativeContext ctx);

    void enterShiftContext(ShiftContext ctx);
    void exitShiftContext(ShiftContext ctx);

    void enterSingleChildContext(SingleChildContext ctx);
    void exitSingleChildContext(SingleChildContext ctx);

    void enterRelationalContext(RelationalContext ctx);
    void exitRelationalContext(RelationalContext ctx);

    void enterEqualityContext(EqualityContext ctx);
    void exitEqualityContext(EqualityContext ctx);

    void enterLiteralContext(LiteralContext ctx);
    void exitLiteralContext(LiteralContext ctx);

    void enterWrappedRuleContext(WrappedRuleContext ctx);
    void exitWrappedRuleContext(WrappedRuleContext ctx);

    void enterMemberAccessContext(MemberAccessContext ctx);
    void exitMemberAccessContext(MemberAccessContext ctx);

    void enterMethodCallContext(MethodCallContext ctx);
    void exitMethodCallContext(MethodCallContext ctx);

    void enterIndexAccessContext(IndexAccessContext ctx);
    void exitIndexAccessContext(IndexAccessContext ctx);

    void enterDbNameContext(DbNameContext ctx);
    void exitDbNameContext(DbNameContext ctx);

    void enterQualifiedNameContext(QualifiedNameContext ctx);
    void exitQualifiedNameContext(QualifiedNameContext ctx);

    /**
     * SimpleNameContext and SpreadArgContext both extend PropertyContext, yet each gets only its
     * own pair; enterPropertyContext fires just for exact PropertyContext nodes. All three report
     * the rule index of "property", so rule-index checks cannot tell them apart while these
     * callbacks can.
     */
    void enterSimpleNameContext(SimpleNameContext ctx);
    void exitSimpleNameContext(SimpleNameContext ctx);

    void enterPrefixContext(PrefixContext ctx);
    void exitPrefixContext(PrefixContext ctx);

    void enterParenContext(ParenContext ctx);
    void exitParenContext(ParenContext ctx);

    void enterCondExprContext(CondExprContext ctx);
    void exitCondExprContext(CondExprContext ctx);

    void enterLambdaBodyContext(LambdaBodyContext ctx);
    void exitLambdaBodyContext(LambdaBodyContext ctx);

    void enterPropertyContext(PropertyContext ctx);
    void exitPropertyContext(PropertyContext ctx);

    void enterInnerExpressionContext(InnerExpressionContext ctx);
    void exitInnerExpressionContext(InnerExpressionContext ctx);

    void enterSubscriptContext(SubscriptContext ctx);
    void exitSubscriptContext(SubscriptContext ctx);

    void enterSpreadArgContext(SpreadArgContext ctx);
    void exitSpreadArgContext(SpreadArgContext ctx);

    void enterNamedArgContext(NamedArgContext ctx);
    void exitNamedArgContext(NamedArgContext ctx);

    void enterKeywordArgContext(KeywordArgContext ctx);
    void exitKeywordArgContext(KeywordArgContext ctx);

    void enterMapEntryContext(MapEntryContext ctx);
    void exitMapEntryContext(MapEntryContext ctx);

    void enterMapKeyContext(MapKeyContext ctx);
    void exitMapKeyContext(MapKeyContext ctx);

    void enterMapValueContext(MapValueContext ctx);
    void exitMapValueContext(MapValueContext ctx);

    void enterTemplateContext(TemplateContext ctx);
    void exitTemplateContext(TemplateContext ctx);

    void enterArgumentEntryContext(ArgumentEntryContext ctx);
    void exitArgumentEntryContext(ArgumentEntryContext ctx);

    void enterStringConcatContext(StringConcatContext ctx);
    void exitStringConcatContext(StringConcatContext ctx);

    void enterBooleanOpContext(BooleanOpContext ctx);
    void exitBooleanOpContext(BooleanOpContext ctx);

    void enterNotContext(NotContext ctx);
    void exitNotContext(NotContext ctx);

    void enterIdentifierContext(IdentifierContext ctx);
    void exitIdentifierContext(IdentifierContext ctx);

    /**
     * Like ParseSource, ParseNode drops the Context suffix; ShellParser.rebuild reaches it by
     * stripping "Context" from the grammar's ParseNodeContext name.
     */
    void enterParseNode(ParseNode ctx);
    void exitParseNode(ParseNode ctx);

    void enterAnnotatedContext(AnnotatedContext ctx);
    void exitAnnotatedContext(AnnotatedContext ctx);

    void enterDefaultContext(DefaultContext ctx);
    void exitDefaultContext(DefaultContext ctx);

    void enterNullSafeContext(NullSafeContext ctx);
    void exitNullSafeContext(NullSafeContext ctx);

    /**
     * RootContext extends RuleNode directly, so these run for each RootContext node in the walked
     * tree, and its rule index is that of "root".
     */
    void enterRootContext(RootContext ctx);
    void exitRootContext(RootContext ctx);
}
