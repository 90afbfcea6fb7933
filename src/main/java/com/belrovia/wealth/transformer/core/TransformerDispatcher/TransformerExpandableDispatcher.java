/*
 * Builds and drives the cells of an expandable list from a template render model, with one group
 * cell per template cell and a flattened list of child cells under it. The adapter calls the
 * count, type and display methods, and this class answers them from mGroupChildCells, using
 * mCurrentChildPosition to choose which child cell a TAB group shows. Position helpers and
 * doExposure turn flat list rows (header rows first) into a group index and a child index by
 * adding each group's child item count plus one for its header row. Call setConfigInfo before
 * setRenderModel, and set the job manager, refresh manager and dispatcher listener before
 * initTemplateLayout, because those steps use them without null checks. The lifecycle, theme and
 * scroll methods pass the same call to every group and child cell.
 */
package com.belrovia.wealth.transformer.core.TransformerDispatcher;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.Space;
import android.util.DisplayMetrics;
import android.view.View;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.transformer.cellinterface.Cell;
import com.belrovia.wealth.transformer.cellinterface.ChildCell;
import com.belrovia.wealth.transformer.cellinterface.GroupCell;
import com.belrovia.wealth.transformer.cellinterface.GroupListButtonListener;
import com.belrovia.wealth.transformer.cellinterface.empty.ContentEmptyCell;
import com.belrovia.wealth.transformer.cellinterface.empty.GroupEmptyCell;
import com.belrovia.wealth.transformer.config.TransformerConfigInfo;
import com.belrovia.wealth.transformer.core.TransformerTemplateManager.TransformerCellFactory;
import com.belrovia.wealth.transformer.core.TransformerTemplateManager.TransformerJobManager;
import com.belrovia.wealth.transformer.core.TransformerTemplateManager.TransformerRefreshManager;
import com.belrovia.wealth.transformer.core.TransformerTemplateManager.TransformerTagIdentity;
import com.belrovia.wealth.transformer.debug.ChildCellProxy;
import com.belrovia.wealth.transformer.debug.GroupCellProxy;
import com.belrovia.wealth.transformer.log.TFLogger;
import com.belrovia.wealth.transformer.model.TransformerCellModel;
import com.belrovia.wealth.transformer.model.TransformerCellModel.ItemInCell;
import com.belrovia.wealth.transformer.model.TransformerTemplateToRenderModel;
import com.belrovia.wealth.transformer.model.cell.ChildCellInfo;
import com.belrovia.wealth.transformer.model.cell.GroupCellInfo;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Owns the cell lists for one template; mHeaderCount must come from onResume before the
 * row-position methods give correct answers.
 */
public class TransformerExpandableDispatcher {
    /**
     * Told after a tab click has stored the newly selected child position, so the adapter can ask
     * for counts and types again.
     */
    public interface TabChangeNotifyListener {
        void notifyChange();
    }

    /**
     * Receives each created cell: setTransformerCellEventDispatcher is called first, then
     * dispatchRegisterCellEventListener with a kind string and the model's cellId.
     */
    public interface DispatcherListener {
        void dispatchRegisterCellEventListener(String type, String cellId, Cell cell);

        void clearRegister();

        void setTransformerCellEventDispatcher(Cell cell);

        void addStateMap(String type, String cellId, boolean hasState);

        void onLayoutFinished();
    }

    private static final String TAG = "TransformerExpandableDispatcher";
    private static final String TAB_TYPE = "TAB";
    private static final String SINGLE_TYPE = "SINGLE";

    /**
     * Number of adapter rows placed before the first group; it stays 0 until onResume sets it.
     */
    private int mHeaderCount;
    private Context mContext;
    private TransformerTagIdentity mTemplateTag;
    private DispatcherListener mListener;

    /**
     * Resource ids that initTabCell may ask the factory to build as real group cells.
     */
    private List<String> mSupportGroupCellMap;//support cell map
    /**
     * Resource ids allowed as child items; cleanTemplateToRenderModel drops any item whose id is
     * missing here.
     */
    private List<String> mSupportChildCellMap;//support cell map
    private TransformerCellFactory mCellFactory;

    private TransformerJobManager mJobManager;
    private TransformerRefreshManager mRefreshManager;
    private TransformerConfigInfo mConfigInfo;

    private TransformerTemplateToRenderModel mTemplateToRenderModel;
    private TabChangeNotifyListener mTabChangeNotifyListener;

    /**
     * One entry per created group, in template order, because afterGroupCellCreated appends.
     */
    private List<GroupCell> mGroupCells;
    /**
     * Per group, the child cells with fold items flattened into their sub-items; slider groups add
     * no entry here.
     */
    private List<List<ChildCell>> mGroupChildCells;
    /**
     * Maps a group index to the index in that group's child list now shown; only TAB-path groups
     * get an entry, and a missing entry reads as 0.
     */
    private ArrayMap<Integer, Integer> mCurrentChildPosition;
    private final float mDensity;

    /**
     * Exposure keys already reported: a bare group index for a header, or (group+1)*1000 +
     * (tab+1)*100 + item for a child row.
     */
    private final Set<Integer> mHasExposed;

