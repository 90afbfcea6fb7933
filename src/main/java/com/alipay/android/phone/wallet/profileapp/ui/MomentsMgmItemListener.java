package com.alipay.android.phone.wallet.profileapp.ui;

import com.alipay.android.phone.wallet.profileapp.adapter.MomentsItemListener;

/** Reopens the kind of moments whose row was tapped. */
final class MomentsMgmItemListener implements MomentsItemListener {
    private final MomentsMgmActivity activity;

    MomentsMgmItemListener(MomentsMgmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReopenClick(IgnoredSceneItem item, int position) {
        activity.setIgnoreSceneCode(item.sceneCode, item.bizType, position);
    }
}
