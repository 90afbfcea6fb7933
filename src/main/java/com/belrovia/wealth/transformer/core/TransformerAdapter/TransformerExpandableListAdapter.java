/*
 * Connects the shared TransformerExpandableDispatcher to an Android ExpandableListView. The list
 * asks this adapter for group and child counts, view types and views, and each request goes to the
 * dispatcher, which holds the templates and renders the views. Lifecycle, theme, popup, exposure
 * and configuration calls from the TransformerAdapter contract are passed straight through. When
 * the dispatcher reports a tab change, its callback comes back into notifyDataSetChange, which
 * makes the list query everything again. The render model is also kept here so that callers can
 * read it back.
 */
package com.belrovia.wealth.transformer.core.TransformerAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.belrovia.wealth.transformer.config.TransformerConfigInfo;
import com.belrovia.wealth.transformer.core.TransformerDispatcher.TransformerExpandableDispatcher;
import com.belrovia.wealth.transformer.core.TransformerTemplateManager.TransformerCellFactory;
import com.belrovia.wealth.transformer.core.TransformerTemplateManager.TransformerJobManager;
import com.belrovia.wealth.transformer.core.TransformerTemplateManager.TransformerRefreshManager;
import com.belrovia.wealth.transformer.core.TransformerTemplateManager.TransformerTagIdentity;
import com.belrovia.wealth.transformer.model.TransformerTemplateToRenderModel;

/**
 * ListAdapter which is supposed to be rendered in ExpandableListView
 * <p/>
 * Every call is delegated to the internal TransformerExpandableDispatcher.
 */
public class TransformerExpandableListAdapter extends BaseExpandableListAdapter implements TransformerAdapter {
    /**
     * Assigned a new instance in the constructor and final, so it is non-null once construction
     * ends; the null checks below only decide the fallback values (0, 1, -1, null or the input
     * position) that a method returns without a dispatcher.
     */
    private final TransformerExpandableDispatcher mTransformerDispatcher;
    /**
     * Holds the model last given to setRenderModel, for getRenderModel; null until the first call.
     */
    private TransformerTemplateToRenderModel mRenderModel;

    public TransformerExpandableListAdapter(Context context, TransformerTagIdentity tagIdentity, TransformerCellFactory cellFactory) {
        // initial this dispatcher anyway
        mTransformerDispatcher = new TransformerExpandableDispatcher(context, tagIdentity, cellFactory);
        // The dispatcher calls notifyChange when its tab content changes, and the adapter answers
        // by notifying the list's observers, so the list re-reads counts and views from the
        // dispatcher.
        mTransformerDispatcher.setTabChangeNotifyListener(new TransformerExpandableDispatcher.TabChangeNotifyListener() {
            @Override
            public void notifyChange() {
                notifyDataSetChange();
            }
        });
    }

    @Override
    public void clearCells() {
        if (mTransformerDispatcher != null) {
            mTransformerDispatcher.clearCells();
        }
    }

    @Override
    public void doExposure(int gPos, int cPos, boolean isDoFirstExp) {
        if (mTransformerDispatcher != null) {
            mTransformerDispatcher.doExposure(gPos, cPos, isDoFirstExp);
        }
    }

    @Override
    public Object getChild(int arg0, int arg1) {
        // No data object is exposed per child, because views come from the dispatcher by position.
        return null;
    }

    @Override
    public long getChildId(int arg0, int arg1) {
        // Every child gets id 0; hasStableIds returns false, so the list does not depend on these
        // ids.
        return 0;
    }

    /**
     * inherit from BaseExpandableListAdapter
     */
    @Override
    public int getChildType(int gPos, int cPos) {
        // Whatever the dispatcher returns must fall in the range 0 to getChildTypeCount() minus 1,
        // or the list's view recycling can hand a view of the wrong type back as convertView.
        int childType = 0;
        if (mTransformerDispatcher != null) {
            childType = mTransformerDispatcher.getChildType(gPos, cPos);
        }
        return childType;
    }

    /**
     * inherit from BaseExpandableListAdapter
     */
    @Override
    public int getChildTypeCount() {
        // Defaults to 1 because an adapter must report at least one view type.
        int childTypeCount = 1;
        if (mTransformerDispatcher != null) {
            childTypeCount = mTransformerDispatcher.getChildTypeCount();
        }
        return childTypeCount;
    }

    @Override
    public View getChildView(int cPos) {
        // This one-argument form is the TransformerAdapter method; the list itself always uses the
        // four-argument getChildView below.
        return null;
    }

    @Override
    public View getChildView(int gPos, int cPos, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        View childView = null;

        if (mTransformerDispatcher != null) {
            // convertView is passed on so that the dispatcher can reuse a recycled view of the
            // same child type; isLastChild and parent are not used.
            childView = mTransformerDispatcher.getDisplayChildView(gPos, cPos, convertView);
        }

        return childView;
    }

    @Override
    public int getChildrenCount(int gPos) {
        int childrenCount = 0;
        if (mTransformerDispatcher != null) {
            childrenCount = mTransformerDispatcher.getChildrenCount(gPos);
        }

        return childrenCount;
    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        // Ids are returned as they are, without packing group and child into one value, so group 0
        // (id 0) and every child (id 0) share the combined id 0.
        return childId;
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return groupId;
    }

    @Override
    public int getDisplayGroupCount() {
        // Gives the same number as getGroupCount.
        return mTransformerDispatcher != null ? mTransformerDispatcher.getGroupCount() : 0;
    }

