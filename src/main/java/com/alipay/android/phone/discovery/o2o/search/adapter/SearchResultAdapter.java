/*
 * Turns parsed search responses into the flat item list of a block-based list adapter and merges
 * each batch into the shown list. taskInThread is the entry point: it runs setList for the
 * above-result groups (when the input is empty) and then for the main groups, adds the filter menu
 * and activity filter, and may split off a first screen of items. It then posts applyFetchedItems
 * to the UI thread once or twice. While building, it registers one rendering delegate per template
 * on the fly. Fold lists, per-group counters, next-page starts and expand states carry over
 * between pages until clearBizData, and insertFoldData and removeExpandItem later release folded
 * items. The lock field guards the menu position, the fold map and item clearing, because list
 * building runs off the UI thread.
 */
package com.alipay.android.phone.discovery.o2o.search.adapter;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2o.R;
import com.alipay.android.phone.discovery.o2o.search.activity.BaseResultActivity;
import com.alipay.android.phone.discovery.o2o.search.delegate.ExpandMoreDelegate;
import com.alipay.android.phone.discovery.o2o.search.delegate.ExpandMoreListener;
import com.alipay.android.phone.discovery.o2o.search.delegate.LoadMoreDelegate;
import com.alipay.android.phone.discovery.o2o.search.delegate.SearchMenuDelegate;
import com.alipay.android.phone.discovery.o2o.search.delegate.SearchPlaceholderDelegate;
import com.alipay.android.phone.discovery.o2o.search.delegate.SearchResultGroupNameDelegate;
import com.alipay.android.phone.discovery.o2o.search.delegate.SearchTagDelegate;
import com.alipay.android.phone.discovery.o2o.search.delegate.SearchTemplateDelegate;
import com.alipay.android.phone.discovery.o2o.search.delegate.TagListener;
import com.alipay.android.phone.discovery.o2o.search.helper.MvpSearchhelper;
import com.alipay.android.phone.discovery.o2o.search.helper.SearchConfig;
import com.alipay.android.phone.discovery.o2o.search.helper.SearchResultPreProcess;
import com.alipay.android.phone.discovery.o2o.search.menu.CategoryData;
import com.alipay.android.phone.discovery.o2o.search.menu.ItemData;
import com.alipay.android.phone.discovery.o2o.search.model.ExpandMoreData;
import com.alipay.android.phone.discovery.o2o.search.model.GroupNameData;
import com.alipay.android.phone.discovery.o2o.search.model.LoadMoreData;
import com.alipay.android.phone.discovery.o2o.search.model.MixedSearchResult;
import com.alipay.android.phone.discovery.o2o.search.model.ParsedSearchResult;
import com.alipay.android.phone.discovery.o2o.search.model.PlaceholderData;
import com.alipay.android.phone.discovery.o2o.search.model.SearchBaseModel;
import com.alipay.android.phone.discovery.o2o.search.model.SearchMenuData;
import com.alipay.android.phone.discovery.o2o.search.model.SearchQueryTip;
import com.alipay.android.phone.discovery.o2o.search.model.SearchTemplateData;
import com.alipay.android.phone.discovery.o2o.search.model.TagData;
import com.alipay.android.phone.discovery.o2o.search.rpc.RequestType;
import com.alipay.android.phone.discovery.o2o.search.utils.CommonUtil;
import com.alipay.android.phone.o2o.common.applydiscount.KbProtocolHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.monitor.DtLogUtils;
import com.alipay.kbsearch.common.service.facade.domain.ActivityFilter;
import com.alipay.kbsearch.common.service.facade.domain.GroupRecord;
import com.alipay.kbsearch.common.service.facade.domain.Hit;
import com.alipay.mobile.antui.utils.AUStatusBarUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.lorrezo.android.block.BlockMonitor;
import com.lorrezo.android.block.BlockSystemAdapter;
import com.lorrezo.android.block.DynamicDelegate;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.o2o.reserve.delegate.ErrorPageDelegate;
import com.lorrezo.android.o2o.reserve.model.ErrorPageModel;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Items are IDelegateData; each is drawn by a registered delegate, and every delegate gets its
 * view type number from viewTypeCounter.
 */
public class SearchResultAdapter extends BlockSystemAdapter<IDelegateData> {
    /**
     * Supplies resources and the UI thread, and receives callbacks such as onMore, isRpcDone and
     * onSuccessBefore/onSuccessAfter.
     */
    protected BaseResultActivity mContext;
    private final String logTag;

    /**
     * Handed to tag items, the activity filter item and recommend-hit items so that their views
     * can report tag selections.
     */
    private TagListener tagListener;

    /**
     * Holds items cut from the end of mItems by moveRecommendData2BackupList; applyFetchedItems
     * puts them back after the new batch only when called with backupData true and expand support
     * on.
     */
    private List<IDelegateData> backupItems;
    /**
     * Groups marked by setGroupExpand; an expanded group no longer folds hits or gets an expand
     * row in later pages, and a missing key reads as not expanded.
     */
    private HashMap<String, Boolean> groupExpandStates;
    /**
     * Shared monitor for menuPosition, foldDataMap, mItems.clear and delegate truncation, which
     * are reached from both the building thread and the UI thread.
     */
    private Object lock;
    /**
     * Visible count of the most recent folding group in setList; each folding group overwrites it,
     * and clearBizData sets it back to 0.
     */
    private volatile int foldIndex;
    /**
     * Per group id, the template items held back beyond the fold index; insertFoldData moves them
     * into mItems and drops the entry.
     */
    private HashMap<String, List<IDelegateData>> foldDataMap;
    /**
     * Running hit count per group across pages; tag, privilege and uncounted link hits are
     * subtracted, so item positions and the fallback next-page start skip them.
     */
    private HashMap<String, Integer> groupItemCounts;
    /**
     * Last nextPageStart reported per group id; getNextPageStart falls back to groupItemCounts
     * when this value is not positive.
     */
    private HashMap<String, Integer> nextPageStarts;
    /**
     * 是否支持展开折叠模式
     */
    private boolean supportExpand;
    /**
     * delegate 唯一内部类型
     */
    private volatile int viewTypeCounter;
    /**
     * Keys of the form "DelegateClassSimpleName#templateKey" that are already registered, so each
     * template's delegate is added only once.
     */
    private HashSet<String> addedDelegateKeys;
    /**
     * On category pages setList adds no group titles and no address rows, and applyFetchedItems
     * checks for the list-activity template.
     */
    private boolean isCategoryPage;
    /**
     * Set on the first fill of a category page when the first item uses the list-activity
     * template; read by titleBarThrough2Top.
     */
    private boolean isListActivity;

    /**
     * Stays null until the first category-page fill that shows the list-activity template, then
     * holds the config value read once.
     */
    private Boolean throughToTopSwitch;
    /**
     * Index the menu had in the built list; getSearchMenuData checks that mItems still has a
     * SearchMenuData there before returning it.
     */
    private volatile int menuPosition;
    /**
     * Kept across requests, so a later above-result build without a fresh menu result reinserts
     * the previous menu object.
     */
    private volatile SearchMenuData menuData;
    /**
     * Overlay copy of the activity filter item, rebuilt or reset to null on each above-result
     * build.
     */
    private volatile SearchTemplateData activityFilterData;

