lexer grammar SqlLexer;

options { caseInsensitive = true; }

// This order gives the token types; the UNUSED_ names only hold their places.
tokens {
	DOT, NOT_EQUAL, VARIABLE, LPAREN, RPAREN, COMMA, LESS_EQUAL, GREATER_EQUAL, LESS, GREATER, PLUS,
	MINUS, SLASH, PERCENT, CONCAT, ARROW, ALL, AND, ANY, AS, ASC, AVG, BETWEEN, CASE, CAST, COUNT,
	CROSS, CUBE, CURRENT, DELETE, BY, DESC, EQUAL, DISTINCT, ELSE, END, ESCAPE, EXCEPT, EXISTS, FALSE,
	FETCH, FILTER, FIRST, FOLLOWING, FROM, FULL, GROUP, GROUPS, HAVING, IN, INNER, INSERT, INTERSECT,
	INTO, IS, JOIN, LAST, LEFT, LIKE, MAX, MIN, NEXT, NOT, ORDER, NULL, NULLS, OFFSET, ON, ONLY, OR,
	OUTER, OVER, PARTITION, PRECEDING, RANGE, RECURSIVE, RIGHT, ROLLUP, ROW, ROWS, SELECT, SET, SOME,
	SUM, THEN, TRUE, UNBOUNDED, UNION, UPDATE, USING, VACUUM, VALUES, WHEN, WINDOW, WITH, WITHIN,
	STRING, NUMBER, PARAMETER, QUOTED_NAME, UNUSED_101, UNUSED_102, UNUSED_103, UNUSED_104,
	UNUSED_105, UNUSED_106, UNUSED_107, UNUSED_108, UNUSED_109, UNUSED_110, UNUSED_111, UNUSED_112,
	UNUSED_113, UNUSED_114, UNUSED_115, UNUSED_116, UNUSED_117, UNUSED_118, UNUSED_119, UNUSED_120,
	UNUSED_121, UNUSED_122, UNUSED_123, UNUSED_124, UNUSED_125, UNUSED_126, UNUSED_127, UNUSED_128,
	WHERE, SEMI, UNUSED_131, UNUSED_132, UNUSED_133, UNUSED_134, UNUSED_135, UNUSED_136, UNUSED_137,
	UNUSED_138, UNUSED_139, UNUSED_140, UNUSED_141, UNUSED_142, UNUSED_143, LIMIT, UNUSED_145,
	UNUSED_146, UNUSED_147, UNUSED_148, UNUSED_149, UNUSED_150, UNUSED_151, UNUSED_152, UNUSED_153,
	UNUSED_154, UNUSED_155, UNUSED_156, UNUSED_157, UNUSED_158, UNUSED_159, UNUSED_160, UNUSED_161,
	UNUSED_162, UNUSED_163, UNUSED_164, UNUSED_165, UNUSED_166, NAME, UNUSED_168, UNUSED_169,
	UNUSED_170, STAR
}

// Keywords come before NAME so that they win over it.
ALL : 'all' ;
AND : 'and' ;
ANY : 'any' ;
AS : 'as' ;
ASC : 'asc' ;
AVG : 'avg' ;
BETWEEN : 'between' ;
BY : 'by' ;
CASE : 'case' ;
CAST : 'cast' ;
COUNT : 'count' ;
CROSS : 'cross' ;
CUBE : 'cube' ;
CURRENT : 'current' ;
DELETE : 'delete' ;
DESC : 'desc' ;
DISTINCT : 'distinct' ;
ELSE : 'else' ;
END : 'end' ;
ESCAPE : 'escape' ;
EXCEPT : 'except' ;
EXISTS : 'exists' ;
FALSE : 'false' ;
FETCH : 'fetch' ;
FILTER : 'filter' ;
FIRST : 'first' ;
FOLLOWING : 'following' ;
FROM : 'from' ;
FULL : 'full' ;
GROUP : 'group' ;
GROUPS : 'groups' ;
HAVING : 'having' ;
IN : 'in' ;
INNER : 'inner' ;
INSERT : 'insert' ;
INTERSECT : 'intersect' ;
INTO : 'into' ;
IS : 'is' ;
JOIN : 'join' ;
LAST : 'last' ;
LEFT : 'left' ;
LIKE : 'like' ;
LIMIT : 'limit' ;
MAX : 'max' ;
MIN : 'min' ;
NEXT : 'next' ;
NOT : 'not' ;
NULL : 'null' ;
NULLS : 'nulls' ;
OFFSET : 'offset' ;
ON : 'on' ;
ONLY : 'only' ;
OR : 'or' ;
ORDER : 'order' ;
OUTER : 'outer' ;
OVER : 'over' ;
PARTITION : 'partition' ;
PRECEDING : 'preceding' ;
RANGE : 'range' ;
RECURSIVE : 'recursive' ;
RIGHT : 'right' ;
ROLLUP : 'rollup' ;
ROW : 'row' ;
ROWS : 'rows' ;
SELECT : 'select' ;
SET : 'set' ;
SOME : 'some' ;
SUM : 'sum' ;
THEN : 'then' ;
TRUE : 'true' ;
UNBOUNDED : 'unbounded' ;
UNION : 'union' ;
UPDATE : 'update' ;
USING : 'using' ;
VACUUM : 'vacuum' ;
VALUES : 'values' ;
WHEN : 'when' ;
WHERE : 'where' ;
WINDOW : 'window' ;
WITH : 'with' ;
WITHIN : 'within' ;
LPAREN : '(' ;
RPAREN : ')' ;
COMMA : ',' ;
EQUAL : '=' ;
SEMI : ';' ;
STAR : '*' ;
DOT : '.' ;
NOT_EQUAL : '<>' | '!=' ;
LESS_EQUAL : '<=' ;
GREATER_EQUAL : '>=' ;
LESS : '<' ;
GREATER : '>' ;
PLUS : '+' ;
MINUS : '-' ;
SLASH : '/' ;
PERCENT : '%' ;
CONCAT : '||' ;
ARROW : '=>' ;
STRING : '\'' (~'\'' | '\'\'')* '\'' ;
NUMBER : ([0-9]+ ('.' [0-9]*)? | '.' [0-9]+) ('e' [+-]? [0-9]+)? ;
VARIABLE : '@' [a-z_0-9]+ ;
PARAMETER : '?' | ':' [a-z_] [a-z_0-9]* ;
QUOTED_NAME : '"' (~'"' | '""')* '"' | '`' (~'`' | '``')* '`' ;
NAME : [a-z_] [a-z_0-9$]* ;
SPACE : [ \t\r\n]+ -> skip ;
LINE_COMMENT : '--' ~[\r\n]* -> skip ;
BLOCK_COMMENT : '/*' .*? '*/' -> skip ;
