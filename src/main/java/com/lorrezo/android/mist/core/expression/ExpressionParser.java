/*
 * Turns expression source text into an ExpressionNode tree by recursive descent over a Lexer, with
 * one method per precedence level from conditional down to primary. Each binary level parses a
 * tighter-binding operand, then a helper with a leading underscore takes operators one at a time
 * and folds them to the left, so a - b - c becomes ((a - b) - c). Every method shares the lexer's
 * token cursor and the mError field, and failure is a null return, sometimes with a message in
 * mError. parse() runs initWithCode then parseExpression, checks for lexer errors and leftover
 * tokens, logs any message and returns null on error.
 */
package com.lorrezo.android.mist.core.expression;

import android.text.TextUtils;
import android.util.Log;

import java.util.Collections;

public class ExpressionParser {
    /**
     * Token cursor shared by every method; lookAhead peeks, and the cursor moves only when a
     * matched token is taken with nextToken.
     */
    Lexer mLexer;
    /**
     * First error message found; later checks in parse() can overwrite it with a message naming a
     * token.
     */
    String mError;
    
    public static ExpressionNode parse(String code) {
        // Null or empty text throws instead of returning null like other failures.
        if (TextUtils.isEmpty(code)) {
            throw new IllegalArgumentException("empty expression.");
        }

        ExpressionParser parser = new ExpressionParser();
        parser.initWithCode(code);
        ExpressionNode expression = parser.parseExpression();
        // A lexer error discards whatever tree was built, even a complete one.
        if (parser.mLexer.error != null) { // lexer exception
            parser.mError = parser.mLexer.error;
            expression = null;
        }
        // Tokens left over mean the grammar ended before the input did: for "a b" the message
        // names redundant token 'b', while a failed parse names the token it stopped at.
        if (parser.mLexer.lookAhead() != null) { // token redundant
            Token redundantToken = parser.mLexer.lookAhead();
            String tokenName = parser.getTokenName(redundantToken);
            if (expression != null) {
                parser.mError = String.format("parse expression failure with redundant token '%s'", tokenName);
            } else {
                parser.mError = String.format("unexpected token '%s'", tokenName);
            }
        }
        // No message yet but no tree: name the next token, or the lexer's lastToken once input has
        // run out.
        if (parser.mError == null && expression == null) {
            Token errorToken = parser.mLexer.lookAhead();
            if (errorToken == null) {
                errorToken = parser.mLexer.lastToken;
            }
            String tokenName = parser.getTokenName(errorToken);
            parser.mError = String.format("expression failure near token '%s'", tokenName);
        }

        // Errors reach the caller only as null; the text goes to the ExpressionContext logger.
        if (parser.mError != null) {  // error occur
            ExpressionContext.getLogger()
                    .log(Log.ERROR, "error occur while parse expression:" + parser.mError, null);
            return null;
        }
        return expression;
    }

    String getTokenName(Token token) {
        // Recovers the token's text by slicing the source with its range; a null token yields
        // null, which String.format prints as "null".
        return (token != null ? mLexer.source.substring(token.range.index, token.range.index + token.range.length) : null);
    }


    ExpressionNode parseExpression() {
        // The conditional level binds loosest, so it is the entry point for any full expression.
        return parseConditionalExpression();
    }

    /*
    ConditionalExpression
         : ConditionalORExpression
         | ConditionalORExpression '?' Expression ':' ConditionalExpression
         | ConditionalORExpression '?' ':' ConditionalExpression.
     */
    ExpressionNode parseConditionalExpression() {
        ExpressionNode expressionNode = parseLogicalOrExpression();
        if (expressionNode == null) {
            return null;
        }

        // After '?', an immediate ':' selects the short form a ?: c, whose middle branch stays
        // null; otherwise an expression and ':' must follow. The negative branch recurses into
        // this method, so a ? b : c ? d : e nests the second conditional as the negative branch.
        if (parseOperator("?") != null) {
            ExpressionNode keyValues = null;
            if (parseOperator(":") == null){
                keyValues = parseExpression();
                if (keyValues == null) {
                    return null;
                }
                if (parseOperator(":") == null) {
                    return null;
                }
            }
            ExpressionNode negativeExp = parseConditionalExpression();
            if (negativeExp == null) {
                return null;
            }
            expressionNode = new ConditionalExpressionNode(expressionNode, keyValues, negativeExp);
        }
        return expressionNode;
    }