    public TransformerExpandableDispatcher(Context context, TransformerTagIdentity templateTag, TransformerCellFactory cellFactory) {
        mContext = context;
        mTemplateTag = templateTag;

        mSupportGroupCellMap = cellFactory.getSupportedGroupCellList();
		//here we allow an empty cell, and the id is XXXX-XXXX-XXXX-XXXX.
		mSupportChildCellMap = cellFactory.getSupportedChildCellList();
		// The factory's list is changed in place so the empty-cell id also passes the support
		// checks.
		mSupportChildCellMap.add("XXXX-XXXX-XXXX-XXXX");

        mCellFactory = cellFactory;

        mGroupCells = new ArrayList<>();
        mGroupChildCells = new ArrayList<>();
        mCurrentChildPosition = new ArrayMap<>();

        mHasExposed = new HashSet<>();

        // An Activity supplies its display metrics; other contexts use their resources' metrics.
        // mDensity scales every margin in initNonTabCell.
        DisplayMetrics metrics = new DisplayMetrics();
        // Both branches fill metrics before its density is read.
        if (mContext instanceof Activity) {
            ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        } else {
            metrics = mContext.getResources().getDisplayMetrics();
        }
        mDensity = metrics.density;
    }



    /**
     * Only the listener's registrations are cleared; the cell lists stay as they are.
     */
    public void clearCells() {
        if (this.mListener != null) {
            this.mListener.clearRegister();
        }
    }

    /**
     * Reports exposure for rows from exposureLastPos on, visibleCount rows in all, once per key
     * until mHasExposed is cleared by a begin pass or onPause.
     */
    public void doExposure(int exposureLastPos, int visibleCount, boolean begin) {
        if (begin) {
            mJobManager.forceClear();
        }
        mJobManager.doExposureJob(mConfigInfo.getExposureHelper().getAdapterView());
        if (begin) {
            mHasExposed.clear();
        }

        // Header rows are taken out of the visible count, so only group rows are counted; e.g. 2
        // headers, pos 1, 10 visible gives pos 0 and 9 rows.
        if (exposureLastPos < mHeaderCount) {
            visibleCount -= mHeaderCount - exposureLastPos;
            exposureLastPos = 0;
        } else {
            exposureLastPos -= mHeaderCount;
        }

        boolean found = false;
        // acc holds the flat index of the last row of the groups walked so far, starting before
        // row 0.
        int acc = -1;
        int groupIdx;
        int exposureCellCount = 0;
        for (groupIdx = 0; groupIdx < mGroupCells.size(); groupIdx++) {
            int curPos;
            // The next row is this group's header row, so exposure starts at the group cell itself
            // and exposureCellCount stays 0.
            if (acc + 1 == exposureLastPos) {
                found = true;
                break;
            }
            curPos = mCurrentChildPosition.get(groupIdx) == null ? 0 : mCurrentChildPosition.get(groupIdx);
            // Adds the shown child cell's item count plus its header row; for a group with 3 items
            // acc goes from -1 to 3.
            acc += mGroupChildCells.get(groupIdx).get(curPos).getChildCellItemCount() + 1;
            // The position falls inside this group's children; with acc 3 and pos 2, rows 2 and 3
            // remain, so exposureCellCount is 2.
            if (acc >= exposureLastPos) {
                exposureCellCount = acc - exposureLastPos + 1;
                break;
            }
        }

        if (!found) {
            // The loop ran past every group without a match, so the position lies beyond the list.
            if (groupIdx >= mGroupChildCells.size()) {
                TFLogger.error(TAG, "exposure out of index.");
                return;
            }
            List<ChildCell> childCells = mGroupChildCells.get(groupIdx);
            int curGroupPos;
            if (mCurrentChildPosition.get(groupIdx) == null) {
                curGroupPos = 0;
            } else {
                curGroupPos = mCurrentChildPosition.get(groupIdx);
            }
            int count = childCells.get(curGroupPos).getChildCellItemCount();
            // Walks back from the group's last item, so with 3 items and 2 rows left, item indexes
            // 2 and then 1 are exposed.
            for (int i=0; i<exposureCellCount; i++) {
                int gi = groupIdx + 1;
                int ci = mCurrentChildPosition.get(groupIdx) == null ? 0 : mCurrentChildPosition.get(groupIdx);
                ci++;
                // Builds the child key from the 1-based group and tab; group 0 showing tab 0 gives
                // base 1100.
                int base = gi * 1000 + ci * 100;
                if (!mHasExposed.contains(base + count - 1- i)) {
                    LoggerFactory.getTraceLogger().debug("WJM_EX", "child: " + base + (count - 1 - i));
                    childCells.get(curGroupPos).doExposure(count - 1 - i);
                    mHasExposed.add(base + count - 1 - i);
                }
            }
        }

        // Rows still to report after the rest of the partly visible group.
        int leftCount = visibleCount - exposureCellCount;
        boolean update = false;

        // A header hit starts at that group; otherwise its children were handled above and the
        // walk starts at the next group.
        for (int i=found ? groupIdx : groupIdx + 1; i<mGroupCells.size(); i++) {
            GroupCell cell = mGroupCells.get(i);
            if (!mHasExposed.contains(i)) {
                LoggerFactory.getTraceLogger().debug("WJM_EX", "group: " + i);
                cell.doExposure();
                mHasExposed.add(i);
            }
            leftCount--;
            // Each header uses one row; children are reported only while at least one row is left
            // for them.
            if (leftCount >= 1) {
                int childPos = mCurrentChildPosition.get(i) == null ? 0 : mCurrentChildPosition.get(i);
                ChildCell childCell = mGroupChildCells.get(i).get(childPos);
                for (int j=0; j<childCell.getChildCellItemCount(); ++j) {
                    int gi = i + 1;
                    int ci = mCurrentChildPosition.get(i) == null ? 0 : mCurrentChildPosition.get(i);
                    ci++;
                    int base = gi * 1000 + ci * 100;
                    if (!mHasExposed.contains(base + j)) {
                        LoggerFactory.getTraceLogger().debug("WJM_EX", "child: " + (base + j));
                        childCell.doExposure(j);
                        mHasExposed.add(base + j);
                    }
                    leftCount--;
                    // The row budget is spent, so the flag breaks the outer group loop as well.
                    if (leftCount >= 1) {
                    } else {
                        update = true;
                        break;
                    }
                }
                if (update) {
                    break;
                }
            } else {
                break;
            }
        }
    }

