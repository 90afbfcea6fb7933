/*
 * Hosts the pending-comment tab by handing each lifecycle step to an OrderCommentPresenter that
 * does the loading and rendering. The presenter is built in onAttach from the fragment arguments
 * and dropped in onDestroy, so every call guards against its absence. A refresh pull starts
 * whenever the page is resumed while visible or becomes visible to the user, and the presenter's
 * own loading and pending-order checks keep repeated pulls from overlapping.
 */
package com.alipay.android.phone.o2o.purchase.orderlist.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.o2o.common.view.scrollable.ScrollableLayout;
import com.alipay.android.phone.o2o.purchase.orderlist.presenter.OrderCommentPresenter;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

public class OrderCommentFragment extends O2OOrderBaseFragment {
    public static final String TAG = "OrderCommentFragment";
    private OrderCommentPresenter presenter;
    private ScrollableLayout scrollableLayout;

    private void startPullRpc() {
        O2OLog.getInstance().debug(TAG, "OrderCommentFragment startPullRpc");
        if (presenter != null) {
            presenter.startPullRpc();
        }
    }

    public void deleteItemData() {
        if (presenter != null) {
            presenter.deleteItemData();
        }
    }

    @Override
    public View getScrollableView() {
        // Gives the scrollable container the presenter's RecyclerView, or null before attach or
        // after destroy.
        return presenter != null ? presenter.getRecyclerView() : null;
    }

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Built only once, so a second attach keeps the existing presenter and its state.
        if (presenter == null) {
            presenter = new OrderCommentPresenter(activity, getArguments());
            presenter.setRefreshPresenter(this);
        }
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // setScrollableLayout must run before this, otherwise the presenter receives a null
        // layout.
        return presenter != null ? presenter.onCreateView(inflater, container, scrollableLayout) : null;
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        if (getArguments() != null) {
            getArguments().clear();
        }
        scrollableLayout = null;
        super.onDestroy();
        O2OLog.getInstance().debug(TAG, "onDestroy");
    }

    @Override public void onResume() {
        if (presenter != null) {
            presenter.onResume();
        }
        // Pulls only when the tab is shown; hidden pager tabs wait for setUserVisibleHint instead.
        if (getUserVisibleHint()) {
            startPullRpc();
        }
        super.onResume();
        O2OLog.getInstance().debug(TAG, "onResume");
    }

    public void setScrollableLayout(ScrollableLayout scrollableLayout) {
        this.scrollableLayout = scrollableLayout;
    }

    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        O2OLog.getInstance().debug(TAG, "setUserVisibleHint \uff1a" + isVisibleToUser);
        if (isVisibleToUser) {
            startPullRpc();
        }
    }
}
