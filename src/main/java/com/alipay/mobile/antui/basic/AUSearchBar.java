package com.alipay.mobile.antui.basic;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alipay.mobile.antui.R;
import com.alipay.mobile.antui.iconfont.AUIconView;

/**
 * A title bar for searching: a back button, the search input box (with a voice button), and a
 * confirming search button.
 */
public class AUSearchBar extends AURelativeLayout {
    private final AUIconView backButton;
    private final AUSearchInputBox inputBox;
    private final AUIconView voiceButton;
    private final AUIconView searchButton;
    private final LinearLayout titleBarRelative;

    public AUSearchBar(Context context) {
        this(context, null);
    }

    public AUSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xffffffff);
        titleBarRelative = new LinearLayout(context);
        titleBarRelative.setOrientation(LinearLayout.HORIZONTAL);
        titleBarRelative.setGravity(Gravity.CENTER_VERTICAL);
        titleBarRelative.setPadding(dp(8), dp(6), dp(8), dp(6));
        addView(titleBarRelative, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(48)));
        backButton = new AUIconView(context);
        backButton.setId(R.id.back_button);
        backButton.setIconfontUnicode(context.getString(R.string.iconfont_back));
        backButton.setIconfontColor(0xff333333);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof android.app.Activity) {
                    ((android.app.Activity) getContext()).onBackPressed();
                }
            }
        });
        titleBarRelative.addView(backButton, new LinearLayout.LayoutParams(dp(32), dp(32)));
        inputBox = new AUSearchInputBox(context);
        titleBarRelative.addView(inputBox, new LinearLayout.LayoutParams(0, dp(32), 1));
        voiceButton = new AUIconView(context);
        voiceButton.setIconfontUnicode(context.getString(R.string.iconfont_voice));
        voiceButton.setIconfontColor(0xff999999);
        voiceButton.setVisibility(GONE);
        inputBox.addView(voiceButton, new LinearLayout.LayoutParams(dp(20), dp(20)));
        searchButton = new AUIconView(context);
        searchButton.setText("Search");
        searchButton.setIconfontColor(0xff1677ff);
        LinearLayout.LayoutParams search = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dp(32));
        search.leftMargin = dp(8);
        titleBarRelative.addView(searchButton, search);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public AUEditText getSearchEditView() {
        return inputBox.getSearchEditView();
    }

    public AUIconView getSearchButton() {
        return searchButton;
    }

    public AUIconView getVoiceButton() {
        return voiceButton;
    }

    public AUIconView getClearButton() {
        return inputBox.getClearButton();
    }

    public AUIconView getBackButton() {
        return backButton;
    }

    public AUIconView getHintIconView() {
        return inputBox.getHintIconView();
    }

    public AUSearchInputBox getSearchBackgroundView() {
        return inputBox;
    }

    public LinearLayout getTitleBarRelative() {
        return titleBarRelative;
    }

    public void setSearchConfirmButtonVisibility(int visibility) {
        searchButton.setVisibility(visibility);
    }

    public void setBackButtonColor(int color) {
        backButton.setIconfontColor(color);
    }

    public void setTextChangedListner(TextWatcher watcher) {
        getSearchEditView().addTextChangedListener(watcher);
    }

    /** Rounds the input box's corners to 2dp. */
    public void apply2dpCornerStyle() {
        android.graphics.drawable.GradientDrawable background = new android.graphics.drawable.GradientDrawable();
        background.setColor(0xfff0f0f0);
        background.setCornerRadius(dp(2));
        inputBox.setBackgroundDrawable(background);
    }
}