    /**
     * Gives each child cell kind its own view type so a recycled view only returns to a cell of
     * the same kind.
     */
    public int getChildType(int groupPosition, int childPosition) {
        List<ChildCell> cellList = null;
        if (groupPosition >= 0 && groupPosition < mGroupChildCells.size()) {
            cellList = mGroupChildCells.get(groupPosition);
        }
        if (cellList != null && cellList.size() > 0) {
            // TAB groups return their tab index and other groups their first child cell's types,
            // both shifted past every type id claimed by earlier groups.
            int childBaseType = 0;
            // Adds every earlier group's child type counts, so with counts 2 and 1 in group 0,
            // group 1 starts at type 3.
            for (int idx = 0; idx < groupPosition; idx++) {
                //sum the type counts of the child cells in the previous groups
                for (ChildCell childCell : mGroupChildCells.get(idx)) {
                    childBaseType += childCell.getChildCellTypeCount();
                }
            }
            // A TAB group uses its selected tab index as the offset, so tab 1 in that example
            // gives type 4.
            if (TAB_TYPE.equals(mTemplateToRenderModel.cells.get(groupPosition).type)) {
                // type相同则该cell能复用
                return getCurrentChildPosition(groupPosition) + childBaseType;
            } else {
                List<ChildCell> cellList2 = mGroupChildCells.get(groupPosition);
                int childType = 0;
                if (cellList2 != null && cellList2.size() > 0) {
                    childType = cellList2.get(0).getChildCellType(childPosition) + childBaseType;
                } else {
                    TFLogger.warn("TransformerExpandableDispatcherBIZ_EX", "INDEX EX: " + groupPosition);
                }
                return childType;
            }
        } else {
            TFLogger.warn("TransformerExpandableDispatcherBIZ_EX", "groupPosition = " + groupPosition + ", mGroupChildCells.size = " + mGroupChildCells.size());
            return 0;
        }
    }

    /**
     * Sums all child cells' type counts, the same totals getChildType offsets by, so the adapter
     * can size its view-type pool.
     */
    public int getChildTypeCount() {
        int typeCount = 0;
        for (List<ChildCell> cellList : mGroupChildCells) {
            for (ChildCell cell : cellList) {
                typeCount += cell.getChildCellTypeCount();
            }
        }
        return typeCount;
    }

    /**
     * Returns the item count of the child cell a group shows, or 0 for a position at or past the
     * end of the list.
     */
    public int getChildrenCount(int groupPosition) {
        int childrenCount = 0;
        if (mGroupChildCells != null && mGroupChildCells.size() > 0 && groupPosition < mGroupChildCells.size()) {
            // TAB groups count the selected tab's cell; other groups count their first child cell.
            if (TAB_TYPE.equals(mTemplateToRenderModel.cells.get(groupPosition).type)) {
                childrenCount = mGroupChildCells.get(groupPosition).get(getCurrentChildPosition(groupPosition)).getChildCellItemCount();
            } else {
                childrenCount = mGroupChildCells.get(groupPosition).get(0) == null ? 0 : mGroupChildCells.get(groupPosition).get(0).getChildCellItemCount();
            }
        }
        return childrenCount;
    }

    /**
     * Asks the child cell the group shows to build or refill the row at childPosition, and returns
     * the given view unchanged if there is no cell list.
     */
    public View getDisplayChildView(int groupPosition, int childPosition, View childView) {
        long differ = System.currentTimeMillis();
        TFLogger.info(TAG, "get display cell start");
        //# child view at groupposition, childPosition
        if (mGroupCells != null && mGroupCells.size() > 0) {
            if (mGroupChildCells != null && mGroupChildCells.size() > 0) {
                List<ChildCell> cellList = mGroupChildCells.get(groupPosition);
                if (cellList != null && cellList.size() > 0) {
                    if (TAB_TYPE.equals(mTemplateToRenderModel.cells.get(groupPosition).type)) {
                        // A hidden cell yields a new empty Space, so the row shows nothing and
                        // childView is not reused.
                        if(!cellList.get(mCurrentChildPosition.get(groupPosition)).isVisible()) {
                            return new Space(mContext);
                        } else {
                            childView = cellList.get(mCurrentChildPosition.get(groupPosition)).onDisplay(childView, childPosition);
                            TFLogger.info(TAG, "get display cell end, cost:" + (System.currentTimeMillis() - differ));
                            return childView;
                        }
                    } else {
                        if (!cellList.get(0).isVisible()) {
                            return new Space(mContext);
                        } else {
                            childView = cellList.get(0).onDisplay(childView, childPosition);
                            TFLogger.info(TAG, "get display cell end, cost:" + (System.currentTimeMillis() - differ));
                            return childView;
                        }
                    }
                }
            }
        }
        return childView;
    }

    /**
     * Lets the group cell fill the header view, or puts an empty Space in place of a hidden cell.
     */
    public View getDisplayGroupView(int groupPosition, View groupView) {
        if (mGroupCells != null && mGroupCells.size() > 0 && groupPosition < mGroupCells.size()) {
            if (!mGroupCells.get(groupPosition).isVisible()) {
                return new Space(mContext);
            } else {
                groupView = mGroupCells.get(groupPosition).onDisplay(groupView);
            }
        }
        return groupView;
    }

