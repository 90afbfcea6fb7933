/*
 * Lists the kinds of token the lexer and parser work with. Each constant carries a numeric code, a
 * notation (the keyword or symbol text, or a placeholder for CONSTANT, WORD and EOF) and an
 * upper-case description. The Lexer in this document never emits FUNCTION, EXPORT, IF, ELSE or
 * WHILE, so keywords come out of it as WORD tokens.
 */
package com.alipay.mobile.citycard.script.lexicon;

/**
 * Token Types
 *
 */
public enum TokenTypeEnum {
	/**
	 * 函数
	 */
    FUNCTION(1, "function", "FUNCTION"),
    
    /**
     * 导出函数标志
     */
    EXPORT(2, "export", "EXPORT"),
    
    /**
     * if标志
     */
    IF(3, "if", "IF"),
    
    /**
     * else标志
     */
    ELSE(4, "else", "ELSE"),
    
    /**
     * while标志
     */
    WHILE(5, "while", "WHILE"),
    
    /**
     * 左大括号
     */
    LEFT_BRACE(6, "{", "LEFT_BRACE"),
    
    /**
     * 右大括号
     */
    RIGHT_BRACE(7, "}", "RIGHT_BRACE"),
    
    /**
     * 左中括号
     */
    LEFT_BRACKET(8, "[", "LEFT_BRACKET"),
    
    /**
     * 右中括号
     */
    RIGHT_BRACKET(9, "]", "RIGHT_BRACKET"),
    
    /**
     * 左圆括号
     */
    LEFT_PARENTHESIS(10, "(", "LEFT_PARENTHESIS"),
    
    /**
     * 右圆括号
     */
    RIGHT_PARENTHESIS(11, ")", "RIGHT_PARENTHESIS"),
    
    /**
     * .
     */
    DOT(12, ".", "DOT"),
    
    /**
     * 赋值符号
     */
    ASSIGNER(13, "=", "ASSIGNER"),
    
    /**
     * 分号
     */
    SEMICOLON(14, ";", "SEMICOLON"),
    
    /**
     * 逗号
     */
    COMMA(15, ",", "COMMA"),
    
    /**
     * 常量
     */
    CONSTANT(16, "constant", "CONSTANT"),
    
    /**
     * 单词
     */
    WORD(18, "word", "WORD"),
    
    /**
     * 结束符号
     */
    EOF(19, "#", "EOF");
    
    private int type;
    private String desc;
    private String notation;
    
    /**
     * The arguments are taken in the order type, notation, desc, so in FUNCTION(1, "function",
     * "FUNCTION") the second value is the notation and the third is the description.
     */
    TokenTypeEnum(int type, String notation, String desc) {
        this.type = type;
        this.notation = notation;
        this.desc = desc;
    }
    
    /**
     * @return the desc
     */
    public final String getDesc() {
        return desc;
    }
    
    /**
     * @return the notation
     */
    public final String getNotation() {
        return notation;
    }
    
    /**
     * @return the type
     */
    public final int getType() {
        return type;
    }
}
