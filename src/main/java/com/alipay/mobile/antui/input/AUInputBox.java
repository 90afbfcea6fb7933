package com.alipay.mobile.antui.input;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alipay.mobile.antui.basic.AUEditText;
import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.commonui.inputfomatter.APFormatter;

/**
 * The antui form row for typing: a name on the left, the input, and a clear button that shows
 * while the focused input has text (unless switched off). A formatter can format the text as it
 * is typed; {@link #getInputedText()} gives the text without its marks. The row's lines follow
 * its place in a group of rows ({@link #setItemPositionStyle(int)}: 16 top, 17 middle, 18
 * bottom, 19 alone, 20 no lines).
 */
public class AUInputBox extends AULinearLayout {
    private static final int LINE = 0xFFDDDDDD;

    protected AUTextView inputName;
    protected AUEditText inputEdit;
    protected AUIconView clearButton;
    private APFormatter formatter;
    private boolean needShowClearButton = true;

    public AUInputBox(Context context) {
        super(context);
        init(context);
    }

    public AUInputBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AUInputBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    protected int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(dp(48));
        setPadding(dp(15), 0, dp(10), 0);
        setBackgroundColor(Color.WHITE);

        inputName = new AUTextView(context);
        inputName.setTextColor(0xFF333333);
        inputName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        inputName.setVisibility(GONE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.rightMargin = dp(10);
        addView(inputName, lp);

        inputEdit = new AUEditText(context);
        inputEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        inputEdit.setBackgroundDrawable(null);
        inputEdit.setSingleLine(true);
        inputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        inputEdit.setPadding(0, 0, 0, 0);
        addView(inputEdit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        clearButton = new AUIconView(context);
        clearButton.setIconfontUnicode("\u00d7");
        clearButton.setIconfontColor(0xFFCCCCCC);
        clearButton.setContentDescription("clear");
        clearButton.setVisibility(GONE);
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                inputEdit.setText("");
            }
        });
        addView(clearButton, new LinearLayout.LayoutParams(dp(32), dp(32)));

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearButton();
            }
        });
        inputEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateClearButton();
            }
        });
    }

    private void updateClearButton() {
        boolean show = needShowClearButton && inputEdit.isEnabled() && inputEdit.hasFocus()
                && inputEdit.getText() != null && inputEdit.getText().length() > 0;
        clearButton.setVisibility(show ? VISIBLE : GONE);
    }

    public AUEditText getInputEdit() {
        return inputEdit;
    }

    public AUTextView getInputName() {
        return inputName;
    }

    public AUIconView getClearButton() {
        return clearButton;
    }

    public void setInputName(String name) {
        inputName.setText(name);
        inputName.setVisibility(name == null || name.length() == 0 ? GONE : VISIBLE);
    }

    /** The typed text without the formatter's marks. */
    public String getInputedText() {
        Editable text = inputEdit.getText();
        if (text == null) {
            return "";
        }
        return formatter != null ? formatter.parse(text) : text.toString();
    }

    /** The text as it is sent to the server (emoji as their codes; the input holds them so). */
    public String getUbbStr() {
        return inputEdit.getText() == null ? "" : inputEdit.getText().toString();
    }

    public void setText(String text) {
        inputEdit.setText(text);
    }

    public void setHint(String hint) {
        inputEdit.setHint(hint);
    }

    /** The most characters that can be typed. */
    public void setMaxLength(int length) {
        inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public void setNeedShowClearButton(boolean need) {
        needShowClearButton = need;
        updateClearButton();
    }

    public void setTextFormatter(APFormatter formatter) {
        if (this.formatter != null) {
            inputEdit.removeTextChangedListener(this.formatter);
        }
        this.formatter = formatter;
        if (formatter != null) {
            inputEdit.addTextChangedListener(formatter);
        }
    }

    public void addTextChangedListener(TextWatcher watcher) {
        inputEdit.addTextChangedListener(watcher);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        inputEdit.setEnabled(enabled);
        updateClearButton();
    }

    /** Draws the row's lines for its place in a group of rows. */
    public void setItemPositionStyle(int position) {
        boolean top = position == 16 || position == 19;
        boolean bottom = position != 20;
        int inset = position == 16 || position == 17 ? dp(15) : 0;
        LayerDrawable bg = new LayerDrawable(new Drawable[]{new ColorDrawable(LINE), new ColorDrawable(Color.WHITE)});
        bg.setLayerInset(1, 0, top ? 1 : 0, 0, bottom ? 1 : 0);
        if (inset > 0) {
            // an inner row's bottom line starts at the text, not at the screen's edge
            bg = new LayerDrawable(new Drawable[]{new ColorDrawable(LINE), new ColorDrawable(Color.WHITE),
                    new ColorDrawable(LINE), new ColorDrawable(Color.WHITE)});
            bg.setLayerInset(1, 0, top ? 1 : 0, 0, 0);
            bg.setLayerInset(2, inset, top ? 1 : 0, 0, 0);
            bg.setLayerInset(3, 0, top ? 1 : 0, 0, 1);
        }
        setBackgroundDrawable(bg);
    }
}