    public int getGroupCount() {
        return mGroupCells == null ? 0 : mGroupCells.size();
    }

    /**
     * Maps a flat adapter position to a group index by taking away each group's rows until the
     * count reaches zero or less.
     */
    public int getGroupRelativePos(int pos) {
        // E.g. 1 header row, group 0 with 2 items: pos 3 gives 3, then 3 - 3 = 0, so group 0; pos
        // 4 moves on to group 1; a position past all groups returns the group count.
        int posTemp = pos + 1 - mHeaderCount;
        int i = 0;
        TFLogger.debug(TAG, "size: " + mGroupCells.size());
        for (; i < mGroupCells.size(); i++) {
            posTemp -= getChildrenCount(i) + 1;
            if (posTemp <= 0) {
                break;
            }
        }
        return i;
    }

    /**
     * Finds the group holding the position, then returns the flat position of that group's header
     * row, not counting the header rows.
     */
    public int getParentGroupPosition(int childPosition) {
        int posTemp = childPosition + 1 - mHeaderCount;

        int i = 0;
        for (; i < mGroupCells.size(); i++) {
            posTemp -= getChildrenCount(i) + 1;
            if (posTemp <= 0) {
                break;
            }
        }
        // Adds the row counts of the earlier groups; if group 0 spans 3 rows, group 1's header is
        // at 3.
        int parentPosition = 0;
        for (int j = 0; j < i; j++) {
            parentPosition += getChildrenCount(j) + 1;
        }
        return parentPosition;
    }

    /**
     * Finds the group at pos, then walks back to the nearest group flagged sticky in the model
     * whose cell has a sticky view.
     */
    public View getStickyView(int pos) {
        int posTemp = pos + 1 - mHeaderCount;
        int groupId = 0;
        for (; groupId < mGroupCells.size(); groupId++) {
            posTemp -= getChildrenCount(groupId) + 1;
            if (posTemp <= 0) {
                break;
            }
        }
        TFLogger.debug(TAG, "groupId: " + groupId);
        if (mTemplateToRenderModel != null && mTemplateToRenderModel.cells != null && mTemplateToRenderModel.cells.size() > groupId) {
            // The size check above keeps groupId within the model cells before this walk back to
            // index 0.
            for (int idx = groupId; idx >= 0; idx--) {
                if (mTemplateToRenderModel.cells.get(idx).sticky && mGroupCells.get(idx).getStickyView() != null) {
                    return mGroupCells.get(idx).getStickyView();
                }
            }
        }
        return null;
    }

    /**
     * Exceptions from the lookup or the cell are logged and not thrown, unlike initPopupView and
     * showPopupView.
     */
    public void hidePopupView(String key) {
        try {
            int pos = getGroupPosFromCellId(key);
            if (pos != -1) {
                mGroupCells.get(pos).hidePopupView();
            }
        } catch (Exception e) {
            TFLogger.error(TAG, e.getMessage());
        }
    }

    /**
     * The key may be a group id or a child id; in both cases the owning group's cell gets the
     * view.
     */
    public void initPopupView(String key, View view) {
        int pos = getGroupPosFromCellId(key);
        if (pos != -1) {
            mGroupCells.get(pos).initPopupView(view);
        }
    }

    /**
     * 模板注册与布局代码
     */
    public void initTemplateLayout(boolean needReset) {
        // Clears every list and the refresh registrations, then rebuilds the cells from the
        // current render model; with no model or no cells the lists stay empty.
        mGroupCells.clear();
        mGroupChildCells.clear();
        mCurrentChildPosition.clear();
        // Cells register refresh actions again when they are created, so older ones must be
        // removed first.
        mRefreshManager.clearRegister();
        if (mTemplateToRenderModel == null || mTemplateToRenderModel.cells == null) {
            return;
        }
        // Runs before building so that indexes into the model cells match the cells created below.
        cleanTemplateToRenderModel(mTemplateToRenderModel);
        // Each group is built before its children, because slider groups hand their children to
        // mGroupCells.get(index).
        for (int i = 0; i < mTemplateToRenderModel.cells.size(); i++) {
            //handle this cell
            TransformerCellModel transformerCellModel = mTemplateToRenderModel.cells.get(i);
            initTemplateGroupLayout(i, transformerCellModel);
            initTemplateChildLayout(i, transformerCellModel);
        }
        if (mListener != null) {
            mListener.onLayoutFinished();
        }

        // Without a reset the new cells get no operation params and no onResume until the next
        // onResume call.
        if (needReset) {
            resetOperationParams();
            onPageResumeAll();
        }
    }

    /**
     * Destroys every cell and empties all lists, so any later use needs initTemplateLayout again.
     */
    public void onDestroy() {
        //group view on destroy
        if (mGroupCells != null) {
            for (GroupCell groupCell : mGroupCells) {
                groupCell.onDestroy();
            }
            mGroupCells.clear();
        }
        //child view destroy
        if (mGroupChildCells != null) {
            for (List<ChildCell> childCellList : mGroupChildCells) {
                for (ChildCell cell : childCellList) {
                    cell.onDestroy();
                }
                childCellList.clear();
            }
            mGroupChildCells.clear();
        }
        if (mCurrentChildPosition != null) {
            mCurrentChildPosition.clear();
        }
    }