    /**
     * Registers six fixed delegates that take view types 0 through 5, so template delegates added
     * later by addDelegate get numbers from 6 upward.
     */
    public SearchResultAdapter(BaseResultActivity context, boolean isCategory, TagListener tagState,
                               ExpandMoreListener expandListener, View.OnClickListener listener) {
        logTag = "O2O_SearchResultAdapter";
        backupItems = new LinkedList<>();
        groupExpandStates = new HashMap<>();

        lock = new Object();
        foldIndex = 0;
        foldDataMap = new HashMap<>();
        groupItemCounts = new HashMap<>();
        nextPageStarts = new HashMap<>();
        supportExpand = false;
        viewTypeCounter = 0;
        addedDelegateKeys = new HashSet<>();

        isCategoryPage = false;
        isListActivity = false;
        throughToTopSwitch = null;
        // -1 means the list has no menu row.
        menuPosition = -1;

        mContext = context;
        tagListener = tagState;
        isCategoryPage = isCategory;

        // The order of these calls fixes the view types: load more 0, placeholder 1, group name 2,
        // expand more 3, menu 4, error page 5.
        mDelegatesManager.addDelegate(new LoadMoreDelegate(viewTypeCounter++));
        mDelegatesManager.addDelegate(new SearchPlaceholderDelegate(null, viewTypeCounter++));
        mDelegatesManager.addDelegate(new SearchResultGroupNameDelegate(context, viewTypeCounter++));
        ExpandMoreDelegate expandMoreDelegate = new ExpandMoreDelegate(context, viewTypeCounter++);
        expandMoreDelegate.setExpandMoreListener(expandListener);
        mDelegatesManager.addDelegate(expandMoreDelegate);
        // for menu
        mDelegatesManager.addDelegate(new SearchMenuDelegate(listener, viewTypeCounter++));
        mDelegatesManager.addDelegate(new ErrorPageDelegate(viewTypeCounter++));
    }

    /**
     * 获取折叠索引
     * 非展开模式或者折叠索引非法时，默认为0;
     * @param groupRecord
     * @param isRecommend
     * @return
     */
    private int parseFoldIndex(GroupRecord groupRecord, boolean isRecommend) {
        // Returns 0 (no folding) for above-result groups (setList passes requestArNodes as
        // isRecommend), when expand support is off, or when ext has no foldIndex; for example ext
        // foldIndex "3" returns 3, and a non-numeric value is logged and also returns 0.
        if (isRecommend || !supportExpand
                // 没有折叠字段，不需要折叠
                || groupRecord.ext == null || groupRecord.ext.get("foldIndex") == null ) {
            return 0;
        }
        try {
            return Integer.valueOf(groupRecord.ext.get("foldIndex"));
        } catch (NumberFormatException e){
            O2OLog.getInstance().warn(logTag, "getFoldIndex failed: " + e);
        }

        return 0;
    }

    /**
     * Any parse failure, including a null string, yields 0; callers accept only indexes above 0,
     * so 0 acts as "no linked group".
     */
    private static int parseIndex(String indexStr) {
        int index = 0;
        try {
            index = Integer.valueOf(indexStr);
        } catch (Exception e) {
            // ignore it.
        }
        return index;
    }

    /**
     * Reads templateConfig.spmBlock as {key, value}: looks up ext[key] and uses that value as the
     * key into the value map; for example key "style", ext style "big" and value {"big": "x"} give
     * "x". Any missing or empty step returns null, and exceptions are logged and also give null.
     */
    private static String resolveSpmBlock(JSONObject templateConfig, Map<String, String> ext) {

        try {
            if (ext == null || templateConfig == null) {
                return null;
            }

            JSONObject spmBlock = templateConfig.getJSONObject("spmBlock");
            if (spmBlock == null) {
                return null;
            }

            String key = spmBlock.getString("key");
            if (CommonUtil.isEmpty(key)) {
                return null;
            }

            String value = ext.get(key);
            if (CommonUtil.isEmpty(value)) {
                return null;
            }

            JSONObject spmMap = spmBlock.getJSONObject("value");
            if (spmMap != null) {
                return spmMap.getString(value);
            }
        } catch (Exception e) {
            O2OLog.getInstance().error("O2O_SearchResultAdapter", "checkSpmBlock error: " + e);
        }
        return null;
    }

    /**
     * setList and addOneCellGroup create a delegate and use up a view type number before this
     * call, so a duplicate key discards the delegate and leaves a gap in the numbering.
     */
    public void addDelegate(DynamicDelegate delegate) {
        final String templateKey = String.format("%s#%s", delegate.getClass().getSimpleName(),
                delegate.getTemplateKey());
        // Synchronizes on the adapter itself rather than on lock, so the check and the add happen
        // as one step.
        synchronized (this) {
            if (false == addedDelegateKeys.contains(templateKey)) {
                addedDelegateKeys.add(templateKey);
                mDelegatesManager.addDelegate(delegate, true);
                O2OLog.getInstance().debug(logTag,
                        "add delegate [" + templateKey + "], viewType=" + delegate.getItemViewType());
            }
        }
    }

    /**
     * Inserts a load-more row directly after pos only when pos is in range and holds a
     * SearchTemplateData; returns whether the row was inserted and notified.
     */
    public boolean addLoadMoreItem(String groupId, int pos) {
        boolean ret = false;

        if (pos >= 0 && pos < mItems.size() && mItems.get(pos) instanceof SearchTemplateData) {
            mItems.add(pos + 1, new LoadMoreData(groupId, new LoadMoreData.MoreListener() {
                @Override
                public void onLoadMore(LoadMoreData data) {
                    // Tapping the row asks the activity for the next page of this row's group.
                    mContext.onMore(data.getGroupId());
                }
            }));

            notifyItemInserted(pos + 1);
            ret = true;
        }

        return ret;
    }

    /**
     * Releases template items through clearItems and then refreshes the whole list; paging and
     * fold state stay as they are.
     */
    public void clearAdapter() {
        if (mItems != null) {
            clearItems();
            notifyDataSetChanged();
        }
    }

    /**
     * Resets paging, fold and menu-position state for a new search without touching mItems or
     * menuData; fold lists are emptied but their keys remain, so hasFoldData then reports false.
     */
    public void clearBizData() {
        backupItems.clear();
        groupExpandStates.clear();

        synchronized (lock) {
            foldIndex = 0;
            menuPosition = -1;
            for (String groupId : foldDataMap.keySet()) {
                foldDataMap.get(groupId).clear();
            }
            groupItemCounts.clear();
            nextPageStarts.clear();
        }
    }

    /**
     * Calls onClear on each template item before emptying the list under lock; it sends no change
     * notification, so callers notify themselves.
     */
    protected void clearItems() {
        if (mItems != null && mItems.size() > 0) {
            for (int i = 0; i < mItems.size(); i++) {
                if (mItems.get(i) instanceof SearchTemplateData) {
                    ((SearchTemplateData) mItems.get(i)).onClear();
                }
            }
            // Only the clear runs under lock, matching the other lock users such as
            // getSearchMenuData.
            synchronized (lock) {
                mItems.clear();
            }
        }
    }

    /**
     * @return the activityFilterData
     */
    public SearchTemplateData getActivityFilterData() {
        return activityFilterData;
    }

    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    /**
     * 获取折叠index：前多少条可以显示
     * @return
     */
    public int getFoldIndex() {
        return foldIndex;
    }

