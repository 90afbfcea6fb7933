/*
 * Finishes the hosting activity, then asks JumpUtil to start the app with id "20000168", passing
 * null as the source and no parameters.
 */
package com.alipay.android.phone.wealth.tally.fragment;

import android.view.View;

import com.alipay.mobile.beehive.util.JumpUtil;

final class FinishAndJumpListener implements View.OnClickListener {
    final TallyInputBasicFragment fragment;

    FinishAndJumpListener(TallyInputBasicFragment tallyInputBasicFragment) {
        this.fragment = tallyInputBasicFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.getActivity().finish();
        JumpUtil.startApp(null, "20000168");
    }
}
