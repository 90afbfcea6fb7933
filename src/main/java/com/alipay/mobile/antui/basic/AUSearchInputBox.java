package com.alipay.mobile.antui.basic;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alipay.mobile.antui.R;
import com.alipay.mobile.antui.iconfont.AUIconView;

/**
 * A rounded search field: a search glyph, the input, and a clear button shown while there is
 * text.
 */
public class AUSearchInputBox extends AULinearLayout {
    private final AUIconView hintIconView;
    private final AUEditText searchEditView;
    private final AUIconView clearButton;

    public AUSearchInputBox(Context context) {
        this(context, null);
    }

    public AUSearchInputBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xfff0f0f0);
        setPadding(dp(8), 0, dp(8), 0);
        hintIconView = new AUIconView(context);
        hintIconView.setIconfontUnicode(context.getString(R.string.iconfont_search));
        hintIconView.setIconfontColor(0xff999999);
        addView(hintIconView, new LinearLayout.LayoutParams(dp(20), dp(20)));
        searchEditView = new AUEditText(context);
        searchEditView.setId(R.id.search_input_box);
        searchEditView.setSingleLine(true);
        searchEditView.setBackgroundColor(0);
        searchEditView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        addView(searchEditView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        clearButton = new AUIconView(context);
        clearButton.setIconfontUnicode(context.getString(R.string.iconfont_cancel));
        clearButton.setIconfontColor(0xffcccccc);
        clearButton.setVisibility(GONE);
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEditView.setText("");
            }
        });
        addView(clearButton, new LinearLayout.LayoutParams(dp(20), dp(20)));
        searchEditView.addTextChangedListener(new TextWatcher() {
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

    public AUEditText getSearchEditView() {
        return searchEditView;
    }

    public AUIconView getClearButton() {
        return clearButton;
    }

    public AUIconView getHintIconView() {
        return hintIconView;
    }
}