    public boolean getGroupExpandState(String groupId) {
        // A group with no stored state counts as collapsed.
        return groupExpandStates.get(groupId) != null ? groupExpandStates.get(groupId) : false;
    }

    public int getGroupItemCount(String groupId) {
        return groupItemCounts.get(groupId) == null ? 0 : groupItemCounts.get(groupId);
    }

    /**
     * Returns the category name at index in the current menu, or null when there is no menu or the
     * index is out of range.
     */
    public String getGroupMenuName(int index) {
        SearchMenuData menuData = getSearchMenuData();
        if (menuData != null && index >= 0 && index < menuData.getGroupSize()) {
            return menuData.categoryDatas.get(index).name;
        }
        return null;
    }

    public IDelegateData getItem(int position) {
        // Out-of-range positions return null instead of throwing.
        if (mItems == null || position >= mItems.size() || position < 0) {
            return null;
        }
        return mItems.get(position);
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    /**
     * Looks back over at most the last three positions (for size 10: 9, 8, 7), skips placeholder
     * and load-more rows, and returns the type of the first SearchBaseModel found, or an empty
     * string.
     */
    public String getLastItemType() {
        String type = "";
        int index = mItems.size() - 1;
        for (int i = index; i >= 0; i--) {
            // 只检查最后三个item
            if (i > index - 3) {
                if (!(mItems.get(i) instanceof PlaceholderData) && !(mItems.get(i) instanceof LoadMoreData)) {
                    if (mItems.get(i) instanceof SearchBaseModel) {
                        SearchBaseModel template = (SearchBaseModel) mItems.get(i);
                        type = template.getType();
                        break;
                    }
                }
            } else {
                break;
            }
        }

        return type;
    }

    /**
     * 获取LoadingMore位置
     *
     * @return
     */
    public int getLoadingMoreIndex() {
        // Finds the first LoadMoreData from the top; if a placeholder follows it, the
        // placeholder's index is returned, for example [A, B, LoadMore, Placeholder] gives 3, and
        // no load-more row gives -1.
        int index = -1;
        int size = mItems.size();
        if (size != 0) {
            for (int i = 0; i < size; i++) {
                if (mItems.get(i) instanceof LoadMoreData) {
                    index = i;
                    if ((i + 1) < size && mItems.get(i + 1) instanceof PlaceholderData) {
                        index = i + 1;
                    }
                    break;
                }
            }
        }

        return index;
    }

    /**
     * 获取指定groupid的LoadingMore位置
     *
     * @return
     */
    public int getLoadingMoreIndex(String groupId) {
        // Scans from the end, so the last load-more row of that group wins; -1 when none matches.
        int index = -1;
        int size = mItems.size();
        if (size != 0) {
            for (int i = (size - 1); i >= 0; i--) {
                if ((mItems.get(i) instanceof LoadMoreData) &&
                        TextUtils.equals(groupId, ((LoadMoreData) mItems.get(i)).getGroupId())) {
                    index = i;
                    break;
                }
            }
        }

        return index;
    }

    public int getMenuPosition() {
        return menuPosition;
    }

    /**
     * When no next page came back, only the last position is examined (for count 5 only index 4),
     * and a LoadMoreData there is removed; position 0 is never checked because the loop stops
     * above it.
     */
    public void getMoreFinish(boolean gotNext) {
        if (!gotNext) {
            int removeIndex = -1;
            for (int i = getCount() - 1; i > 0; i--) {
                if (i > getCount() - 2) {
                    if (mItems.get(i) instanceof LoadMoreData) {
                        removeIndex = i;
                        mItems.remove(removeIndex);
                        notifyItemRemoved(removeIndex);
                        return;
                    }
                } else {
                    return;
                }
            }
        }
    }

    /**
     * A stored start above 0 wins; otherwise the group's item count is used, for example stored 0
     * and count 12 give 12.
     */
    public int getNextPageStart(String type) {
        if (nextPageStarts.get(type) != null && nextPageStarts.get(type) > 0) {
            return nextPageStarts.get(type);
        } else {
            return getGroupItemCount(type);
        }
    }

    public SearchMenuData getSearchMenuData() {
        SearchMenuData ret = null;
        synchronized (lock) {
            // The stored position is only trusted after checking range and type under lock,
            // because mItems may have changed since it was set.
            if (menuPosition >= 0 && menuPosition < mItems.size()
                    && mItems.get(menuPosition) instanceof SearchMenuData) {
                ret = (SearchMenuData) mItems.get(menuPosition);
            }
        }
        return ret;
    }

    public Boolean getThroughToTopSwitch() {
        return throughToTopSwitch;
    }

    /**
     * True only when the group has a non-empty fold list; clearBizData empties the lists, so this
     * turns false after a reset.
     */
    public boolean hasFoldData(String groupId) {
        synchronized (lock) {
            if (foldDataMap.get(groupId) != null) {
                return foldDataMap.get(groupId).size() > 0 ? true : false;
            }

            return false;
        }
    }

    /**
     * Inserts the group's folded items at index (out-of-range indexes go to the end, and the log
     * shows the clamped value) and returns the position of the last inserted item, for example
     * index 4 with 3 folded items returns 6. It returns -1 when the group has no fold list, and a
     * second call for the same group returns -1 because the entry is removed.
     */
    public int insertFoldData(String groupId, int index) {
        int lastIndex = -1;
        List<IDelegateData> foldList = foldDataMap.get(groupId);
        if (index > mItems.size() || index < 0) {
            index = mItems.size();

            O2OLog.getInstance().warn(logTag, "params abnormal,index : " + index + ", mItems.size() "
                    + mItems.size());
        }

        if (foldList == null) {
            O2OLog.getInstance().warn(logTag, "foldList is null,groupId = " + groupId);
        } else {
            lastIndex = index + foldList.size() - 1;
            // An empty fold list would give index - 1; this keeps the result at 0 or above.
            lastIndex = lastIndex < 0 ? 0 : lastIndex;
            mItems.addAll(index, foldList);
            // The row just before the insertion point is refreshed as well as the inserted range.
            notifyItemChanged(index > 0 ? (index - 1) : index);
            notifyItemRangeInserted(index, foldList.size());
            // The list is emptied after addAll has copied it into mItems, then the group entry is
            // removed under lock.
            foldList.clear();
            synchronized (lock) {
                foldDataMap.remove(groupId);
            }
        }

        return lastIndex;
    }

    /** 把index之后的数据从mItems中删除，然后放到备份列表 */
    public void moveRecommendData2BackupList(int index, boolean notify) {
        // Runs only with expand support on and a valid index; the backup list is replaced, not
        // appended to.
        if (supportExpand && index >= 0 && index < mItems.size()) {
            backupItems.clear();
            // If the range is only the trailing placeholder, nothing is moved and the backup stays
            // empty.
            if (index + 1 == mItems.size()
                    && mItems.get(index) instanceof PlaceholderData) {
                // 只剩最后的占位，不移动
            } else {
                // Everything from index to the end goes to backupItems and is removed from mItems,
                // and listeners are told about the removed range only when notify is true.
                backupItems.addAll(mItems.subList(index, mItems.size()));
                mItems.removeAll(backupItems);
                if (notify) {
                    notifyItemRangeRemoved(index, backupItems.size());
                }
            }
        }
    }

    /**
     * Releases template items, drops backup and fold data, and truncates the registered delegates
     * under lock; mItems is cleared without a change notification.
     */
    public void onDestroy() {
        O2OLog.getInstance().warn(logTag, "onDestroy");

        clearItems();
        backupItems.clear();

        synchronized (lock) {
            foldDataMap.clear();
            mDelegatesManager.truncateDelegate();
        }
    }

    /**
     * 移除展开item
     * @param groupId
     * @return 移除index，没有移除时返回0
     */
    public int removeExpandItem(String groupId) {
        // Removes the group's expand row and, if the row that moved up into its place is a
        // template whose id ends with "@search_list_recommend_tip", removes that too; returns the
        // expand row's former index.
        int index = 0;
        int size = mItems.size();

        for (int i = 0; i < size; i++) {
            if (mItems.get(i) instanceof ExpandMoreData) {
                if (TextUtils.equals(groupId, ((ExpandMoreData) mItems.get(i)).getGroupId())) {
                    mItems.remove(i);
                    notifyItemRemoved(i);
                    index = i;
                    // After the first removal the following item sits at i, and the check against
                    // the old size confirms that such an item existed.
                    if (i+1 < size && mItems.get(i) instanceof SearchTemplateData) {
                        SearchTemplateData data = (SearchTemplateData) mItems.get(i);
                        if (data.templateId != null 
                                && data.templateId.endsWith("@search_list_recommend_tip")) {
                            mItems.remove(i);
                            notifyItemRemoved(i);
                        }
                    }
                    break;
                }
            }
        }

        return index;
    }

    public void setGroupExpand(String groupId) {
        // Once set, later setList calls for this group neither fold its hits nor add an expand
        // row.
        groupExpandStates.put(groupId, true);
    }

    /**
     *@param groupRecord
     *@param items
     *@return 如果groupRecord有title，加入items，并返回true，否则返回false
     */
    protected boolean setGroupNameTitle(GroupRecord groupRecord, List<IDelegateData> items) {
        // Adds a group title only for groups with hits on non-category pages, and only for the
        // shop and mall groups or the "recommend" group.
        CharSequence title = null;
        if (groupRecord.hits != null && !groupRecord.hits.isEmpty()) {
            if (isCategoryPage) {
                // 品类页不要groupName
                return false;
            }
            // setList calls this before adding the group's hits to groupItemCounts, so a count of
            // 0 means this is the group's first page and the title appears only once.
            if (("taobao_shop".equals(groupRecord.groupId) || "mall".equals(groupRecord.groupId))
                    && getGroupItemCount(groupRecord.groupId) == 0) {
                // The title comes first from the parsed "queryTips" in ext, then from
                // groupRecord.queryTips; with neither there is no title.
                if (groupRecord.ext != null) {
                    title = SearchQueryTip.parser(groupRecord.ext.get("queryTips"));
                }
                if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(groupRecord.queryTips)) {
                    title = groupRecord.queryTips;
                }
                if (TextUtils.isEmpty(title)) {
                    return false;
                }
                GroupNameData group = new GroupNameData();
                group.color = 0xffa9a9a9;
                group.title = title;
                group.titleBg = 0xfff0f0f0;
                group.groupId = groupRecord.groupId;
                items.add(group);

                return true;
            } else if ("recommend".equals(groupRecord.groupId)) {
                // The recommend group gets a title only if it has a groupName, and showing it also
                // sends an exposure event.
                if (!TextUtils.isEmpty(groupRecord.groupName)) {
                    GroupNameData group = new GroupNameData();
                    group.color = 0xff888888;
                    group.title = groupRecord.groupName;
                    group.titleBg = mContext.getResources().getColor(
                            com.alipay.mobile.antui.R.color.AU_COLOR_CLIENT_BG1);
                    group.groupId = groupRecord.groupId;
                    items.add(group);

                    SpmMonitorWrap.behaviorExpose(mContext, "a13.b53.c181", null);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Appends one run of items per group record to items: the above-result groups when
     * requestArNodes is true, otherwise the main groups. Each group may get an address row or a
     * title, then items for its hits (tags, privileges, links or templates), folding beyond the
     * fold index, an expand or load-more row, and an optional recommend hit.
     */
    public void setList(ParsedSearchResult parsedResult, boolean requestArNodes, List<IDelegateData> items) {
        List<GroupRecord> groupRecords = null;
        if (requestArNodes) {
            groupRecords = parsedResult.ret.aboveSrpGroupRecords;
        } else {
            groupRecords = parsedResult.ret.groupRecords;
        }

        if (groupRecords != null) {
            final String groupMonitor = parsedResult.ret.dtLogMonitor;
            final Map<String, TemplateModel> templateModelMaps = parsedResult.templateModelMap;

            for (GroupRecord groupRecord : groupRecords) {
                // One-cell groups become a single template item and skip counting, folding and the
                // title.
                if ("oneCellGroup".equals(groupRecord.groupType)) {
                    addOneCellGroup(groupRecord, items, groupMonitor, templateModelMaps);
                    continue;
                }

                // Groups rejected by the pre-process helper add nothing and leave counters
                // untouched.
                if (SearchResultPreProcess.skipGroup(groupRecord)) {
                    continue;
                }

                boolean hasAddress = false;
                TemplateModel addressTemplate = null;
                // The address row is built only off category pages and only when its template is
                // known, and it replaces the group title.
                if (!isCategoryPage && groupRecord.address != null
                        && StringUtils.isNotEmpty(groupRecord.address.templateId)) {
                    addressTemplate = templateModelMaps.get(groupRecord.address.templateId);

                    if (addressTemplate != null) {
                        hasAddress = true;
                        SearchTemplateDelegate addressDelegate = new SearchTemplateDelegate(addressTemplate, viewTypeCounter++);
                        addDelegate(addressDelegate);
                        SearchTemplateData data = new SearchTemplateData(addressTemplate);
                        data.dateModel = groupRecord.address.data;

                        items.add(data);
                    }
                }

                if (!hasAddress) {
                    setGroupNameTitle(groupRecord, items);
                }

                // startCount is the count before this page, and the stored count already includes
                // this page; for example a prior count of 10 and 5 hits store 15, so the first hit
                // gets position 0 + 10 + 1 = 11.
                int startCount = 0;
                if (groupItemCounts.get(groupRecord.groupId) != null) {
                    startCount = groupItemCounts.get(groupRecord.groupId);
                    groupItemCounts.put(groupRecord.groupId, startCount + groupRecord.hits.size());
                } else {
                    groupItemCounts.put(groupRecord.groupId, groupRecord.hits.size());
                }
                nextPageStarts.put(groupRecord.groupId, groupRecord.nextPageStart);

                // A value above 0 turns on folding for this group; above-result groups never fold
                // because requestArNodes is passed as the recommend flag.
                int maxCount = parseFoldIndex(groupRecord, requestArNodes);
                List<IDelegateData> foldItems = null;
                if (maxCount > 0) {
                    // The same fold list is reused across pages of a group until insertFoldData
                    // removes it.
                    foldItems = foldDataMap.get(groupRecord.groupId);
                    if (foldItems == null) {
                        foldItems = new ArrayList<>();
                        foldDataMap.put(groupRecord.groupId, foldItems);
                    }
                }

                // 优先取groupRecord自己的monitor
                String  groupIdMonitor = TextUtils.isEmpty(groupRecord.dtLogMonitor) ?
                        groupMonitor : groupRecord.dtLogMonitor;

                // maxCount only sizes the list; folding itself is decided per hit further down.
                List<IDelegateData> tempList = null;
                if (maxCount > 0) {
                    tempList = new ArrayList<>(maxCount);
                } else {
                    tempList = new ArrayList<>(groupRecord.hits.size());
                }

                for (int index = 0; index < groupRecord.hits.size(); index++) {
                    Hit hit = groupRecord.hits.get(index);

                    // A hit with both group_index and group_name in ext is treated as a link to
                    // another group record unless it is a tag or privilege hit.
                    String linkIndex = hit.ext.get("group_index");
                    String linkGroupId = hit.ext.get("group_name");
                    boolean isRecommend = "recommend_label".equalsIgnoreCase(hit.bizId);
                    boolean isPrivilege = "private_promotion".equalsIgnoreCase(hit.bizId);

                    // A tag hit points by index to a "recommend_label" group elsewhere in the same
                    // response; that whole group becomes one TagData item. Index 0 is never
                    // accepted.
                    if (isRecommend) {
                        // 为tag_group 赋值
                        int subindex = parseIndex(hit.ext.get("group_index"));
                        if (groupRecords.size() > subindex && subindex > 0
                                && groupRecords.get(subindex) != null
                                && "recommend_label".equalsIgnoreCase(groupRecords.get(subindex).groupId)) {
                            GroupRecord grouprecord = groupRecords.get(subindex);
                            TemplateModel groupTemplate = null;
                            if (TextUtils.isEmpty(grouprecord.templateId)) {
                                groupTemplate = null;
                            } else {
                                groupTemplate = templateModelMaps.get(grouprecord.templateId);
                            }

                            if (groupTemplate == null) {
                                O2OLog.getInstance().warn(logTag, "templateModel is null, groupId = recommend_label"
                                        + ", templateKey: " + grouprecord.templateId);
                            } else {
                                if (grouprecord.hits != null && grouprecord.hits.size() > 0) {
                                    SearchTagDelegate tagDelegate = null;
                                    TagData tagDataHit = new TagData();
                                    String tagGroupMonitor
                                            = TextUtils.isEmpty(grouprecord.dtLogMonitor) ?
                                            groupMonitor : grouprecord.dtLogMonitor;
                                    tagDataHit.dtLogMonitor = tagGroupMonitor;
                                    tagDataHit.tagGroup = grouprecord;
                                    tagDataHit.tagListener = tagListener;
                                    // The tag item carries the template's block key, the whole tag
                                    // group, the listener and the group's monitor, falling back to
                                    // the response monitor.
                                    tagDataHit.uniqueKey = groupTemplate.blockUniqueKey;

                                    tagDelegate = new SearchTagDelegate(groupTemplate, viewTypeCounter++);
                                    addDelegate(tagDelegate);
                                    tempList.add(tagDataHit);
                                    // The item's own exposure event is sent only when no
                                    // page-level spm was opened for its template.
                                    if (!openTemplatePage(groupTemplate, grouprecord)) {
                                        SpmMonitorWrap.behaviorExpose(mContext, "a13.b53.c172", null);
                                    }
                                }
                            }
                        }

                        // 调整group计数
                        int tagIndex = getGroupItemCount(groupRecord.groupId) - 1;
                        // The tag hit is not counted: both the stored count and startCount drop by
                        // one, for example 15 and 10 become 14 and 9, so the next hit at index 3
                        // gets position 3 + 9 + 1 = 13.
                        groupItemCounts.put(groupRecord.groupId, tagIndex < 0 ? 0 : tagIndex);
                        startCount--;
                    } else if (isPrivilege) {
                        // 为premilege 赋值
                        int subindex = parseIndex(hit.ext.get("group_index"));
                        if (groupRecords.size() > subindex && subindex > 0
                                && groupRecords.get(subindex) != null
                                && "private_promotion".equalsIgnoreCase(groupRecords.get(subindex).groupId)) {
                            GroupRecord grouprecord = groupRecords.get(subindex);
                            TemplateModel privilegeModel = null;

                            if (TextUtils.isEmpty(grouprecord.templateId)) {
                                privilegeModel = null;
                            } else {
                                privilegeModel = templateModelMaps.get(grouprecord.templateId);
                            }

                            if (privilegeModel == null) {
                                O2OLog.getInstance().warn(logTag, "templateModel is null, groupId = recommend_label"
                                        + ", templateKey: " + grouprecord.templateId);
                            } else {
                                SearchTemplateData data = new SearchTemplateData(privilegeModel);
                                data.dateModel = grouprecord;
                                data.groupRecord = grouprecord;
                                data.dtLogMonitor = TextUtils.isEmpty(grouprecord.dtLogMonitor) ?
                                        groupMonitor : grouprecord.dtLogMonitor;
                                // Records the group's protocol key with a confirmed flag that is
                                // true only when protocol_confirm is "1".
                                if (grouprecord.ext != null) {
                                    KbProtocolHelper.getInstance().setRpcProtocolStatus(mContext,
                                            grouprecord.ext.get("protocol_key"),
                                            "1".equals(grouprecord.ext.get("protocol_confirm")));
                                }
                                SearchTemplateDelegate delegate = new SearchTemplateDelegate(privilegeModel,
                                        viewTypeCounter++);
                                addDelegate(delegate);
                                tempList.add(data);

                                if (!openTemplatePage(privilegeModel, grouprecord)) {
                                    SpmMonitorWrap.behaviorExpose(mContext, "a13.b53.c171", null);
                                }
                            }
                        }

                        // 调整group计数
                        int tagIndex = getGroupItemCount(groupRecord.groupId) - 1;
                        groupItemCounts.put(groupRecord.groupId, tagIndex < 0 ? 0 : tagIndex);
                        startCount--;
                    } else if (!TextUtils.isEmpty(linkIndex) && !TextUtils.isEmpty(linkGroupId)) {
                        // include_count "true" makes the link count as a group item; mall_ignore
                        // links are never counted.
                        boolean needExpose = "true".equals(hit.ext.get("include_count"));
                        boolean mallIgnore = "true".equals(hit.ext.get("mall_ignore"));
                        // 首屏有mall数据时不插入mall_ignore的link
                        if (!mallIgnore || !mItems.isEmpty() || !hasMallRecord(groupRecords)) {
                            try {
                                int linkIdx = Integer.parseInt(linkIndex);
                                // The link is added only when the index is in range and the target
                                // record has the same group id, ignoring case, and groupType
                                // "link"; it goes straight into tempList at the hit's place and is
                                // never folded.
                                if (groupRecords.size() > linkIdx && linkIdx >= 0
                                        && groupRecords.get(linkIdx).groupId != null
                                        && groupRecords.get(linkIdx).groupId.equalsIgnoreCase(linkGroupId)
                                        && "link".equals(groupRecords.get(linkIdx).groupType)) {
                                    addOneCellGroup(groupRecords.get(linkIdx), tempList, groupMonitor, templateModelMaps);
                                }
                            } catch (Exception e) {
                                O2OLog.getInstance().warn(logTag, "parser index failed: " + e);
                            }
                        }

                        // link子场景不统计
                        if (!needExpose || mallIgnore) {
                            // 调整group计数
                            int subIndex = getGroupItemCount(groupRecord.groupId) - 1;
                            groupItemCounts.put(groupRecord.groupId, subIndex < 0 ? 0 : subIndex);
                            startCount--;
                        }
                    } else {
                        // A regular hit uses its own template id and falls back to the group's; if
                        // neither is set or the template is unknown, the hit is logged and
                        // skipped.
                        String templateKey = TextUtils.isEmpty(hit.templateId) ?
                                groupRecord.templateId : hit.templateId;
                        SearchTemplateData templateData = null;
                        if (TextUtils.isEmpty(templateKey)) {
                            O2OLog.getInstance().warn(logTag, "templateKey is null, groupId = " + groupRecord.groupId);
                        } else {
                            TemplateModel templateModel = templateModelMaps.get(templateKey);
                            if (templateModel == null) {
                                O2OLog.getInstance().warn(logTag, "templateModel is null, groupId = "
                                        + groupRecord.groupId + ", templateKey: " + templateKey);
                            } else {
                                SearchTemplateDelegate delegate = new SearchTemplateDelegate(templateModel, viewTypeCounter++);
                                addDelegate(delegate);
                                // 推荐请求src区分
                                String dtLogMonitor = "recommend".equals(groupRecord.groupId) ?
                                        DtLogUtils.mergeDtLogMonitorParam(groupIdMonitor,
                                                "src", "10") : groupIdMonitor;
                                // Items of the "recommend" group get src=10 merged into their
                                // monitor string; the item keeps the raw hit both as its data
                                // model and in hit.
                                templateData = new SearchTemplateData(templateModel);
                                templateData.groupRecord = groupRecord;
                                templateData.dtLogMonitor = dtLogMonitor;
                                templateData.dateModel = hit;
                                // 附带原始hit
                                templateData.hit = hit;
                            }
                        }
                        if (templateData != null) {
                            // Position is 1-based within the group across pages, after subtracting
                            // uncounted hits.
                            templateData.position = index + startCount + 1;
                            // Cross-platform templates receive groupId and rpcId in their config;
                            // other templates get the rpc id in the hit's ext as "__rpcId__".
                            if (templateData.isCrossPlatform()) {
                                // 跨平台模板传groupId和rpcId
                                templateData.templateConfig.put("groupId", groupRecord.groupId);
                                templateData.templateConfig.put("rpcId", parsedResult.ret.clientRpcId);
                            } else if (templateData.hit != null && templateData.hit.ext != null) {
                                // 普通模板只需要传rpcId即可
                                templateData.hit.ext.put("__rpcId__", parsedResult.ret.clientRpcId);
                            }

                            int size = tempList.size();
                            // Folding starts once tempList already holds maxCount entries, tag,
                            // privilege and link items included; for example with maxCount 3 the
                            // first three items show and later template hits go to the fold list.
                            boolean needFold = supportExpand && !getGroupExpandState(groupRecord.groupId)
                                    && maxCount > 0 && (maxCount <= 0 || size >= maxCount);
                            if (needFold) {
                                if (foldItems != null) {
                                    foldItems.add(templateData);
                                    // Folded items are built here because the later
                                    // resolveLastType passes only see tempList and the
                                    // first-screen list.
                                    templateData.buildMistItem(mContext, templateData.getType());
                                }
                            } else {
                                tempList.add(templateData);
                            }
                        }
                    }
                }

                // 实际数据数量可能小于折叠索引
                if (maxCount > 0) {
                    // The visible count is capped by what was actually shown, for example maxCount
                    // 5 with 2 shown items gives 2.
                    this.foldIndex = maxCount > tempList.size() ? tempList.size() : maxCount;
                }

                int size = tempList.size();
                // An expand row needs folding active, a collapsed group, some shown items and a
                // foldText in ext, and either more pages with at most maxCount shown or no more
                // pages with more hits than maxCount; for example maxCount 3, 5 hits and no more
                // pages qualify.
                boolean needAddExpand = supportExpand && !getGroupExpandState(groupRecord.groupId)
                        && maxCount > 0 && size > 0
                        && ((groupRecord.hasMore && (maxCount >= size))
                        || (!groupRecord.hasMore && (maxCount < groupRecord.hits.size())))
                        && groupRecord.ext != null && !TextUtils.isEmpty(groupRecord.ext.get("foldText"));

                // 优先展示展开按钮
                if (needAddExpand) {
                    // The expand row takes priority, so a group that gets one gets no load-more
                    // row; above-result groups never get a load-more row.
                    tempList.add(new ExpandMoreData(groupRecord.ext.get("foldText"), groupRecord.groupId));
                } else if (groupRecord.hasMore && tempList.size() > 0 && !requestArNodes) {
                    // 加载更多
                    tempList.add(new LoadMoreData(groupRecord.groupId, new LoadMoreData.MoreListener() {
                        @Override
                        public void onLoadMore(LoadMoreData data) {
                            mContext.onMore(data.getGroupId());
                        }
                    }));
                }

                // 没有更多数据或有折叠数据时，展示推荐hit
                if (groupRecord.recommendHit != null &&
                        (!groupRecord.hasMore || ((foldItems != null) && (foldItems.size() > 0)))) {
                    // The recommend hit is shown when the group has no more pages or has folded
                    // items, and only if its template is known; objExt is created if needed and
                    // marked with the category flag.
                    TemplateModel templateData = templateModelMaps.get(groupRecord.recommendHit.templateId);
                    if (templateData != null) {
                        if (groupRecord.recommendHit.objExt == null) {
                            groupRecord.recommendHit.objExt = new HashMap<>();
                        }
                        groupRecord.recommendHit.objExt.put("_isCategory", this.isCategoryPage);

                        SearchTemplateData data = new SearchTemplateData(templateData);
                        data.groupRecord = groupRecord;
                        data.dtLogMonitor = TextUtils.isEmpty(groupRecord.dtLogMonitor) ? groupMonitor : groupRecord.dtLogMonitor;
                        data.tagListener = tagListener;
                        data.dateModel = groupRecord;
                        SearchTemplateDelegate delegate = new SearchTemplateDelegate(templateData, viewTypeCounter++);
                        addDelegate(delegate);
                        tempList.add(data);
                    }
                }

                // Group items are appended in order, so items keeps the response's group order.
                items.addAll(tempList);

                // Each mall group in the batch sends one exposure event.
                if ("mall".equals(groupRecord.groupId)) {
                    SpmMonitorWrap.behaviorExpose(mContext, "a13.b53.c163", null);
                }
            }
        }
    }

    /**
     * Must be set before setList and applyFetchedItems run, because folding, expand rows and
     * backups all read it.
     */
    public void setSupportExpandFeature(boolean supportExpand) {
        this.supportExpand = supportExpand;
    }

    // 在后台线程构建列表数据，再切到主线程刷新
    public void taskInThread(final String inputStr, final RequestType requestType,
            final MixedSearchResult mixedResult, final boolean retrievedAsyncedData,
            final boolean backupData) {

        // Cached data that arrives after the live RPC has finished is dropped; the same check is
        // repeated before posting and inside the posted task.
        if (retrievedAsyncedData && mContext.isRpcDone()) {
            return;
        }

        List<IDelegateData> tempList = new ArrayList<>(16);
        final ParsedSearchResult parsedResult = mixedResult.searchResult;
        // Empty input marks a request that also builds the above-result groups, the menu and the
        // activity filter.
        final boolean requestArNodes = StringUtils.isEmpty(inputStr);
        if (requestArNodes && parsedResult != null && parsedResult.ret != null) {
            setList(parsedResult, true, tempList);
            // The menu goes right after the above-result items; with no new menu result the
            // previous menuData, if any, is reinserted at the same spot.
            int menuindex = tempList.size();
            List<CategoryData> categories = MvpSearchhelper.buildMenuData(mixedResult.searchMenuResult);

            if(categories != null) {
            	menuData = new SearchMenuData();
            	menuData.categoryDatas = categories;
            	menuData.showBottomLine = true;
            	assignMenuSpm(menuData);
                tempList.add(menuindex, menuData);
                synchronized (lock) {
                    menuPosition = menuindex;
                }
            } else {
                synchronized (lock) {
                    if (menuData != null) {
                        menuPosition = menuindex;
                        tempList.add(menuPosition, menuData);
                    } else {
                        menuPosition = -1;
                    }
                }
            }

            this.activityFilterData = null;
            // The filter item is appended after the menu, and a clone flagged _overlay and
            // _refresh is kept for the overlay; when a filter is shown, the menu's bottom line is
            // hidden.
            if (parsedResult.ret != null && parsedResult.ret.activityFilter != null) {
                final ActivityFilter acFilter = parsedResult.ret.activityFilter;
                TemplateModel filterTemplate = parsedResult.templateModelMap.get(acFilter.templateId);
                if (filterTemplate != null) {
                    SearchTemplateData data = new SearchTemplateData(filterTemplate);
                    data.tagListener = tagListener;
                    data.dateModel = acFilter;

                    SearchTemplateDelegate delegate = new SearchTemplateDelegate(filterTemplate, viewTypeCounter++);
                    addDelegate(delegate);

                    tempList.add(data);
                    try {
                        this.activityFilterData = data.clone();
                        this.activityFilterData.templateConfig.put("_overlay", true);
                        this.activityFilterData.templateConfig.put("_refresh", true);
                        this.activityFilterData.buildMistItem(mContext, "");
                    } catch (RuntimeException e) { // clone() hands a failed clone on as a RuntimeException
                        O2OLog.getInstance().warn(logTag, e);
                    }
                    if (this.menuData != null) {
                        this.menuData.showBottomLine = false;
                    }
                }
            }
        }

        // Main groups are appended after the above-result block.
        if (parsedResult != null && parsedResult.ret != null) {
            setList(parsedResult, false, tempList);
        }

        List<IDelegateData> firstList = null;
        boolean addPlaceholder = false;
        // The seed for resolveLastType is the input string itself.
        String lastType = inputStr;

        //是否首次请求
        boolean isNewRequest = StringUtils.isEmpty(inputStr) && requestType == RequestType.NEW;;

        // Only a first request with empty input is split, so the first screen appears before the
        // rest is built.
        if (isNewRequest) {
            // The first chunk always reaches past the menu; for example sFirstSize 8 and
            // menuPosition 2 give 8, while menuPosition 9 gives 10.
            final int firstSize = Math.max(SearchResultPreProcess.sFirstSize, menuPosition + 1);
            // The split happens only when at least two items would be left for the second chunk;
            // for example 8 first items need a list of 10 or more.
            if (firstSize + 1 < tempList.size()) {
                addPlaceholder = true;
                firstList = new ArrayList<IDelegateData>(firstSize);
                for (int i = firstSize; i > 0; i--) {
                    firstList.add(tempList.remove(0));
                }

                // The type of the last first-chunk item is carried into building the second chunk.
                lastType = resolveLastType(lastType, firstList);
                // The error page or placeholder is added to the first chunk only; the second chunk
                // later goes in before that placeholder.
                addErrorOrPlaceholder(requestArNodes, firstList);
            }
        }

        final List<IDelegateData> items = addPlaceholder ? firstList : tempList;

        if (!addPlaceholder) {
            resolveLastType(lastType, tempList);
            addErrorOrPlaceholder(requestArNodes, tempList);
        }

        if (mContext != null && !mContext.isFinishing()) {
            final List<IDelegateData> finalList = items;
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 缓存数据在RPC完成后不再展示
                    if (retrievedAsyncedData && mContext.isRpcDone()) {
                        return;
                    }

                    // The activity may veto applying the batch; after applying, it gets the
                    // after-success callback.
                    if (mContext.onSuccessBefore(requestType, mixedResult, finalList)) {
                        applyFetchedItems(backupData, finalList);
                        mContext.onSuccessAfter(requestType, mixedResult, retrievedAsyncedData);
                    }
                }
            });
        }

        // 缓存数据在RPC完成后不再展示
        if (retrievedAsyncedData && mContext.isRpcDone()) {
            return;
        }

        // The second chunk is built here on the calling thread and then posted after the first
        // runnable, so it is applied after the first chunk.
        if (addPlaceholder && mContext != null && !mContext.isFinishing()) {
            resolveLastType(lastType, tempList);
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The cached-data check is repeated because the RPC may finish between posting
                    // and running.
                    if (!retrievedAsyncedData || false == mContext.isRpcDone()) {
                        SearchResultAdapter.this.applyFetchedItems(backupData, tempList);
                    }
                }
            });
        }
    }

    /**
     * True only on a category page that shows the list-activity template and whose config switch
     * is on.
     */
    public boolean titleBarThrough2Top() {
        // 整个列表页在title不可见时
        return throughToTopSwitch != null && isCategoryPage && isListActivity && throughToTopSwitch;
    }

    /**
     * Adds nothing when the group has no known template; otherwise one item gets the status bar
     * and search bar heights in its config, and the page spm is opened.
     */
    private void addOneCellGroup(GroupRecord groupRecord, List<IDelegateData> tempList,
            String groupMonitor, Map<String, TemplateModel> templateMaps) {
        TemplateModel templateModel = TextUtils.isEmpty(groupRecord.templateId) ?
                null : templateMaps.get(groupRecord.templateId);

        if (templateModel == null) {
            O2OLog.getInstance().warn(logTag, "templateModel is null, groupId = " + groupRecord.groupId
                    + ", templateKey: " + groupRecord.templateId);
            return;
        }

        addDelegate(new SearchTemplateDelegate(templateModel, viewTypeCounter++));

        int statusBarHeight = AUStatusBarUtil.getStatusBarHeight(mContext);
        SearchTemplateData data = new SearchTemplateData(templateModel);
        data.templateConfig.put("statusBarHeight", statusBarHeight);
        data.templateConfig.put("titleBarHeight", mContext.getSearchBarHeight());
        data.dtLogMonitor = TextUtils.isEmpty(groupRecord.dtLogMonitor) ? groupMonitor : groupRecord.dtLogMonitor;
        data.groupRecord = groupRecord;
        data.dateModel = groupRecord;
        tempList.add(data);

        openTemplatePage(templateModel, groupRecord);
    }

    /**
     * 首屏列表为空或只有菜单时加入错误页，非空时末尾加入占位
     */
    private void addErrorOrPlaceholder(boolean requestArNodes, List<IDelegateData> tempList) {
        if (requestArNodes) {
            int size = tempList.size();
            if (tempList.isEmpty() || tempList.get(size - 1) instanceof SearchMenuData) {
                ErrorPageModel errorPage = new ErrorPageModel();
                errorPage.mTitle = mContext.getString(R.string.system_error_msg);
                tempList.add(errorPage);
            }
        }

        if (requestArNodes && !tempList.isEmpty()) {
            tempList.add(new PlaceholderData());
        }
    }

    private void assignItemSpm(ItemData itemData) {
        int size = itemData.getSubSize();
        ItemData subData;
        for(int i = 0; i < size; i++) {
            subData = itemData.get(i);
            // Children are numbered from 1 under the parent's id; for example a parent "p.2" gives
            // "p.2_1" and "p.2_2", and the same is done recursively further down.
            subData.spmClick = itemData.spmClick + "_" + (i + 1);
            assignItemSpm(subData);
        }
    }

    private void assignMenuSpm(SearchMenuData tempList) {
        tempList.spmId = "a13.b53.c1033";
        int size = tempList.getGroupSize();
        for(int i = 0; i < size; i++) {
            CategoryData data = tempList.getGroupItem(i);

            String id = data.code;
            // The four known category codes get fixed click ids; any other code gets null.
            if("mg_category_v1".equalsIgnoreCase(id) || "mg_category".equalsIgnoreCase(id)) {
                data.spmClick = "a13.b53.c1033.d1625";
            } else if("mg_range".equalsIgnoreCase(id)) {
                data.spmClick = "a13.b53.c1033.d1626";
            } else if("mg_order".equalsIgnoreCase(id)) {
                data.spmClick = "a13.b53.c1033.d1627";
            } else if("mg_filter".equalsIgnoreCase(id)) {
                data.spmClick = "a13.b53.c1033.d1628";
            } else {
                data.spmClick = null;
            }
            // Sub-items of an unknown code get an empty prefix, so their ids are just "1", "2" and
            // so on.
            String prefix = "";
            if("mg_category_v1".equalsIgnoreCase(id) || "mg_category".equalsIgnoreCase(id)) {
                prefix = "a13.b53.c157.";
            } else if("mg_range".equalsIgnoreCase(id)) {
                prefix = "a13.b53.c158.";
            } else if("mg_order".equalsIgnoreCase(id)) {
                prefix = "a13.b53.c159.";
            } else if("mg_filter".equalsIgnoreCase(id)) {
                prefix = "a13.b53.c161.";
            }
            int subsize = data.getSize();
            ItemData subData;
            for(int j = 0; j < subsize; j++) {
                subData = data.get(j);
                subData.spmClick = prefix + (j + 1);
                assignItemSpm(subData);
            }
        }

        // The menu exposure event is sent only when it has at least one category.
        if(size > 0) {
            SpmMonitorWrap.behaviorExpose(mContext, tempList.spmId, null);
        }
    }

    /**
     * True when any mall group in the response has at least one hit.
     */
    private static boolean hasMallRecord(List<GroupRecord> records) {
        for (GroupRecord record : records) {
            if ("mall".equals(record.groupId) && record.hits != null && !record.hits.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs on the UI thread: it inserts a batch before the trailing placeholder, in place of a
     * load-more row just before it, then appends any backup items and sends one insert
     * notification. Finally, for a non-backup batch, it parks everything after the first load-more
     * row.
     */
    private void applyFetchedItems(boolean backupData, List<IDelegateData> finalItems) {
        if (mItems == null) {
            return;
        }
        int itemSize = mItems.size();
        int finalSize = finalItems.size();
        // On a category page's first fill, the first item decides isListActivity and the switch is
        // read once; the atmosphere bar is then refreshed.
        if (this.isCategoryPage && itemSize == 0) {
            if (finalSize > 0 && finalItems.get(0) instanceof SearchTemplateData) {
                this.isListActivity = ("LORREZO@search_list_activity".equals(((SearchTemplateData) finalItems.get(0)).templateId));
                if (this.isListActivity && this.throughToTopSwitch == null) {
                    this.throughToTopSwitch = SearchConfig.getInstance().isThroughToTop();
                }
            } else {
                this.isListActivity = false;
            }

            mContext.handlerAtmosphereBar();
        }

        int placeHolderPosition = itemSize;
        int lastIndex = itemSize - 1;
        int start = lastIndex;
        // A placeholder is recognized only at the end of a list of two or more items; without one,
        // insertion starts at the end.
        if (lastIndex > 0 && mItems.get(lastIndex) instanceof PlaceholderData) {
            // 新数据插在末尾占位之前
            placeHolderPosition = lastIndex;
            --start;
        } else {
            lastIndex = itemSize;
        }

        int loadingMorePosition = lastIndex;
        // For example [A, B, LoadMore, Placeholder]: the placeholder is at 3, the load-more row at
        // 2 is removed, and 5 new items go to positions 2 to 6, so one insert of 5 is notified at
        // 2.
        if (start > 0 && (mItems.get(start) instanceof LoadMoreData)) {
            mItems.remove(start);
            notifyItemRemoved(start);
            loadingMorePosition = placeHolderPosition = start;
        }

        int count = 0;
        if (finalSize > 0) {
            mItems.addAll(loadingMorePosition, finalItems);
            // The passed list is emptied after copying, so the caller cannot reuse its contents.
            finalItems.clear();
            count += finalSize;
            loadingMorePosition += finalSize;
        }

        // Backup items go right after the new batch and are then cleared.
        if (backupData && supportExpand && backupItems != null) {
            int backupSize = backupItems.size();
            if (backupSize > 0) {
                mItems.addAll(loadingMorePosition, backupItems);
                backupItems.clear();
                count += backupSize;
            }
        }

        // A single range notification covers the new batch plus the backup, starting at the old
        // placeholder or load-more position.
        if (placeHolderPosition >= 0 && count > 0) {
            notifyItemRangeInserted(placeHolderPosition, count);
        }

        // Everything after the first load-more row, or after its placeholder, moves to the backup;
        // for example load more at 12 with items after it moves positions 13 onward.
        if (!backupData) {
            int loadingMoreIndex = SearchResultAdapter.this.getLoadingMoreIndex();
            if (loadingMoreIndex > 0) {
                loadingMoreIndex++;
                SearchResultAdapter.this.moveRecommendData2BackupList(loadingMoreIndex, true);
            }
        }
    }

    private boolean openTemplatePage(final TemplateModel templateModel, final GroupRecord grouprecord) {
        JSONObject templateConfig = templateModel.getTemplateConfig();
        if (templateConfig == null) {
            return false;
        }

        String spm = null;
        // Link groups read linkSpm and other groups read spm, falling back to the spmBlock
        // mapping; returns true only when a page spm was found and opened.
        if ("link".equals(grouprecord.groupType)) {
            spm = templateConfig.getString("linkSpm");
        } else {
            spm = templateConfig.getString("spm");
        }
        if (CommonUtil.isEmpty(spm)) {
            spm = resolveSpmBlock(templateConfig, grouprecord.ext);
        }
        if (!CommonUtil.isEmpty(spm)) {
            BlockMonitor.spmOpenPage(mContext, spm, grouprecord, templateModel);
            return true;
        }

        return false;
    }

    private String resolveLastType(String inputStr, List<IDelegateData> fristList) {
        String ret = inputStr;
        int fristItemSize = fristList.size();
        for (int i = 0; i < fristItemSize; i++) {
            // Builds each template item in order, passing the previous item's type, and returns
            // the last type seen, starting from the caller's value.
            if (fristList.get(i) instanceof SearchTemplateData) {
                SearchTemplateData data = (SearchTemplateData) fristList.get(i);
                data.buildMistItem(mContext, ret);
                ret = data.getType();
            } else if (fristList.get(i) instanceof SearchBaseModel) {
                ret = ((SearchBaseModel) fristList.get(i)).getType();
            }
        }
        return ret;
    }
}
