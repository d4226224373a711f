parser grammar ShellGrammar;

// Rule and label names are the context classes of utils.grammar.tree.
options { tokenVocab = CharInput; }

@members {
    // A statement may end without ';' at the end of the input, before '}' or right after a '}' or ';'.
    boolean eos() {
        int next = _input.LA(1);
        int previous = _input.LA(-1);
        return next == EOF || next == CloseBrace || previous == CloseBrace || previous == SemiColon;
    }
}

parseSource: operand* EOF;
operand: qualified;
qualified
    : block
    | empty
    | statement
    | condition
    | declBase
    | try
    | switch
    | labeled
    | synchronized
    | class
    | (localVar | continue | break | return | throw | assert | expression) (terminator | {eos()}?<fail={"missing ';'"}>)
    ;
block: '{' itemList? '}';
itemList: qualified+;
localVar: modifier pair (',' pair)*;
modifier: Var | Let | Const;
pair: parseNode ('=' expressionNode)?;
empty: ';';
statement
    : Import (StringLiteral | group tokenPair) (terminator | {eos()}?<fail={"missing ';'"}>)        # Import
    | Export Default? (qualified | group tokenPair? (terminator | {eos()}?<fail={"missing ';'"}>))  # Package
    ;
tokenPair: From StringLiteral;
group: name | '{' (namedArg (',' namedArg)* ','?)? '}' | '*' As name;
namedArg: identifier (As name)?;
condition: If '(' expressionList ')' qualified else?;
else: Else qualified;
declBase
    : Do qualified While '(' expressionList ')' (terminator | {eos()}?<fail={"missing ';'"}>)  # Do
    | While '(' expressionList ')' qualified                                                  # While
    | For '(' initializer? ';' expressionList? ';' expressionList? ')' qualified              # Declaration
    | For '(' (modifier? parseNode | expressionNode) (In | Of) expressionList ')' qualified   # For
    ;
initializer: localVar | expressionList;
continue: Continue label?;
break: Break label?;
return: Return expressionList?;
throw: Throw expressionList;
try: Try block handler handler?;
handler
    : Catch clause   # Catch
    | Finally block  # Finally
    ;
clause: guard? block;
guard: '(' parseNode? ')';
switch: Switch '(' expressionList ')' '{' (case | default)* '}';
case: Case expressionList ':' itemList?;
default: Default ':' itemList?;
label: name;
labeled: label ':' qualified;
synchronized: With '(' expressionList ')' qualified;
assert: Debugger;
class: Class name? constructor? classBody;
constructor: Extends expressionNode;
classBody: '{' (method | field | ';')* '}';
method: Static? (Get | Set | Async)? '*'? mapKey '(' tuple? ')' root;
field: Static? mapKey ('=' expressionNode)? (terminator | {eos()}?<fail={"missing ';'"}>);
tuple: param (',' param)* ','?;
param: Ellipsis? parseNode ('=' expressionNode)?;
root: '{' operand* '}';
terminator: ';';
expression: expressionList;
expressionList: expressionNode (',' expressionNode)*;
innerExpression: Async? Function '*'? name? '(' tuple? ')' root terminator?;
value: '[' arrayInit? ']';
arrayInit: ','* spread (','+ spread)* ','*;
spread: Ellipsis? expressionNode;
map: '{' (property (',' property)* ','?)? '}';
property
    : mapKey ':' mapValue                     # MapEntry
    | (Get | Set) mapKey '(' tuple? ')' root  # KeywordArg
    | Async? '*'? mapKey '(' tuple? ')' root  # MethodCall
    | Ellipsis expressionNode                 # SpreadArg
    | name ('=' expressionNode)?              # SimpleName
    ;
mapValue: expressionNode;
mapKey: identifier | string | number | index;
index: '[' expressionNode ']';
number: NumericLiteral;
string: StringLiteral;
null: NullLiteral;
boolean: BooleanLiteral;
regex: RegularExpressionLiteral;
template: TemplateStringLiteral;
lambda: Async? (name | '(' tuple? ')') '=>' lambdaBody;
lambdaBody: expressionNode | root;
listRule: '(' (argument (',' argument)* ','?)? ')';
argument: Ellipsis? expressionNode;
parseNode: name | value | map;
name: Identifier | From | As | Of | Get | Set | Async | Await | Static | Let | Yield;
identifier
    : Identifier | From | As | Of | Get | Set | Async | Await | Static | Let | Yield
    | Break | Do | Instanceof | Typeof | Case | Else | New | Var | Catch | Finally | Return | Void | Continue
    | For | Switch | While | Debugger | Function | This | With | Default | If | Throw | Delete | In | Try
    | Class | Extends | Super | Const | Export | Import | StrictReserved | NullLiteral | BooleanLiteral
    ;
expressionNode
    : innerExpression                                                   # WrappedExpression
    | class                                                             # Annotated
    | expressionNode '?.' (identifier | listRule | index)               # NullSafe
    | expressionNode '.' identifier                                     # MemberAccess
    | expressionNode '[' expressionList ']'                             # IndexAccess
    | expressionNode listRule                                           # Call
    | expressionNode template                                           # StringConcat
    | New expressionNode listRule?                                      # New
    | expressionNode ('++' | '--')                                      # Postfix
    | ('++' | '--') expressionNode                                      # Prefix
    | ('+' | '-' | '~') expressionNode                                  # Unary
    | '!' expressionNode                                                # Not
    | (Typeof | Void | Delete) expressionNode                           # Cast
    | Await expressionNode                                              # TypeCast
    | <assoc = right> expressionNode '**' expressionNode                # Multiplicative
    | expressionNode ('*' | '/' | '%') expressionNode                   # Operator
    | expressionNode ('+' | '-') expressionNode                         # AdditiveExpression
    | expressionNode ('<<' | '>>' | '>>>') expressionNode               # Shift
    | expressionNode ('<' | '>' | '<=' | '>=') expressionNode           # Relational
    | expressionNode (Instanceof | In) expressionNode                   # Instanceof
    | expressionNode ('==' | '!=' | '===' | '!==') expressionNode       # Equality
    | expressionNode ('&' | '^' | '|') expressionNode                   # Binary
    | expressionNode ('&&' | '||') expressionNode                       # BooleanOp
    | expressionNode '??' expressionNode                                # Composite
    | <assoc = right> expressionNode '?' expressionNode ':' expressionNode  # Ternary
    | <assoc = right> expressionNode '=' expressionNode                 # Assign
    | <assoc = right> expressionNode AssignOperator expressionNode      # AssignOp
    | Yield expressionNode?                                             # Range
    | lambda                                                            # Dict
    | This                                                              # This
    | Super                                                             # Super
    | name                                                              # DbName
    | (string | number | null | boolean | regex | template)             # Literal
    | value                                                             # SingleChild
    | map                                                               # WrappedRule
    | '(' expressionList ')'                                            # Paren
    ;
