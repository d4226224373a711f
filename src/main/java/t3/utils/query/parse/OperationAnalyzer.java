package t3.utils.query.parse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.misc.Interval;
import org.antlr.v4.runtime.tree.ParseTree;
import org.antlr.v4.runtime.tree.ParseTreeWalker;
import org.antlr.v4.runtime.tree.TerminalNodeImpl;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.math3.util.Pair;
import org.pmw.tinylog.Logger;

import app.utils.LiteralUtils;
import app.utils.TextUtils;
import app.utils.document.RootDocument;
import app.utils.document.DocumentArray;
import app.utils.document.DocumentNode;
import app.utils.document.DocumentObject;
import t3.utils.evaluation.EvaluationException;
import t3.utils.operation.cursor.ArgumentValue;
import t3.utils.operation.cursor.FindCursor;
import t3.utils.operation.cursor.OperationBuilder;
import t3.utils.mongo.json.parser.DocumentParser;
import t3.utils.query.ValueConverter;
import t3.utils.query.grammar.format.ShellFormatter;
import utils.grammar.tree.AdditiveExpressionContext;
import utils.grammar.tree.CallContext;
import utils.grammar.tree.DbNameContext;
import utils.grammar.tree.ExpressionContext;
import utils.grammar.tree.ExpressionListContext;
import utils.grammar.tree.ExpressionNode;
import utils.grammar.tree.IdentifierContext;
import utils.grammar.tree.IndexAccessContext;
import utils.grammar.tree.ListRuleContext;
import utils.grammar.tree.LiteralContext;
import utils.grammar.tree.MemberAccessContext;
import utils.grammar.tree.OperandContext;
import utils.grammar.tree.ParseSource;
import utils.grammar.tree.QualifiedContext;

/**
 * Recognises find and aggregate calls on db in parsed shell statements and turns a find chain into
 * a FindCursor. Collection names reported while evaluating arguments build up in collectionNames
 * for the whole life of the analyzer.
 */
public class OperationAnalyzer {

    /**
     * Methods that may follow the matched call in a chain, such as sort or limit. Any other method
     * name between the outermost call and the matched one makes isDbCall return false.
     */
    private static final Set CURSOR_OPTIONS = Set.of(
        "_addSpecial",
        "addOption",
        "batchSize",
        "hint",
        "limit",
        "max",
        "maxTimeMS",
        "min",
        "pretty",
        "readPref",
        "showDiskLoc",
        "skip",
        "snapshot",
        "sort",
        "allowDiskUse",
        "collation");

    private final DocumentParser shellEvaluator = new DocumentParser();
    /**
     * Only added to, never cleared here, so names from every evaluate call and every resolution
     * share one set.
     */
    private Set collectionNames = new HashSet<>();

    /**
     * Falls back to the plain text of the input if formatting throws, so a bad tree still yields
     * something to show.
     */
    public static String describeTree(String text, ParseSource tree) {
        String htmlText;
        try {
            htmlText = ShellFormatter.formatTree(tree);
        }
        catch ( Exception e ) {
            htmlText = TextUtils.toPlainText(text);
        }
        return htmlText;
    }

    public static String describeStatement( String text, OperandContext context, boolean multiline) {
        String htmlText;
        try {
            htmlText = ShellFormatter.formatStatement(context, multiline);
        }
        catch ( Exception e ) {
            htmlText = TextUtils.toPlainText(text);
        }
        return htmlText;
    }

    /**
     * Returns one StatementInfo per outermost operand, in the order the walker meets them.
     */
    public static List collectTopLevel(ParserRuleContext tree) {
        List result = new ArrayList<>();
        StatementCollector listener = new StatementCollector( result);
        ParseTreeWalker.DEFAULT.walk(listener,tree);
        return result;
    }

