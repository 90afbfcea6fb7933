package com.alipay.mobile.commonui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * The search bar of the social pages: a rounded input area (input and clear button) and a search
 * button beside it.
 */
public class APSocialSearchBar extends APLinearLayout {
    private final APRelativeLayout searchRelativeLayout;
    private final APEditText searchInputEdit;
    private final APImageView clearButton;
    private final APButton searchButton;

    public APSocialSearchBar(Context context) {
        this(context, null);
    }

    public APSocialSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(dp(8), dp(6), dp(8), dp(6));
        searchRelativeLayout = new APRelativeLayout(context);
        searchRelativeLayout.setBackgroundColor(0xfff0f0f0);
        addView(searchRelativeLayout, new LinearLayout.LayoutParams(0, dp(32), 1));
        clearButton = new APImageView(context);
        clearButton.setId(generateViewId());
        clearButton.setImageDrawable(new android.graphics.drawable.ColorDrawable(0xffcccccc));
        clearButton.setVisibility(GONE);
        RelativeLayout.LayoutParams clear = new RelativeLayout.LayoutParams(dp(20), dp(20));
        clear.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        clear.addRule(RelativeLayout.CENTER_VERTICAL);
        clear.rightMargin = dp(6);
        searchRelativeLayout.addView(clearButton, clear);
        searchInputEdit = new APEditText(context);
        searchInputEdit.setSingleLine(true);
        searchInputEdit.setBackgroundColor(0);
        searchInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        RelativeLayout.LayoutParams input = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        input.addRule(RelativeLayout.LEFT_OF, clearButton.getId());
        searchRelativeLayout.addView(searchInputEdit, input);
        searchButton = new APButton(context);
        searchButton.setText("Search");
        addView(searchButton);
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInputEdit.setText("");
            }
        });
        searchInputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearButton.setVisibility(s.length() > 0 ? VISIBLE : GONE);
            }
        });
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public APEditText getSearchInputEdit() {
        return searchInputEdit;
    }

    public APImageView getClearButton() {
        return clearButton;
    }

    public APButton getSearchButton() {
        return searchButton;
    }

    public APRelativeLayout getSearchRelativeLayout() {
        return searchRelativeLayout;
    }
}
