/*
 * Fills a plain LinearLayout with the dispatcher's rendered templates. setContentView clears the
 * container and adds, for each group in order, the group view and then the group's child views,
 * with no view recycling. The container is remembered, so that notifyDataSetChange, which the
 * dispatcher's tab-change callback also triggers, can rebuild it in the same way; before
 * setContentView is called with a container, notifyDataSetChange does nothing. The other
 * TransformerAdapter calls go to the dispatcher, and the sticky view, single child view and parent
 * group lookups return fixed empty values.
 */
package com.belrovia.wealth.transformer.core.TransformerAdapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.belrovia.wealth.transformer.config.TransformerConfigInfo;
import com.belrovia.wealth.transformer.core.TransformerDispatcher.TransformerExpandableDispatcher;
import com.belrovia.wealth.transformer.core.TransformerTemplateManager.TransformerCellFactory;
import com.belrovia.wealth.transformer.core.TransformerTemplateManager.TransformerJobManager;
import com.belrovia.wealth.transformer.core.TransformerTemplateManager.TransformerRefreshManager;
import com.belrovia.wealth.transformer.core.TransformerTemplateManager.TransformerTagIdentity;
import com.belrovia.wealth.transformer.log.TFLogger;
import com.belrovia.wealth.transformer.model.TransformerTemplateToRenderModel;

/**
 * Transformer Adapter Impl for LinearLayout
 */
public class TransformerLinearLayoutAdapter implements TransformerAdapter {
    private static final String TAG = "TransformerLinearLayoutAdapter";
    private final Context mContext;

    private final TransformerExpandableDispatcher mTransformerDispatcher;
    /**
     * The container from the last setContentView call; null until then, or after a call with null.
     */
    private LinearLayout mContainer;

    public TransformerLinearLayoutAdapter(Context context, TransformerTagIdentity tagIdentity, TransformerCellFactory cellFactory) {
        this.mContext = context;
        // initial this dispatcher anyway
        mTransformerDispatcher = new TransformerExpandableDispatcher(mContext, tagIdentity, cellFactory);
        // A tab change in the dispatcher rebuilds the whole container through notifyDataSetChange.
        mTransformerDispatcher.setTabChangeNotifyListener(new TransformerExpandableDispatcher.TabChangeNotifyListener() {
            @Override
            public void notifyChange() {
                notifyDataSetChange();
            }
        });
    }

    @Override
    public void clearCells() {
        // No null check is needed: the dispatcher is final and set in the constructor.
        mTransformerDispatcher.clearCells();
    }

    @Override
    public void doExposure(int gPos, int cPos, boolean isDoFirstExp) {
        if (mTransformerDispatcher != null) {
            mTransformerDispatcher.doExposure(gPos, cPos, isDoFirstExp);
        }
    }

    @Override
    public View getChildView(int position) {
        return null;
    }

    @Override
    public int getDisplayGroupCount() {
        return mTransformerDispatcher.getGroupCount();
    }

    @Override
    public int getParentGroupPosition(int cPos) {
        // A linear layout has no child-to-group mapping, so -1 is returned for every position.
        return -1;
    }

    @Override
    public View getStickyView(int sticky) {
        // Sticky views are not supported here.
        return null;
    }

    @Override
    public void hidePopupView(String templateId) {
        mTransformerDispatcher.hidePopupView(templateId);
    }

    @Override
    public void initPopupView(String templateId, View context) {
        mTransformerDispatcher.initPopupView(templateId, context);
    }

    @Override
    public void initTemplateLayout(boolean isInit) {
        mTransformerDispatcher.initTemplateLayout(isInit);
    }

    /**
     * update LinearLayout
     */
    @Override
    public void notifyDataSetChange() {
        // Without a container from setContentView there is nothing to rebuild.
        if (mContainer != null) {
            setContentView(mContainer);
        }
    }

    @Override
    public void onDestroy() {
        mTransformerDispatcher.onDestroy();
    }

