package com.alipay.mobile.antui.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * A search field that stands in a page (a list's header) rather than in the title bar: the search
 * input box, with its hint icon and clear button, on a light background. Pages that open a search
 * screen make its edit view unfocusable and listen to its clicks.
 */
public class AUSearchView extends AULinearLayout {
    private final AUSearchInputBox inputBox;

    public AUSearchView(Context context) {
        this(context, null);
    }

    public AUSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(8);
        setPadding(pad, pad, pad, pad);
        inputBox = new AUSearchInputBox(context);
        addView(inputBox, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(32)));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public AUEditText getSearchEditView() {
        return inputBox.getSearchEditView();
    }
}
