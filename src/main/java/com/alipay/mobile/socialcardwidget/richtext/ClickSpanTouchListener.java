package com.alipay.mobile.socialcardwidget.richtext;

import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Makes the clickable spans of a TextView's text (links, users, phone numbers) answer taps without
 * giving the TextView a movement method, so the rest of the view (and the list row it sits in)
 * keeps its own clicks: a tap on a span is the span's, any other touch goes on as usual.
 */
public class ClickSpanTouchListener implements View.OnTouchListener {
    private static ClickSpanTouchListener instance;

    public static synchronized ClickSpanTouchListener getInstance() {
        if (instance == null) {
            instance = new ClickSpanTouchListener();
        }
        return instance;
    }

    private ClickableSpan pressed;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!(v instanceof TextView)) {
            return false;
        }
        TextView tv = (TextView) v;
        CharSequence text = tv.getText();
        if (!(text instanceof Spanned)) {
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            pressed = spanAt(tv, (Spanned) text, event);
            return pressed != null;
        }
        if (action == MotionEvent.ACTION_UP) {
            ClickableSpan span = spanAt(tv, (Spanned) text, event);
            boolean hit = span != null && span == pressed;
            pressed = null;
            if (hit) {
                span.onClick(tv);
                return true;
            }
            return false;
        }
        if (action == MotionEvent.ACTION_CANCEL) {
            pressed = null;
        }
        return pressed != null;
    }

    private static ClickableSpan spanAt(TextView tv, Spanned text, MotionEvent event) {
        Layout layout = tv.getLayout();
        if (layout == null) {
            return null;
        }
        int x = (int) event.getX() - tv.getTotalPaddingLeft() + tv.getScrollX();
        int y = (int) event.getY() - tv.getTotalPaddingTop() + tv.getScrollY();
        int line = layout.getLineForVertical(y);
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = text.getSpans(offset, offset, ClickableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }
}
