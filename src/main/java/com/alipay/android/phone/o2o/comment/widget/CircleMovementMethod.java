/*
 * A movement method for TextViews that finds the ClickableSpan under a finger-down, selects it and
 * highlights it with a BackgroundColorSpan, then runs its onClick on finger-up. A touch that
 * misses every span sets the widget background and leaves passToTv true, so the view's own click
 * listener can act. clickLinks and bgSpan are set on ACTION_DOWN and read by later events of the
 * same gesture, so one instance serves one view, and an up is expected after a down. Every event
 * is then also passed to Touch.onTouchEvent for scrolling.
 */
package com.alipay.android.phone.o2o.comment.widget;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.method.Touch;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.alipay.android.phone.o2o.comment.ui.R;
import com.alipay.mobile.framework.AlipayApplication;

public class CircleMovementMethod extends BaseMovementMethod {

    public final String TAG = CircleMovementMethod.class.getSimpleName();

    private static final int transparentColorRes = R.color.transparent;

    private static final int greyColorRes = R.color.grey_f5;

    /**
     * Spans found under the last ACTION_DOWN. Only the first element is ever clicked or
     * highlighted.
     */
    private ClickableSpan[] clickLinks;

    private BackgroundColorSpan bgSpan;

    /**
     * False from a down that hit a span until the next down that misses all spans.
     */
    private boolean passToTv = true;

    private int backgroundPressColor;

    private int linkPressColor;

    public CircleMovementMethod() {
        // Link press colour defaults to the grey_f5 resource and background press colour to
        // transparent. Both are resolved through the application context, so the Alipay
        // application must already exist.
        linkPressColor = AlipayApplication.getInstance().getApplicationContext().getResources().getColor(greyColorRes);
        backgroundPressColor = AlipayApplication.getInstance().getApplicationContext().getResources().getColor(transparentColorRes);
    }


    public CircleMovementMethod(int linkPressColor) {
        this.linkPressColor = linkPressColor;
        backgroundPressColor = AlipayApplication.getInstance().getApplicationContext().getResources().getColor(transparentColorRes);
    }

    public CircleMovementMethod(int linkPressColor, int backgroundPressColor) {
        this.backgroundPressColor = backgroundPressColor;
        this.linkPressColor = linkPressColor;
    }

    /**
     * Read by click listeners after the gesture to learn whether the tap was already consumed by a
     * span (false) or belongs to the whole view (true).
     */
    public boolean isPassToTv() {
        return passToTv;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {

        int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts view coordinates to layout coordinates: remove padding, then add scroll.
            // For example, a touch at x=50 with left padding 10 and scrollX 0 gives layout x 40.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // A zero-length range at the offset returns every ClickableSpan that covers that
            // character.
            clickLinks = buffer.getSpans(off, off, ClickableSpan.class);
            if (clickLinks.length > 0) {
                passToTv = false;
                Selection.setSelection(buffer, buffer.getSpanStart(clickLinks[0]), buffer.getSpanEnd(clickLinks[0]));
                bgSpan = new BackgroundColorSpan(linkPressColor);
                buffer.setSpan(bgSpan, buffer.getSpanStart(clickLinks[0]), buffer.getSpanEnd(clickLinks[0]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                widget.setBackgroundColor(backgroundPressColor);
                passToTv = true;
            }
        } else if (action == MotionEvent.ACTION_UP) {
            if (clickLinks.length > 0) {
                clickLinks[0].onClick(widget);
                if (bgSpan != null) {
                    buffer.removeSpan(bgSpan);
                }
            }
            // Selection and background are reset whether or not a span was clicked. The background
            // goes back to the transparent resource, not to backgroundPressColor.
            Selection.removeSelection(buffer);
            widget.setBackgroundResource(transparentColorRes);
        } else if (action != MotionEvent.ACTION_MOVE) {
            if (bgSpan != null) {
                buffer.removeSpan(bgSpan);
            }
            widget.setBackgroundResource(transparentColorRes);
        }

        return Touch.onTouchEvent(widget, buffer, event);
    }
}
