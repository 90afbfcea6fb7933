/*
 * The current ticket list. It sets the group type to "ticket" and the list type to "CURRENT". It
 * adds a title-bar button that logs a click and opens ExpiredTicketActivity with this screen's
 * extras.
 */
package com.alipay.mobile.alipassapp.ui.list.activity.v2.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.ui.util.FlowTipHelper;

public class CurrentTicketActivity extends BaseTicketListActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        renderTitleBar();
    }

    @Override
    protected String getItemOnClickSpmId() {
        return "a144.b1452.c2875.%d";
    }

    @Override
    public String getPageSpmId() {
        return "a144.b1452";
    }

    @Override
    protected String getGroupType() {
        return "ticket";
    }

    /**
     * Paired with getGroupType "ticket", this selects which tickets the base list shows.
     */
    @Override
    protected String getListType() {
        return "CURRENT";
    }

    private void renderTitleBar() {
        mTitleBar.setGenericButtonVisiable(true);
        mTitleBar.setGenericButtonText(getResources().getString(R.string.str_expired_ticket));
        mTitleBar.getGenericButtonLeftLine().setVisibility(View.GONE);
        mTitleBar.getGenericButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isFastClick()) {
                    return;
                }
                // The click is logged only for taps that pass the fast-click check, and before
                // navigation starts.
                SpmMonitorWrap.behaviorClick(CurrentTicketActivity.this, "a144.b1452.c2876.d4048");
                gotoExpiredListActivity();
            }
        });
    }

    protected void gotoExpiredListActivity() {
        Intent intent = new Intent(this, ExpiredTicketActivity.class);
        // Copies this screen's extras so the expired list starts with the same parameters.
        intent.putExtras(getIntent());
        FlowTipHelper.applyFlowTip(this, intent);
        startActivity(intent);
    }
}
