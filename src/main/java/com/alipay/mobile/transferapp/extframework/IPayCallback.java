package com.alipay.mobile.transferapp.extframework;

import com.alipay.mobile.framework.app.ActivityApplication;

/** A transfer page that pays through the cashier (TransferToAccountController) and hears how it ended. */
public interface IPayCallback {
    /** The app the page runs in. */
    ActivityApplication getActivityApplication();

    /** The cashier could not be started for the trade. */
    void onPayFailed();

    /** The user confirmed the controller's dialog. */
    void onConfirmDialogClicked();
}
