package com.alipay.android.phone.o2o.purchase.orderlist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.alipay.android.phone.o2o.o2ocommon.ui.O2oBaseFragmentActivity;
import com.alipay.android.phone.o2o.purchase.orderlist.fragment.OrderTabFragment;
import com.alipay.android.phone.o2o.purchase.ui.R;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

/**
 * 订单中心
 */
public class OrderListActivity extends O2oBaseFragmentActivity {
    private FragmentManager fragmentManager;
    private OrderTabFragment tabFragment;

    @Override
    public String getPageSpmId() {
        return "a13.b6857";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_list_activity);

        fragmentManager = getSupportFragmentManager();
        tabFragment = new OrderTabFragment();
        Bundle arguments = new Bundle();
        // The fragment reads fromTab from its arguments, and this activity always passes false.
        arguments.putBoolean("fromTab", false);
        tabFragment.setArguments(arguments);
        tabFragment.setActivity(OrderListActivity.this);
        // commitAllowingStateLoss lets the add go through even after state has been saved, but the
        // transaction is then not kept if the activity is restored. replace drops a fragment the
        // framework restored into the container, so a recreated page holds only this one.
        fragmentManager.beginTransaction().replace(R.id.wrap_view, tabFragment).commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        try {
            // 移除所有已添加的fragment
            if (tabFragment != null && fragmentManager != null && fragmentManager.getFragments() != null) {
                // Every fragment the manager holds is removed, not only tabFragment. Any exception
                // is logged so that the rest of the teardown still runs.
                for (Fragment afragment : fragmentManager.getFragments()) {
                    if (afragment != null) {
                        fragmentManager.beginTransaction().remove(afragment).commitAllowingStateLoss();
                    }
                }
            }
        } catch (Exception e) {
            O2OLog.getInstance().debug("OrderTabFragment", e.toString());
        }

        if (tabFragment != null) {
            // The reference is cleared; the fragment's onDestroy runs through the
            // framework in super.onDestroy.
            tabFragment = null;
        }
        fragmentManager = null;
        super.onDestroy();
    }
}
