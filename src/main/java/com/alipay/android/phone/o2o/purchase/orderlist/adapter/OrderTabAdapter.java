/*
 * Pager adapter that creates one order fragment per Tab from the TabInfo given to setData. The
 * fragment class is chosen from the tab's target fields, and the arguments carry type, canCount,
 * index and fromTab. Only the page at currentIndex receives the serialized response, flagged
 * isCurrent. setData has to run first, because getCount and getItem read tabs. setPrimaryItem
 * records the fragment being shown, and getCurrent returns it.
 */
package com.alipay.android.phone.o2o.purchase.orderlist.adapter;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.common.view.scrollable.ScrollableLayout;
import com.alipay.android.phone.o2o.purchase.orderlist.fragment.O2OOrderBaseFragment;
import com.alipay.android.phone.o2o.purchase.orderlist.fragment.OrderCommentFragment;
import com.alipay.android.phone.o2o.purchase.orderlist.fragment.OrderListFragment;
import com.alipay.kbconsume.common.dto.order.list.OrderListResponseEx;
import com.alipay.kbconsume.common.dto.order.list.Tab;
import com.alipay.kbconsume.common.dto.order.list.TabInfo;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.ArrayList;
import java.util.List;

public class OrderTabAdapter extends FragmentStatePagerAdapter {
    private List<Tab> tabs = new ArrayList<Tab>();
    private O2OOrderBaseFragment currentFragment;
    private ScrollableLayout scrollableLayout;
    private int currentIndex = 0;
    private OrderListResponseEx response;
    private boolean fromTab;

    public OrderTabAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // A null tabs list, which happens when setData gets a TabInfo whose data is null, counts
        // as zero pages.
        return (tabs != null && tabs.size() > 0) ? tabs.size() : 0;
    }

    public O2OOrderBaseFragment getCurrent() {
        return currentFragment;
    }

    @Override
    public O2OOrderBaseFragment getItem(int position) {
        O2OOrderBaseFragment fragment;
        Tab tab = null;
        // A position past the end leaves tab null. The page is then still built as an
        // OrderListFragment, but with no type, canCount or index.
        if (tabs != null && tabs.size() > position) {
            tab = tabs.get(position);
        }
        Bundle args = new Bundle();
        args.putBoolean("fromTab", fromTab);

        if (tab != null) {
            args.putString("type", tab.type);
            args.putString("canCount", tab.canCount);
            args.putInt("index", position);
        }

        // The response is serialized only for the page at currentIndex: after setData(1, ...),
        // page 1 gets "responseEx" and every other page gets isCurrent false.
        if (position == currentIndex && response != null) {
            args.putBoolean("isCurrent", true);
            args.putString("responseEx", JSONObject.toJSONString(response));
        } else {
            args.putBoolean("isCurrent", false);
        }

        O2OLog.getInstance().debug("OrderListFragment", "getItem :" + position + ", cur:" + currentIndex);
        // An "externalData" tab whose target is the comment package gets a comment fragment. Any
        // other "externalData" target gets a bare base fragment with no arguments and no
        // scrollable layout. Every other tab gets the order list fragment.
        if ("externalData".equals(tab != null ? tab.targetType : null)) {
            if ("com.alipay.kbcomment".equals(tab.target)) {
                fragment = new OrderCommentFragment();
                ((OrderCommentFragment) fragment).setScrollableLayout(scrollableLayout);
                fragment.setArguments(args);
            } else {
                return new O2OOrderBaseFragment();
            }
        } else {
            fragment = new OrderListFragment();
            ((OrderListFragment) fragment).setScrollableLayout(scrollableLayout);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = null;
        if (tabs != null && tabs.size() > position) {
            title = tabs.get(position).text;
        }
        return title;
    }

    public void onDestroy() {
        if (tabs != null) {
            // tabs holds the very list passed in through setData, so this also empties
            // tabInfo.data.
            tabs.clear();
        }
        scrollableLayout = null;
        currentFragment = null;
        response = null;
    }

    public void setData(int index, boolean fromTab, TabInfo tabInfo, OrderListResponseEx response) {
        currentIndex = index;
        this.fromTab = fromTab;
        this.response = response;
        if (tabInfo != null) {
            // A null tabInfo keeps the previous tabs.
            this.tabs = tabInfo.data;
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        try {
            super.setPrimaryItem(container, position, object);
            // If the superclass call or the cast throws, the error is logged and currentFragment
            // keeps its previous value.
            currentFragment = (O2OOrderBaseFragment) object;
        } catch (Exception e) {
            O2OLog.getInstance().error("OrderTabAdapter", e);
        }
    }

    public void setScrollableLayout(ScrollableLayout scrollableLayout) {
        this.scrollableLayout = scrollableLayout;
    }
}
