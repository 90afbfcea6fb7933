/*
 * Hosts the order tab page through an OrderTabPresenter and relays between it, the widget group
 * and the owning OrderListActivity. The fromTab argument is read in onAttach before the presenter
 * is built, because the presenter takes it, and onResume resumes the presenter only when
 * OrderListUtils.isOrderTab is true or the page was not opened from a tab. The activity and widget
 * group are set from outside through setActivity and setWidgetGroup and dropped in onDestroy;
 * onUeoCancel and onUeoCommitLog forward to whichever of them is present. In debug builds a local
 * broadcast receiver restarts the request while the page is resumed.
 */
package com.alipay.android.phone.o2o.purchase.orderlist.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.o2o.o2ocommon.ui.O2oBaseWidgetGroup;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OEnv;
import com.alipay.android.phone.o2o.purchase.orderlist.OrderListActivity;
import com.alipay.android.phone.o2o.purchase.orderlist.presenter.OrderTabPresenter;
import com.alipay.android.phone.o2o.purchase.orderlist.utils.OrderListUtils;
import com.alipay.mobile.android.mvp.scene.app.presenter.O2oBaseFragment;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

public class OrderTabFragment extends O2oBaseFragment {

    public static final String TAG = "OrderTabFragment";
    private OrderTabPresenter presenter;
    private BroadcastReceiver updateReceiver;
    private O2oBaseWidgetGroup widgetGroup;
    private OrderListActivity fromActivity;
    /**
     * Stays false when there are no arguments or the fromTab key is absent.
     */
    private boolean fromTab = false;
    /**
     * Page environment passed to both UEO commit targets and exposed through getO2oEnv.
     */
    private O2OEnv o2oEnv = new O2OEnv("com.alipay.android.phone.o2o.purchase", "android-phone-wallet-o2opurchase",
            "O2O_OrderList");

    public OrderListActivity getFromActivity() {
        return fromActivity;
    }

    public O2OEnv getO2oEnv() {
        return o2oEnv;
    }

    public O2oBaseWidgetGroup getWidgetGroup() {
        return widgetGroup;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (getArguments() != null) {
            fromTab = getArguments().getBoolean("fromTab");
        }
        if (presenter == null) {
            presenter = new OrderTabPresenter(this, fromTab);
        }
        O2OLog.getInstance().debug(TAG, "onAttach");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View retView = null;
        if (presenter != null) {
            O2OLog.getInstance().debug(TAG, "onCreateView");
            retView = presenter.onCreateView(inflater, container);
        }
        return retView;
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        widgetGroup = null;
        fromActivity = null;
        O2OLog.getInstance().debug(TAG, "onDestroy");
        super.onDestroy();
    }

    public void onInit() {
        // Starts the request with argument 1, as the debug receiver does, unless the account is a
        // tourist; does nothing before attach or after destroy.
        if(presenter != null && !AlipayUtils.isLorrezoTourist()){//no request for tourist accounts
            presenter.startRpc(1);
        }
    }

    @Override public void onPause() {
        super.onPause();
        // Unregisters in debug only, matching the registration in onResume, so each resume and
        // pause pair adds and removes the receiver once.
        if (CommonUtils.isDebug && updateReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateReceiver);
        }
    }

    public void onRefresh() {
        if (presenter != null) {
            presenter.onRefresh();
        }
    }

    @Override
    public void onResume() {
        O2OLog.getInstance().debug(TAG, "isOrderTab:"+OrderListUtils.isOrderTab(getActivity())+"\uff0cfromTab\uff1a"+fromTab);
        // Example: fromTab true while OrderListUtils.isOrderTab returns false, so the presenter is
        // not resumed.
        if (presenter != null && (OrderListUtils.isOrderTab(getActivity()) || !fromTab)) {
            presenter.onResume();
        }

        if(CommonUtils.isDebug) {// debug only: reload on the mist update broadcast
            // The receiver is created once and reused, so each resume registers the same instance
            // again after the pause removed it.
            if (updateReceiver == null) {
                updateReceiver = new BroadcastReceiver() {
                    @Override public void onReceive(Context context, Intent intent) {
                        if (presenter != null) {
                            presenter.startRpc(1);
                        }
                    }
                };
            }
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateReceiver, new IntentFilter("com.alipay.lorrezo.mist.update"));
        }
        super.onResume();
        O2OLog.getInstance().debug(TAG, "onResume");
    }

    public void onReturn() {
        if (presenter != null) {
            presenter.onReturn();
        }
    }

    public void onUeoCancel() {
        if (widgetGroup != null) {
            // Each target is notified only if it has been set and not yet cleared by onDestroy.
            widgetGroup.onUeoCancel();
        }
        if (fromActivity != null) {
            fromActivity.onUeoCancel();
        }
    }

    public void onUeoCommitLog() {
        if (widgetGroup != null) {
            widgetGroup.onUeoCommitLog(o2oEnv, false);
        }
        if (fromActivity != null) {
            fromActivity.onUeoCommitLog(o2oEnv, false);
        }
    }

    public void setActivity(OrderListActivity activity) {
        this.fromActivity = activity;
    }

    public void setWidgetGroup(O2oBaseWidgetGroup widgetGroup) {
        this.widgetGroup = widgetGroup;
    }
}
