package com.alipay.mobile.pubsvc.life.view.fragment;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.alipay.mobile.pubsvc.life.view.adapter.FollowListAdapter;
import com.alipay.mobile.pubsvc.life.view.widget.NoFollowEmptyGuideView;

/**
 * The "followed" page of the follow feeds pager: the followed accounts' list, or, when the user
 * follows none, the no-follow guide. The guide, once made, stays (the page then no longer
 * refreshes the list). Built in code, the module's layouts not being built.
 */
public class FollowListView extends FrameLayout {

    public final ListView listView;
    public final FollowListAdapter followAdapter;
    public NoFollowEmptyGuideView emptyGuideView;

    public FollowListView(Context context) {
        super(context);
        listView = new ListView(context);
        followAdapter = new FollowListAdapter(context);
        listView.setAdapter(followAdapter);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public final void showEmptyView(boolean show) {
        if (show && emptyGuideView == null) {
            emptyGuideView = new NoFollowEmptyGuideView(getContext());
            addView(emptyGuideView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (emptyGuideView != null) {
            emptyGuideView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        listView.setVisibility(show ? View.GONE : View.VISIBLE);
    }
}
