package com.alipay.mobile.deviceAuthorization.ui;

import com.alipay.mobile.deviceAuthorization.adapter.AuthInfoAdapter;
import com.alipay.mobile.deviceAuthorization.otpinside.AuthInfoPB;

/** A row of the list: its detail is queried off the main thread, then opened. */
final class AuthItemActionListener implements AuthInfoAdapter.AuthItemListener {
    final OtpInsideManageActivity activity;

    AuthItemActionListener(OtpInsideManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(final AuthInfoPB target) {
        new Thread(new QueryDetailTask(activity, target)).start();
    }
}
