/*
 * Parses the smallest expression of the script language: a single constant token, or a call
 * written as a word, '(', optional arguments and ')'. Statement uses it for expression statements
 * and for if and while conditions, and ArgumentList uses it for each argument, so calls can nest
 * inside arguments. Exactly one of constantToken and functionName is set, and arguments stays null
 * for a call without arguments. endPosition is the constant's own index or the index of the call's
 * ')'.
 */
package com.alipay.mobile.citycard.script.syntax;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.script.api.ScriptException;
import com.alipay.mobile.citycard.script.lexicon.Token;
import com.alipay.mobile.citycard.script.lexicon.TokenTypeEnum;

import java.util.List;

/**
 * AST semantic model defintion 原子语句，原子语句内部不再包含子语句
 *
 */
public final class Primary extends Node2 {

    /** 常量值 */
    public Token        constantToken;

    /** 函数名 */
    public Token        functionName;

    /** 参数列表 */
    public ArgumentList arguments;

    /**
     * 解析原子语句
     *
     * 原子语句解析规则使用BNF描述如下： <code>Primary ::= FunctionName '(' ArgumentList ')' |
     *                               PrimaryConstant;</code>
     *
     * @param tokens 当前需要解析的token序列
     * @param position 当前位置
     * @param productionId 产生式id，用于错误提示
     * @return AST结点；当前token既不是常量也不是函数名时抛出ScriptException
     */
    public static Primary parse(List<Token> tokens, int position, int productionId) {
        // 获得当前字节
        Token token = tokens.get(position);
        // position must already be a valid index, since it is read without checkNotAtEnd. Any
        // token other than CONSTANT or WORD is a syntax error.
        Primary primary = null;

        // A constant is one token, so its start and end are the same index.
        if (token.type == TokenTypeEnum.CONSTANT) {
            // Primary ::= PrimaryConstant
            primary = new Primary();
            primary.startPosition = position;
            primary.endPosition = position;
            primary.constantToken = token;
        } else if (token.type == TokenTypeEnum.WORD) {
            // Primary ::= FunctionName '(' ArgumentList ')'
            // 往后走一个
            int currentPosition = position + 1;

            primary = new Primary();
            primary.startPosition = position;
            primary.functionName = token;

            // 检查是否紧接左括号(，否则语法错误
            expectToken(TokenTypeEnum.LEFT_PARENTHESIS, tokens, currentPosition, productionId, " ( is expected after "
                    + token.text);

            // 往后走一个
            currentPosition = currentPosition + 1;

            // For f ( ) at 3, the ')' at 5 becomes endPosition and arguments stays null. If the
            // list ends here, isTokenAt returns false and ArgumentList.parse reports the missing
            // parameters.
            if (isTokenAt(TokenTypeEnum.RIGHT_PARENTHESIS, tokens, currentPosition)) {
                // 没有参数是允许的，这种情况下退出
                primary.endPosition = currentPosition;
            } else {
                // 参数列表
                ArgumentList arguments = ArgumentList.parse(tokens, currentPosition);
                int newEndPosition = arguments.getEndPosition();

                // 检查是否有右括号)，否则语法错误
                expectToken(TokenTypeEnum.RIGHT_PARENTHESIS, tokens, newEndPosition + 1, productionId,
                        " ) is expected to terminate function parameters");

                // For g ( "a" , "b" ) at 0, the arguments span 2 to 4, ')' is checked at 5, and
                // the call ends at 5.
                primary.endPosition = newEndPosition + 1;
                primary.arguments = arguments;
            }
        } else {
            // Any other token, such as ';', '{' or EOF, cannot start a primary and is rejected
            // here with its position.
            throw new ScriptException(String.format(
                    "syntax error: constant or function call is expected, at line %d, column %d, position = %d, productionId = %d",
                    token.line, token.column, position, productionId));
        }

        return primary;
    }

    /**
     * 构造函数
     *
     */
    public Primary() {
        super();
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * 返回BNF表达式描述
     *
     * @return BNF表达式描述
     */
    @Override
    public String toString() {

        // 构建BNF描述
        StringBuilder notation = new StringBuilder();

        if (constantToken != null) {
            // Constants print in double quotes and calls as name(args), e.g. g("a","b"); a node
            // with neither field set prints as an empty string.
            notation.append(String.format("\"%s\"", constantToken.text));
        } else if (functionName != null) {
            notation.append(String.format("%s(", functionName.text));
            notation.append(arguments == null ? "" : arguments.toString());
            notation.append(")");
        }

        return notation.toString();
    }
}