    /*
    ConditionalORExpression
         : ConditionalANDExpression
         | ConditionalANDExpression '||' ConditionalORExpression2.
    ConditionalORExpression2
    : ConditionalANDExpression
    | ConditionalANDExpression '||' ConditionalORExpression2.

     */
    ExpressionNode parseLogicalOrExpression() {
        ExpressionNode expressionNode = parseLogicalAndExpression();
        if (expressionNode == null) {
            return null;
        }
        return _parseLogicalOrExpression(expressionNode);
    }
    ExpressionNode _parseLogicalOrExpression(ExpressionNode expressionNode) {
        // Each '||' takes one more AND-level operand and recurses with the combined node as the
        // new left side, giving left association; a missing right operand makes the whole chain
        // null.
        OperatorNode operatorNode = parseOperator("||");
        if (operatorNode != null) {
            ExpressionNode rightOperands = parseLogicalAndExpression();
            return rightOperands == null ? null : _parseLogicalOrExpression(new BinaryExpressionNode(operatorNode.operator,
                    expressionNode,
                    rightOperands));
        }
        return expressionNode;
    }

    /*
    ConditionalANDExpression
         : EqualityExpression
         | EqualityExpression '&&' ConditionalANDExpression2.

    ConditionalANDExpression2
    : EqualityExpression
    | EqualityExpression '&&' ConditionalANDExpression2.
     */
    ExpressionNode parseLogicalAndExpression() {
        ExpressionNode expressionNode = parseEqualityExpression();
        if (expressionNode == null) {
            return null;
        }
        // ConditionalANDExpression2
        return _parseLogicalAndExpression(expressionNode);
    }
    ExpressionNode _parseLogicalAndExpression(ExpressionNode expressionNode) {
        // Same left-folding pattern one level tighter, so && binds before ||: a || b && c becomes
        // a || (b && c).
        OperatorNode operatorNode = parseOperator("&&");
        if (operatorNode != null) {
            ExpressionNode rightOperands = parseEqualityExpression();
            return rightOperands == null ? null : _parseLogicalAndExpression(new BinaryExpressionNode(operatorNode.operator,
                    expressionNode,
                    rightOperands));
        }
        return expressionNode;
    }

    /*
    EqualityExpression
    : RelationalExpression
    | RelationalExpression '==' EqualityExpression
    | RelationalExpression '!=' EqualityExpression.
     */
    ExpressionNode parseEqualityExpression() {
        ExpressionNode expressionNode = parseRelationalExpression();
        if (expressionNode == null) {
            return null;
        }
        // EqualityExpression2
        return _parseEqualityExpression(expressionNode);
    }
    ExpressionNode _parseEqualityExpression(ExpressionNode expressionNode) {
        // == and != share one level and fold left, so a == b != c becomes ((a == b) != c).
        OperatorNode operatorNode = parseOperator("==");
        if (operatorNode == null) {
            operatorNode = parseOperator("!=");
            if (operatorNode == null) {
                return expressionNode;
            }
        }
        ExpressionNode rightOperands = parseRelationalExpression();
        return rightOperands == null ? null : _parseEqualityExpression(new BinaryExpressionNode(operatorNode.operator,
                expressionNode,
                rightOperands));
    }