    /**
     * Check if the given expression can be a call to the DB.method,
     * where the collection can be given by name or as
     * returned by the <code>sc.getCollection("name")</code> or the
     * <code>sc.getSiblingDB("name")</code> calls.
     *
     * @param expectedMethod the name of the DB method
     * @param expectedOptions the cursor method names allowed after the call
     * @param context the statement to check
     * @return true if the expression can be a call to db.method
     */
    public static boolean isDbCall(String expectedMethod, Set expectedOptions, OperandContext context) {
        QualifiedContext op = context.getOperandRule();
        if (op == null) return false;
        ExpressionContext ec = op.getExpression();
        if (ec == null) return false;
        ExpressionListContext ele = ec.getExpressionList();
        if (ele == null) return false;
        List<ExpressionNode> nodes = ele.getItems();
        // Only a statement made of exactly one call qualifies, so lists such as "a, b" are
        // rejected.
        if (nodes.size() != 1 || !(nodes.get(0) instanceof CallContext)) return false;
        CallContext aec = (CallContext) nodes.get(0);
        // Walks from the outermost call inward. For db.c.find().sort().limit(), the order is
        // limit, then sort, then find. Each step must either be the expected method or a listed
        // option.
        while (aec.getCallee() instanceof MemberAccessContext) {
            // at this point, aec expression is something like:
            //   sc.getCollection("name").find(...
            //   sc.getCollection("name").find(...).sort(...
            //   sc.getSiblingDB("dbName").getCollection("name").find(...
            Logger.debug("aec: "+aec.getText());
            MemberAccessContext mde = (MemberAccessContext) aec.getCallee();
            Logger.debug("mde: "+mde.getText());

            ParseTree nameTree = mde.getMemberName();
            if (nameTree == null) return false;
            // Follows single-child nodes down to the token. A name with several children is
            // rejected rather than guessed.
            while (nameTree.getChildCount() > 0) {
                if (nameTree.getChildCount() != 1) return false;
                nameTree = nameTree.getChild(0);
            }
            // at this point, nameTree should be a terminal node
            if (!(nameTree instanceof TerminalNodeImpl)) return false;
            String methodName = nameTree.getText();
            if (expectedMethod.equals( methodName)) {
                // Now mde should be something like:
                //   <expr>.find
                //   <expr>.getCollection("name").find
                // where <expr> is what we're looking for in oe
                ExpressionNode oe = null;
                // For db.name.find the target is db.name, so its object, db, is what gets checked
                // below.
                ExpressionNode target = mde.getObject();
                if (target instanceof MemberAccessContext) {
                    // this is a direct method call, something like:
                    //   db.find
                    //   db.name.find
                    //   sc.getCollection("name").getSiblingDB("dbName").find
                    oe = ((MemberAccessContext) target).getObject();
                }
                else if (target instanceof IndexAccessContext) {
                    // could indicate a direct method call with an array access, like:
                    //   db["find"]
                    //   db["name"]["find"]
                    // or an access to an indexed collection, something like:
                    //   db["name"].find
                    //   db["name"].findOne
                    //   sc.getCollection("name").getSiblingDB("dbName")["find"]
                    oe = ((IndexAccessContext) target).getObject();
                }
                else if (target instanceof CallContext) {
                    // this could be a full match, something like:
                    //   sc.getCollection("name").find
                    CallContext aecTarget = (CallContext) target;
                    // Only a getCollection call counts here. Any other call leaves oe null and the
                    // check fails.
                    if (aecTarget.getCallee() instanceof MemberAccessContext) {
                        MemberAccessContext getCollectionCall = (MemberAccessContext) aecTarget.getCallee();
                        String text = getCollectionCall.getText();
                        if (text.endsWith(".getCollection")) {
                            // we've extracted "sc.getCollection"
                            oe = getCollectionCall.getObject();
                        }
                    }
                }
                if (oe == null) return false;
                // Peels off any number of getSiblingDB or getSisterDB calls, so
                // db.getSiblingDB("a").getSiblingDB("b") reduces to db. A call on anything other
                // than a member access stops the loop and then fails the DbNameContext test.
                while (oe instanceof CallContext) {
                    CallContext aecOe = (CallContext) oe;
                    if (aecOe.getCallee() instanceof MemberAccessContext) {
                        MemberAccessContext maecOe = (MemberAccessContext) aecOe.getCallee();
                        String text = maecOe.getText();
                        if (!(text.endsWith(".getSiblingDB") || text.endsWith(".getSisterDB"))) {
                            return false;
                        }
                        oe = maecOe.getObject();
                    }
                    else {
                        break;
                    }
                }
                if (!(oe instanceof DbNameContext)) return false;
                DbNameContext dbName = (DbNameContext) oe;
                // The root must be the identifier spelled exactly db.
                return "db".equals( dbName.getIdentifier().getText());
            }
            // A method that is not the expected one must be a cursor option, and the call before
            // it must itself be a call.
            if (!expectedOptions.contains( methodName)) return false;
            nameTree = mde.getObject();
            if (!(nameTree instanceof CallContext)) return false;
            aec = (CallContext) nameTree;
        }
        // Reached when the callee is not a member access, for example a bare find(...).
        return false;
    }

