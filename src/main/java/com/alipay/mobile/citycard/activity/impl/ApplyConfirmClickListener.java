/*
 * Handles the confirm click on the virtual-card apply screen. It logs the click, and when there is
 * no network it shows an error toast and stops; otherwise it posts one of two tip tasks to the
 * main thread. When hasEnoughBattery is false it posts ApplyTipTask; otherwise it posts
 * ApplyingTipsTask, whose confirm callback, ApplyingDialogListener, opens the applying screen.
 */
package com.alipay.mobile.citycard.activity.impl;

import android.os.Handler;
import android.view.View;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.util.ApplyTipTask;
import com.alipay.mobile.citycard.util.ApplyingTipsTask;
import com.alipay.mobile.citycard.util.Dialer;
import com.alipay.mobile.citycard.util.ToastUtil;
import com.alipay.mobile.citycard.util.logagent.LogAgentSeedEnum;
import com.alipay.mobile.citycard.util.logagent.LogAgentUtil2;
import com.alipay.mobile.common.logging.LogCatLog;

final class ApplyConfirmClickListener implements View.OnClickListener {
    final ApplyVirtualCardActivity activity;

    ApplyConfirmClickListener(ApplyVirtualCardActivity applyVirtualCardActivity) {
        this.activity = applyVirtualCardActivity;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }


    @Override
    public final void onClick(View view) {
    	LogAgentUtil2.logClick(LogAgentSeedEnum.APPLY_VIRTUAL_CARD, "btn", "apply virtual card confirm");
		
		// The network check comes first, so an offline user never sees the battery tip.
		if(!Dialer.isNetworkConnected(activity)) {
			ToastUtil.showNetworkErrorToast(activity);
			return;
		}

        if (!ApplyVirtualCardActivity.hasEnoughBattery(this.activity)) {
            new Handler(activity.getMainLooper())
                .post(new ApplyTipTask(this.activity));
        } else {
            try {

                // post only queues the task, so this catch covers building and posting it, not
                // errors thrown later while the task runs.
                new Handler(activity.getMainLooper())
                    .post(new ApplyingTipsTask(this.activity,
                                               new ApplyingDialogListener(this)));
            } catch (Exception e) {
                LogCatLog.e("CityCard/ApplyVirtualCardActivity",
                            "showEnterApplyingCardTips error: "
                            + e.getMessage());
            }
        }
    }
}
