package com.alipay.android.msp.ui.views;

import com.alipay.android.msp.core.frame.MspWindowFrame;

/** Shows a frame the settings business sent on the page shown (on the UI thread). */
class ShowFrameTask implements Runnable {

    private final MspSettingsActivity mActivity;
    private final MspWindowFrame mFrame;

    ShowFrameTask(MspSettingsActivity activity, MspWindowFrame frame) {
        mActivity = activity;
        mFrame = frame;
    }

    @Override
    public void run() {
        if (mActivity.isFinishing()) {
            return;
        }
        mActivity.dismissLoading();
        MspBaseFragment current = mActivity.getCurrentFragment();
        if (current != null) {
            current.updateViewData(mFrame);
        }
    }
}
