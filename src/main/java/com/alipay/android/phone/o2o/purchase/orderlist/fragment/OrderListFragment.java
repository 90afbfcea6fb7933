/*
 * Hosts one tab of the order list through an OrderListPresenter, which it builds in onAttach and
 * releases in onDestroy. A tab may arrive with a preloaded response as a JSON string in its
 * arguments; it is parsed once and handed to the presenter by addData, so that tab shows data
 * without a request. The current flag and the visibility hint decide when that happens: tab 0 adds
 * the preloaded data on resume, other tabs when later shown, and a visible current tab without
 * preloaded data starts a pull instead.
 */
package com.alipay.android.phone.o2o.purchase.orderlist.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.common.view.scrollable.ScrollableLayout;
import com.alipay.android.phone.o2o.purchase.orderlist.presenter.OrderListPresenter;
import com.alipay.kbconsume.common.dto.order.list.OrderListResponseEx;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

public class OrderListFragment extends O2OOrderBaseFragment {

    public static final String TAG = "OrderListFragment";
    private OrderListPresenter presenter;
    private int curIndex;
    private boolean current = false;
    private OrderListResponseEx responseEx;
    private ScrollableLayout scrollableLayout;

    /**
     * Hands the preloaded response to the presenter and clears it, so it is shown only once;
     * responseEx is only filled in onAttach after the presenter has been created.
     */
    private void addData() {
        O2OLog.getInstance().debug(TAG, "OrderListFragment addData");
        presenter.setData(responseEx);
        current = true;
        responseEx = null;
    }

    public void deleteItemData() {
        if (presenter != null) {
            presenter.deleteItemData();
        }
    }

    @Override
    public View getScrollableView() {
        return presenter != null ? presenter.getRecyclerView() : null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (presenter == null) {
            presenter = new OrderListPresenter(activity, getArguments());
            presenter.setDeletePresenter(this);
        }
        if (getArguments() != null) {
            // Example: isCurrent true, index 0 and a valid responseEx make the first onResume
            // while visible call addData.
            current = getArguments().getBoolean("isCurrent", false);
            curIndex = getArguments().getInt("index", 0);
            String template = getArguments().getString("responseEx");
            if (!TextUtils.isEmpty(template)) {
                try {
                    responseEx = JSONObject.parseObject(template, OrderListResponseEx.class);
                    O2OLog.getInstance().debug(TAG, "JSONObject.parseObject responseEx");
                } catch (Exception ex) {
                    O2OLog.getInstance().error(TAG, ex);
                }
            }
            O2OLog.getInstance().debug(TAG, "add responseEx isCurrent:" + current + "\uff0ccurIndex\uff1a" + curIndex);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return presenter != null ? presenter.onCreateView(inflater, container, scrollableLayout) : null;
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        if (getArguments() != null) {
            // Clearing the arguments means a later attach of this instance finds no preloaded
            // response, index or current flag.
            getArguments().clear();
        }
        scrollableLayout = null;
        super.onDestroy();
        O2OLog.getInstance().debug(TAG, "onDestroy curIndex:" + curIndex);
    }

    @Override
    public void onResume() {
        if (presenter != null) {
            presenter.onResume();
        }
        // A resume while hidden only marks the tab current, so its next visible hint takes the
        // loading branch.
        if (!getUserVisibleHint()) {
            current = true;
        } else if (current && responseEx != null && curIndex == 0) {
            addData();// the first tab adds the preloaded data here
        }
        super.onResume();
        O2OLog.getInstance().debug(TAG, "onResume");
    }

    public void setScrollableLayout(ScrollableLayout scrollableLayout) {
        this.scrollableLayout = scrollableLayout;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A visible call while current is false only sets the flag and loads nothing. After any
        // hidden call, every later visible call loads once attached (the pager's first visible
        // call comes before onAttach). With preloaded data on tab 0 it does nothing, because
        // onResume handles that case.
        if (isVisibleToUser) {
            if (current) {
                if (responseEx != null) {
                    if (curIndex > 0) {// other tabs add it once shown
                        addData();
                    }
                } else if (presenter != null) {
                    O2OLog.getInstance().debug(TAG, "OrderListFragment startRpc");
                    presenter.startPullRpc();
                }
            } else {
                current = true;
            }
        } else {
            current = true;
        }
    }

}
