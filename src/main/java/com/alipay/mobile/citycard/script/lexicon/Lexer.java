/*
 * Turns script source into a flat list of Token objects using a character-driven state machine,
 * and always ends the list with an EOF token. tokenize copies the text into chars and walks it
 * once with position. The state field decides whether each character starts a token (state 0,
 * handled by scanChar), continues a string, word or comment, or completes an escape. Leaving state
 * 3 calls scanChar again, so the character that ends a word is not lost. line and column track the
 * reading position and are stamped on each token.
 */
package com.alipay.mobile.citycard.script.lexicon;

import com.alipay.mobile.citycard.script.api.ScriptException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 词法分析器，将脚本代码转换为Token列表。
 *
 */
public final class Lexer {
    /**
     * Scanner state: 0 between tokens, 1 inside a string, 3 inside a word, 5 after a single '/', 6
     * in a line comment, 7 in a block comment, 8 after '*' in a block comment, 9 after a backslash
     * in a string.
     */
    private int state = 0;
    private int line = 1;
    /**
     * 1-based column of the character being read. newLine sets it to 0 because tokenize increments
     * it after every character, so the first character of the next line gets column 1.
     */
    private int column = 1;
    private StringBuilder wordBuffer;
    private StringBuilder stringBuffer;
    List<Token> tokens = new ArrayList<Token>();
    List<Character> chars = new ArrayList<Character>();
    private int position = 0;
    
