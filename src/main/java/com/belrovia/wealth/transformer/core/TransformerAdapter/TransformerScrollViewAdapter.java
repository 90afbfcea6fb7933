/*
 * Fills the LinearLayout that sits inside a ScrollView with the dispatcher's rendered templates.
 * setContentView accepts any View but only records, clears and fills a LinearLayout, adding each
 * group view followed by that group's child views, with no recycling. notifyDataSetChange, also
 * triggered by the dispatcher's tab-change callback, rebuilds from the stored container. The
 * remaining TransformerAdapter calls go to the dispatcher, and the sticky view, single child view
 * and parent group lookups return fixed empty values.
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
 * Transformer Adapter Impl for ScrollView
 */
public class TransformerScrollViewAdapter implements TransformerAdapter {
    private final Context mContext;
    private static final String TAG = "TransformerScrollViewAdapter";

    private final TransformerExpandableDispatcher mTransformerDispatcher;
    /**
     * The last LinearLayout given to setContentView; a later argument that is not a LinearLayout
     * leaves it unchanged.
     */
    private LinearLayout mContainer;

    public TransformerScrollViewAdapter(Context context, TransformerTagIdentity tagIdentity, TransformerCellFactory cellFactory) {
        this.mContext = context;
        // initial this dispatcher anyway
        mTransformerDispatcher = new TransformerExpandableDispatcher(mContext, tagIdentity, cellFactory);
        mTransformerDispatcher.setTabChangeNotifyListener(new TransformerExpandableDispatcher.TabChangeNotifyListener() {
            @Override
            public void notifyChange() {
                // A tab change in the dispatcher rebuilds the container through
                // notifyDataSetChange.
                notifyDataSetChange();
            }
        });
    }

    @Override
    public void clearCells() {
        mTransformerDispatcher.clearCells();
    }

    @Override
    public void doExposure(int groupPos, int childPos, boolean isDoFirstExp) {
        if (mTransformerDispatcher != null) {
            mTransformerDispatcher.doExposure(groupPos, childPos, isDoFirstExp);
        }
    }

    @Override
    public View getChildView(int postion) {
        return null;
    }

    @Override
    public int getDisplayGroupCount() {
        return mTransformerDispatcher.getGroupCount();
    }

    @Override
    public int getParentGroupPosition(int cPos) {
        // No child-to-group mapping exists for a scroll layout, so every position gives -1.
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

    @Override
    public void notifyDataSetChange() {
        // No guard here: with no stored container, setContentView gets null, fails the
        // LinearLayout check, logs and adds nothing.
        setContentView(mContainer);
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
    public void onResume(int mode) {
        mTransformerDispatcher.onResume(mode);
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
     * fill the LinearLayout in ScrollView
     */
    public void setContentView(View container) {
        View itemView;
        // Only a LinearLayout is recorded and cleared; any other view, or null, is neither stored
        // nor changed.
        if (container instanceof LinearLayout) {
            this.mContainer = (LinearLayout) container;
            ((LinearLayout) container).removeAllViews();
        }
        TFLogger.info(TAG, "setContentView");
        TFLogger.info(TAG, "mGroupCount:" + mTransformerDispatcher.getGroupCount());
        // The group count is read again on each pass; for a container that is not a LinearLayout,
        // the loop runs but adds nothing.
        for (int gPos = 0; gPos < mTransformerDispatcher.getGroupCount(); gPos++) {
            if (container instanceof LinearLayout) {
                // A new blank View is offered as convertView for each group, so rendered views are
                // not reused between rebuilds.
                itemView = new View(mContext);
                // One wrap_content params object is shared by the group view and all its children.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                TFLogger.info(TAG, "add group view");
                ((LinearLayout) container).addView(mTransformerDispatcher.getDisplayGroupView(gPos, itemView), layoutParams);
                // Each group's children come straight after it: 2 groups with 1 and 2 children
                // give G0, C0, G1, C0, C1.
                for (int cPos = 0; cPos < mTransformerDispatcher.getChildrenCount(gPos); cPos++) {
                    // A new blank View is also offered for each child.
                    itemView = new View(mContext);

                    TFLogger.info(TAG, "add child view");
                    ((LinearLayout) container).addView(mTransformerDispatcher.getDisplayChildView(gPos, cPos, itemView), layoutParams);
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
