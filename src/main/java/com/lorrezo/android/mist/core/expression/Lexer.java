/*
 * Splits expression source into tokens on demand: identifiers, numbers, quoted strings and
 * operators, skipping whitespace and comments. _nextToken scans one token from pointer and returns
 * null at end of input or on a lexical error, in which case it leaves a message in error.
 * lookAhead buffers scanned tokens in lookAheadStack so a parser can peek several tokens ahead.
 * nextToken drains that buffer before scanning again, so peeked and consumed tokens come out in
 * one order. line counts the newlines passed over.
 */
package com.lorrezo.android.mist.core.expression;

import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Lexer {

    /**
     * src mirrors source as characters; pointer is the index of the next unread character and
     * length is its bound.
     */
    char[] src;
    String source;
    int pointer;
    int length;
    int line;
    /**
     * Last token handed out by nextToken; peeks do not change it.
     */
    Token lastToken;
    /**
     * Set on a lexical error, since a null token alone does not tell end of input from an error.
     */
    String error;
    LinkedList lookAheadStack;

    Lexer(String source) {
        init(source);
    }

    Token _nextToken() {
        skipSpace();

        if (this.pointer >= this.length) {
            return null;
        }

        int start = this.pointer;
        char c = this.src[this.pointer];
        String field;
        int type;

        // Identifiers may continue with digits after the first character, and Character.isLetter
        // accepts non-ASCII letters too.
        if (c == '_' || Character.isLetter(c) || c == '$') {
            type = 3; // identifier
            while (++this.pointer < this.length) {
                c = this.src[this.pointer];
                if (c != '_' && c != '$' && !Character.isLetter(c) && !Character.isDigit(c)) {
                    break;
                }
            }
            field = this.source.substring(start, this.pointer);
        } else if (Character.isDigit(c)) {
            type = 2; // number
            // The pattern is anchored, so it must match at the current character, and its offsets
            // are relative to start.
            Matcher matcher = numberRegex().matcher(this.source.substring(start));
            if (matcher.find()) {
                // Only the longest valid prefix is taken: 3.5e2+1 yields 3.5e2, 012 yields 0 and
                // then 12, and 1. yields 1 because a fraction needs a digit after the dot.
                field = this.source.substring(start + matcher.start(), start + matcher.end());
                this.pointer = matcher.end() + start;
            } else {
                this.error = "illegal number format";
                return null;
            }
        } else if (c == '"' || c == '\'') {
            type = 1; // string
            char quote = c;
            StringBuilder sb = new StringBuilder();
            boolean extracted = false;
            while (++this.pointer < this.length) {
                c = this.src[this.pointer];
                // Each escape consumes its characters here and appends the translated character;
                // an escape not in this switch ends the scan with an error.
                if (c == '\\') {
                    boolean failed = false;
                    char c1 = 0;
                    if (++this.pointer < this.length) {
                        switch (this.src[this.pointer]) {
                            case '"':
                                c1 = '"';
                                break;
                            case '\\':
                                c1 = '\\';
                                break;
                            case '/':
                                c1 = '/';
                                break;
                            case 'b':
                                c1 = '\b';
                                break;
                            case 'f':
                                c1 = '\f';
                                break;
                            case 'n':
                                c1 = '\n';
                                break;
                            case 'r':
                                c1 = '\r';
                                break;
                            case 't':
                                c1 = '\t';
                                break;
                            case '\'':
                                c1 = '\'';
                                break;
                            case 'u':
                                if (this.pointer + 4 < this.length) {
                                    field = this.source.substring(this.pointer + 1, this.pointer + 5);
                                    Matcher matcher = unicodeRegex().matcher(field);
                                    if (matcher.find()) {
                                        field = field.substring(matcher.start(), matcher.end()).toLowerCase();
                                        c1 = (char)Integer.decode("0x" + field).intValue();
                                        this.pointer += 4;
                                    } else {
                                        this.error = "illegal number format";
                                        return null;
                                    }
                                } else {
                                    failed = true;
                                }
                                break;
                            default:
                                failed = true;
                        }

                        if (!failed) {
                            sb.append(c1);
                        }
                    } else {
                        failed = true;
                    }

                    if (failed) {
                        this.error = "illegal escaped character";
                        return null;
                    }

                    continue;
                }
                // A raw newline or tab inside quotes is rejected; they must be written as escapes.
                if (c == '\n') {
                    this.error = "unclosed string literal at end of line";
                    return null;
                } else if (c == '\t') {
                    this.error = "tab character in string is not allowed";
                    return null;
                } else if (c == quote) {
                    extracted = true;
                    break;
                }

                sb.append(c);
            }
            if (!extracted) {
                this.error = "unclosed string literal at end of file";
                return null;
            }
            field = sb.toString();
            // Steps past the closing quote. The range spans both quotes while field holds the
            // unescaped contents: 'a\n' gives a two-character field and a range of length 5.
            this.pointer += 1;
        } else {
            type = 4; // operator
            switch (c) {
                // '=' falls through to share the doubling rule with '&' and '|', so ==, && and ||
                // are the accepted forms.
                case '=':

                case '&':
                case '|':
                    // On a miss, pointer steps back so the shared increment below leaves the token
                    // one character long.
                    if (++this.pointer >= this.length || this.src[this.pointer] != c) {
                        this.pointer--;
                        // a single '=', '&' or '|' is not a valid operator
                        type = 0;
                    }
                    break;
                case '!':
                case '<':
                case '>':
                    // An optional trailing '=' forms !=, <= and >=.
                    if (++this.pointer >= this.length || this.src[this.pointer] != '=') {
                        this.pointer--;
                    }
                    break;
                case '-':
                    // -> is the lambda arrow; without the '>' this is a plain minus.
                    if (++this.pointer >= this.length || this.src[this.pointer] != '>') {
                        this.pointer--;
                    }
                    break;
                case '%':

                case '(':

                case ')':

                case '*':

                case '+':

                case ',':

                case '.':

                case ':':

                case '?':

                case '[':

                case ']':

                case '{':

                case '}':

                    // Single-character operators need no look-ahead.
                    break;
                case '/':
                    if (++this.pointer < this.length) {
                        c = this.src[this.pointer];
                        // A line comment runs to the newline, which is left for skipSpace to
                        // count, and scanning restarts with a recursive call.
                        if (c == '/') {
                            while (++this.pointer < this.length) {
                                c = this.src[this.pointer];
                                if (c == '\n') {
                                    return _nextToken();
                                }
                            }
                            return _nextToken();
                        } else if (c == '*') {
                            if (++this.pointer < this.length) {
                                c = this.src[this.pointer];
                                if (c == '\n') {
                                    this.line += 1;
                                }
                            }
                            boolean extracted = false;
                            while (++this.pointer < this.length) {
                                c = this.src[this.pointer];
                                if (c == '\n') {
                                    this.line += 1;
                                } else if (c == '/' && this.src[this.pointer - 1] == '*') {
                                    this.pointer += 1;
                                    extracted = true;
                                    break;
                                }
                            }
                            if (!extracted) {
                                this.error = "unclosed comment block at end of file";
                                return null;
                            }
                            return _nextToken();
                        } else {
                            // Not a comment: undoing the peek leaves / as a one-character
                            // operator.
                            this.pointer -= 1;
                        }
                    } else {
                        this.pointer -= 1;
                    }
                    break;
                default:
                    type = 0; // error
                    break;
            }
            // Shared by every operator branch: moves past the last operator character before the
            // token is sliced.
            this.pointer++;
            field = this.source.substring(start, this.pointer);
        }

        return new Token(field, type, new Token.Range(start, this.pointer - start));
    }

    void init(String source) {
        this.source = source;
        this.src = this.source.toCharArray();
        this.length = this.source.length();
        this.pointer = 0;
        this.line = 0;
        this.lookAheadStack = new LinkedList();
    }

    Token lookAhead() {
        return lookAhead(0);
    }

    Token lookAhead(int index) {
        Token token;
        // Scans until the buffer holds position index. A null from end of input or an error
        // returns null and keeps the tokens already buffered.
        while (this.lookAheadStack.size() <= index) {
            token = _nextToken();
            if (token == null) {
                return null;
            }
            this.lookAheadStack.add(token);
        }
        token = (Token)this.lookAheadStack.get(index);
        return token;
    }

    Token nextToken() {
        if (this.lookAheadStack.size() > 0) {
            // Peeked tokens are handed out first, in scan order.
            this.lastToken = ((Token)this.lookAheadStack.removeFirst());
        } else {
            this.lastToken = _nextToken();
        }
        return this.lastToken;
    }

    Pattern numberRegex() {
        return NumberRegex.getInstance().regex;
    }

    /**
     * Space, tab, carriage return and newline are skipped, and each newline increments line.
     */
    void skipSpace() {
        while (this.pointer < this.length) {
            char c = this.src[this.pointer];
            if (c == '\n') {
                this.line += 1;
            } else if (c != ' ' && c != '\t' && c != '\r') {
                return;
            }
            this.pointer += 1;
        }
    }

    Pattern unicodeRegex() {
        return UnicodeRegex.getInstance().regex;
    }



    /**
     * Holder for the compiled pattern that accepts exactly four hex digits at the start of its
     * input.
     */
    static class UnicodeRegex {

        final static Object lock = new Object();
        static UnicodeRegex sInstance;
        final Pattern regex;

        /**
         * Creation is guarded by lock, so one instance is built and then reused.
         */
        static UnicodeRegex getInstance() {
            synchronized (lock) {
                if (sInstance == null) {
                    sInstance = new UnicodeRegex();
                }
            }
            return sInstance;
        }

        UnicodeRegex() {
            regex = Pattern.compile("^[a-fA-F0-9]{4}");
        }
    }

    /**
     * Holder for the number pattern: a lone 0 or digits with no leading zero, an optional fraction
     * with at least one digit, and an optional signed exponent.
     */
    static class NumberRegex {

        final static Object lock = new Object();
        static NumberRegex sInstance;
        final Pattern regex;

        static NumberRegex getInstance() {
            synchronized (lock) {
                if (sInstance == null) {
                    sInstance = new NumberRegex();
                }
            }
            return sInstance;
        }

        NumberRegex() {
            regex = Pattern.compile("^(0|[1-9]\\d*)(\\.\\d+)?([eE][+-]?\\d+)?");
        }
    }
}
