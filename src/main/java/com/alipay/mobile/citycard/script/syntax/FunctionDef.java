/*
 * Parses one function definition: an optional export marker, the function keyword, a name token
 * and a body block, with no parameter list. Program.parse calls it for each top-level function and
 * uses name for its duplicate check and its map key; exported records whether the export marker
 * was present. startPosition is the first consumed token, export included, and endPosition is the
 * body's closing '}'.
 */
package com.alipay.mobile.citycard.script.syntax;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.script.lexicon.Token;
import com.alipay.mobile.citycard.script.lexicon.TokenTypeEnum;

import java.util.List;

/**
 * AST semantic model defintion 函数定义，函数定义包含函数名、可用方式等
 *
 */
public final class FunctionDef extends Node2 {

    /** 是否可被外部调用 */
    public boolean exported;

    /** 函数名 */
    public String  name;

    /** 函数体 */
    public Block2   body;

    /**
     * 解析函数定义
     *
     * 函数定义的文法规则如下：
     *
     * <pre>
     * Function ::= [ 'export' ] 'function' Word Block ;
     * </pre>
     *
     * @param tokens 当前需要解析的token序列
     * @param position 当前位置
     * @return 函数结点
     */
    public static FunctionDef parse(List<Token> tokens, int position) {
        int currentPosition = position;

        // 是否有至少一个function
        checkNotAtEnd(tokens, position, 0, "function is expected");

        // 是否有export
        Token token = tokens.get(position);
        boolean exported = false;

        // With export the cursor moves one token further: for export function main { } at 0, the
        // keyword is expected at 1, the name at 2 and the block at 3, and without export at 0, 1
        // and 2.
        if (token.type == TokenTypeEnum.EXPORT) {
            // 往后走一个
            currentPosition = position + 1;
            token = tokens.get(currentPosition);
            exported = true;
        }

        // 首先是否是function关键字
        expectToken(TokenTypeEnum.FUNCTION, tokens, currentPosition, 0, "function is expected");

        // 往后走一个
        currentPosition = currentPosition + 1;

        // 函数名称
        expectToken(TokenTypeEnum.WORD, tokens, currentPosition, 0, "function name is expected");
        // 获取函数名
        Token functionNames = tokens.get(currentPosition);

        // 往后走一个
        currentPosition = currentPosition + 1;

        // 函数代码块
        Block2 block = Block2.parse(tokens, currentPosition);
        int newEndPosition = block.getEndPosition();

        // 拼装函数结点
        FunctionDef function = new FunctionDef();
        function.startPosition = position;
        function.endPosition = newEndPosition;
        function.exported = exported;
        // The name is the raw text of the WORD token; uniqueness across functions is checked by
        // Program, not here.
        function.name = functionNames.text;
        function.body = block;

        return function;
    }

    /**
     * 构造函数
     *
     */
    public FunctionDef() {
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

        // Produces e.g. " export function main { ... }" with a leading space, or two spaces before
        // function when not exported.
        notation.append(String.format(" %s function %s { %s }", exported ? "export" : "", name,
                body == null ? "" : body.toString()));

        return notation.toString();
    }
}
