package com.alipay.mobile.citycard.script.lexicon;

/**
 * One token of a script: where it starts, its type and its text. The value is the text that the
 * interpreter uses (a constant's content, a function or variable name).
 */
public final class Token {
    public final int line;
    public final int column;
    public final TokenTypeEnum type;
    public final String text;
    public final String value;

    public Token(int line, int column, TokenTypeEnum type, String text) {
        this.line = line;
        this.column = column;
        this.type = type;
        this.text = text;
        this.value = text;
    }

    @Override
    public String toString() {
        return type + "(" + text + ")@" + line + ":" + column;
    }
}