    /**
     * Pauses every cell; emptying mHasExposed makes the next exposure pass report every row again.
     */
    public void onPause() {
        if (mGroupCells != null) {
            for (GroupCell gCell : mGroupCells) {
                gCell.onPause();
            }
        }
        if (mGroupChildCells != null) {
            for (List<ChildCell> cCellList : mGroupChildCells) {
                for (ChildCell cell : cCellList) {
                    cell.onPause();
                }
            }
        }

        if (mHasExposed != null) {
            mHasExposed.clear();
        }
    }

    /**
     * Saves the header row count for the position math, then applies operation params and resumes
     * every cell.
     */
    public void onResume(int headerCount) {
        this.mHeaderCount = headerCount;
        resetOperationParams();
        onPageResumeAll();
    }

    public void onStop() {

    }

    /**
     * Passes the theme to every group cell and then every child cell.
     */
    public void onThemeChanged(int theme) {
        if (mGroupCells != null && !mGroupCells.isEmpty()) {
            for (GroupCell gCell : mGroupCells) {
                gCell.onThemeChanged(theme);
            }
        }
        if (mGroupChildCells != null && !mGroupChildCells.isEmpty()) {
            for (List<ChildCell> cCellList : mGroupChildCells) {
                for (ChildCell cell : cCellList) {
                    cell.onThemeChanged(theme);
                }
            }
        }
    }

    /**
     * Refreshes each group cell with its child cells, then starts the refresh manager; group cells
     * are looked up by the child-list index.
     */
    public void refreshAll() {
        for (int i = 0; i < mGroupChildCells.size(); i++) {
            List<ChildCell> childCellList = mGroupChildCells.get(i);
            mGroupCells.get(i).onRefresh();
            for (ChildCell cell : childCellList) {
                cell.onRefresh();
            }
        }
        mRefreshManager.refreshStart();
    }

    public void setConfigInfo(TransformerConfigInfo configInfo) {
        mConfigInfo = configInfo;
    }

    public void setJobManager(TransformerJobManager jobManager) {
        mJobManager = jobManager;
    }

    public void setRefreshManager(TransformerRefreshManager refreshManager) {
        mRefreshManager = refreshManager;
    }

    /**
     * Needs setConfigInfo first, since mConfigInfo is read without a null check.
     */
    public void setRenderModel(@NonNull TransformerTemplateToRenderModel renderModel) {
        mTemplateToRenderModel = renderModel;
        // With a cutter, the cut list goes on the copy that shallowCopy returns; without one,
        // later cleaning removes items from the given model's own lists.
        if (mConfigInfo.getRenderModelCutter() != null && mTemplateToRenderModel.cells != null) {
            mTemplateToRenderModel = mTemplateToRenderModel.shallowCopy();
            mTemplateToRenderModel.cells = mConfigInfo.getRenderModelCutter().cut(renderModel.cells);
        }
    }

    /**
     * Value 1 starts scrolling on every cell and 0 stops it; any other value does nothing.
     */
    public void setScrollState(int scrollState) {
        LoggerFactory.getTraceLogger().info("TransformerExpandableDispatcher_SCROLL", "scroll state: " + scrollState);
        if (scrollState == 1) {
            for (GroupCell cell : mGroupCells) {
                cell.startScroll();
            }
            for (List<ChildCell> cells : mGroupChildCells) {
                for (ChildCell cell : cells) {
                    cell.startScroll();
                }
            }
        }
        if (scrollState == 0) {
            for (GroupCell cell : mGroupCells) {
                cell.stopScroll();
            }
            for (List<ChildCell> cells : mGroupChildCells) {
                for (ChildCell cell : cells) {
                    cell.stopScroll();
                }
            }
        }
    }

    public void setTabChangeNotifyListener(TabChangeNotifyListener listener) {
        mTabChangeNotifyListener = listener;
    }

    public void setTemplateDispatcherListener(DispatcherListener dispatcherListener) {
        mListener = dispatcherListener;
    }

    public void showPopupView(String key) {
        int pos = getGroupPosFromCellId(key);
        if (pos != -1) {
            mGroupCells.get(pos).popupView();
        }
    }

    /**
     * Gives the group cell the shared managers, registers it as "group_cell" under the model's
     * cellId, and appends it, so its list index follows creation order.
     */
    private void afterGroupCellCreated(GroupCell groupCell, int index) {
        groupCell.setJobManager(mJobManager);
        groupCell.setRefreshManager(mRefreshManager);//register refresh actions
        //set the cellevent dispather to this group cell.
        //certain widget in this cell may need dispath event;
        mListener.setTransformerCellEventDispatcher(groupCell);
        mListener.dispatchRegisterCellEventListener("group_cell", mTemplateToRenderModel.cells.get(index).cellId, groupCell);
        mGroupCells.add(groupCell);
    }

