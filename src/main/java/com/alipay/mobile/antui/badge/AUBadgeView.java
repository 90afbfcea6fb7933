package com.alipay.mobile.antui.badge;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.alipay.mobile.antui.basic.AUTextView;

/**
 * A badge: a red point, a number (99+ beyond 99) or a short text on a red pill; NONE hides it.
 */
public class AUBadgeView extends AUTextView {

    /** What the badge shows. */
    public enum Style {
        NONE, POINT, NUM, TEXT;

        /** The style of the name ("point", "num", "text"; any case), NONE for anything else. */
        public static Style fromString(String name) {
            if (name != null) {
                for (Style style : values()) {
                    if (style.name().equalsIgnoreCase(name)) {
                        return style;
                    }
                }
            }
            return NONE;
        }
    }

    /** Told each change of what the badge shows. */
    public interface OnContentChangedListener {
        void onChange(Style style, String text);
    }

    private Style style = Style.NONE;
    private String content;
    private OnContentChangedListener onContentChangedListener;

    public AUBadgeView(Context context) {
        this(context, null);
    }

    public AUBadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AUBadgeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTextColor(0xffffffff);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xfff4333c);
        background.setCornerRadius(dp(8));
        setBackgroundDrawable(background);
        apply();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setStyleAndContent(Style style, String content) {
        this.style = style == null ? Style.NONE : style;
        this.content = content;
        apply();
        if (onContentChangedListener != null) {
            onContentChangedListener.onChange(this.style, content);
        }
    }

    public void setOnContentChangedListener(OnContentChangedListener listener) {
        this.onContentChangedListener = listener;
    }

    public void setRedPoint(boolean show) {
        setStyleAndContent(show ? Style.POINT : Style.NONE, null);
    }

    public void setMsgCount(int count) {
        if (count <= 0) {
            setStyleAndContent(Style.NONE, null);
        } else {
            setStyleAndContent(Style.NUM, count > 99 ? "99+" : String.valueOf(count));
        }
    }

    /** Shows a short text (an empty or null text hides the badge). */
    public void setMsgText(String text) {
        setStyleAndContent(text == null || text.isEmpty() ? Style.NONE : Style.TEXT, text);
    }

    public Style getBadgeViewStyle() {
        return style;
    }

    public String getBadgeViewContent() {
        return content;
    }

    public void dismiss() {
        setStyleAndContent(Style.NONE, null);
    }

    private void apply() {
        switch (style) {
            case POINT:
                setText("");
                setMinWidth(dp(8));
                setMinHeight(dp(8));
                setPadding(0, 0, 0, 0);
                setVisibility(VISIBLE);
                break;
            case NUM:
            case TEXT:
                setText(content);
                setMinWidth(dp(16));
                setMinHeight(dp(16));
                setPadding(dp(4), 0, dp(4), 0);
                setVisibility(TextUtils.isEmpty(content) ? GONE : VISIBLE);
                break;
            default:
                setVisibility(GONE);
                break;
        }
    }
}
