parser grammar SqlParser;

options { tokenVocab = SqlLexer; }

// The rule order gives the rule indices, the order in which SqlTreeParser lists the tree classes; each rule builds the tree class of its name.

alternative : ELSE caseElement ;
orderFactor : WITHIN GROUP '(' order ')' ;
order : ORDER BY item (',' item)* ;
limitRange : primary ',' primary ;
queryElement : expression | (insert | update | delete | vacuumExpression | SET assignment (',' assignment)*) ';'? ;
limit : FETCH (FIRST | NEXT) primary? (ROW | ROWS) ONLY ;
assignment : (column | VARIABLE) '=' valueExpression ;
query : queryElement* EOF ;
insert : INSERT INTO tableName fieldListSpec? (valuesList | expression) ;
fieldListSpec : '(' fieldList ')' ;
fieldList : column (',' column)* ;
setExpr : (UNION | INTERSECT | EXCEPT) (ALL | distinct)? queryExpression ;
predicate
	: exists
	| valueExpression (comparisonValue | modifiedComparison | isNull | isNotNull | boolCondition | like | inList | inWithSubquery | between)?
	;
caseValue : fieldSpec ;
aggregates : (count | sum | average | minMax) filter? over? ;
cteElement : identifier fieldListSpec? ;
filter : FILTER '(' whereClause ')' ;
over : OVER (windowNames | '(' overList ')') ;
overList : windowNames? (PARTITION BY partitionElement (',' partitionElement)*)? order? ((ROWS | RANGE | GROUPS) (frameEnd | BETWEEN frameEnd AND frameEnd))? ;
update : UPDATE tableReference SET assignment (',' assignment)* whereClause? ;
delete : DELETE FROM tableReference whereClause? ;
withRoot : WITH RECURSIVE? withElement (',' withElement)* ;
withElement : cteElement AS subquery ;
queryExpression : select from? where? group? having? | subquery ;
join : (INNER | (LEFT | RIGHT | FULL) OUTER? | CROSS)? JOIN tableReference joinCondition? ;
joinCondition : ON condition | USING fieldListSpec ;
tableReference : (tableName | subquery) alias? ;
group : GROUP BY groupClause (',' groupClause)* ;
having : HAVING havingPredicate ;
havingPredicate : fieldSpec ;
whereClause : WHERE condition ;
groupClause : groupElement | (ROLLUP | CUBE) '(' groupElement (',' groupElement)* ')' ;
row : '(' operand (',' operand)* ')' ;
expression
	: withRoot? select from? where? group? having? namedWindowList? setExpr*
	  (ORDER BY item (',' item)*)? (LIMIT (limitRange | primary))? offset? limit? ';'?
	;
select : SELECT (ALL | distinct)? fieldOccurrence (',' fieldOccurrence)* ;
namedWindowList : WINDOW namedWindow (',' namedWindow)* ;
namedWindow : windowNames AS '(' overList ')' ;
caseElement : fieldSpec ;
callWindow : NAME '(' (callWindowArgument (',' callWindowArgument)*)? ')' over ;
callWindowArgument : fieldSpec ;
groupElement : fieldSpec ;
subquery : '(' expression ')' ;
from : FROM tableReference (',' tableReference | join)* ;
item : sortKey direction? nullOrdering? ;
where : whereClause ;
frameEnd : (UNBOUNDED | primary) (PRECEDING | FOLLOWING) | CURRENT ROW ;
partitionElement : fieldSpec ;
caseClause : CASE (operand valueCase+ | caseWhen+) alternative? END ;
modifiedComparison : comparisonOperator allSome subquery ;
valueCase : WHEN caseValue THEN caseElement ;
caseWhen : WHEN condition THEN caseElement ;
betweenValue : valueExpression ;
inValues : operand (',' operand)* ;
valuesList : VALUES row (',' row)* ;
comparisonValue : comparisonOperator valueExpression ;
comparisonOperator : equals | notEquals | lessThan | greaterThan | lessOrEqual | greaterOrEqual ;
vacuumExpression : VACUUM tableName? ;
literal : stringLiteral | numberLiteral | booleanLiteral | nullLiteral ;
inWithSubquery : NOT? IN subquery ;
boolCondition : IS NOT? (TRUE | FALSE) ;
columnReference : qualifiedName ;
braceCondition : '(' condition ')' ;
fieldOccurrence : wildcard | fieldSpec alias? ;
windowNames : identifier ;
functionCall : aggregates | cast | callWindow | callCommonFunction ;
callCommonFunction : call orderFactor? filter? ;
cast : CAST '(' operand AS dataType ')' ;
parenthesized : '(' valueExpression ')' ;
alias : AS? identifier ;
tableName : qualifiedName ;
exists : EXISTS subquery ;
primary : literal | parameter | functionCall | caseClause | parenthesized | subquery | columnReference ;
sortKey : fieldSpec ;
offset : OFFSET primary (ROW | ROWS)? ;
dataType : identifier ('(' NUMBER (',' NUMBER)? ')')? ;
like : NOT? LIKE valueExpression (ESCAPE stringLiteral)? ;
column : identifier ;
negation : fieldSpec ;
inList : NOT? IN '(' inValues ')' ;
between : NOT? BETWEEN betweenValue AND betweenValue ;
valueExpression
	: (addition | subtraction) valueExpression
	| valueExpression (multiplication | division | modulo) valueExpression
	| valueExpression (addition | subtraction) valueExpression
	| valueExpression concatenation valueExpression
	| primary
	;
equals : '=' ;
notEquals : NOT_EQUAL ;
lessThan : '<' ;
greaterThan : '>' ;
lessOrEqual : '<=' ;
greaterOrEqual : '>=' ;
isNotNull : IS NOT NULL ;
operand : fieldSpec ;
distinct : DISTINCT ;
condition : fieldSpec ;
identifier : NAME | QUOTED_NAME ;
unary : fieldSpec ;
qualifiedName : identifier ('.' identifier)* ;
wildcard : (qualifiedName '.')? '*' ;
fieldSpec
	: logicalOperator '(' negation ')'
	| logicalOperator fieldSpec
	| fieldSpec andCondition fieldSpec
	| fieldSpec orCondition fieldSpec
	| braceCondition
	| predicate
	;
count : COUNT '(' ('*' | distinct? unary) ')' ;
sum : SUM '(' distinct? unary ')' ;
average : AVG '(' distinct? unary ')' ;
minMax : (MIN | MAX) '(' distinct? unary ')' ;
argument : namedArgument | fieldSpec ;
namedArgument : identifier '=>' fieldSpec ;
call : NAME ('.' NAME)* '(' ('*' | argumentList)? ')' ;
argumentList : argument (',' argument)* ;
nullOrdering : NULLS (FIRST | LAST) ;
allSome : ALL | SOME | ANY ;
logicalOperator : NOT ;
addition : '+' ;
multiplication : '*' ;
isNull : IS NULL ;
direction : ASC | DESC ;
andCondition : AND ;
orCondition : OR ;
stringLiteral : STRING ;
numberLiteral : NUMBER ;
booleanLiteral : TRUE | FALSE ;
nullLiteral : NULL ;
parameter : PARAMETER | VARIABLE ;
concatenation : '||' ;
subtraction : '-' ;
division : '/' ;
modulo : '%' ;
