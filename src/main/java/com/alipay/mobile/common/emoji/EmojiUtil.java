package com.alipay.mobile.common.emoji;

import android.content.Context;

/**
 * Emoji in text sent to and read from the server. The server's (UBB) form writes each emoji as
 * its SoftBank code between the tags "[emoji]" and "[/emoji]"; the text shown and typed holds the
 * Unicode emoji. The codes correspond as {@link EmojiMap}'s table says.
 */
public final class EmojiUtil {

    public static final String EMOJI_START = "[emoji]";
    public static final String EMOJI_END = "[/emoji]";

    private EmojiUtil() {
    }

    /** Whether the character is in the SoftBank emoji code pages (U+E0xx..U+E5xx, 01..5A each). */
    public static boolean isSoftBankEmoji(char c) {
        int page = c >> 8;
        int low = c & 0xFF;
        return page >= 0xE0 && page <= 0xE5 && low >= 0x01 && low <= 0x5A;
    }

    /**
     * The position in EmojiMap of the emoji starting at index (a SoftBank code, a Unicode emoji
     * or a Unicode pair), with its length in chars in length[0]; 0 if none starts there.
     */
    private static int emojiAt(String text, int index, int[] length) {
        char c = text.charAt(index);
        if (isSoftBankEmoji(c)) {
            int pos = EmojiMap.getsbcodePos(c);
            if (pos > 0) {
                length[0] = 1;
                return pos;
            }
        }
        int codePoint = text.codePointAt(index);
        int pos = EmojiMap.getUnicode1Pos(codePoint);
        if (pos == 0) {
            return 0;
        }
        int step = Character.charCount(codePoint);
        int follow = EmojiMap.getFollowUnicode(codePoint);
        if (follow > 0) {
            if (index + step >= text.length() || text.codePointAt(index + step) != follow) {
                return 0;
            }
            step += Character.charCount(follow);
        }
        length[0] = step;
        return pos;
    }

    /** The text in the server's form: each emoji becomes its SoftBank code between the tags. */
    public static String utf2ubb(Context context, String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        StringBuilder builder = new StringBuilder(text.length());
        int[] length = new int[1];
        int index = 0;
        while (index < text.length()) {
            if (text.startsWith(EMOJI_START, index)) {
                // already in the server's form: kept up to its end tag
                int end = text.indexOf(EMOJI_END, index);
                if (end != -1) {
                    builder.append(text, index, end + EMOJI_END.length());
                    index = end + EMOJI_END.length();
                    continue;
                }
            }
            int pos = emojiAt(text, index, length);
            if (pos > 0) {
                builder.append(EMOJI_START).append((char) EmojiMap.getSbcode(pos)).append(EMOJI_END);
                index += length[0];
            } else {
                builder.append(text.charAt(index));
                index++;
            }
        }
        return builder.toString();
    }

    /** The text to show: each tagged SoftBank code becomes its Unicode emoji. */
    public static String ubb2utf(String text) {
        if (text == null || text.indexOf(EMOJI_START) == -1) {
            return text;
        }
        StringBuilder builder = new StringBuilder(text.length());
        int index = 0;
        while (index < text.length()) {
            int start = text.indexOf(EMOJI_START, index);
            if (start == -1) {
                break;
            }
            int codeStart = start + EMOJI_START.length();
            int end = text.indexOf(EMOJI_END, codeStart);
            if (end == -1) {
                break;
            }
            builder.append(text, index, start);
            String code = text.substring(codeStart, end);
            int pos = code.length() == 1 ? EmojiMap.getsbcodePos(code.charAt(0)) : 0;
            if (pos > 0) {
                builder.append(EmojiMap.getUnicode(pos));
            } else {
                // not a code of the table: left as it came
                builder.append(text, start, end + EMOJI_END.length());
            }
            index = end + EMOJI_END.length();
        }
        builder.append(text, index, text.length());
        return builder.toString();
    }

    /** The length of the text as the user sees it: each emoji counts one, as does each character. */
    public static int getEmojiLength(Context context, String text) {
        if (text == null) {
            return 0;
        }
        String utf = ubb2utf(text);
        int[] length = new int[1];
        int count = 0;
        int index = 0;
        while (index < utf.length()) {
            if (emojiAt(utf, index, length) > 0) {
                index += length[0];
            } else {
                index += Character.charCount(utf.codePointAt(index));
            }
            count++;
        }
        return count;
    }
}
