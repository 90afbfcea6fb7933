/*
 * Avatar click handler for a receiving-record row. It logs a tracking click with the row's SPM
 * parameters. Then, when the scheme service is found and the row carries both IDs, it builds a
 * profile deep link and hands it to that service.
 */
package com.alipay.android.phone.wallet.goldword.detail.view.widget;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.wallet.goldword.util.Misc;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.framework.service.common.SchemeService;

import java.util.Locale;

final class ReceiverProfileClickListener implements View.OnClickListener {
    final DetailFlowView flowView;

    ReceiverProfileClickListener(DetailFlowView detailFlowView) {
        this.flowView = detailFlowView;
    }

    @Override
    public final void onClick(View v) {
        SpmTracker.click(this.flowView, "a365.b3912.c9286.d18445", "LuckyMoney", this.flowView.spmParams);
        SchemeService schemeService = Misc.findService(SchemeService.class);
        // Navigation needs the scheme service, row data and non-empty receiverId and loginId. A
        // null ID skips navigation.
        if (schemeService != null && this.flowView.flowVO != null && !TextUtils.isEmpty(this.flowView.flowVO.receiverId) && !TextUtils.isEmpty(this.flowView.flowVO.loginId)) {
            // %s substitution does not depend on the locale, so receiverId "123" and loginId "abc"
            // give ...userId=123&loginId=abc&source=by_gold_word_detail.
            schemeService.process(Uri.parse(String.format(Locale.getDefault(),
                    "alipays://platformapi/startapp?appId=20000166&actionType=profile&userId=%s&loginId=%s&source=%s",
                    this.flowView.flowVO.receiverId, this.flowView.flowVO.loginId, "by_gold_word_detail")));
        }
    }
}
