package com.alipay.mobile.deviceAuthorization.ui;

import com.alipay.mobile.deviceAuthorization.otpinside.AuthorizeResultPB;

/** Shows a successful query's result on the main thread. */
final class ShowQueryResultTask implements Runnable {
    final OtpInsideManageActivity activity;
    final AuthorizeResultPB result;

    ShowQueryResultTask(OtpInsideManageActivity activity, AuthorizeResultPB result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public final void run() {
        activity.showQueryResult(result);
    }
}