    /**
     * Only ASCII letters and '_' may start a word. Digits are accepted only after the first
     * character (state 3), so "a1" is one WORD, while a leading '1' is rejected by scanChar.
     */
    private static boolean isWordChar(char ch) {
        return ch == '_' || (ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z');
    }
    
    /**
     * Uses the current line and column, which are those of the offending character. A null msg
     * becomes an empty suffix.
     */
    private String invalidCharacterMessage(char ch, String msg) {
        return String.format(Locale.US, "invalid character %c at line %d column %d: %s", new Object[] {ch,
            this.line, this.column, msg == null ? "" : msg});
    }
    
    private void newLine() {
        this.column = 0;
        this.line++;
    }
    
    /**
     * Handles one character in state 0. Punctuation becomes a one-character token at the current
     * position, and '"', a letter or '/' switch to a multi-character state. Space, tab and
     * carriage return are skipped; any other character, a leading digit included, throws
     * ScriptException.
     */
    private void scanChar(char ch) {
        if (ch == '\n') {
            newLine();
        } else if (ch == '=') {
            tokens.add(new Token(this.line, this.column, TokenTypeEnum.ASSIGNER, "="));
        } else if (ch == '.') {
            tokens.add(new Token(this.line, this.column, TokenTypeEnum.DOT, "."));
        } else if (ch == '(') {
            tokens.add(new Token(this.line, this.column, TokenTypeEnum.LEFT_PARENTHESIS, "("));
        } else if (ch == ')') {
            tokens.add(new Token(this.line, this.column, TokenTypeEnum.RIGHT_PARENTHESIS, ")"));
        } else if (ch == '[') {
            tokens.add(new Token(this.line, this.column, TokenTypeEnum.LEFT_BRACKET, "["));
        } else if (ch == ']') {
            tokens.add(new Token(this.line, this.column, TokenTypeEnum.RIGHT_BRACKET, "]"));
        } else if (ch == '{') {
            tokens.add(new Token(this.line, this.column, TokenTypeEnum.LEFT_BRACE, "{"));
        } else if (ch == '}') {
            tokens.add(new Token(this.line, this.column, TokenTypeEnum.RIGHT_BRACE, "}"));
        } else if (ch == ',') {
            tokens.add(new Token(this.line, this.column, TokenTypeEnum.COMMA, ","));
        } else if (ch == ';') {
            tokens.add(new Token(this.line, this.column, TokenTypeEnum.SEMICOLON, ";"));
        } else if (ch == '"') {
            // The opening quote itself is not stored; the buffer collects the content up to the
            // closing quote.
            this.stringBuffer = new StringBuilder();
            this.state = 1;
        } else if (isWordChar(ch)) {
            this.wordBuffer = new StringBuilder();
            this.wordBuffer.append(ch);
            this.state = 3;
        } else if (ch != ' ' && ch != '\r' && ch != '\t') {
            if (ch != '/') {
                throw new ScriptException(invalidCharacterMessage(ch, null));
            }
            // A lone '/' is not an operator, so state 5 requires the next character to be '/' or
            // '*'.
            this.state = 5;
        }
    }
    
    /**
     * 执行词法分析。传入的js原代码会通过函数转化为Tokens对象，下一步将进入语法分析。
     *
     * @param code 符合自动化语法的laver输入
     *
     * @return 分析生成Tokens对象列表
     */
    public final List<Token> tokenize(String code) {
        for (int i = 0; i < code.length(); i++) {
            chars.add(code.charAt(i));
        }
        // position and column advance together at the bottom of the loop, so each pass consumes
        // exactly one character.
        while (position < chars.size()) {
            char ch = (Character)chars.get(position);
            switch (state) {
                case 0:
                    scanChar(ch);
                    break;
                case 1:
                    if (ch == '"') {
                        // The CONSTANT token carries the column of the closing quote, not the
                        // opening one.
                        tokens.add(new Token(line, column, TokenTypeEnum.CONSTANT, stringBuffer.toString()));
                        state = 0;
                    } else if (ch == '\\') {
                        state = 9;
                    } else if (ch == '\r' || ch == '\n') {
                        // Raw line breaks are not allowed inside a string literal; they must be
                        // written as the escapes \n or \r.
                        throw new ScriptException(invalidCharacterMessage(ch, null));
                    } else {
                        stringBuffer.append(ch);
                    }
                    break;
                case 3:
                    if (isWordChar(ch) || (ch >= '0' && ch <= '9')) {
                        wordBuffer.append(ch);
                    } else {
                        // The WORD is stamped with the column of the character after it, and that
                        // character is rescanned in state 0. For example, "a(" yields WORD "a" and
                        // then LEFT_PARENTHESIS.
                        tokens.add(new Token(line, column, TokenTypeEnum.WORD, wordBuffer.toString()));
                        this.state = 0;
                        scanChar(ch);
                    }
                    break;
                case 5:
                    if (ch == '/') {
                        this.state = 6;
                    } else if (ch == '*') {
                        this.state = 7;
                    } else {
                        throw new ScriptException(invalidCharacterMessage(ch, "expected to be comment"));
                    }
                    break;
                case 6:
                    // A line comment ends at the newline, which is consumed here and advances
                    // line.
                    if (ch == '\n') {
                        newLine();
                        this.state = 0;
                    }
                    break;
                case 7:
                    if (ch == '\n') {
                        newLine();
                    } else if (ch == '*') {
                        state = 8;
                    }
                    break;
                case 8:
                    if (ch == '\n') {
                        newLine();
                        state = 7;
                    } else if (ch == '*') {
                        // 连续的'*'之后仍可能以'/'结束注释
                        state = 8;
                    } else if (ch == '/') {
                        state = 0;
                    } else {
                        state = 7;
                    }
                    break;
                // Known escapes map to their control characters. Any other character, e.g. "\q",
                // is kept literally without the backslash, except raw control characters, which
                // throw.
                case 9:
                    if (ch == 'r') {
                        stringBuffer.append('\r');
                    } else if (ch == 'n') {
                        stringBuffer.append('\n');
                    } else if (ch == 'f') {
                        stringBuffer.append('\f');
                    } else if (ch == 't') {
                        stringBuffer.append('\t');
                    } else if (ch == 'b') {
                        stringBuffer.append('\b');
                    } else if (ch == '"') {
                        stringBuffer.append('"');
                    } else if (ch == '\'') {
                        stringBuffer.append('\'');
                    } else if (ch == '\\') {
                        stringBuffer.append('\\');
                    } else {
                        if (ch == '\r' || ch == '\n' || ch == '\f' || ch == '\t' || ch == '\b') {
                            throw new ScriptException(invalidCharacterMessage(ch, "invalid escaping character"));
                        } else {
                            stringBuffer.append(ch);
                        }
                    }
                    state = 1;
                    break;
                default:
                    throw new ScriptException(invalidCharacterMessage(ch, null));
            }
            column++;
            position++;
        }
        // A word that runs to the end of input is still emitted, but a string left open or ending
        // in a backslash is an error. Input that ends inside a comment, or right after a single
        // '/', raises no error.
        if (state == 3) {
            tokens.add(new Token(line, column, TokenTypeEnum.WORD, wordBuffer.toString()));
            state = 0;
        } else if (state == 1 || state == 9) {
            throw new ScriptException(String.format(Locale.US, "unterminated string at line %d column %d",
                new Object[] {line, column}));
        }
        // Because this token is always appended, even empty input yields a one-element list.
        tokens.add(new Token(line, column, TokenTypeEnum.EOF, "#"));
        return tokens;
    }
}