    /*
    RelationalExpression
         : AdditiveExpression
           | AdditiveExpression '<' RelationalExpression
           | AdditiveExpression '>' RelationalExpression
           | AdditiveExpression '<=' RelationalExpression
           | AdditiveExpression '>=' RelationalExpression.
     */
    ExpressionNode parseRelationalExpression() {
        ExpressionNode expressionNode = parseAdditiveExpression();
        if (expressionNode == null) {
            return null;
        }
        // RelationalExpression2
        return _parseRelationalExpression(expressionNode);
    }
    ExpressionNode _parseRelationalExpression(ExpressionNode expressionNode) {
        // Each check compares the whole token text, so testing "<" before "<=" cannot match part
        // of a "<=" token; comparisons also fold left, a < b < c giving ((a < b) < c).
        OperatorNode operatorNode = parseOperator("<");
        if (operatorNode == null) {
            operatorNode = parseOperator(">");
            if (operatorNode == null) {
                operatorNode = parseOperator("<=");
                if (operatorNode == null) {
                    operatorNode = parseOperator(">=");
                    if (operatorNode == null) {
                        return expressionNode;
                    }
                }
            }
        }
        ExpressionNode rightOperands = parseAdditiveExpression();
        return rightOperands == null ? null : _parseRelationalExpression(new BinaryExpressionNode(operatorNode.operator,
                expressionNode,
                rightOperands));
    }

    /*
    AdditiveExpression
        : MultiplicativeExpression
        | MultiplicativeExpression '+' AdditiveExpression
        | MultiplicativeExpression '-' AdditiveExpression
     */
    ExpressionNode parseAdditiveExpression() {
        ExpressionNode expressionNode = parseMultiplicativeExpression();
        if (expressionNode == null) {
            return null;
        }
        return _parseAdditiveExpression(expressionNode);
    }
    ExpressionNode _parseAdditiveExpression(ExpressionNode expressionNode) {
        // For 1 - 2 + 3 this builds (1 - 2) first, then ((1 - 2) + 3).
        OperatorNode operatorNode = parseOperator("+");
        if (operatorNode == null) {
            operatorNode = parseOperator("-");
            if (operatorNode == null) {
                return expressionNode;
            }
        }
        ExpressionNode rightOperands = parseMultiplicativeExpression();
        return rightOperands == null ? null : _parseAdditiveExpression(new BinaryExpressionNode(operatorNode.operator,
                expressionNode,
                rightOperands));
    }

    /*
    MultiplicativeExpression
       : UnaryExpression
       | UnaryExpression '*' MultiplicativeExpression
       | UnaryExpression '/' MultiplicativeExpression
       | UnaryExpression '%' MultiplicativeExpression.
     */
    ExpressionNode parseMultiplicativeExpression() {
        ExpressionNode expressionNode = parseUnaryExpression();
        if (expressionNode == null) {
            return null;
        }
        return _parseMultiplicativeExpression(expressionNode);
    }
    ExpressionNode _parseMultiplicativeExpression(ExpressionNode expressionNode) {
        // Operands come from parseUnaryExpression, so prefix operators bind tighter: -a * b is
        // (-a) * b.
        OperatorNode operatorNode = parseOperator("*");
        if (operatorNode == null) {
            operatorNode = parseOperator("/");
            if (operatorNode == null) {
                operatorNode = parseOperator("%");
                if (operatorNode == null) {
                    return expressionNode;
                }
            }
        }
        ExpressionNode rightOperands = parseUnaryExpression();
        return rightOperands == null ? null : _parseMultiplicativeExpression(new BinaryExpressionNode(operatorNode.operator,
                expressionNode,
                rightOperands));

    }

