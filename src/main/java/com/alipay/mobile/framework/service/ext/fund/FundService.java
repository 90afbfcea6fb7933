package com.alipay.mobile.framework.service.ext.fund;

import android.content.ContextWrapper;
import android.os.Bundle;

import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * The user's fund account: opening it, and moving money into it through the fund app, whose
 * answer comes back to the caller that asked (by its client id).
 */
public abstract class FundService extends ExternalService {

    /** Told how a transfer into the fund ended. */
    public interface TransferInCallback {
        void onOk(Bundle bundle);

        void onFail(Bundle bundle);

        void onCancel();
    }

    /** Makes sure the user has a fund account, running the callback once it is open. */
    public abstract void checkFundOpenInfo(ActivityApplication app, ContextWrapper context, Runnable onReady,
                                           boolean isNewTask, Runnable callback);

    /** Opens the fund app to open the user's account (with the bundle's options). */
    public abstract void createFundAccount(Bundle bundle, CreateFundCallback onReady);

    /** Opens the fund app to move money in; the callback hears how it ended. */
    public abstract void transferIn(Bundle bundle, TransferInCallback onTransferIn);

    /** The fund app tells how the transfer of that client ended (100 ok, 101 failed, 102 cancelled). */
    public abstract void notifyTransferIn(String clientId, int what, Bundle bundle);
}
