/*
 * Base class of the script syntax tree. Each subclass has a static parse method that takes the
 * token list and a start index and returns a node, and these methods call each other by recursive
 * descent. The helpers here test token positions and throw ScriptException carrying the offending
 * token's line and column. startPosition and endPosition are inclusive token indices, so a parent
 * resumes at getEndPosition() + 1.
 */
package com.alipay.mobile.citycard.script.syntax;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.script.api.ScriptException;
import com.alipay.mobile.citycard.script.lexicon.Token;
import com.alipay.mobile.citycard.script.lexicon.TokenTypeEnum;

import java.util.List;

/**
 * 语法树结点基类，子类各自带有一个静态方法parse，用于递归下降算法
 */
public abstract class Node2 {

    /** 开始位置 */
    protected int startPosition;

    /** 结束位置 */
    protected int endPosition;

    /**
     * 构造函数
     */
    public Node2() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * 期待某个特定的token
     * 
     * @param type
     * @param tokens
     * @param position
     * @param productionId
     * @param notation
     */
    protected static void expectToken(TokenTypeEnum type, List<Token> tokens, int position, int productionId,
                                      String notation) {
        // The bounds check comes first, so a position past the end reports end of file instead of
        // failing inside tokens.get.
        checkNotAtEnd(tokens, position, productionId, notation);

        // 获取当前token
        Token token = tokens.get(position);

        // A wrong token type throws with that token's line and column, the position and
        // productionId; a null notation is printed as empty.
        if (token.type != type) {
            throw new ScriptException(String.format(
                    "syntax error: %s, at line %d, column %d, position = %d, productionId = %d",
                    notation == null ? "" : notation, token.line, token.column, position, productionId));
        }

    }

    /**
     * 检查是否已经到达终点
     * 
     * @param tokens 当前token列表，最后一个token是EOF
     * @param position 当前位置
     * @param productionId 产生式id
     * @param notation 错误时候的提示信息
     */
    protected static void checkNotAtEnd(List<Token> tokens, int position, int productionId, String notation) {
        if (position >= tokens.size()) {
            // The position is past the list, so the message uses the last token's line and column,
            // or 0 and 0 when the list is empty.
            int index = tokens.size() - 1;
            Token token = index >= 0 ? tokens.get(index) : null;

            // 抛出异常
            throw new ScriptException(String.format(
                    "syntax error: %s, reach end of file line %d column %d, position = %d, productionId = %d",
                    notation == null ? "" : notation, (token == null ? 0 : token.line),
                    (token == null ? 0 : token.column), position, productionId));
        }
    }

    /**
     * 判断特定位置上是否存在某个类型的token
     * 
     * @param tokenTypeEnum
     * @param tokens
     * @param position
     * @return
     */
    protected static boolean isTokenAt(TokenTypeEnum tokenTypeEnum, List<Token> tokens, int position) {
        // Returns false instead of throwing past the end, which lets callers probe optional tokens
        // such as a comma, else or EOF.
        if (position >= tokens.size()) {
            return false;
        }

        // 获取当前token
        Token token = tokens.get(position);

        return (token.type == tokenTypeEnum);
    }

    /**
     * 取得开始位置
     * 
     * @return 开始位置
     */
    public final int getStartPosition() {
        return startPosition;
    }

    /**
     * 取得结束位置
     * 
     * @return 结束位置
     */
    public final int getEndPosition() {
        return endPosition;
    }
}