    /*
    UnaryExpression
      : UnaryOperatorNormal UnaryExpression
      | PostFixExpression.
     */
    ExpressionNode parseUnaryExpression() {
        // Prefix operators recurse, so !!a nests two UnaryExpressionNodes; a prefix with nothing
        // parseable after it fails the whole term.
        OperatorNode operatorNode = parseUnaryOperator();
        if (operatorNode != null) {
            ExpressionNode operands = parseUnaryExpression();
            return operands == null ? null : new UnaryExpressionNode(operatorNode.operator, operands);
        } else {
            return parsePostfixExpression();
        }
    }
    /*
    PostFixExpression
          : PrimaryExpression
           | PrimaryExpression  '[' Expression ']'
           | PrimaryExpression . Identifier '(' ArgumentList ')'
    PostFixExpression2
           : '[' Expression ']' PostFixExpression2
           | . Identifier PostFixExpression2
           | . Identifier '(' ArgumentList ')' PostFixExpression2
     */
    ExpressionNode parsePostfixExpression() {
        ExpressionNode expressionNode = parsePrimaryExpression();
        return expressionNode == null ? null : parsePostfixExpression2(expressionNode);
    }
    ExpressionNode parsePostfixExpression2(ExpressionNode expressionNode) {
        // Index access a[i] is stored as a BinaryExpressionNode with operator "[" and the index as
        // its right operand; a missing ']' sets the message.
        OperatorNode operatorNode = parseOperator("[");
        if (operatorNode != null) {
            ExpressionNode rightOperands = parseExpression();
            if (rightOperands == null) {
                return null;
            } else if (parseOperator("]") == null) { // error check
                mError = "error ']'";
                return null;
            }
            return parsePostfixExpression2(new BinaryExpressionNode(operatorNode.operator,
                    expressionNode,
                    rightOperands));
        } else if (parseOperator(".") != null) {
            // After '.', a name with parentheses becomes a call on the left node and a bare name a
            // field access built without an argument list; each result loops back, so chains such
            // as a.b.c(d)[0] keep extending. A '.' not followed by a name returns null without a
            // message of its own.
            IdentifierNode identifierNode = parseIdentifier();
            if (identifierNode != null) {
                if (parseOperator("(") != null) {
                    ExpressionListNode argumentListNode = parseExpressionList();
                    if (argumentListNode == null) {
                        return null;
                    }
                    if (parseOperator(")") == null) { // error check
                        mError = "error ')'";
                        return null;
                    }
                    return parsePostfixExpression2(new FunctionExpressionNode(expressionNode, identifierNode, argumentListNode));
                } else {
                    return parsePostfixExpression2(new FunctionExpressionNode(expressionNode, identifierNode));
                }
            }
            return null;
        } else {
            return expressionNode;
        }
    }

    /*
    PrimaryExpression
         : Literal
         | '(' Expression ')'
         | '[' ArgumentList ']'
         | '{' KeyValueList '}'
         | Identifier.
     */
    ExpressionNode parsePrimaryExpression() {
        // literal
        ExpressionNode expressionNode = parseLiteral();
        // Literals are tried first, so true, false, null and nil never reach the identifier branch
        // below.
        if (expressionNode != null) {
            return expressionNode;
        }
        // '(' Expression ')'
        if (parseOperator("(") != null) {
            // Parentheses only group: the inner node is returned as is, with no node of their own.
            expressionNode = parseExpression();
            if (parseOperator(")") == null) { // error check
                mError = "error ')'";
                return null;
            }
            return expressionNode;
        }
        // '[' ArgumentList ']'
        if (parseOperator("[") != null) {
            // A bracket at the start of a term is an array literal; the same bracket after a term
            // is indexing, handled in parsePostfixExpression2.
            ExpressionListNode expressionListNode = parseExpressionList();
            if (expressionListNode == null) {
                return null;
            }
            if (parseOperator("]") == null) { // error check
                mError = "error ']'";
                return null;
            }
            return new ArrayExpressionNode(expressionListNode);
        }
        // '{' KeyValueListNode '}'
        if (parseOperator("{") != null) {
            // Object literal of key-value pairs between braces; an empty {} gives an empty
            // key-value list.
            KeyValueListNode keyValueListNode = parseKeyValueList();
            if (keyValueListNode == null) {
                return null;
            }
            if (parseOperator("}") == null) { // error check
                mError = "error '}'";
                return null;
            }
            return new ObjectExpressionNode(keyValueListNode);
        }

        // Looks one token past the next: a name followed by "->" starts a lambda, so it is read as
        // one before the name could be taken as a plain identifier.
        if (lookOperator("->", 1)) {
            return parseLambdaExpression();
        }

        //Identifier
        expressionNode = parseIdentifier();
        if (expressionNode != null) {
            // A name followed by '(' is a call with no target; its arguments are wrapped in an
            // ArrayExpressionNode.
            if (parseOperator("(") != null) {
                ExpressionListNode expressionListNode = parseExpressionList();
                if (expressionListNode == null) {
                    return null;
                } else if (parseOperator(")") == null) {
                    mError = "error ')'";
                    return null;
                }
                ArrayExpressionNode arrayExpressionNode = new ArrayExpressionNode(expressionListNode);
                expressionNode = new FunctionExpressionNode(null, (IdentifierNode) expressionNode, arrayExpressionNode);
            }
        }
        return expressionNode;
    }

