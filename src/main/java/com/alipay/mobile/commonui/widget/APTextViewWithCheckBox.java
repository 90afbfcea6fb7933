package com.alipay.mobile.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/** A row with a text at the left and a check box at the right (a choice among options). */
public class APTextViewWithCheckBox extends APLinearLayout {
    private final APTextView leftText;
    private final APCheckBox rightCheckBox;

    public APTextViewWithCheckBox(Context context) {
        this(context, null);
    }

    public APTextViewWithCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        leftText = new APTextView(context);
        leftText.setTextColor(0xff333333);
        leftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        if (attrs != null) {
            CharSequence text = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
            int textRes = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", 0);
            leftText.setText(textRes != 0 ? context.getText(textRes) : text);
        }
        addView(leftText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        rightCheckBox = new APCheckBox(context);
        addView(rightCheckBox);
    }

    public APTextView getLeftTextView() {
        return leftText;
    }

    public void setLeftText(CharSequence text) {
        leftText.setText(text);
    }

    public APCheckBox getRightCheckBox() {
        return rightCheckBox;
    }
}
