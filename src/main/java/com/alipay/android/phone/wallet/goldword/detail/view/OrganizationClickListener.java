/*
 * Click handler for the organization entry: it records a tracking click with the activity's SPM
 * parameters, then hands the response's organization link to the scheme processor.
 */
package com.alipay.android.phone.wallet.goldword.detail.view;

import android.view.View;

import com.alipay.android.phone.wallet.goldword.util.Misc;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;

final class OrganizationClickListener implements View.OnClickListener {
    final RenderDetailRunnable page;

    OrganizationClickListener(RenderDetailRunnable renderer) {
        this.page = renderer;
    }

    @Override
    public final void onClick(View v) {
        SpmTracker.click(this.page.activity, "a365.b3912.c9286.d16567", "LuckyMoney", this.page.activity.getSpmExtParams());
        Misc.processScheme(this.page.response.organizationLink);
    }
}
