package com.alipay.mobile.citycard.script.lexicon;

import java.util.EnumSet;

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

    /** A WORD spelling a keyword (function, export, if, else, while) takes that keyword's type. */
    public Token(int line, int column, TokenTypeEnum type, String text) {
        this.line = line;
        this.column = column;
        TokenTypeEnum keyword = type;
        for (TokenTypeEnum k : EnumSet.range(TokenTypeEnum.FUNCTION, TokenTypeEnum.WHILE)) {
            if (type == TokenTypeEnum.WORD && k.getNotation().equals(text)) {
                keyword = k;
            }
        }
        this.type = keyword;
        this.text = text;
        this.value = text;
    }

    @Override
    public String toString() {
        return type + "(" + text + ")@" + line + ":" + column;
    }
}
