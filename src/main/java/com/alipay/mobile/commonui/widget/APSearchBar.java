package com.alipay.mobile.commonui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A search bar: an input box with a clear button (shown while there is text) and a search
 * button, and a text beside them.
 */
public class APSearchBar extends APLinearLayout {
    private final APEditText mSearchBarInputBox;
    private final APImageButton btnSearchBarClear;
    private final APButton mSearchBarButton;
    private final APTextView searchBarText;

    public APSearchBar(Context context) {
        this(context, null);
    }

    /** The style is not used: the bar builds its own views. */
    public APSearchBar(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    public APSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(8);
        setPadding(pad, pad, pad, pad);
        // the input box's row (text, input, clear button) under the ids the pages look it up by
        LinearLayout inputBox = new LinearLayout(context);
        inputBox.setId(com.alipay.mobile.ui.R.id.search_bar_inputbox_layout);
        inputBox.setGravity(Gravity.CENTER_VERTICAL);
        addView(inputBox, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        searchBarText = new APTextView(context);
        searchBarText.setVisibility(GONE);
        inputBox.addView(searchBarText);
        mSearchBarInputBox = new APEditText(context);
        mSearchBarInputBox.setSingleLine(true);
        mSearchBarInputBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        inputBox.addView(mSearchBarInputBox, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        btnSearchBarClear = new APImageButton(context);
        btnSearchBarClear.setId(com.alipay.mobile.ui.R.id.btn_search_bar_clear);
        btnSearchBarClear.setImageDrawable(new android.graphics.drawable.ColorDrawable(0xffcccccc));
        btnSearchBarClear.setVisibility(GONE);
        btnSearchBarClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchBarInputBox.setText("");
            }
        });
        inputBox.addView(btnSearchBarClear, new LinearLayout.LayoutParams(dp(24), dp(24)));
        mSearchBarButton = new APButton(context);
        mSearchBarButton.setText("Search");
        addView(mSearchBarButton);
        mSearchBarInputBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                btnSearchBarClear.setVisibility(s.length() > 0 ? VISIBLE : GONE);
            }
        });
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public APEditText getmSearchBarInputBox() {
        return mSearchBarInputBox;
    }

    public APButton getmSearchBarButton() {
        return mSearchBarButton;
    }

    public APImageButton getBtnSearchBarClear() {
        return btnSearchBarClear;
    }

    public APTextView getSearchBarText() {
        return searchBarText;
    }
}