    /**
     * Needs a non-null itemList on every cell; a fold item whose own id is unsupported is dropped
     * together with all its sub-items.
     */
    private void cleanTemplateToRenderModel(TransformerTemplateToRenderModel templateToRenderModel) {
		if (mSupportChildCellMap != null && !mSupportChildCellMap.isEmpty()) {
			// Drops unsupported items and sub-items in place. A fold item left with no sub-items
			// is dropped, and a group left with no item is dropped.
			for (Iterator outerList = templateToRenderModel.cells.iterator(); outerList.hasNext();) {
				TransformerCellModel groupCellModel = (TransformerCellModel) outerList.next();
				for (Iterator childList = groupCellModel.itemList.iterator(); childList.hasNext();) {
					TransformerCellModel.ItemInCell childModel = (TransformerCellModel.ItemInCell) childList.next();
					if (!isItemModelSupported(childModel)) {
						TFLogger.warn("TF_SUPPORT_CHECK", "Item in cell is not supported: " + childModel.clientResourceID);
						childList.remove();
						continue;
					}
					if (childModel.list == null || childModel.list.size() == 0) {
						continue;
					}
					for (Iterator subChildList = childModel.list.iterator(); subChildList.hasNext();) {
						TransformerCellModel.ItemInCell subChidModel = (TransformerCellModel.ItemInCell) subChildList.next();
						if (!isItemModelSupported(subChidModel)) {
							TFLogger.warn("TF_SUPPORT_CHECK", "Item in Item is not supported: " + subChidModel.clientResourceID);
							subChildList.remove();
						}
					}

					if (childModel.list.size() == 0) {
						TFLogger.warn("TF_SUPPORT_CHECK", "Item in cell's all itemInItem is not supported: " + childModel.clientResourceID);
						childList.remove();
					}

				}
				if (groupCellModel.itemList.isEmpty()) {
					outerList.remove();
				}
			}
		} else {
			templateToRenderModel.cells.clear();
		}
    }

	/**
	 * Builds one child cell and never returns null: unsupported ids and failures end as a
	 * ContentEmptyCell.
	 */
	@NonNull
	private ChildCell createChildCell(TransformerCellModel.ItemInCell childCellModel) {
		ChildCellInfo childCellInfo;
		ChildCell childCell = null;
		// Ids not in the supported list skip the factory and go straight to the fallback below.
		if (mSupportChildCellMap != null && mSupportChildCellMap.contains(childCellModel.clientResourceID)) {
			try {
				// The empty-cell id uses the factory's empty child cell and is registered as
				// "margin_cell" rather than "child_cell".
				if (childCellModel.clientResourceID.equals("XXXX-XXXX-XXXX-XXXX")) {
					childCell = mCellFactory.initEmptyChildCell();
					mListener.setTransformerCellEventDispatcher(childCell);
					mListener.dispatchRegisterCellEventListener("margin_cell", childCellModel.cellId, childCell);
				} else {
					childCell = mCellFactory.initChildCell(mContext, childCellModel.clientResourceID, mCellFactory.getFactoryParam());
					// The dynamic proxy implements only ChildCell, so callers can use it only
					// through that interface.
					if (mConfigInfo.isUseCellProxy()) {
						ChildCellProxy childCellProxy = new ChildCellProxy(childCell, mConfigInfo.getAopMethodList(), mConfigInfo.getAopAction());
						childCell = (ChildCell) Proxy.newProxyInstance(childCellProxy.getClass().getClassLoader(), new Class[]{ChildCell.class}, childCellProxy);
					}
					mListener.setTransformerCellEventDispatcher(childCell);
					mListener.dispatchRegisterCellEventListener("child_cell", childCellModel.cellId, childCell);
				}
			} catch (Exception e) {
				TFLogger.error(TAG, e.toString());
			}
		}

		if (childCell == null) {
			//unsupported ids and failed creations fall back to an empty cell
			childCell = new ContentEmptyCell();
			mListener.setTransformerCellEventDispatcher(childCell);
			mListener.dispatchRegisterCellEventListener("child_cell", childCellModel.cellId, childCell);
		}

		// Every path, fallback included, gets onCreate with the item's info and requestPara, then
		// the shared managers.
		childCellInfo = createChildCellInfo(childCellModel);
		childCell.onCreate(mContext, childCellInfo, childCellModel.requestPara);
		childCell.setJobManager(mJobManager);
		childCell.setRefreshManager(mRefreshManager);

		return childCell;
	}

	/**
	 * Copies the item model's fields into a ChildCellInfo tagged with this dispatcher's template
	 * tag.
	 */
	private ChildCellInfo createChildCellInfo(TransformerCellModel.ItemInCell childCellModel) {
		return new ChildCellInfo(childCellModel.cellId,
				childCellModel.pid,
				childCellModel.clientResourceID,
				childCellModel.name,
				childCellModel.type,
				childCellModel.parentType,
				childCellModel.scm,
				childCellModel.parentCellId,
				childCellModel.autoRefresh,
				childCellModel.hasRedPoint,
				mTemplateTag);
	}

    /**
     * Builds the info from the model cell at index, with the model's type passed in two places and
     * both flags false.
     */
    private GroupCellInfo createGroupCellInfo(int index) {
        TransformerCellModel groupCellModel = mTemplateToRenderModel.cells.get(index);
        return new GroupCellInfo(groupCellModel.cellId,
                groupCellModel.pid,
                groupCellModel.clientResourceID,
                groupCellModel.type,
                groupCellModel.type,
                groupCellModel.scm,
                false,
                false,
                mTemplateTag);
    }

