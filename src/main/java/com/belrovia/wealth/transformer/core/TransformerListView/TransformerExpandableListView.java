/*
 * An ExpandableListView that survives one failed layout pass. layoutChildren catches
 * IllegalStateException, logs the adapter's render model, and on the first failure asks a
 * BaseExpandableListAdapter to notify a data change. Any later failure is rethrown with the
 * failure count attached. A public flag, set through setDisableScroll, makes both touch handlers
 * drop move events so the list stays still.
 */
package com.belrovia.wealth.transformer.core.TransformerListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.belrovia.wealth.transformer.core.TransformerAdapter.TransformerExpandableListAdapter;
import com.belrovia.wealth.transformer.log.TFLogger;
import com.belrovia.wealth.transformer.model.TransformerTemplateToRenderModel;

public class TransformerExpandableListView extends ExpandableListView {
    private static final String TAG = "TransformerExpandableListView";
    public boolean mCellRequestDisableScroll = false;
    /**
     * Counts absorbed layout failures. It is never reset, so only the first IllegalStateException
     * in the view's lifetime is swallowed.
     */
    private int errorCount = 0;

    public TransformerExpandableListView(Context context) {
        super(context);
    }

    public TransformerExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TransformerExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void layoutChildren() {
        try {
            super.layoutChildren();
        } catch (IllegalStateException e) {
            ExpandableListAdapter expandableListAdapter = this.getExpandableListAdapter();
            if (expandableListAdapter instanceof TransformerExpandableListAdapter) {
                // The render model is logged only to identify which template was being laid out
                // when the failure happened.
                TransformerTemplateToRenderModel renderModel = ((TransformerExpandableListAdapter) expandableListAdapter).getRenderModel();
                if (renderModel != null) {
                    TFLogger.error(TAG, "template: " + renderModel.toString());
                } else {
                    TFLogger.error(TAG, "render model is null");
                }
            } else {
                TFLogger.error(TAG, "instanceof error");
            }
            TFLogger.error(TAG, e.toString());
            if (errorCount > 0) { //第一次异常时刷新重试，再次异常则抛出
                // The message carries the original text plus the count of earlier absorbed
                // failures, which is 1 here.
                throw new IllegalStateException(e.getMessage() + ", errorCount: " + errorCount);
            }
            errorCount++;
            // The notify makes the list re-read the adapter and lay out again. With any other
            // adapter type the exception is swallowed without a retry.
            if (expandableListAdapter instanceof BaseExpandableListAdapter) {
                ((BaseExpandableListAdapter) expandableListAdapter).notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the flag is set, moves are neither intercepted nor handled, so the list does not
        // scroll but children can still receive them.
        if (mCellRequestDisableScroll && ev.getAction() == MotionEvent.ACTION_MOVE) {
            return false;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mCellRequestDisableScroll && ev.getAction() == MotionEvent.ACTION_MOVE) {
            return false;
        }

        return super.onTouchEvent(ev);
    }

    public void setDisableScroll(boolean disable) {
        mCellRequestDisableScroll = disable;
    }
}
