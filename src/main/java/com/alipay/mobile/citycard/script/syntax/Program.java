/*
 * Parses a whole token list into the top-level node: one or more function definitions followed by
 * EOF. It calls FunctionDef.parse repeatedly, each time at the index after the previous function's
 * closing '}', and stores each function in functions keyed by name. Parsing ends only when the
 * token right after a function is EOF; any other token there must begin another function.
 */
package com.alipay.mobile.citycard.script.syntax;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.script.api.ScriptException;
import com.alipay.mobile.citycard.script.lexicon.Token;
import com.alipay.mobile.citycard.script.lexicon.TokenTypeEnum;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * AST semantic model defintion
 *
 */
public final class Program extends Node2 {

    /** 函数名到函数定义的映射 */
    public final Map<String, FunctionDef> functions = new HashMap<String, FunctionDef>();

    /**
     * 解析程序
     *
     * 程序的文法规则如下：
     *
     * <pre>
     * Program ::= Function { Function } EOF ;
     * 至少包含一个函数定义
     * </pre>
     *
     * @param tokens 当前需要解析的token序列
     * @param position 当前位置
     * @return 程序结点
     */
    public static Program parse(List<Token> tokens, int position) {
        // 空语法的情况
        if (tokens.get(0).type == TokenTypeEnum.EOF) {
            // A list whose first token is EOF, meaning a script with no tokens, is rejected before
            // any function is parsed.
            throw new ScriptException("syntax error: empty syntax tree");
        }

        // 程序结点
        Program program = new Program();
        program.startPosition = 0;

        int currentPosition = position;
        int count = 0;

        while (true) {
            // 防止死循环
            if (++count > 1000) {
                throw new ScriptException("too many functions defined or infinite loop occurred on script parsing");
            }

            // 解析函数定义
            FunctionDef function = FunctionDef.parse(tokens, currentPosition);

            // 函数重复定义
            if (program.functions.containsKey(function.name)) {
                // A duplicate name is rejected whether or not either copy is exported; the
                // reported line and column belong to the second definition's first token, export
                // or function.
                Token token = tokens.get(function.getStartPosition());

                // throw exception
                throw new ScriptException(String.format("redefinition of funtion %s, line %d column %d", function.name,
                        token.line, token.column));
            }

            // 如果新的name
            program.functions.put(function.name, function);

            // 往后走一个
            currentPosition = function.getEndPosition() + 1;

            // 是否到达尽头
            if (isTokenAt(TokenTypeEnum.EOF, tokens, currentPosition)) {
                // endPosition is the last function's '}', so the EOF token lies outside the span.
                program.endPosition = function.getEndPosition();
                break;
            }
        }

        return program;
    }

    /**
     * 构造函数
     *
     */
    public Program() {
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

        // functions is a HashMap, so the functions print in hash order rather than source order,
        // each wrapped in newlines.
        for (FunctionDef function : functions.values()) {
            notation.append("\n");
            notation.append(function.toString());
            notation.append("\n");
        }

        return notation.toString();
    }
}
