/*
 * Builds styled text for chat: deleting a whole image span before the cursor, turning email, URL
 * and phone runs into clickable coloured spans for message and translation text views, and
 * swapping emotion codes for fixed-size image spans. Link detection always runs email, then URL,
 * then phone on the same SpannableString, and only when the text is under 1000 chars. Both link
 * methods then set the text on the view and return the spannable, or null for empty input.
 */
package com.alipay.mobile.chatapp.span;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.util.SWebClickableSpanListener;
import com.alipay.mobile.chatapp.util.WebSpanUtil;
import com.alipay.mobile.common.clickspan.ClickableSpanListener;
import com.alipay.mobile.common.clickspan.LinkMovementClickMethod;
import com.alipay.mobile.common.clickspan.SpanUtil;
import com.alipay.mobile.common.emoji.EmojiImageSpan;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.emotion.manager.EmotionParser;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

public class ChatSpanUtil {
    /**
     * Deletes one backspace step at the cursor. An ImageSpan ending exactly at the cursor is
     * removed whole; otherwise one char is removed. Example: cursor 8 with a span over 4..8
     * deletes 4..8.
     */
    public static Editable deleteElement(Editable editable, int selection) {
        ImageSpan[] spans = editable.getSpans(0, selection, ImageSpan.class);//当前位置前的span
        if (spans.length > 0) {
            int index = spans.length - 1;
            ImageSpan lastSpan = null;
            int lastSpanEnd = 0;
            // Scans from the end of the array. If no span ends at the cursor, the loop finishes
            // with lastSpanEnd from spans[0], which is not equal to selection, so the plain-char
            // branch runs.
            for (; index >= 0; index--) {
                lastSpan = spans[index];
                lastSpanEnd = editable.getSpanEnd(lastSpan);//光标前串结尾的span
                if (lastSpanEnd == selection) {
                    break;
                }
            }
            if (lastSpanEnd == selection) {//删除span
                int start = editable.getSpanStart(lastSpan);
                editable.delete(start, lastSpanEnd);
            } else {//删除普通文本
                editable.delete(selection - 1, selection);
            }
        } else {
            editable.delete(selection - 1, selection);//未找到ImageSpan，删除光标前一个字符
        }
        return editable;
    }
    
    
    /**
     * 翻译接口
     */
    public static Spannable parseTranslate(final Context context, final APTextView textView,
            View mWholeTranslate, String translate, final View divider,
            ClickableSpanListener mPhoneClickableSpanListener,
            ClickableSpanListener mEmailClickableSpanListener,
            SWebClickableSpanListener mWebClickableSpanListener) {
        Spannable spanStr = null;
        // Empty text only clears the view and leaves the divider and container visibility as it
        // was, so the caller gets null.
        if (TextUtils.isEmpty(translate)) {
            textView.setText("");
        } else {
            divider.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
            mWholeTranslate.setVisibility(View.VISIBLE);
            spanStr = new SpannableString(translate);
            // 仅对较短文本做链接识别
            if (spanStr.length() < 1000) {
                // span 邮箱识别
                SpanUtil.highlightEmailSpan(context, spanStr, context.getResources()
                        .getColor(R.color.chat_link_text_color),
                        context.getResources().getColor(R.color.chat_link_text_color),
                        mEmailClickableSpanListener);
                // span url识别
                WebSpanUtil.highlightUrlSpan(context, spanStr, new HashMap<String, Object>(0),
                        context.getResources().getColor(R.color.chat_link_text_color),
                        context.getResources().getColor(R.color.chat_link_text_color),
                        mWebClickableSpanListener);
                // 手机号识别
                SpanUtil.highlightPhoneSpan(context, spanStr, context.getResources()
                        .getColor(R.color.chat_link_text_color),
                        context.getResources().getColor(R.color.chat_link_text_color),
                        mPhoneClickableSpanListener);
            }
            
            // Measures with unspecified size (0, 0) before the spanned text is set.
            textView.measure(0, 0);
            // The link movement method is what routes taps to the clickable spans. The view itself
            // is made non-clickable and non-focusable.
            textView.setMovementMethod(LinkMovementClickMethod.getInstance());
            textView.setClickable(false);
            textView.setFocusable(false);
            textView.setLongClickable(false);
            textView.setText(spanStr, TextView.BufferType.SPANNABLE);
        }
        return spanStr;
    }
    
    
    /**
     * @param isLeftLayout false:右侧布局，true左侧布局
     */
    public static Spannable parseAll(Context context, APTextView target,  String text,
            Map<String, Object> localContent, boolean isJabberMode,
            ClickableSpanListener mPhoneClickableSpanListener,
            ClickableSpanListener mEmailClickableSpanListener,
            SWebClickableSpanListener mWebClickableSpanListener, boolean isLeftLayout) {
        Spannable spanStr = null;
        if (TextUtils.isEmpty(text)) {
            target.setText("");
        } else {
            spanStr = new SpannableString(text);

            // 仅对较短文本做链接识别
            if (spanStr.length() < 1000) {
                int colorStart = 0;
                // Left-side bubbles use their own link colour. The same colour is passed as both
                // colour arguments of every highlighter.
                if (isLeftLayout) {
                    colorStart = context.getResources().getColor(R.color.left_chat_link_text_color);
                } else {
                    colorStart = context.getResources().getColor(R.color.chat_link_text_color);
                }

                // span 邮箱识别
                SpanUtil.highlightEmailSpan(context, spanStr, colorStart, colorStart,
                        mEmailClickableSpanListener);

                // span url识别
                WebSpanUtil.highlightUrlSpan(context, spanStr, localContent, colorStart,
                        colorStart, mWebClickableSpanListener);

                // 手机号识别
                SpanUtil.highlightPhoneSpan(context, spanStr, colorStart, colorStart,
                        mPhoneClickableSpanListener);
            }

            target.setMovementMethod(LinkMovementClickMethod.getInstance());
            target.setFocusable(false);
            target.setLongClickable(false);

            target.setText(spanStr, TextView.BufferType.SPANNABLE);
        }

        return spanStr;
    }

    
    /**
     * Replaces emotion codes in the range [start, start+count) with EmojiImageSpans sized
     * emotionSize by emotionSize. The whole spannable is capped at 100 such spans, existing ones
     * included.
     */
    public static void parse(Context context, final Spannable spanStr,
            final int start, int count, final int emotionSize) {
        int maxEmojiCount = 100;
        EmojiImageSpan[] spans = spanStr.getSpans(0, spanStr.length(), EmojiImageSpan.class);
        int spanLen = spans.length;
        // Example: with 98 emoji spans already present, at most 2 more matches are handled. At 100
        // or more, nothing runs.
        if (spanLen < maxEmojiCount) {

            // 标记聊天表情
            LoggerFactory.getTraceLogger().debug("SocialSdk_VoiceBtn", " 转换的文本尺寸 = " + emotionSize);
            
            // Matching runs on the sub-range, so match offsets are relative to it and start is
            // added back. Example: start 5 and a match at 2..6 place the span at 7..11.
            Spannable subSpanStr = (Spannable) spanStr.subSequence(start, start + count);
            Matcher m = EmotionParser.getEmotionTextPatern().matcher(subSpanStr);
            // 找到聊天表情
            while (maxEmojiCount - spanLen > 0 && m.find()) {
                // Counts every match toward the cap, including codes for which no drawable is
                // found.
                spanLen++;
                int tempStart = m.start();
                int tempEnd = m.end();

                String key = m.group();
                Drawable emotionKey = EmotionParser.getEmotionBigDrawableByName(key);
                if (emotionKey != null) {
                    emotionKey.setBounds(0, 0, emotionSize, emotionSize);
                    spanStr.setSpan(new EmojiImageSpan(emotionKey), tempStart + start, tempEnd + start,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }


 
    /**
     * Shows the text as a plain spannable with no link or emotion detection.
     */
    public static void preTranslate(APTextView target, String text) {
        target.setText(new SpannableString(text), TextView.BufferType.SPANNABLE);
    }
    
}