    // 单个参数支持，例如：x -> x+1;
    LambdaExpressionNode parseLambdaExpression() {
        // Takes exactly one parameter name, which the caller saw followed by '->'. The body is a
        // full expression, so it runs as far as the grammar allows; in f(x -> x * 2, y) it stops
        // at the comma.
        IdentifierNode identifierNode = parseIdentifier();
        if (identifierNode == null) {
            mError = "identifier is required before '->'";
            return null;
        }

        if (parseOperator("->") == null) {
            mError = "error '->'";
            return null;
        }

        ExpressionNode expressionNode = parseExpression();
        if (expressionNode == null) {
            mError = "expression is required after '->'";
            return null;
        }

        return new LambdaExpressionNode(Collections.singletonList(identifierNode.identifier), expressionNode);
    }

    LiteralNode parseLiteral() {
        LiteralNode expressionNode = null;
        // Peeks before consuming: only tokens that form a literal are taken, and any other
        // identifier is left in place for the caller, which then gets null.
        Token lookAheadToken = mLexer.lookAhead();
        Value value;
        if (lookAheadToken != null) {
            switch (lookAheadToken.type) {
                case 1: //string
                    String string = mLexer.nextToken().token;
                    value = new Value(string);
                    expressionNode = new LiteralNode(value);
                    break;
                case 2: //number
                    String number = mLexer.nextToken().token;
                    if (TextUtils.isEmpty(number)) {
                        value = new Value(0, int.class);
                    } else if (number.endsWith("f")) {
                        try {
                            double doubleValue = Float.parseFloat(number.substring(0, number.length() - 1));
                            value = new Value(doubleValue, float.class);
                        } catch (Throwable e) {
                            value = new Value(0f, float.class);
                        }
                    } else if (number.endsWith("d")) {
                        try {
                            double doubleValue = Double.parseDouble(number.substring(0, number.length() - 1));
                            value = new Value(doubleValue, double.class);
                        } catch (Throwable e) {
                            value = new Value(0.0d, double.class);
                        }
                    } else if (number.contains(".")) {
                        try {
                            double doubleValue = Double.parseDouble(number);
                            value = new Value(doubleValue, double.class);
                        } catch (Throwable e) {
                            value = new Value(0.0d, double.class);
                        }
                    } else  {
                        try {
                            int intValue = Integer.parseInt(number);
                            value = new Value(intValue, int.class);
                        } catch (Throwable e) {
                            value = new Value(0, int.class);
                        }
                    }
                    expressionNode = new LiteralNode(value);
                    break;
                case 3: //identifier
                    String identifier = lookAheadToken.token;
                    // nil and null are synonyms, both producing a Value made with no arguments.
                    if ("nil".equals(identifier) || "null".equals(identifier)) {
                        mLexer.nextToken();
                        value = new Value();
                        expressionNode = new LiteralNode(value);
                    } else if ("true".equals(identifier)) {
                        mLexer.nextToken();
                        value = new Value(Boolean.TRUE, boolean.class);
                        expressionNode = new LiteralNode(value);
                    } else if ("false".equals(identifier)) {
                        mLexer.nextToken();
                        value = new Value(Boolean.FALSE, boolean.class);
                        expressionNode = new LiteralNode(value);
                    }
                    break;

            }
        }
        return expressionNode;
    }

    IdentifierNode parseIdentifier() {
        Token lookToken = mLexer.lookAhead();
        // Any type-3 token except true and false is accepted, so null and nil become identifiers
        // when this is called directly, as after '.' or before '->'.
        if (lookToken != null && lookToken.type == 3
                && !"true".equals(lookToken.token) && !"false".equals(lookToken.token)) {
            String identifier = mLexer.nextToken().token;
            return new IdentifierNode(identifier);
        }
        return null;
    }

