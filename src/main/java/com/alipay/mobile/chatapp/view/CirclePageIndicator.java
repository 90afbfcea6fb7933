package com.alipay.mobile.chatapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The dots under the chat stage's app pages: the common widget's circle indicator, which the
 * stage view tells when its pages change and hides while there is a single page.
 */
public class CirclePageIndicator extends com.alipay.mobile.commonui.widget.hgridview.CirclePageIndicator
        implements BasePageIndicator {

    public CirclePageIndicator(Context context) {
        super(context);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The pager's pages changed: the dots are drawn again for the new page count. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public void setIndicatorHide(boolean hide) {
        setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
    }
}
