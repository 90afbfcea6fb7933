/*
 * Runs on the UI thread after the maker package was added. It closes the saving dialog, shows a
 * success toast, marks the page as saved and moves to STATE_SAVE_FINISH, so the button now sends.
 * Exceptions, for example from a null activity or a host that is not a BaseFragmentActivity, are
 * only logged.
 */
package com.alipay.android.phone.emotionmaker.fragment;

import com.alipay.android.phone.emotionmaker.R;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;

final class SaveSuccessRunnable implements Runnable {
    final PackageAddCallback callback;

    SaveSuccessRunnable(PackageAddCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            ((BaseFragmentActivity) this.callback.fragment.getActivity()).dismissProgressDialog();
            ((BaseFragmentActivity) this.callback.fragment.getActivity()).toast(this.callback.fragment.getString(R.string.emotion_save_success), 0);
            this.callback.fragment.saved = true;
            this.callback.fragment.updateState(4);
        } catch (Exception exception) {
            LoggerFactory.getTraceLogger().error("EmotionSticker", exception.toString());
        }
    }
}