    /**
     * Nothing is evaluated here. Argument evaluation and its EvaluationException happen only when
     * create is called.
     */
    public ResolverFactory newResolver(OperandContext context) {
        return () -> resolveOperation( context);
    }

    private FindCursor resolveOperation( OperandContext context)
    throws EvaluationException {
        String dbName = null;
        String collectionName = null;
        OperationBuilder builder = new OperationBuilder();
        // Assumes the shape that isDbCall accepts. Other shapes fail with a cast or null error.
        CallContext aec = (CallContext) context.getOperandRule().
        getExpression().getExpressionList().get(0);

        // find, sort, skip, limit, ... method calls
        while (aec.getCallee() instanceof MemberAccessContext) {
            // at this point, aec expression is something like:
            //   sc.getCollection("name").find(...
            //   sc.getCollection("name").find(...).sort(...
            //   sc.getSiblingDB("dbName").getCollection("name").find(...
            MemberAccessContext mde = (MemberAccessContext) aec.getCallee();
            final String methodName = mde.getMemberName().getText();
            boolean isFindMethod = "find".equals( methodName);
            ListRuleContext maeai = aec.getArguments();
            if (maeai != null) {
                // Takes the raw source text between the argument's first and last token, because
                // getText on a rule joins tokens without hidden whitespace. For example, "new
                // Date()" would become "newDate()".
                List args = maeai.getItemContexts().stream().
                map( arg -> {
                    // extract the original (non transformed) text
                    Interval interval = new Interval(
                        arg.getExpression().start.getStartIndex(),
                        arg.getExpression().stop.getStopIndex());
                    return arg.getExpression().start.
                    getInputStream().getText( interval);
                }).collect( Collectors.toList());
                Logger.debug("'"+methodName+"' method argument texts: '"+args+"'");
               
                // Convert arguments to objects
                List argumentValues = new ArrayList();
                for (String attn : (List<String>) args) {
                    argumentValues.add( evaluate( attn));
                }
                Object[] operationArguments = argumentValues.toArray();
                
                Logger.debug("'"+methodName+"' method argument values: '"+Arrays.toString(operationArguments)+"'");
                
                ArgumentValue av = new ArgumentValue( methodName, operationArguments);
                // Every call in the chain adds its arguments, and they are added while walking
                // from the last chained call back to find.
                builder.addArgument(0, av);
                // Only the find call supplies the collection and database names. The other methods
                // only add arguments.
                if (isFindMethod) {
                    // Now mde should be something like:
                    //   <expr>.find
                    //   <expr>.getCollection("name").find
                    //   <expr>.name.find
                    // where <expr> is what we're looking for in oe
                    ExpressionNode oe = null; // this will be the DB expression context
                    final ExpressionNode aecExpression = mde.getObject();
                    if (aecExpression instanceof MemberAccessContext) {
                        // this is a direct method call, something like:
                        //   db.find
                        //   db.name.find
                        //   sc.getCollection("name").getSiblingDB("dbName").find
                        MemberAccessContext maecExpression = ((MemberAccessContext)aecExpression);
                        final IdentifierContext memberName = maecExpression.getMemberName();
                        if (memberName != null && memberName.getIdentifier() != null) {
                            // For db.orders.find this gives "orders".
                            collectionName = memberName.getIdentifier().getText();
                        }
                        oe = maecExpression.getObject();
                    }
                    else if (aecExpression instanceof IndexAccessContext) {
                        // could indicate a direct method call with an array access, like:
                        //   db["find"]
                        //   db["name"]["find"]
                        // or an access to an indexed collection, something like:
                        //   db["name"].find
                        //   db["name"].findOne
                        //   sc.getCollection("name").getSiblingDB("dbName")["find"]
                        IndexAccessContext iaecExpression = ((IndexAccessContext) aecExpression);
                        ExpressionListContext index = iaecExpression.getIndex();
                        if (index != null && !index.isEmpty()) {
                            ExpressionNode arg = index.get(0);
                            String argText = arg.getText();
                            Logger.debug("index argument text: '"+argText+"', class: "+arg.getClass());
                            if (arg instanceof LiteralContext) {
                                // A literal index such as db["orders"] is parsed into the name
                                // directly, without evaluation.
                                collectionName = LiteralUtils.toName(LiteralUtils.parseLiteral(argText));
                                Logger.debug("Literal expression, collection name: '"+collectionName+"'.");
                            }
                            else {
                                if (arg instanceof AdditiveExpressionContext) {
                                    boolean containsLiteral = ((AdditiveExpressionContext) arg).getItems().
                                        stream().anyMatch(item -> item instanceof LiteralContext);
                                    if (containsLiteral) {
                                        // When a concatenation contains a literal, the whole text
                                        // is quoted and its single quotes are escaped before
                                        // evaluation. For example, 'a'+x becomes '\'a\'+x'.
                                        argText = "'"+argText.replace("'", "\\'")+"'";
                                        Logger.debug("Additive expression containing literal expression, argument text now: '"+argText+"'.");
                                    }
                                }
                                Object name = evaluate( argText);
                                Logger.debug("Collection name: "+name);
                                collectionName = LiteralUtils.toName( name);
                            }
                        }
                        oe = iaecExpression.getObject();
                    }
                    else if (aecExpression instanceof CallContext) {
                        // this could be a full match, something like:
                        //   sc.getCollection("name").find
                        final CallContext aecExpression2 = (CallContext) aecExpression;
                        if (aecExpression2.getCallee() instanceof MemberAccessContext) {
                            MemberAccessContext getCollectionCall =
                                (MemberAccessContext) aecExpression2.getCallee();
                            String text = getCollectionCall.getText();
                            if (text.endsWith(".getCollection")) {
                                // we've extracted "sc.getCollection"
                                // try to get the collection name
                                ListRuleContext cae = aecExpression2.getArguments();

                                if (cae != null) {
                                    // Only the first getCollection argument is used. Without
                                    // arguments, collectionName stays null.
                                    ExpressionNode ec = cae.getItem(0).getExpression();
                                    String argText = ec.getText();
                                    Logger.debug("getCollection argument text: '" +argText+ "', class: " + ec.getClass() );

                                    if (ec instanceof LiteralContext) {
                                        collectionName = LiteralUtils.toName(
                                                LiteralUtils.parseLiteral( argText));
                                        Logger.debug("Literal expression, collection name: '"+collectionName+"'.");
                                    }
                                    else {
                                        if (ec instanceof AdditiveExpressionContext) {
                                            boolean containsLiteral = ((AdditiveExpressionContext) ec).getItems().
                                                stream().anyMatch(item -> item instanceof LiteralContext);
                                            if (containsLiteral) {
                                                argText = "'"+argText.replace("'", "\\'")+"'";
                                                Logger.debug("Additive expression containing literal expression, argument text now: '"+argText+"'.");
                                            }
                                        }
                                        Object name = evaluate( argText);
                                        Logger.debug("Collection name: "+name);
                                        collectionName = LiteralUtils.toName( name);
                                    }
                                }
                                oe = aecExpression2.getCallee();
                                // step from the getCollection member access to the object it is called on
                                if (oe instanceof MemberAccessContext) {
                                    oe = ((MemberAccessContext) oe).getObject();
                                }
                            }
                            else {
                                // These are unchecked exceptions, so they pass through create
                                // without being declared.
                                throw new RuntimeException( "expected a call to getCollection");
                            }
                        }
                        else {
                            throw new RuntimeException( "expected a call to getCollection");
                        }
                    }
                    // The plain db root is recorded as the name "db". A blank identifier leaves
                    // dbName null.
                    if (oe instanceof DbNameContext) {
                        DbNameContext dbNameContext = (DbNameContext) oe;
                        if (dbNameContext.getIdentifier() != null &&
                            !StringUtils.isBlank(dbNameContext.getIdentifier().getText())) {
                            dbName = "db";
                        }
                        // Stops the whole chain walk, because nothing to the left of db needs
                        // resolving.
                        break;
                    }
                    else if (oe instanceof CallContext) {
                        final CallContext aecOe2 = (CallContext) oe;
                        if (aecOe2.getCallee() instanceof MemberAccessContext) {
                            MemberAccessContext getSiblingDBCall = (MemberAccessContext)aecOe2.getCallee();
                            String text = getSiblingDBCall.getText();
                            if (text.endsWith(".getSiblingDB") || text.endsWith(".getSisterDB")) {
                                // aecOe2.calee is db.getSiblingDB
                                // try to get the database name
                                ListRuleContext dbCallArgs = aecOe2.getArguments();

                                if (dbCallArgs != null) {
                                    // Only the first getSiblingDB argument is used. If there are
                                    // none, dbName stays null.
                                    ExpressionNode ec = dbCallArgs.getItem(0).getExpression();
                                    String argText = ec.getText();
                                    Logger.debug("getSiblingDB argument text: '" +argText+ "', class: " + ec.getClass() );

                                    if (ec instanceof LiteralContext) {
                                        dbName = LiteralUtils.toName(
                                                LiteralUtils.parseLiteral( argText));
                                        Logger.debug("Literal expression, database name: '"+dbName+"'.");
                                        break;
                                    }
                                    else {
                                        if (ec instanceof AdditiveExpressionContext) {
                                            boolean containsLiteral = ((AdditiveExpressionContext) ec).getItems().
                                                stream().anyMatch(item -> item instanceof LiteralContext);
                                            if (containsLiteral) {
                                                argText = "'"+argText.replace("'", "\\'")+"'";
                                                Logger.debug("Additive expression containing literal expression, argument text now: '"+argText+"'.");
                                            }
                                        }
                                        Object value = evaluate( argText);
                                        Logger.debug("index value: "+value);
                                        dbName = LiteralUtils.toName( value);
                                    }
                                }
                            }
                            else {
                                throw new RuntimeException( "expected a call to getSiblingDB/getSisterDB");
                            }
                        }
                    }
                    // The walk always ends at find, so the cast below runs only for cursor methods
                    // chained after it.
                    break;
                }
            }
            // Steps inward to the previous call in the chain, which isDbCall has already checked
            // to be a call.
            aec = (CallContext) mde.getObject();
        }
        
        // dbName and collectionName may still be null here if the chain did not reveal them.
        return FindCursor.create( dbName, collectionName, builder, collectionNames);
    }

