package com.lorrezo.android.mist.core.expression;

/**
 * One token of an expression: its text, its type (1 string, 2 number, 3 identifier, 4 operator,
 * 0 unknown) and where it stands in the source.
 */
public class Token {

    public final String token;
    public final int type;
    public final Range range;

    public Token(String token, int type, Range range) {
        this.token = token;
        this.type = type;
        this.range = range;
    }

    @Override
    public String toString() {
        return token;
    }

    /** A start offset and a length in the source. */
    public static class Range {
        public final int index;
        public final int length;

        public Range(int index, int length) {
            this.index = index;
            this.length = length;
        }
    }
}
