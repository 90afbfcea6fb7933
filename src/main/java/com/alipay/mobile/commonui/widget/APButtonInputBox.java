package com.alipay.mobile.commonui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * An input row with a button at its end (an image button such as "pick a contact", or a text).
 */
public class APButtonInputBox extends APInputBox {

    private ImageButton lastImgButton;
    private TextView lastTextView;

    public APButtonInputBox(Context context) {
        super(context);
        init(context);
    }

    public APButtonInputBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public APButtonInputBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        lastTextView = new TextView(context);
        lastTextView.setTextColor(0xFF108EE9);
        lastTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        lastTextView.setGravity(Gravity.CENTER);
        lastTextView.setVisibility(GONE);
        addView(lastTextView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        lastImgButton = new ImageButton(context);
        lastImgButton.setBackgroundDrawable(null);
        addView(lastImgButton, new LayoutParams(dp(40), dp(40)));
    }

    public ImageButton getLastImgButton() {
        return lastImgButton;
    }

    public TextView getLastTextView() {
        return lastTextView;
    }

    /** The size of the name before the input, in px. */
    public void setInputNameTextSize(int px) {
        inputName.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, px);
    }

    public void setLastImgBg(Drawable drawable) {
        lastImgButton.setImageDrawable(drawable);
        lastImgButton.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    public void setLastImgButtonClickListener(OnClickListener listener) {
        lastImgButton.setOnClickListener(listener);
    }
}
