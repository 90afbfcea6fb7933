/*
 * Parses one statement inside a block: an if with an optional else, a while loop, or an expression
 * statement ending in ';'. Block2.parse calls it at each statement position and resumes at
 * getEndPosition() + 1. The fields show which form was parsed: ifCondition with thenBlock and
 * possibly elseBlock, whileCondition with whileBody, or expression alone. toString checks them in
 * that order. Conditions are Primary nodes, so a condition is a single constant or a call.
 */
package com.alipay.mobile.citycard.script.syntax;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.script.lexicon.Token;
import com.alipay.mobile.citycard.script.lexicon.TokenTypeEnum;

import java.util.List;

/**
 * AST semantic model defintion 语句，包括条件语句和循环语句
 *
 */
public final class Statement extends Node2 {

    /** 表达式 */
    public Primary expression;

    /** 条件分支If条件 */
    public Primary ifCondition;

    /** 条件分支Then语句块 */
    public Block2  thenBlock;

    /** 条件分支Else语句块[可选] */
    public Block2  elseBlock;

    /** 循环While条件 */
    public Primary whileCondition;

    /** 循环体语句块 */
    public Block2  whileBody;

    /**
     * 解析语句
     *
     * 语句的文法规则如下：
     *
     * <pre>
     * Statement ::= Primary ';' |
     *               'if' '(' Primary ')' Block [ 'else' Block ] |
     *               'while' '(' Primary ')' Block ;
     * </pre>
     *
     * @param tokens 当前需要解析的token序列
     * @param position 当前位置
     * @return 语句结点
     */
    public static Statement parse(List<Token> tokens, int position) {
        // 是否有至少一个statement
        checkNotAtEnd(tokens, position, 0, "sentence is expected");

        // 获取当前字符
        Token token = tokens.get(position);

        // 产生的语句
        Statement sentence = null;

        // Layout for if: the keyword at position, '(' at position + 1, the condition from position
        // + 2, ')' right after the condition, then the block.
        if (token.type == TokenTypeEnum.IF) {
            // 往后走一个
            int currentPosition = position + 1;
            // 当前endPosition
            int endPosition = currentPosition;

            // 条件
            expectToken(TokenTypeEnum.LEFT_PARENTHESIS, tokens, currentPosition, 0,
                    TokenTypeEnum.LEFT_PARENTHESIS.getNotation() + " is expected");

            // 往后走一个
            currentPosition = currentPosition + 1;

            Primary ifCondition = null;
            int productionId = 0;

            while (ifCondition == null) {
                ifCondition = Primary.parse(tokens, currentPosition, productionId);
                productionId = productionId + 1;
            }

            // For if ( c ) { } else { } at 0, the condition c ends at 2, ')' is at 3, and the
            // then-block starts at 4, which is endPosition + 2.
            endPosition = ifCondition.getEndPosition();

            // 检查是否有右括号，否则语法错误
            expectToken(TokenTypeEnum.RIGHT_PARENTHESIS, tokens, endPosition + 1, 0, ") is expected");

            // 往后走一个
            currentPosition = endPosition + 2;

            // then部分
            Block2 thenBlock = Block2.parse(tokens, currentPosition);
            endPosition = thenBlock.getEndPosition();

            // 往后走一个
            currentPosition = thenBlock.getEndPosition() + 1;

            // A token must follow the then-block, or ScriptException is thrown; EOF or any token
            // other than else simply means there is no else part.
            checkNotAtEnd(tokens, currentPosition, 0, "else is expected");

            Block2 elseBlock = null;

            // 判断是否else部分
            if (isTokenAt(TokenTypeEnum.ELSE, tokens, currentPosition)) {
                // 往后走一个
                currentPosition = currentPosition + 1;
                elseBlock = Block2.parse(tokens, currentPosition);
                // Continuing the example, else is at 6, its block spans 7 to 8, and the statement
                // ends at 8; without else it would end at the then-block's '}' at 5.
                endPosition = elseBlock.getEndPosition();
            }

            // 拼装IfElseStatement树结点
            sentence = new Statement();
            sentence.startPosition = position;
            sentence.endPosition = endPosition;
            sentence.ifCondition = ifCondition;
            sentence.thenBlock = thenBlock;
            sentence.elseBlock = elseBlock;

        } else if (token.type == TokenTypeEnum.WHILE) {
            // 当前endPosition
            int endPosition = position + 1;

            // 条件
            expectToken(TokenTypeEnum.LEFT_PARENTHESIS, tokens, endPosition, 0,
                    TokenTypeEnum.LEFT_PARENTHESIS.getNotation() + " is expected");

            // 往后走一个
            endPosition = endPosition + 1;

            Primary whileCondition = null;
            int productionId = 0;

            while (whileCondition == null) {
                whileCondition = Primary.parse(tokens, endPosition, productionId);
                productionId = productionId + 1;
            }

            endPosition = whileCondition.getEndPosition();

            // 检查是否有右括号，否则语法错误
            expectToken(TokenTypeEnum.RIGHT_PARENTHESIS, tokens, endPosition + 1, 0, ") is expected");

            // 往后走一个
            endPosition = endPosition + 2;

            // While Body
            Block2 whileBody = Block2.parse(tokens, endPosition);
            // For while ( c ) { } at 0, c ends at 2, ')' is at 3, the body spans 4 to 5, and the
            // statement ends at 5.
            endPosition = whileBody.getEndPosition();

            // 拼装WhileStatement树结点
            sentence = new Statement();
            sentence.startPosition = position;
            sentence.endPosition = endPosition;
            sentence.whileCondition = whileCondition;
            sentence.whileBody = whileBody;

        } else {
            // 尝试把它作为Primary处理
            Primary primary = null;
            // Any other token is taken as the start of a constant or call, so a stray else or '{'
            // is rejected by Primary.parse.
            int productionId = 0;

            while (primary == null) {
                primary = Primary.parse(tokens, position, productionId);
                productionId = productionId + 1;
            }

            int endPosition = primary.getEndPosition();

            // 检查是否有分号，否则语法错误
            expectToken(TokenTypeEnum.SEMICOLON, tokens, endPosition + 1, 0, "; is expected");

            // 拼装PrimaryStatement树结点
            sentence = new Statement();
            sentence.startPosition = position;
            // The span includes the ';': for f ( ) ; at 1, the call ends at 3 and the statement
            // ends at 4.
            sentence.endPosition = endPosition + 1;
            sentence.expression = primary;
        }

        return sentence;
    }

    /**
     * 构造函数
     *
     */
    public Statement() {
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

        if (ifCondition != null) {
            notation.append(String.format("if(%s) {%s}",
                    ifCondition.toString(), (thenBlock == null ? "" : thenBlock.toString())));
            if (elseBlock != null) {
                // The else part is appended right after the then-part with no space, e.g. if("x")
                // {}else {}.
                notation.append(String.format("else {%s}", (elseBlock == null ? "" : elseBlock.toString())));
            }
        } else if (whileCondition != null) {
            notation.append(String.format("while(%s) {%s}",
                    whileCondition.toString() ,
                    (whileBody == null ? "" : whileBody.toString())));
        } else {
            // An expression statement prints as its primary followed by ';'.
            notation.append(String.format("%s;", expression == null ? "" : expression.toString()));
        }

        return notation.toString();
    }
}
