package com.alipay.mobile.pubsvc.life.view.fragment;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountShowModel;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.pubsvc.life.model.bean.FrequentlyItemShowModel;
import com.alipay.mobile.pubsvc.life.view.activity.BaseFollowFeedsActivity;
import com.alipay.mobile.pubsvc.life.view.adapter.FollowFeedsAdapter;
import com.alipay.mobile.pubsvc.life.view.widget.FrequentlyFollowList;
import com.alipay.mobile.pubsvc.life.view.widget.ListViewFooterView;
import com.alipay.mobile.pubsvc.life.view.widget.NoFollowEmptyGuideView;

import java.util.List;
import java.util.Map;

/**
 * The life service page's body (LifeServiceActivity): the frequently used accounts as the list's
 * header, the followed accounts' feeds (FollowFeedsAdapter, made by setFilterType) with a footer,
 * or, for a user who follows none, the no-follow guide (added by the page). Built in code.
 */
public class LifeServiceView extends RelativeLayout {
    public final Context context;
    public final FrameLayout listContainer;
    public final ListView listView;
    public final ListViewFooterView footerView;
    /** The frequently used strip; it is the list's header, so both names hold it. */
    public final FrequentlyFollowList frequentlyFollowList;
    public final FrequentlyFollowList frequentlyHeader;
    public FollowFeedsAdapter followAdapter;
    public NoFollowEmptyGuideView emptyGuideView;
    public final ExposureTracker exposureTracker = new ExposureTracker();
    public boolean hasFollowData;
    public boolean isEmptyGuideShown;
    public boolean frequentlyShown;
    public boolean frequentlyVisible = true;
    /** Whether the frequently guide overlay is shown to a user with no message yet. */
    public boolean closeFrequentlyReminder;

    public LifeServiceView(Context context) {
        super(context);
        this.context = context;
        listContainer = new FrameLayout(context);
        listView = new ListView(context);
        frequentlyFollowList = new FrequentlyFollowList(context);
        frequentlyHeader = frequentlyFollowList;
        listView.addHeaderView(frequentlyFollowList);
        footerView = new ListViewFooterView(context);
        footerView.hideAll();
        listView.addFooterView(footerView);
        listView.setOnScrollListener(exposureTracker);
        listContainer.addView(listView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(listContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Makes the feeds' adapter for the page's filter (0 all, 1 the vip accounts). */
    public final void setFilterType(int filterType) {
        followAdapter = new FollowFeedsAdapter((BaseFollowFeedsActivity) context, filterType);
        listView.setAdapter(followAdapter);
    }

    public final void showFollowList(List<FollowAccountShowModel> list, Map<String, Integer> followedIds,
                                     Map<String, String> templateMap, boolean dataChanged) {
        LogCatUtil.debug("PP_LifeServiceView", "showFollowList: size=" + (list == null ? 0 : list.size()) + " changed=" + dataChanged);
        if (followAdapter != null) {
            followAdapter.setFeedData(list, followedIds, templateMap);
        }
        updateListState();
    }

    /** The footer shows the empty state while no account is in the list. */
    public final void updateListState() {
        hasFollowData = followAdapter != null && !followAdapter.feedList.isEmpty();
        if (hasFollowData) {
            footerView.hideAll();
        } else {
            footerView.showEmptyState();
        }
    }

    public final List<FrequentlyItemShowModel> getFrequentlyListData() {
        return frequentlyFollowList.getFrequentlyListData();
    }

    public final List<FollowAccountShowModel> getShowModelList() {
        return followAdapter == null ? null : followAdapter.feedList;
    }

    /** Keeps the accounts whose rows were shown, by their 0-based place in the list. */
    public final class ExposureTracker implements AbsListView.OnScrollListener {
        public final SparseArray<String> exposedItems = new SparseArray<String>();

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (followAdapter == null) {
                return;
            }
            for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
                int index = i - listView.getHeaderViewsCount();
                if (index >= 0 && index < followAdapter.feedList.size() && followAdapter.feedList.get(index) != null) {
                    exposedItems.put(index, followAdapter.feedList.get(index).followObjectId);
                }
            }
        }
    }
}