    /**
     * create the change listener for group widget
     */
    private GroupListButtonListener createGroupListButtonListener() {
        // Returned listener keeps the child cells' selection and the group's shown tab in step
        // with the group cell's buttons.
        return new GroupListButtonListener() {
            @Override
            public void onPenningGroupListButtonChange(int groupPosition, int prePenningPosition, int afterPenningPosition) {
                // Acts only when both positions are below the child count and differ; a negative
                // previous position is allowed.
                if (groupPosition < mGroupChildCells.size() &&
                        prePenningPosition < mGroupChildCells.get(groupPosition).size() &&
                        afterPenningPosition < mGroupChildCells.get(groupPosition).size() && prePenningPosition != afterPenningPosition) {
					//if prePenningPosition < 0 , need to deselect other cells;
                    if (prePenningPosition < 0) {
                        // With no previous selection, the new child is selected and every other
                        // child in the group is deselected.
                        mGroupChildCells.get(groupPosition).get(afterPenningPosition).isSelect(true);
						for (int i = 0; i < mGroupChildCells.get(groupPosition).size(); i++) {
							if (i != afterPenningPosition) {
								mGroupChildCells.get(groupPosition).get(i).isSelect(false);
							}
						}
                    } else {
                        mGroupChildCells.get(groupPosition).get(prePenningPosition).isSelect(false);
                        mGroupChildCells.get(groupPosition).get(afterPenningPosition).isSelect(true);
                    }
                }
            }

            @Override
            public void onPenningGroupListButtonClick(int groupPosition, int penningPosition) {
                // Storing the position switches the cell that getChildrenCount, getChildType and
                // getDisplayChildView use; the notify listener must already be set.
                mCurrentChildPosition.put(groupPosition, penningPosition);
                mTabChangeNotifyListener.notifyChange();
            }
        };
    }

    /**
     * Reads a group's shown child index, falling back to 0 when none is stored.
     */
    private int getCurrentChildPosition(int groupPosition) {
        Integer intObj = mCurrentChildPosition.get(groupPosition);
        return intObj == null ? 0 : intObj;
    }

    /**
     * 模板非折叠处理代码
     */
    private void initNonTabCell(int index, TransformerCellModel groupCellModel) {
        // Builds a spacer group cell from the model's margin string, for groups that are neither
        // TAB nor sticky SINGLE.
        GroupCellInfo groupCellInfo;
        GroupCell groupCell;
        int x = 0;
        try {
            // Integer division runs before scaling: margin "15" at density 3.0 gives 15 / 2 = 7,
            // then 21; a bad number leaves 0.
            x = (int) (((float) (Integer.valueOf(groupCellModel.margin) / 2)) * mDensity);
        } catch (Exception e) {
            TFLogger.error(TAG, e.getMessage());
        }
        groupCell = mCellFactory.initEmptyGroupCell(x);
        groupCellInfo = createGroupCellInfo(index);
        TransformerCellModel groupCellModel2 = mTemplateToRenderModel.cells.get(index);
        groupCell.onCreate(mContext, groupCellInfo, groupCellModel2.requestPara);
        afterGroupCellCreated(groupCell, index);
    }

    /**
     * 模板折叠处理代码
     */
    private void initTabCell(int index, TransformerCellModel groupCellModel) {
        // Builds a real group cell for TAB and sticky SINGLE groups, sets its data and button
        // listener, and stores its first shown child.
        GroupCell groupCell;
        GroupCellInfo groupCellInfo;
        groupCell = null;
        // Unsupported ids and failed creations end as a GroupEmptyCell with 0 spacing.
        if (mSupportGroupCellMap != null && mSupportGroupCellMap.size() >= 0 && mSupportGroupCellMap.contains(groupCellModel.clientResourceID)) {
            try {
                groupCell = mCellFactory.initGroupCell(mContext, groupCellModel.clientResourceID, mCellFactory.getFactoryParam());
                if (mConfigInfo.isUseCellProxy()) {
                    GroupCellProxy groupCellProxy = new GroupCellProxy(groupCell, mConfigInfo.getAopMethodList(), mConfigInfo.getAopAction());
                    groupCell = (GroupCell) Proxy.newProxyInstance(groupCellProxy.getClass().getClassLoader(), new Class[]{GroupCell.class}, groupCellProxy);
                }
            } catch (Exception e) {
                TFLogger.error(TAG, e.getMessage());
            }
        }
        if (groupCell == null) {
            groupCell = new GroupEmptyCell(0);
        }

        // With no model or item list here, no group cell is added.
        if (mTemplateToRenderModel.cells.get(index) == null || mTemplateToRenderModel.cells.get(index).itemList == null) {
            return;
        }

        groupCell.setGroupPosition(index);
        int showSize = mTemplateToRenderModel.cells.get(index).showSize;
        // A showSize of 0 or less means all top-level items are shown.
        groupCell.setShowSize(showSize <= 0 ? mTemplateToRenderModel.cells.get(index).itemList.size() : showSize);
        groupCell.setSticky(mTemplateToRenderModel.cells.get(index).sticky);
        groupCell.setGroupCellData(mTemplateToRenderModel.cells.get(index).itemList);
        groupCell.setButtonListener(createGroupListButtonListener());

        // The first plain item's index in the flattened child list becomes the initially shown
        // tab.
        mCurrentChildPosition.put(index, getFirstNonFoldItemFullIndex(groupCellModel));

        groupCellInfo = createGroupCellInfo(index);
        TransformerCellModel groupCellModel2 = mTemplateToRenderModel.cells.get(index);
        groupCell.onCreate(mContext, groupCellInfo, groupCellModel2.requestPara);
        afterGroupCellCreated(groupCell, index);
    }

