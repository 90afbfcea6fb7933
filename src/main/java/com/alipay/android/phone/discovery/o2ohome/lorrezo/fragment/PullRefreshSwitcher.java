/*
 * Sets up a TBSwipeRefreshLayout for one of two pull modes, picked from PullRefreshInfo: a
 * second-floor mode when pullType is "HAS_SECOND_PAGE", otherwise a plain refresh. Each branch
 * sets the header style, the header height, the trigger distances and the listener that gets pull
 * events. After either branch the info object is handed to the header.
 */
package com.alipay.android.phone.discovery.o2ohome.lorrezo.fragment;

import android.view.View;

import com.alipay.mobilecsa.common.service.rpc.model.PullRefreshInfo;
import com.lorrezo.android.o2ohome.refresh.TBRefreshHeader;
import com.lorrezo.android.o2ohome.refresh.TBSwipeRefreshLayout;

public class PullRefreshSwitcher {
    /**
     * change pull refresh presenter state
     *
     * @return always true
     */
    public static boolean changeState(PullRefreshInfo pullRefreshInfo, TBSwipeRefreshLayout refreshLayout, View cacheView,
                                      TBSwipeRefreshLayout.OnPullRefreshListener secondFloorListener, TBSwipeRefreshLayout.OnPullRefreshListener refreshListener,
                                      boolean needDegrade) {
        boolean result = true;
        if (pullRefreshInfo != null && "HAS_SECOND_PAGE".equals(pullRefreshInfo.pullType)) { //二楼
            refreshLayout.enableSecondFloor(true);
            refreshLayout.getRefresHeader().switchStyle(TBRefreshHeader.RefreshHeaderStyle.SECOND_FLOOR);
            refreshLayout.getRefresHeader().open1212(needDegrade);
            // needDegrade selects a drag rate of 0.8 instead of 0.6, and the same flag goes to
            // open1212.
            refreshLayout.setDragRate(needDegrade ? 0.8f : 0.6f);
            refreshLayout.setHeaderViewHeight(refreshLayout.getRefresHeader().getHeaderHeight());
            // In second-floor mode both trigger distances are the header thresholds minus the
            // refresh offset. For example, a can-refresh height of 100 with an offset of 20 gives
            // 80.
            refreshLayout.setDistanceToRefresh(refreshLayout.getRefresHeader().getCanRefreshHeight() - refreshLayout.getRefreshOffset());
            refreshLayout.setDistanceToSecondFloor(refreshLayout.getRefresHeader().getFloorCanOpenHeight() - refreshLayout.getRefreshOffset());
            refreshLayout.setHasTabbar(true);
            refreshLayout.setTabHeight(50);
            refreshLayout.setOnPullRefreshListener(secondFloorListener);
        } else { // 其他情况
            refreshLayout.enableSecondFloor(false);
            refreshLayout.getRefresHeader().switchStyle(TBRefreshHeader.RefreshHeaderStyle.NORMAL);
            // In normal mode the offset is added to the header height instead, and the refresh
            // distance is the raw threshold.
            refreshLayout.setHeaderViewHeight(refreshLayout.getRefresHeader().getHeaderHeight() + refreshLayout.getRefreshOffset());
            refreshLayout.setDistanceToRefresh(refreshLayout.getRefresHeader().getCanRefreshHeight());
            // Only the normal branch makes the cache view fully opaque; second-floor mode leaves
            // its alpha as it was.
            cacheView.setAlpha(1.f);
            refreshLayout.setOnPullRefreshListener(refreshListener);
        }
        refreshLayout.getRefresHeader().setPullRefreshInfo(pullRefreshInfo);
        return result;
    }
}
