/*
 * Edits text that carries emotion image spans. deleteElement works like a backspace at a cursor
 * index, removing a whole image span when one ends there. parseEmotionEdit turns emotion codes in
 * a newly inserted range into EmojiImageSpan images. The total number of EmojiImageSpans in the
 * text is capped at 100, the same value as MAX_EMOTION_DISPLAY_COUNT, though the method writes the
 * literal.
 */
package com.alipay.mobile.socialcommonsdk.api.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.emoji.EmojiImageSpan;
import com.alipay.mobile.emotion.manager.EmotionParser;

import java.util.regex.Matcher;

public class TLBaseSpanUtil {
    public static final String EMOTION_OP_DEL = "del";
    public static final int MAX_EMOTION_DISPLAY_COUNT = 100;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * When no image span ends at index, one char before index is deleted, so index must be at
     * least 1. Returns the same Editable it was given, now changed.
     */
    public static Editable deleteElement(Editable text, int index) {
        ImageSpan[] emojiSpanArray;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{text, new Integer(index)}, null, changeQuickRedirect, true, "deleteElement(android.text.Editable,int)", new Class[]{Editable.class, Integer.TYPE}, Editable.class);
        if (proxyResult.isSupported) {
            return (Editable) proxyResult.result;
        }
        int end = 0;
        ImageSpan emojiSpan = null;
        if ((emojiSpanArray = text.getSpans(0, index, ImageSpan.class)).length > 0) {
            // Look for the last image span ending exactly at the cursor
            for (int i2 = emojiSpanArray.length - 1; i2 >= 0; i2--) {
                emojiSpan = emojiSpanArray[i2];
                end = text.getSpanEnd(emojiSpan);
                if (end == index) {
                    break;
                }
            }
            // The loop leaves emojiSpan and end at the last span checked, so this test tells a
            // match apart from the loop simply running out. For example, a span over 3..5 with
            // index 5 deletes chars 3 to 5 in one step.
            if (end == index) {
                text.delete(text.getSpanStart(emojiSpan), end);
            } else {
                text.delete(index - 1, index);
            }
        } else {
            text.delete(index - 1, index);
        }
        return text;
    }

    public static void parseEmotionEdit(Context context, Spannable spannable, int newSelEnd, int length, int EdittextHeight) {
        // Works only when the proxy does not take over and length is positive. newSelEnd and
        // length mark the inserted range, and each drawable is scaled to a square of
        // EdittextHeight pixels.
        if (!PatchProxy.proxy(new Object[]{context, spannable, new Integer(newSelEnd), new Integer(length), new Integer(EdittextHeight)}, null, changeQuickRedirect, true, "parseEmotionEdit(android.content.Context,android.text.Spannable,int,int,int)", new Class[]{Context.class, Spannable.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported && length > 0) {
            int emontionNum = spannable.getSpans(0, spannable.length(), EmojiImageSpan.class).length;
            // Existing EmojiImageSpans count toward the cap, so with 98 already present at most
            // two more matches are processed. Matches whose drawable is null still use up a slot.
            if (emontionNum < 100) {
                Spannable newEdittext = (Spannable) spannable.subSequence(newSelEnd, newSelEnd + length);
                Matcher textMatcher = EmotionParser.getEmotionTextPatern().matcher(newEdittext);
                int emotionNumLeft = 100 - emontionNum;
                while (textMatcher.find() && emotionNumLeft > 0) {
                    emotionNumLeft--;
                    int stark = textMatcher.start();
                    int end = textMatcher.end();
                    Drawable dr = EmotionParser.getEmotionBigDrawableByName(textMatcher.group());
                    if (dr != null) {
                        dr.setBounds(0, 0, EdittextHeight, EdittextHeight);
                        ImageSpan span = new EmojiImageSpan(dr);
                        // Match offsets are relative to the subsequence, so adding newSelEnd
                        // shifts them back into spannable. Flag 33 is
                        // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
                        spannable.setSpan(span, stark + newSelEnd, end + newSelEnd, 33);
                    }
                }
            }
        }
    }
}
