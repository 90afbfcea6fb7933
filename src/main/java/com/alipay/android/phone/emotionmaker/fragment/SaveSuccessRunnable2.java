/*
 * Runs after a successful save to finish the save flow on the hosting screen. It dismisses the
 * activity's progress dialog, shows the save-success string as a toast, then sets the fragment's
 * state to 2, all through the fragment held by the PackageAddCallback.
 */
package com.alipay.android.phone.emotionmaker.fragment;

import com.alipay.android.phone.emotionmaker.R;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;

final class SaveSuccessRunnable2 implements Runnable {
    final PackageAddCallback holder;

    SaveSuccessRunnable2(PackageAddCallback packageAddCallback) {
        this.holder = packageAddCallback;
    }

    @Override
    public final void run() {
        // The steps run in order inside one try, so if any step throws, the later steps are
        // skipped and the exception is logged, not rethrown. A detached fragment's null activity,
        // or an activity that is not a BaseFragmentActivity, would throw here.
        try {
            ((BaseFragmentActivity) this.holder.fragment.getActivity()).dismissProgressDialog();
            ((BaseFragmentActivity) this.holder.fragment.getActivity()).toast(this.holder.fragment.getString(R.string.emotion_save_success), 0);
            this.holder.fragment.updateState(2);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("EmotionSticker", e.toString());
        }
    }
}
