/*
 * A single-title list item whose right-hand text can wrap to two lines, aligned right and cut with
 * an ellipsis at the end of the second line.
 */
package com.alipay.mobile.profilesetting.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import com.alipay.mobile.antui.specialspec.tablelist.SpecialSpecAUSingleTitleListItem;

public class AUTwoLinesSingleTitleListItem extends SpecialSpecAUSingleTitleListItem {

    public AUTwoLinesSingleTitleListItem(Context context) {
        // This constructor skips configureRightText, so an item created in code keeps the parent's
        // default right-text settings.
        super(context);
    }

    public AUTwoLinesSingleTitleListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureRightText();
    }

    public AUTwoLinesSingleTitleListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        configureRightText();
    }

    private void configureRightText() {
        getRightTextView().setGravity(Gravity.RIGHT);
        getRightTextView().setSingleLine(false);
        getRightTextView().setMaxLines(2);
        getRightTextView().setEllipsize(TextUtils.TruncateAt.END);
    }
}
