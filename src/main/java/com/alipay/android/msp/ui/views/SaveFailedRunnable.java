package com.alipay.android.msp.ui.views;

import com.alipay.android.msp.utils.BlockEditModeUtil;

/**
 * The pay order page's changes were not saved: the points switch goes back to its saved value and
 * the page is drawn again from its last frame (on the UI thread).
 */
class SaveFailedRunnable implements Runnable {

    private final MspSettingsChannelFragment mFragment;

    SaveFailedRunnable(MspSettingsChannelFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void run() {
        if (mFragment.getActivity() == null) {
            return;
        }
        if (BlockEditModeUtil.getInstance().isUseJfbCheckChange()) {
            BlockEditModeUtil.getInstance().setmUseJfbCheck(!BlockEditModeUtil.getInstance().getUseJfbCheck());
        }
        mFragment.updateViewData(null);
    }
}