    /*
    UnaryOperatorNormal
          : '!'
          | '-'.
     */
    OperatorNode parseUnaryOperator() {
        // '!' is tried before '-'; these two are the only prefix operators.
        OperatorNode operatorNode = parseOperator("!");
        return operatorNode != null ? operatorNode : parseOperator("-");
    }

    /*
    ArgumentList
      : Expression
      | ArgumentList ',' Expression.
     */
    ExpressionListNode parseExpressionList() {
        ExpressionListNode expressionListNode = new ExpressionListNode();
        // The position check tells an empty list from a broken one: in f() nothing is consumed and
        // an empty list is returned, while in f(1 +) tokens were consumed and the whole list
        // fails.
        int start = tokenPosition();
        ExpressionNode expressionNode = parseExpression();
        if (expressionNode != null) {
            expressionListNode.add(expressionNode);
        } else if (tokenPosition() != start) {
            return null;
        }
        return _parseExpressionList(expressionListNode);
    }
    ExpressionListNode _parseExpressionList(ExpressionListNode argumentListNode) {
        // Each comma must be followed by an expression, so a trailing comma as in [1, 2,] fails.
        OperatorNode operatorNode = parseOperator(",");
        if (operatorNode != null) {
            ExpressionNode expressionNode = parseExpression();
            if (expressionNode != null) {
                argumentListNode.add(expressionNode);
                return _parseExpressionList(argumentListNode);
            }
            return null;
        }
        return argumentListNode;
    }

    /*
    KeyValueList
      : Expression : Expression
      | KeyValueList  ',' Expression': 'Expression.
     */
    KeyValueListNode parseKeyValueList() {
        KeyValueListNode keyValueListNode = new KeyValueListNode();
        // The first key is optional, giving the empty object; once a key is parsed, ':' and a
        // value are required.
        ExpressionNode keyNode = parseExpression();
        if (keyNode != null) {
            if (parseOperator(":") == null){
                mError = "error ':'";
                return null;
            }
            ExpressionNode valueNode = parseExpression();
            if (valueNode == null) {
                return null;
            }
            keyValueListNode.map.put(keyNode, valueNode);
            return _parseKeyValueList(keyValueListNode);
        }
        return keyValueListNode;
    }
    KeyValueListNode _parseKeyValueList(KeyValueListNode keyValueListNode2) {
        if (parseOperator(",") != null) {
            // Unlike argument lists, a trailing comma is accepted: {a: 1,} ends cleanly because
            // nothing is consumed before '}', while a key that starts but fails makes the list
            // null.
            int start = tokenPosition();
            ExpressionNode keyNode = parseExpression();
            if (keyNode == null) {
                return tokenPosition() == start ? keyValueListNode2 : null;
            }

            OperatorNode operatorNode = parseOperator(":");
            if (operatorNode == null) {
                mError = "error ':'";
                return null;
            }

            ExpressionNode valueNode = parseExpression();
            if (valueNode == null) {
                return null;
            }
            keyValueListNode2.map.put(keyNode, valueNode);
            return _parseKeyValueList(keyValueListNode2);
        }
        return keyValueListNode2;
    }

    OperatorNode parseOperator(String operator) {
        // Consumes the next token only when it is a type-4 token whose whole text equals operator;
        // otherwise the cursor stays put and null is returned.
        if (lookOperator(operator)) {
            return new OperatorNode(mLexer.nextToken().token);
        }
        return null;
    }

    boolean lookOperator(String operator) {
        return lookOperator(operator, 0);
    }
    boolean lookOperator(String operator, int step) {
        // Step 0 is the next token; the lambda check passes 1 to see the token after it.
        Token token = mLexer.lookAhead(step);
        return token != null && token.type == 4 && operator.equals(token.token);
    }

    private int tokenPosition() {
        Token token = mLexer.lookAhead();
        // Source index of the next token, or the source length once tokens run out, so callers can
        // compare positions before and after a sub-parse to see whether anything was consumed.
        return token != null ? token.range.index : mLexer.source.length();
    }

    public ExpressionParser initWithCode(String code){
        // The lexer is made only once; calling again on the same parser keeps the first code and
        // its cursor.
        if (mLexer == null) {
            mLexer = new Lexer(code);
        }
        return this;
    }

}
