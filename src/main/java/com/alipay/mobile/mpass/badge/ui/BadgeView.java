package com.alipay.mobile.mpass.badge.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.alipay.mobile.antui.badge.AUBadgeView;
import com.alipay.mobile.badgesdk.api.model.BadgeInfo;
import com.alipay.mobile.mpass.badge.model.BadgeStyle;

/**
 * A badge that the badge manager drives by its widget id: a red point, a message count or one of
 * the word badges (BadgeStyle). A listener hears each change of style or count.
 */
public class BadgeView extends AUBadgeView {

    /** Style names as badge data gives them. */
    public static final String STYLE_NUM = "num";
    public static final String STYLE_POINT = "point";

    /** Told each change of the badge's style or count. */
    public interface OnBadgeChangeListener {
        void onBadgeChange(BadgeView badge, BadgeStyle style, int value);
    }

    /** The badge SDK's data the view shows now (set by whoever updates it from the SDK). */
    public BadgeInfo mBadgeInfo;

    private final Drawable defaultBackground;
    /** Gives a badge its own look in place of the red pill and point (null: the defaults). */
    public interface StyleDelegate {
        /** The pill's background for the widget (cid), with the badge's right margin in dp. */
        Drawable getBgDrawable(String cid, int marginRightDP);

        /** The text size in dp; 0 keeps the default. */
        int getTextDpSize();

        Drawable getRedPointDrawable();
    }

    private StyleDelegate styleDelegate;
    private String content;
    private String widgetId;
    private BadgeStyle badgeStyle = BadgeStyle.NONE;
    private int msgCount;
    private boolean centerLocate;
    private OnBadgeChangeListener onBadgeChangeListener;

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        defaultBackground = getBackground();
    }

    /** Shows the text as the badge; empty text hides it. */
    public void setMsgText(String text) {
        setStyleAndContent(Style.TEXT, text);
    }

    /** The badge's own text view (the badge is one), for a caller that sets its text directly. */
    public android.widget.TextView getTextView() {
        return this;
    }

    public String getWidgetId() {
        return widgetId;
    }

    public void setWidgetId(String widgetId) {
        this.widgetId = widgetId;
    }

    public BadgeStyle getBadgeStyle() {
        return badgeStyle;
    }

    /** The raw badge content last handed in (a count, a word, "." for a point). */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setStyleDelegate(StyleDelegate delegate) {
        this.styleDelegate = delegate;
        applyDelegate();
    }

    private void applyDelegate() {
        if (styleDelegate == null) {
            return;
        }
        Drawable background = badgeStyle == BadgeStyle.POINT ? styleDelegate.getRedPointDrawable()
                : styleDelegate.getBgDrawable(widgetId, 0);
        if (background != null) {
            setBackgroundDrawable(background);
        }
        int textDp = styleDelegate.getTextDpSize();
        if (textDp > 0) {
            setTextSize(android.util.TypedValue.COMPLEX_UNIT_DIP, textDp);
        }
    }

    public int getMsgCount() {
        return msgCount;
    }

    public void setOnBadgeChangeListener(OnBadgeChangeListener listener) {
        this.onBadgeChangeListener = listener;
    }

    /** The style by its name ("num", "point", "new" ...); an unknown name hides the badge. */
    public void setStyleAndMsgCount(String style, int count) {
        BadgeStyle badge = BadgeStyle.fromString(style);
        setStyleAndMsgCount(badge == null ? BadgeStyle.NONE : badge, count);
    }

    public void setStyleAndMsgCount(BadgeStyle style, int count) {
        BadgeStyle newStyle = style == null ? BadgeStyle.NONE : style;
        boolean changed = newStyle != badgeStyle || count != msgCount;
        badgeStyle = newStyle;
        msgCount = count;
        switch (newStyle) {
            case NONE:
                setStyleAndContent(Style.NONE, null);
                break;
            case POINT:
                setStyleAndContent(Style.POINT, null);
                break;
            case NUM:
                if (count > 0) {
                    setStyleAndContent(Style.NUM, count > 99 ? "99+" : String.valueOf(count));
                } else {
                    setStyleAndContent(Style.NONE, null);
                }
                break;
            default:
                setStyleAndContent(Style.TEXT, newStyle.getDes());
                break;
        }
        applyDelegate();
        if (changed && onBadgeChangeListener != null) {
            onBadgeChangeListener.onBadgeChange(this, badgeStyle, msgCount);
        }
    }

    /** Badges on icons sit centred on the icon's top right corner rather than beside it. */
    public void setCenterLocate(boolean centerLocate) {
        this.centerLocate = centerLocate;
    }

    public boolean isCenterLocate() {
        return centerLocate;
    }

    /** Places a centre-located badge by its margins from the top and the right of its parent. */
    public void setCenterMargin(int top, int right) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
            margins.topMargin = top;
            margins.rightMargin = right;
            setLayoutParams(margins);
        }
    }

    /** A background of the caller's own in place of the red pill; null brings the pill back. */
    public void setCustomDrawable(Drawable drawable) {
        setBackgroundDrawable(drawable != null ? drawable : defaultBackground);
    }
}