    /**
     * Evaluate the given expression text by wrapping it inside an object:
     * <code>{result:&lt;expr&gt;}</code>, parsing this and converting the
     * value of <code>result</code>.
     * @param valueText the text for the expression
     * @return the value given by the expression
     * @throws EvaluationException if the text cannot be evaluated
     */
    public Object evaluate( String valueText) throws EvaluationException {
        // Wrapping the text as an object value lets any expression be parsed by the document
        // parser. For example, "5" is parsed as {result:5}.
        final String textToParse = "{result:" + valueText + "}";
        Pair pair = shellEvaluator.parse( textToParse);
        // The first element of the pair holds the collection names seen while parsing, and the
        // second holds the parsed document.
        collectionNames.addAll( (Collection) pair.getFirst());
        RootDocument tree = (RootDocument) pair.getSecond();
        DocumentNode value = tree.getChild( "result");
        // Arrays and objects are converted as a whole. Any other node yields its plain value.
        if (value instanceof DocumentArray) {
            return ValueConverter.convertArray( (DocumentArray) value);
        } else if (value instanceof DocumentObject) {
            return ValueConverter.convertObject( (DocumentObject) value);
        } else {
            return value.getValue();
        }
    }

    /**
     * Check if the given expression can be a call to <code>db.find</code>,
     * possibly reached through <code>sc.getCollection("name")</code>
     * and followed by cursor options.
     *
     * @param theExpression the statement to check
     * @return true if the expression can be a call to <code>db.find</code>.
     */
    public static boolean isFind(OperandContext theExpression) {
        return isDbCall( "find", CURSOR_OPTIONS, theExpression);
    }

    /**
     * Check if the given expression can be a call to <code>db.aggregate</code>,
     * possibly reached through <code>sc.getCollection("name")</code>
     * and followed by cursor options.
     *
     * @param theExpression the statement to check
     * @return true if the expression can be a call to <code>db.aggregate</code>.
     */
    public static boolean isAggregate(OperandContext theExpression) {
        return isDbCall( "aggregate", CURSOR_OPTIONS, theExpression);
    }

    /**
     * Check if the given expression can be a call to <code>db.find</code>, or a
     * call to <code>db.aggregate</code>.
     *
     * @param theExpression the statement to check
     * @return true if the expression can be a call to <code>db.find</code> or
     * a call to <code>db.aggregate</code>.
     */
    public static boolean isFindOrAggregate(OperandContext theExpression) {
        // find is tested first, and aggregate is only tried if that fails.
        return isFind(theExpression) || isAggregate( theExpression);
    }

}
