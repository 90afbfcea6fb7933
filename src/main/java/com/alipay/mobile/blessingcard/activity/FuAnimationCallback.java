package com.alipay.mobile.blessingcard.activity;

import com.alipay.android.phone.wallet.redenvelope.newyearstatic.extservice.FuCardAnimationService;

/**
 * The AR card page's fu card animation listener: when the animation ends, the receive dialog opens.
 */
class FuAnimationCallback implements FuCardAnimationService.fuCardAnimationListener {
    final ARAnimationActivity activity;

    FuAnimationCallback(ARAnimationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFuCardAnimationFinish() {
        ARAnimationActivity.startReceiveDialog(activity);
    }
}
