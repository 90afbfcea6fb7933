package com.alipay.mobile.common.clickspan;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Moves through the links of a text view and clicks them, showing the touched span pressed
 * until the finger lifts.
 */
public class LinkMovementClickMethod extends LinkMovementMethod {

    private static LinkMovementClickMethod instance;
    private BaseClickableSpan pressedSpan;

    public static synchronized LinkMovementClickMethod getInstance() {
        if (instance == null) {
            instance = new LinkMovementClickMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            pressedSpan = findSpan(widget, buffer, event);
            if (pressedSpan != null) {
                pressedSpan.setPressed(true);
                widget.invalidate();
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (pressedSpan != null) {
                pressedSpan.setPressed(false);
                pressedSpan = null;
                widget.invalidate();
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    private static BaseClickableSpan findSpan(TextView widget, Spannable buffer, MotionEvent event) {
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        if (layout == null) {
            return null;
        }
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);
        BaseClickableSpan[] spans = buffer.getSpans(off, off, BaseClickableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }
}
