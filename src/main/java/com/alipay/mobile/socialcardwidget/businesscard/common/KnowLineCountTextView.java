/*
 * Reports the text's Layout to a listener after each layout pass, so an owner can read line counts
 * and ellipses once the text is measured.
 */
package com.alipay.mobile.socialcardwidget.businesscard.common;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;

public class KnowLineCountTextView extends RichTextView {
	
	private OnLineCountMeasureListener lineCountListener;
    
    public KnowLineCountTextView(Context context) {
        super(context);
    }
    
    public KnowLineCountTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public KnowLineCountTextView(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Posted rather than called directly, so the listener runs after this layout pass ends and
        // can change this view's maxLines or sibling visibility. Each onLayout posts one more run.
        post(measureTask);
    }
    
    private Runnable measureTask = new Runnable() {
        @Override
        public void run() {
            // May be null if the text has not been laid out yet; listeners must handle that.
            Layout layout = getLayout();
            if (lineCountListener != null) {
                lineCountListener.onLineCountMeasure(layout);
            }
        }
    };
    
    public interface OnLineCountMeasureListener {
        void onLineCountMeasure(Layout layout);
    }
    
    public void setOnLineCountMeasureListener(
                                              OnLineCountMeasureListener listener) {
        lineCountListener = listener;
    }
    
}
