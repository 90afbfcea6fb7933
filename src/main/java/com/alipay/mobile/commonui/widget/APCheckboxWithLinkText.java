package com.alipay.mobile.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

/**
 * A check box followed by a text that links somewhere (an agreement ...).
 */
public class APCheckboxWithLinkText extends APLinearLayout {
    private final APCheckBox checkBox;
    private final APTextView linkTextView;

    public APCheckboxWithLinkText(Context context) {
        this(context, null);
    }

    public APCheckboxWithLinkText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        checkBox = new APCheckBox(context);
        addView(checkBox);
        linkTextView = new APTextView(context);
        linkTextView.setTextColor(0xff1677ff);
        linkTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        addView(linkTextView);
    }

    public APCheckBox getCheckBox() {
        return checkBox;
    }

    public APTextView getLinkTextView() {
        return linkTextView;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        checkBox.setChecked(selected);
    }
}
