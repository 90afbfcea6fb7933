/*
 * The current (not expired) card list. It adds a title-bar button that opens
 * ExpiredCardListActivity and a long-press menu that deletes a card after a confirmation dialog.
 * It also keeps a static flag telling whether any instance is open. The flag is backed by a count
 * that onCreate raises and onDestroy lowers, so it stays true while at least one instance is
 * alive.
 */
package com.alipay.mobile.alipassapp.ui.list.activity.v2.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.PassListInfoDTO;
import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.ui.util.FlowTipHelper;
import com.alipay.mobile.antui.dialog.AUListDialog;
import com.alipay.mobile.commonui.widget.APNoticePopDialog;

import java.util.ArrayList;

public class CurrentCardListActivity extends BaseCardListActivity {
    /**
     * Set in onCreate and cleared in onDestroy once no instance remains open. Being static, it
     * holds one value shared by every instance.
     */
    public static boolean IS_CURRENT_ACTIVITY_OPEN = false;
    /**
     * Number of live instances. For example, after two opens and one destroy the count is 1, so
     * IS_CURRENT_ACTIVITY_OPEN remains true.
     */
    private static int sOpenCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sOpenCount++;
        IS_CURRENT_ACTIVITY_OPEN = true;
        // Runs after the base onCreate, so the inherited mTitleBar is set up by then.
        renderTitleBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sOpenCount--;
        IS_CURRENT_ACTIVITY_OPEN = sOpenCount > 0;
    }

    @Override
    protected boolean onItemLongClick(View view, final PassListInfoDTO dto) {
        // Only passes flagged isSupportDelete get the one-item menu; true is returned in both
        // cases.
        if (dto.isSupportDelete) {
            ArrayList<String> choices = new ArrayList<String>();
            choices.add(getString(R.string.str_delete));
            final AUListDialog alipassDialog = new AUListDialog(this, choices);
            alipassDialog.setOnItemClickListener(new AUListDialog.OnItemClickListener() {
                @Override
                public void onItemClick(int index) {
                   // The menu has a single entry, so index is ignored, and the confirmation dialog
                   // is shown before anything is deleted.
                   onActionDeleteClicked(dto.passId, dto.belongSet);
                }
            });
            alipassDialog.show();
        }
        return true;
    }

    private void onActionDeleteClicked(final String passId, final String belongSet) {
        final APNoticePopDialog promptDialog = new APNoticePopDialog(this, getString(R.string.delete_alert_title), getString(R.string.alipass_delete_message),
              getString(R.string.alipass_ok), getString(R.string.alipass_cancel));
        promptDialog.setPositiveListener(new APNoticePopDialog.OnClickPositiveListener() {
            @Override
            public void onClick() {
                // Runs only on the positive button; cancelling the dialog deletes nothing.
                doDeleteCard(CurrentCardListActivity.this, passId, belongSet);
            }
        });
        promptDialog.show();
    }

    @Override
    protected String getItemOnClickSpmId() {
        // A pattern with one %d slot, passed to ListSpmTracker.setSpmWithIds together with the
        // tapped item's position.
        return "a144.b1450.c3025.%d";
    }

    @Override
    public String getPageSpmId() {
        return "a144.b1450";
    }

    @Override
    protected String getTimeStatus() {
        return "CURRENT";
    }

    @Override
    protected String getGroupType() {
        return "card";
    }

    private void renderTitleBar() {
        mTitleBar.setGenericButtonVisiable(true);
        mTitleBar.setGenericButtonText(getResources().getString(R.string.str_expired_card));
        mTitleBar.getGenericButtonLeftLine().setVisibility(View.GONE);
        mTitleBar.getGenericButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isFastClick()) {
                    return;
                }
                gotoExpiredCardListActivity();
            }
        });
    }

    private void gotoExpiredCardListActivity() {
        SpmMonitorWrap.behaviorClick(this, "a144.b1450.c2450.d3561");
        Intent intent = new Intent(this, ExpiredCardListActivity.class);
        // Copies this screen's extras so the expired list starts with the same parameters.
        intent.putExtras(getIntent());
        FlowTipHelper.applyFlowTip(this, intent);
        startActivity(intent);
    }
}
