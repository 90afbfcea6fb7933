package com.alipay.mobile.pubsvc.life.view.fragment;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountShowModel;
import com.alipay.mobile.pubsvc.life.view.activity.BaseFollowFeedsActivity;
import com.alipay.mobile.pubsvc.life.view.adapter.FollowFeedsAdapter;
import com.alipay.mobile.publicsvc.ppchat.proguard.follow.LifeFollowListModel;

import java.util.List;
import java.util.Map;

/**
 * The "feeds" page of the follow feeds pager: the followed accounts' latest messages
 * (FollowFeedsAdapter, made by setFilterType) with the list's ad card. Built in code.
 */
public class FollowFeedsView extends FrameLayout {
    public final ListView listView;
    public FollowFeedsAdapter feedsAdapter;
    private LifeFollowListModel.AdViewHolder adHolder;

    public FollowFeedsView(Context context) {
        super(context);
        listView = new ListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public final void setFilterType(int filterType) {
        feedsAdapter = new FollowFeedsAdapter((BaseFollowFeedsActivity) getContext(), filterType);
        feedsAdapter.setAdHolder(adHolder);
        listView.setAdapter(feedsAdapter);
    }

    /** The ad card (null: none). */
    public final void setFeedsListener(LifeFollowListModel.AdViewHolder holder) {
        adHolder = holder;
        if (feedsAdapter != null) {
            feedsAdapter.setAdHolder(holder);
        }
    }

    public final void showFollowFeedsList(List<FollowAccountShowModel> list, Map<String, Integer> followedIds, Map<String, String> templateMap) {
        if (feedsAdapter != null) {
            feedsAdapter.setFeedData(list, followedIds, templateMap);
        }
    }

    /** The feeds keep no page-wide state (no player runs in their rows), so nothing stops here. */
    public static void onActivityDestroy() {
    }

    public static void onActivityResume() {
    }
}
