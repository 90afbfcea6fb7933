/*
 * Parses a brace-delimited block of zero or more statements and records the block's token span.
 * FunctionDef calls it for a function body, and Statement calls it for if, else and while bodies,
 * each with the position of '{'. It hands the current position to Statement.parse and advances
 * past each statement until it meets '}'. startPosition is the index of '{' and endPosition the
 * index of '}', so callers resume at endPosition + 1.
 */
package com.alipay.mobile.citycard.script.syntax;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.script.lexicon.Token;
import com.alipay.mobile.citycard.script.lexicon.TokenTypeEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * AST semantic model defintion 语句块，语句块内部包含一定数量的语句
 *
 */
public final class Block2 extends Node2 {

    /** 语句列表 */
    public List<Statement> statements = new ArrayList<Statement>();

    /**
     * 解析语句块
     *
     * 语句块的文法规则如下：
     *
     * <pre>
     * Block ::= '{' { Statement } '}';
     * </pre>
     *
     * @param tokens 当前需要解析的token序列
     * @param position 当前位置
     * @return 语句块结点
     */
    public static Block2 parse(List<Token> tokens, int position) {

        // 首先判断是否是{开始
        expectToken(TokenTypeEnum.LEFT_BRACE, tokens, position, 0, TokenTypeEnum.LEFT_BRACE.getNotation()
                + " is expected");

        List<Statement> sentences = new ArrayList<Statement>();

        // 往后走一个
        int currentPosition = position + 1;

        // 一直到遇到右括号}退出循环
        while (true) {
            // 是否已经到最后
            checkNotAtEnd(tokens, currentPosition, 0, TokenTypeEnum.RIGHT_BRACE.getNotation() + " is expected");

            // 获取当前token
            Token token = tokens.get(currentPosition);

            // An empty block { } at 4 breaks here at once and gets endPosition 5.
            if (token.type == TokenTypeEnum.RIGHT_BRACE) {
                break;
            }

            Statement sentence = null;

            do {
                sentence = Statement.parse(tokens, currentPosition);
            } while (sentence == null);

            // 加入列表
            sentences.add(sentence);

            // 移动到下一个statement
            currentPosition = sentence.getEndPosition() + 1;
        }

        // 检查是否后面紧跟右括号}，否则语法错误
        expectToken(TokenTypeEnum.RIGHT_BRACE, tokens, currentPosition, 0, "} is expected");

        // 拼装块结点
        Block2 block = new Block2();
        block.startPosition = position;
        block.endPosition = currentPosition;
        block.statements.addAll(sentences);

        return block;
    }

    /**
     * 构造函数
     *
     */
    public Block2() {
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

        // Statements are concatenated without separators; the braces are added by the enclosing
        // node's toString.
        for (Statement statement : statements) {
            notation.append(statement.toString());
        }

        return notation.toString();
    }
}