    @Override
    public Object getGroup(int arg0) {
        return null;
    }

    @Override
    public int getGroupCount() {
        int groupCount = 0;
        if (mTransformerDispatcher != null) {
            groupCount = mTransformerDispatcher.getGroupCount();
        }
        return groupCount;
    }

    @Override
    public long getGroupId(int arg0) {
        // A group's id is its position, so group 3 has id 3.
        return arg0;
    }

    public int getGroupRelativePos(int pos) {
        // Without a dispatcher the position comes back unchanged.
        return mTransformerDispatcher != null ? mTransformerDispatcher.getGroupRelativePos(pos) : pos;
    }

    /**
     * inherit from BaseExpandableListAdapter
     */
    @Override
    public int getGroupType(int arg0) {
        // every group position is its own view type
        return arg0;
    }

    /**
     * inherit from BaseExpandableListAdapter
     */
    @Override
    public int getGroupTypeCount() {
        // Because getGroupType returns the position, the type count must equal the group count:
        // with 3 groups the types are 0, 1 and 2 and the count is 3; with 0 groups the count is
        // raised to 1, the smallest count an adapter may report.
        int groupCount = getGroupCount();
        return groupCount <= 0 ? 1 : groupCount;
    }

    @Override
    public View getGroupView(int gPos, boolean arg1, View convertView, ViewGroup parent) {
        View groupView = null;
        if (mTransformerDispatcher != null) {
            // The expanded flag (arg1) is ignored; the dispatcher renders the group view from its
            // position and convertView alone.
            groupView = mTransformerDispatcher.getDisplayGroupView(gPos, convertView);
        }

        return groupView;
    }

    @Override
    public int getParentGroupPosition(int cPos) {
        // -1 means no parent group could be found because there is no dispatcher.
        return mTransformerDispatcher != null ? mTransformerDispatcher.getParentGroupPosition(cPos) : -1;
    }

    public TransformerTemplateToRenderModel getRenderModel() {
        return mRenderModel;
    }

    @Override
    public View getStickyView(int sticky) {
        return mTransformerDispatcher != null ? mTransformerDispatcher.getStickyView(sticky) : null;
    }

    @Override
    public boolean hasStableIds() {
        // False because ids repeat (see getChildId), so the list cannot treat ids as unique.
        return false;
    }

    @Override
    public void hidePopupView(String templateId) {
        if (mTransformerDispatcher != null) {
            mTransformerDispatcher.hidePopupView(templateId);
        }
    }

    @Override
    public void initPopupView(String templateId, final View parentView) {
        if (mTransformerDispatcher != null) {
            mTransformerDispatcher.initPopupView(templateId, parentView);
        }
    }

    @Override
    public void initTemplateLayout(boolean isInit) {
        if (mTransformerDispatcher != null) {
            mTransformerDispatcher.initTemplateLayout(isInit);
        }
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        // Children are never selectable, so the list does not report selection or clicks for child
        // rows.
        return false;
    }

    @Override
    public void notifyDataSetChange() {
        // Maps the TransformerAdapter name onto BaseExpandableListAdapter.notifyDataSetChanged,
        // which notifies every registered observer.
        super.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        if (mTransformerDispatcher != null) {
            mTransformerDispatcher.onDestroy();
        }
    }

    @Override
    public void onPause() {
        if (mTransformerDispatcher != null) {
            mTransformerDispatcher.onPause();
        }
    }

    @Override
    public void onResume(int scrollState) {
        if (mTransformerDispatcher != null) {
            mTransformerDispatcher.onResume(scrollState);
        }
    }

    @Override
    public void onStop() {
        if (mTransformerDispatcher != null) {
            mTransformerDispatcher.onStop();
        }
    }

    @Override
    public void onThemeChanged(int mode) {
        if (mTransformerDispatcher != null) {
            mTransformerDispatcher.onThemeChanged(mode);
        }
    }

    @Override
    public void refreshAll() {
        if (mTransformerDispatcher != null) {
            mTransformerDispatcher.refreshAll();
        }
    }

    @Override
    public void setConfigInfo(TransformerConfigInfo configInfo) {
        if (mTransformerDispatcher != null) {
            mTransformerDispatcher.setConfigInfo(configInfo);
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
        if (mTransformerDispatcher != null) {
            mTransformerDispatcher.setRefreshManager(refreshManager);
        }
    }

    @Override
    public void setRenderModel(TransformerTemplateToRenderModel model) {
        // Stored before forwarding, so getRenderModel returns the new model even if no dispatcher
        // were present.
        this.mRenderModel = model;
        if (mTransformerDispatcher != null) {
            mTransformerDispatcher.setRenderModel(model);
        }
    }

    @Override
    public void setScrollState(int scrollState) {
        if (mTransformerDispatcher != null) {
            mTransformerDispatcher.setScrollState(scrollState);
        }
    }

    @Override
    public void setTemplateDispatcherListener(TransformerExpandableDispatcher.DispatcherListener dispatcherListener) {
        if (mTransformerDispatcher != null) {
            mTransformerDispatcher.setTemplateDispatcherListener(dispatcherListener);
        }
    }

    @Override
    public void showPopupView(String templateId) {
        if (mTransformerDispatcher != null) {
            mTransformerDispatcher.showPopupView(templateId);
        }
    }
}
