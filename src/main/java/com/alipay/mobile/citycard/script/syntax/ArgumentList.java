/*
 * Parses a comma-separated list of one or more Primary nodes, the arguments of a function call,
 * and keeps them in source order. Primary.parse calls it just after '(' when the next token is not
 * ')', and checks the closing ')' itself after this returns. The node's endPosition is the index
 * of the last token of the last argument.
 */
package com.alipay.mobile.citycard.script.syntax;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.script.api.ScriptException;
import com.alipay.mobile.citycard.script.lexicon.Token;
import com.alipay.mobile.citycard.script.lexicon.TokenTypeEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * AST semantic model defintion 参数列表，参数列表最少包含一个参数
 *
 */
public final class ArgumentList extends Node2 {

    /** 参数列表 */
    public List<Primary> parameters = new ArrayList<Primary>();

    /**
     * 解析参数列表
     *
     * 参数列表的文法规则如下：
     *
     * <pre>
     * ArgumentList ::= Primary { ',' Primary } ;
     * 至少包含一个参数
     * </pre>
     *
     * @param tokens 当前需要解析的token序列
     * @param position 当前位置
     * @return 参数列表
     */
    public static ArgumentList parse(List<Token> tokens, int position) {
        ArgumentList arguments = new ArgumentList();
        arguments.startPosition = position;

        // 至少有一个参数
        checkNotAtEnd(tokens, position, 0, " method parameters exprected");

        int currentPosition = position;
        int count = 0;

        // 直接一个循环，等待所有参数项解析完毕
        while (true) {
            // Caps the list at 1000 arguments; the 1001st iteration throws ScriptException.
            if (++count > 1000) {
                // 防止死循环的方法
                throw new ScriptException("too many method parameters!");
            }

            // productionId 0 is passed, so errors from an argument report production 0; after a
            // trailing comma this call meets the following token, such as ')', and throws.
            Primary primary = Primary.parse(tokens, currentPosition, 0);
            int newEndPosition = primary.getEndPosition();

            arguments.parameters.add(primary);

            // 如果碰到,则继续往后走,否则退出
            if (isTokenAt(TokenTypeEnum.COMMA, tokens, newEndPosition + 1)) {
                // Skips the comma. For "1" , "2" ) starting at 5, the first argument ends at 5,
                // the comma is at 6 and parsing resumes at 7; the token after 7 is ')', so
                // endPosition becomes 7.
                currentPosition = newEndPosition + 1 + 1;
            } else {
                // 直接退出
                arguments.endPosition = newEndPosition;
                break;
            }
        }

        return arguments;
    }

    /**
     * 构造函数
     *
     */
    public ArgumentList() {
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

        // Joins the arguments with commas and no spaces, e.g. "1","2".
        for (Primary primary : parameters) {
            if (notation.length() > 0) {
                notation.append(",");
            }

            notation.append(primary.toString());
        }

        return notation.toString();
    }
}
