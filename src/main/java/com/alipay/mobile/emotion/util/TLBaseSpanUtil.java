/*
 * Edits emotion image spans in editable text. deleteElement removes a whole image span when the
 * cursor sits at its end, and otherwise removes one character. parseEmotionEdit turns emotion text
 * inside a changed range into image spans, capped at a fixed total number of spans.
 */
package com.alipay.mobile.emotion.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.alipay.mobile.common.emoji.EmojiImageSpan;
import com.alipay.mobile.emotion.manager.EmotionParser;

import java.util.regex.Matcher;

public class TLBaseSpanUtil {
    public static final String EMOTION_OP_DEL = "del";
    public static final int MAX_EMOTION_DISPLAY_COUNT = 100;

	/**
	 * 删除一个表情元素
	 */
	public static Editable deleteElement(Editable editable, int selectionStart) {
		ImageSpan[] imgsSpans = editable.getSpans(0, selectionStart,ImageSpan.class);
		if (imgsSpans.length > 0) {
			ImageSpan lastSpan = null;
			int end = 0;
			// Scans backwards for a span that ends exactly at the cursor. If none ends there, end
			// holds the first span's end, so the single-character branch runs.
			for (int i = imgsSpans.length - 1; i >= 0; i--) {
				lastSpan = imgsSpans[i];
				end = editable.getSpanEnd(lastSpan);
				if (end == selectionStart) {
					break;
				}
			}
			if (end == selectionStart) {
				// 表情元素末尾删除
				int start = editable.getSpanStart(lastSpan);
				// Removes the span's whole range in one step; for example, a span over 3..7 with
				// the cursor at 7 deletes characters 3 to 7.
				editable.delete(start, end);
			} else {
				// 表情元素中间删除
				editable.delete(selectionStart - 1, selectionStart);
			}
		} else {
			// 一般字符的的删除
			editable.delete(selectionStart - 1, selectionStart);
		}
		return editable;
	}

    /**
     * start and before describe the changed range, which is parsed for emotion text and turned
     * into image spans sized textSize by textSize. Total spans are capped at
     * MAX_EMOTION_DISPLAY_COUNT.
     */
    public static void parseEmotionEdit(Context context,Spannable editable,
                                        int start, int before, int textSize) {
        // Nothing is parsed when before is zero; before is used as the length of the range to scan
        // from start.
        if (before > 0) {
            int imgCount = editable.getSpans(0, editable.length(), EmojiImageSpan.class).length;
            // Returns without parsing once the text already holds the maximum number of
            // EmojiImageSpans.
            if(imgCount >= MAX_EMOTION_DISPLAY_COUNT){
                return;
            }
            // Matching runs on this subrange, so match offsets are relative and are shifted by
            // start when the span is set.
            Spannable p = (Spannable)editable.subSequence(start, start + before);
            Matcher matcher = EmotionParser.getEmotionTextPatern().matcher(p);
            int remaining = MAX_EMOTION_DISPLAY_COUNT - imgCount;
            // At most remaining matches are handled; with 98 existing spans, 2 more may be processed.
            while (matcher.find() && remaining > 0){
                --remaining;
                int matchStart = matcher.start();
                int matchEnd = matcher.end();
                Drawable drawable =EmotionParser.getEmotionBigDrawableByName(matcher.group());
                // An unknown emotion name yields no drawable and stays as text, but it still uses
                // up one of the remaining slots.
                if (drawable != null) {
                    // Square bounds size the image to the text; a textSize of 20 gives a 20x20
                    // drawable.
                    drawable.setBounds(
                            0,
                            0,
                            textSize,
                            textSize);
                    editable.setSpan(new EmojiImageSpan(drawable),
                            matchStart + start, matchEnd + start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }
}