    @Override
    public void onPause() {
        mTransformerDispatcher.onPause();
    }

    @Override
    public void onResume(int scrollState) {
        mTransformerDispatcher.onResume(scrollState);
    }

    @Override
    public void onStop() {
        mTransformerDispatcher.onStop();
    }

    @Override
    public void onThemeChanged(int mode) {
        if (mTransformerDispatcher != null) {
            mTransformerDispatcher.onThemeChanged(mode);
        }
    }

    @Override
    public void refreshAll() {
        mTransformerDispatcher.refreshAll();
    }

    @Override
    public void setConfigInfo(TransformerConfigInfo configInfo) {
        if (mTransformerDispatcher != null) {
            mTransformerDispatcher.setConfigInfo(configInfo);
        }
    }

    /**
     * build the template view
     */
    public void setContentView(LinearLayout container) {
        View itemView;
        // Stored even when null, so a null argument makes later notifyDataSetChange calls do
        // nothing and makes the loop below add no views.
        this.mContainer = container;
        TFLogger.info(TAG, "setContentView");
        TFLogger.info(TAG, "mGroupCount:" + mTransformerDispatcher.getGroupCount());
        if (container != null) {
            // Clearing first keeps a rebuild from adding a second copy of every view.
            container.removeAllViews();
        }
        // The group count is read again on each pass, and the loop runs even without a container,
        // but then adds nothing.
        for (int gPos = 0; gPos < mTransformerDispatcher.getGroupCount(); gPos++) {
            if (mContainer != null) {
                // A new blank View is offered as convertView each time, so no rendered view is
                // reused between rebuilds; the dispatcher may return this View or another one.
                itemView = new View(mContext);
                // One params object, wrap_content in both directions, is shared by the group view
                // and all its children.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                TFLogger.info(TAG, "add group view");
                View groupView = mTransformerDispatcher.getDisplayGroupView(gPos, itemView);
                // A missing group view is logged and skipped, and its children are still added.
                if (groupView != null) {
                    mContainer.addView(groupView, layoutParams);
                } else {
                    TFLogger.error(TAG, "getDisplayGroupView_NULL, gPos: " + gPos);
                }
                // Children follow their own group directly: group 0 with 2 children and group 1
                // with 1 child give the order G0, C0, C1, G1, C0.
                for (int cPos = 0; cPos < mTransformerDispatcher.getChildrenCount(gPos); cPos++) {
                    itemView = new View(mContext);

                    TFLogger.info(TAG, "add child view");
                    View childView = mTransformerDispatcher.getDisplayChildView(gPos, cPos, itemView);
                    // A missing child view is logged and skipped, so the children after it are
                    // still added.
                    if (childView != null) {
                        mContainer.addView(childView, layoutParams);
                    } else {
                        TFLogger.error(TAG, "getDisplayChildView_NULL, gPos: " + gPos + ", cPos: " + cPos);
                    }
                }
            }
        }
    }

    @Override
    public void setJobManager(TransformerJobManager jobManager) {
        if (mTransformerDispatcher != null) {
            mTransformerDispatcher.setJobManager(jobManager);
        }
    }

    @Override
    public void setRefreshManager(TransformerRefreshManager refreshManager) {
        mTransformerDispatcher.setRefreshManager(refreshManager);
    }

    @Override
    public void setRenderModel(TransformerTemplateToRenderModel renderModel) {
        mTransformerDispatcher.setRenderModel(renderModel);
    }

    @Override
    public void setScrollState(int mScrollState) {
        if (mTransformerDispatcher != null) {
            mTransformerDispatcher.setScrollState(mScrollState);
        }
    }

    @Override
    public void setTemplateDispatcherListener(TransformerExpandableDispatcher.DispatcherListener dispatcherListener) {
        mTransformerDispatcher.setTemplateDispatcherListener(dispatcherListener);
    }

    @Override
    public void showPopupView(String templateId) {
        mTransformerDispatcher.showPopupView(templateId);
    }
}