    /**
     * create child views
     */
    private void initTemplateChildLayout(int index, TransformerCellModel groupCellModel) {
        // Builds one group's child cells, registers its state, and either keeps them in
        // mGroupChildCells or hands them to a slider group cell.
        boolean sticky = false;
        long differ = System.currentTimeMillis();
        // Children are built only while the supported list has entries; otherwise this group gets
        // no child list.
        if (mSupportChildCellMap != null && !mSupportChildCellMap.isEmpty()) {
            List<ChildCell> childCellList = new ArrayList<>();
            //for child item in group item
            for (ItemInCell childCellModel : groupCellModel.itemList) {
				//stays true once any item is a supported, non-empty cell
				sticky = sticky || mSupportChildCellMap.contains(childCellModel.clientResourceID) && !"XXXX-XXXX-XXXX-XXXX".equals(childCellModel.clientResourceID);
                //can be child and can be folded
                if (isFoldItem(childCellModel)) {
                    //if item contains items (folded items)
                    for (ItemInCell childCellModel2 : childCellModel.list) {
                        // Each sub-item of a fold item becomes its own child cell, in order, which
                        // is the flattening getFirstNonFoldItemFullIndex counts on.
                        ChildCell childCell = createChildCell(childCellModel2);
                        childCellList.add(childCell);
                    }
                } else {
                    ChildCell childCell = createChildCell(childCellModel);
                    childCellList.add(childCell);
                }
            }
            // The state flag is reported once per group, after all its items are checked.
            mListener.addStateMap("group_cell", groupCellModel.cellId, sticky);
            // Slider groups keep their children inside the group cell, so no entry is added to
            // mGroupChildCells for them.
            if (mConfigInfo != null && mConfigInfo.getSlider() != null && mConfigInfo.getSlider().isSlider(groupCellModel.clientResourceID)) {
                mGroupCells.get(index).setSliderItems(childCellList);
            } else {
                mGroupChildCells.add(childCellList);
            }

            TFLogger.info(TAG, "initTemplateChildLayout " +
                    groupCellModel.clientResourceID +
                    " groupPos: " + index +
                    " cost:" + (System.currentTimeMillis() - differ));
        }
    }

    /**
     * 创建grouphead
     */
    private void initTemplateGroupLayout(int index, TransformerCellModel groupCellModel) {
        // Picks the group cell path from the model's type and sticky flag and logs how long it
        // took.
        long differ = System.currentTimeMillis();
        // TAB groups and sticky SINGLE groups get a real group cell; all other groups get a margin
        // spacer.
        if (TAB_TYPE.equals(groupCellModel.type) ||
                (SINGLE_TYPE.equals(groupCellModel.type) && groupCellModel.sticky)) {
            initTabCell(index, groupCellModel);
        } else {
            initNonTabCell(index, groupCellModel);
        }
        TFLogger.info(TAG, "initTemplateGroupLayout cost:" + (System.currentTimeMillis() - differ));
    }

    /**
     * An item counts as a fold item only when its sub-list has at least one entry.
     */
    private boolean isFoldItem(TransformerCellModel.ItemInCell groupCellModel){
        return (groupCellModel.list != null && groupCellModel.list.size() > 0);
    }

    /**
     * An item passes only when its resource id is in the supported child list.
     */
    private boolean isItemModelSupported(TransformerCellModel.ItemInCell model) {
        return mSupportChildCellMap != null && mSupportChildCellMap.contains(model.clientResourceID);
    }

    /**
     * Resumes every group cell and then every child cell.
     */
    private void onPageResumeAll() {
        for (GroupCell gCell : mGroupCells) {
            gCell.onResume();
        }
        for (List<ChildCell> cCellList : mGroupChildCells) {
            for (ChildCell cell : cCellList) {
                cell.onResume();
            }
        }
    }

    /**
     * Gives each cell the factory's operation param, asking the factory again for each cell.
     */
    private void resetOperationParams() {
        for (GroupCell gCell : mGroupCells) {
            gCell.initOperationParam(this.mCellFactory.getCellOperationParam());
        }
        for (List<ChildCell> cCellList : mGroupChildCells) {
            for (ChildCell cell : cCellList) {
                cell.initOperationParam(this.mCellFactory.getCellOperationParam());
            }
        }
    }

    /**
     * Returns where the first non-fold item sits once fold items are flattened into their
     * sub-items.
     */
    private int getFirstNonFoldItemFullIndex(TransformerCellModel model) {
        // Starting at -1 makes the running sum the index of the last flattened entry so far.
        int index = -1;
        for (ItemInCell itemInCell : model.itemList) {
            if (!isFoldItem(itemInCell)) {
                return ++index;
            }
            // E.g. [fold of 3, plain] adds 3 to reach 2, then the plain item returns 3.
            index += itemInCell.list.size();
        }

        // If every item is a fold item the last sub-item's index is returned; an empty list gives
        // 0.
        return index < 0 ?  0 : index;
    }

    /**
     * Returns the index of the model cell that owns the id, or -1 if none does.
     */
    private int getGroupPosFromCellId(String cellId) {
        if (mTemplateToRenderModel != null && mTemplateToRenderModel.cells != null) {
            //found match group cell first
            for (int i = 0; i < mTemplateToRenderModel.cells.size(); i++) {
                // Group ids are checked across all cells before any child id, so a group match
                // always wins.
                if (mTemplateToRenderModel.cells.get(i).cellId.equals(cellId)) {
                    return i;
                }
            }

            //the cellid maybe a child cell id
            for (int i = 0; i < mTemplateToRenderModel.cells.size(); i++) {
                // Checks top-level items and, for fold items, their sub-items, returning the index
                // of the owning group.
                for (ItemInCell itemInCell : mTemplateToRenderModel.cells.get(i).itemList) {
                    if (itemInCell.cellId.equals(cellId)) {
                        return i;
                    } else if (isFoldItem(itemInCell)) {
                        for (ItemInCell itemInItem : itemInCell.list) {
                            if (itemInItem.cellId.equals(cellId)) {
                                return i;
                            }
                        }
                    }
                }
            }
        }
        return -1;
    }
}
