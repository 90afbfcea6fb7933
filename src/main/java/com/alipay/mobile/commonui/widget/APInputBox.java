package com.alipay.mobile.commonui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.commonui.inputfomatter.APFormatter;
import com.alipay.mobile.commonui.widget.keyboard.APSafeEditText;

/**
 * A form row for typing: a name on the left, the input box, and a clear button that shows while
 * there is text. A formatter can format the text as it is typed; {@link #getInputedText()} gives
 * the text without the formatter's marks. The row's lines follow its place in a group of rows
 * ({@link #setItemPositionStyle(int)}).
 */
public class APInputBox extends APLinearLayout {

    /** Places of the row in a group: top, middle, bottom, alone, no lines. */
    public static final int POSITION_TOP = 16;
    public static final int POSITION_CENTER = 17;
    public static final int POSITION_BOTTOM = 18;
    public static final int POSITION_SINGLE = 19;
    public static final int POSITION_NONE = 20;

    private static final int LINE = 0xFFDDDDDD;

    protected TextView inputName;
    protected APSafeEditText content;
    protected ImageButton clearButton;
    private APFormatter formatter;
    private OnClickListener cleanButtonListener;

    public APInputBox(Context context) {
        super(context);
        init(context);
    }

    public APInputBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public APInputBox(Context context, AttributeSet attrs, int defStyle) {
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

        inputName = new TextView(context);
        inputName.setTextColor(0xFF333333);
        inputName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        inputName.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.rightMargin = dp(10);
        addView(inputName, lp);

        content = new APSafeEditText(context);
        content.setInputType(InputType.TYPE_CLASS_TEXT);
        content.setBackgroundDrawable(null);
        content.setSingleLine(true);
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        content.setPadding(0, 0, 0, 0);
        addView(content, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        clearButton = new ImageButton(context);
        clearButton.setImageDrawable(new ClearDrawable());
        clearButton.setBackgroundDrawable(null);
        clearButton.setContentDescription("clear");
        clearButton.setVisibility(GONE);
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                content.setText("");
                if (cleanButtonListener != null) {
                    cleanButtonListener.onClick(v);
                }
            }
        });
        addView(clearButton, new LayoutParams(dp(32), dp(32)));

        content.addTextChangedListener(new TextWatcher() {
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
        content.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateClearButton();
            }
        });
    }

    private void updateClearButton() {
        boolean show = content.isEnabled() && content.hasFocus() && content.getText() != null
                && content.getText().length() > 0;
        clearButton.setVisibility(show ? VISIBLE : GONE);
    }

    public APEditText getEtContent() {
        return content;
    }

    public APSafeEditText getSafeEtContent() {
        return content;
    }

    public TextView getInputName() {
        return inputName;
    }

    public ImageButton getClearButton() {
        return clearButton;
    }

    public void setInputName(String name) {
        inputName.setText(name);
        inputName.setVisibility(TextUtils.isEmpty(name) ? GONE : VISIBLE);
    }

    /** The name, given a width of {@code ems} characters so that the rows' boxes line up. */
    public void setInputName(String name, int ems) {
        setInputName(name);
        inputName.setEms(ems);
    }

    /** The typed text without the formatter's marks. */
    public String getInputedText() {
        Editable text = content.getText();
        if (text == null) {
            return "";
        }
        return formatter != null ? formatter.parse(text) : text.toString();
    }

    public String getUbbStr() {
        return content.getUbbStr();
    }

    public void setText(String text) {
        content.setText(text);
    }

    public void setHint(String hint) {
        content.setHint(hint);
    }

    public void setInputType(int type) {
        content.setInputType(type);
    }

    /** The most characters that can be typed (the formatter's marks not counted). */
    public void setLength(int length) {
        content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public void setTextFormatter(APFormatter formatter) {
        if (this.formatter != null) {
            content.removeTextChangedListener(this.formatter);
        }
        this.formatter = formatter;
        if (formatter != null) {
            content.addTextChangedListener(formatter);
        }
    }

    public void addTextChangedListener(TextWatcher watcher) {
        content.addTextChangedListener(watcher);
    }

    public void setCleanButtonListener(OnClickListener listener) {
        cleanButtonListener = listener;
    }

    /** The focus of the row is the input box's. */
    @Override
    public void setOnFocusChangeListener(final OnFocusChangeListener listener) {
        if (content == null) {
            super.setOnFocusChangeListener(listener);
            return;
        }
        content.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateClearButton();
                if (listener != null) {
                    listener.onFocusChange(v, hasFocus);
                }
            }
        });
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        content.setEnabled(enabled);
        updateClearButton();
    }

    /** Draws the row's lines for its place in a group of rows. */
    public void setItemPositionStyle(int position) {
        boolean top = position == POSITION_TOP || position == POSITION_SINGLE;
        boolean bottom = position != POSITION_NONE;
        int inset = position == POSITION_TOP || position == POSITION_CENTER ? dp(15) : 0;
        LayerDrawable bg = new LayerDrawable(new Drawable[]{
                new ColorDrawable(LINE), new ColorDrawable(Color.WHITE)});
        bg.setLayerInset(1, 0, top ? 1 : 0, 0, bottom ? 1 : 0);
        if (inset > 0) {
            // an inner row's bottom line starts at the text, not at the screen's edge
            bg = new LayerDrawable(new Drawable[]{new ColorDrawable(LINE), new ColorDrawable(Color.WHITE),
                    new ColorDrawable(LINE), new ColorDrawable(Color.WHITE)});
            bg.setLayerInset(1, 0, top ? 1 : 0, 0, 0);
            bg.setLayerInset(2, inset, 0, 0, 0);
            bg.setLayerInset(3, 0, top ? 1 : 0, 0, 1);
        }
        setBackgroundDrawable(bg);
    }

    /** A grey circle with a white cross. */
    static class ClearDrawable extends GradientDrawable {
        private final android.graphics.Paint cross = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);

        ClearDrawable() {
            setShape(OVAL);
            setColor(0xFFCCCCCC);
            cross.setColor(Color.WHITE);
            cross.setStrokeCap(android.graphics.Paint.Cap.ROUND);
        }

        @Override
        public void draw(android.graphics.Canvas canvas) {
            android.graphics.Rect b = new android.graphics.Rect(getBounds());
            int size = Math.min(b.width(), b.height()) / 2;
            android.graphics.Rect circle = new android.graphics.Rect(b.centerX() - size / 2, b.centerY() - size / 2,
                    b.centerX() + size / 2, b.centerY() + size / 2);
            setBounds(circle);
            super.draw(canvas);
            setBounds(b);
            cross.setStrokeWidth(Math.max(2f, size / 10f));
            float d = size / 5f;
            canvas.drawLine(b.centerX() - d, b.centerY() - d, b.centerX() + d, b.centerY() + d, cross);
            canvas.drawLine(b.centerX() + d, b.centerY() - d, b.centerX() - d, b.centerY() + d, cross);
        }
    }
}
