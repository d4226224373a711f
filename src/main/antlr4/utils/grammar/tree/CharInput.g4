lexer grammar CharInput;

// imports/ShellTokens.tokens pins the token types of the tokens it lists.
options { tokenVocab = ShellTokens; }

@members {
    boolean statementMode;
    boolean strictMode;
    private int depth;
    private Token last;

    @Override
    public Token nextToken() {
        Token token = super.nextToken();
        if (token.getChannel() == Token.DEFAULT_CHANNEL) {
            last = token;
        }
        return token;
    }

    // A slash starts a regular expression unless it follows something that ends an operand.
    private boolean regexAllowed() {
        if (last == null) {
            return true;
        }
        switch (last.getType()) {
            case Identifier: case StringLiteral: case NumericLiteral: case NullLiteral: case BooleanLiteral:
            case TemplateStringLiteral: case RegularExpressionLiteral: case This: case Super:
            case CloseParen: case CloseBracket: case CloseBrace: case PlusPlus: case MinusMinus:
                return false;
            default:
                return true;
        }
    }

    // In statement mode a line break outside brackets ends the statement.
    private void lineEnd() {
        if (statementMode && depth <= 0 && last != null && last.getType() != SemiColon) {
            setType(SemiColon);
        } else {
            setChannel(HIDDEN);
        }
    }
}

MultiLineComment: '/*' .*? '*/' -> channel(HIDDEN);
SingleLineComment: '//' ~[\r\n\u2028\u2029]* -> channel(HIDDEN);
RegularExpressionLiteral: {regexAllowed()}? '/' RegexFirst RegexChar* '/' [a-z]*;

OpenBracket: '[' {depth++;};
CloseBracket: ']' {depth--;};
OpenParen: '(' {depth++;};
CloseParen: ')' {depth--;};
OpenBrace: '{' {depth++;};
CloseBrace: '}' {depth--;};
SemiColon: ';';
Comma: ',';
Assign: '=';
QuestionMark: '?';
QuestionDot: '?.';
Colon: ':';
Ellipsis: '...';
Dot: '.';
Arrow: '=>';
PlusPlus: '++';
MinusMinus: '--';
Plus: '+';
Minus: '-';
BitNot: '~';
Not: '!';
Multiply: '*';
Divide: '/';
Modulus: '%';
Power: '**';
NullCoalesce: '??';
LeftShift: '<<';
RightShift: '>>';
RightShiftLogical: '>>>';
LessThan: '<';
MoreThan: '>';
LessThanEquals: '<=';
GreaterThanEquals: '>=';
Equals: '==';
NotEquals: '!=';
IdentityEquals: '===';
IdentityNotEquals: '!==';
BitAnd: '&';
BitXOr: '^';
BitOr: '|';
And: '&&';
Or: '||';
AssignOperator: '*=' | '/=' | '%=' | '+=' | '-=' | '<<=' | '>>=' | '>>>=' | '&=' | '^=' | '|=' | '**=' | '??=' | '&&=' | '||=';

NullLiteral: 'null';
BooleanLiteral: 'true' | 'false';
NumericLiteral
    : (Digits ('.' Digits?)? | '.' Digits) ([eE] [+-]? Digits)?
    | '0' [xX] [0-9a-fA-F_]+
    | '0' [oO] [0-7_]+
    | '0' [bB] [01_]+
    | Digits 'n'
    ;

Break: 'break';
Do: 'do';
Instanceof: 'instanceof';
Typeof: 'typeof';
Case: 'case';
Else: 'else';
New: 'new';
Var: 'var';
Catch: 'catch';
Finally: 'finally';
Return: 'return';
Void: 'void';
Continue: 'continue';
For: 'for';
Switch: 'switch';
While: 'while';
Debugger: 'debugger';
Function: 'function';
This: 'this';
With: 'with';
Default: 'default';
If: 'if';
Throw: 'throw';
Delete: 'delete';
In: 'in';
Of: 'of';
Try: 'try';
Class: 'class';
Extends: 'extends';
Super: 'super';
Const: 'const';
Export: 'export';
Import: 'import';
From: 'from';
As: 'as';
Async: 'async';
Await: 'await';
Yield: 'yield';
Let: 'let';
Static: 'static';
Get: 'get';
Set: 'set';
StrictReserved: ('implements' | 'interface' | 'package' | 'private' | 'protected' | 'public') {if (!strictMode) setType(Identifier);};

Identifier: [$_\p{L}] [$_\p{L}\p{N}]*;
StringLiteral: '"' DoubleChar* '"' | '\'' SingleChar* '\'';
UnterminatedStringLiteral: '"' DoubleChar* | '\'' SingleChar*;
TemplateStringLiteral: '`' (~[`\\] | '\\' .)* '`';
WhiteSpaces: [\t\u000B\u000C\u0020\u00A0\uFEFF]+ -> channel(HIDDEN);
LineTerminator: ('\r'? '\n' | [\r\u2028\u2029]) {lineEnd();};
ErrorCharacter: .;

fragment Digits: [0-9] [0-9_]*;
fragment DoubleChar: ~["\\\r\n] | '\\' .;
fragment SingleChar: ~['\\\r\n] | '\\' .;
fragment RegexFirst: ~[*\r\n\\/[] | RegexEscape | RegexClass;
fragment RegexChar: ~[\r\n\\/[] | RegexEscape | RegexClass;
fragment RegexEscape: '\\' ~[\r\n];
fragment RegexClass: '[' (~[\r\n\\\]] | RegexEscape)* ']';
