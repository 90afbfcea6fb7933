/*
 * Shortens a string for display by a width budget rather than by character count: it walks the
 * text, adds a width for each character or emoji sequence, and stops once the width reaches the
 * budget. If the walk stopped before the end, the consumed prefix plus "..." is returned;
 * otherwise the input comes back unchanged, and null or empty input gives "".
 */
package com.alipay.mobile.redenvelope.proguard.services;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.emoji.EmojiMap;
import com.alipay.mobile.common.emoji.EmojiUtil;

public final class TextLengthUtil {
    public static ChangeQuickRedirect quickRedirect;

    public static String getMaxLengthString(String input) {
    	int maxLength = 32;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{input, Integer.valueOf(maxLength)}, null, quickRedirect, true, "getMaxLengthString(java.lang.String,int)", new Class[]{String.class, Integer.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        // room is left for the "..." suffix
        int limit = maxLength - 3;
        int length = input.length();
        // emoji and characters above Latin-1 count as two units, others as one
        int width = 0;
        int index = 0;
        int step;
        // step is the number of UTF-16 units the current character or sequence consumes; index
        // advances by it after each pass.
        for (; index < length; index += step) {
            char charAt = input.charAt(index);
            int sbcodePos;
            // A SoftBank emoji that EmojiMap places at a positive position counts 2 and consumes
            // one unit; otherwise the code-point checks below decide.
            if (EmojiUtil.isSoftBankEmoji(charAt)) {
                sbcodePos = EmojiMap.getsbcodePos(charAt);
                if (sbcodePos > 0) {
                    width += 2;
                    step = 1;
                } else {
                    step = 0;
                }
            } else {
                step = 0;
                sbcodePos = 0;
            }
            if (sbcodePos == 0) {
                int codePoint = Character.codePointAt(input, index);
                step = Character.charCount(codePoint);
                sbcodePos = EmojiMap.getUnicode1Pos(codePoint);
                if (sbcodePos > 0) {
                    // An emoji that needs a follower counts 2 only when the next code point is
                    // that follower, and then both are consumed; at the end of input, or with
                    // another follower, it falls back to plain width.
                    int followUnicode = EmojiMap.getFollowUnicode(codePoint);
                    if (followUnicode > 0) {
                        if (index + step >= length) {
                            sbcodePos = 0;
                        } else {
                            int nextCodePoint = Character.codePointAt(input, index + step);
                            int charCount = Character.charCount(nextCodePoint);
                            if (nextCodePoint != followUnicode) {
                                sbcodePos = 0;
                            } else {
                                step += charCount;
                                width += 2;
                            }
                        }
                    } else {
                        width += 2;
                    }
                }
            }
            if (sbcodePos == 0) {
                // For a surrogate pair not matched as an emoji, the high surrogate is above 255,
                // so the pair counts 2.
                if (charAt > 255) {
                    width += 2;
                } else {
                    width++;
                }
            }
            // Stops once width reaches 29, after consuming the current step: 40 characters that
            // each count 1 stop at index 29, giving 29 characters plus "...", and characters that
            // each count 2 reach 30 on the 15th.
            if (width >= limit) {
                index += step;
                break;
            }
        }
        StringBuffer stringBuffer = new StringBuffer();
        // Text is cut only when the walk stopped short of the end, so a 29-character string that
        // reaches the limit on its last character is returned whole.
        if (index < input.length() && index > 1) {
            stringBuffer.append(input.substring(0, index));
            stringBuffer.append("...");
        } else {
            stringBuffer.append(input);
        }
        return stringBuffer.toString();
    }
}
