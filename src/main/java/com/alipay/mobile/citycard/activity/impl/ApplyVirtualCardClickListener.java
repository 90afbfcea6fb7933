/*
 * Click handler for the home page's virtual-card link; it reaches the activity through the
 * HomePageSetupRunnable that installed it. Once the checks pass, it opens RechargeCardActivity for
 * the first known SE card.
 */
package com.alipay.mobile.citycard.activity.impl;

import android.content.Intent;
import android.view.View;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.model.SECardModel;
import com.alipay.mobile.citycard.util.IntentLauncher;
import com.alipay.mobile.citycard.util.logagent.LogAgentSeedEnum;
import com.alipay.mobile.citycard.util.logagent.LogAgentUtil2;

final class ApplyVirtualCardClickListener implements View.OnClickListener {
    final HomePageSetupRunnable setup;

    ApplyVirtualCardClickListener(HomePageSetupRunnable homePageSetupRunnable) {
        this.setup = homePageSetupRunnable;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public final void onClick(View view) {
        LogAgentUtil2.logClick(LogAgentSeedEnum.HOME_PAGE, "link", "apply virtual card");
        // The click is always logged, then ignored while the wallet service needs an update or is
        // missing (checkWalletService tells the user), or when no SE card is known.
        if (HomePageActivity.checkWalletService(this.setup.activity)) {
            return;
        }
        // Guards the get(0) below, which would throw on a null or empty list.
        if (this.setup.activity.seCardModels == null || this.setup.activity.seCardModels.isEmpty()) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this.setup.activity, RechargeCardActivity.class);
        // Only the first model's card type is sent: with models [A, B], A's type becomes CARD_TYPE
        // and B is ignored.
        intent.putExtra("CARD_TYPE",
                        ((SECardModel) this.setup.activity.seCardModels.get(0)).getCardType());
        // The intent is launched through the activity's ActivityApplication rather than through
        // startActivity on the activity itself.
        IntentLauncher.launch(this.setup.activity.getActivityApplication(), intent,
                                  162);
    }
}
