/*
 * Applies a parsed font config (size, text colour, background colour) to a text view, skipping
 * unset values and logging parse errors. The two methods differ only in view type and size unit.
 */
package com.alipay.mobile.socialcardwidget.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;

import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcardwidget.businesscard.common.CommonTextView;
import com.alipay.mobile.socialcardwidget.richtext.UiTagParser;

/**
 * 处理text相关的属性
 *
 */
public class TextPropertyUtil {

    public static void setCommonTextProperty(Context context, CommonTextView textView, UiTagParser.UiFontConfig uiFontConfig){
        // A null argument makes this a no-op. Colour strings go through Color.parseColor; a
        // malformed one throws, and properties after it are not applied.
        if (context== null || textView== null || uiFontConfig== null)return ;
        try{
            if (uiFontConfig.getFontSize(context)>0)
                textView.setTextSize((int) uiFontConfig.getFontSize(context));
            if (!TextUtils.isEmpty(uiFontConfig.getForgroundColorStr()))
                textView.setTextColor(Color.parseColor(uiFontConfig.getForgroundColorStr()));
            if (!TextUtils.isEmpty(uiFontConfig.getBackgroundColorStr()))
                textView.setBackgroundColor(Color.parseColor(uiFontConfig.getBackgroundColorStr()));
        }catch(Exception e){
            SocialLogger.error("cawd", e);
        }
    }
    
    public static void setTextProperty(Context context, APTextView textView, UiTagParser.UiFontConfig uiFontConfig){
        if (context== null || textView== null || uiFontConfig== null)return ;
        try{
            if (uiFontConfig.getFontSize(context)>0)
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, uiFontConfig.getFontSize(context));
            if (!TextUtils.isEmpty(uiFontConfig.getForgroundColorStr()))
                textView.setTextColor(Color.parseColor(uiFontConfig.getForgroundColorStr()));
            if (!TextUtils.isEmpty(uiFontConfig.getBackgroundColorStr()))
                textView.setBackgroundColor(Color.parseColor(uiFontConfig.getBackgroundColorStr()));
        }catch(Exception e){
            SocialLogger.error("cawd", e);
        }
    }
}
