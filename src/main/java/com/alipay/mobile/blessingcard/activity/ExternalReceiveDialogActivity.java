/*
 * Shows a card dialog for a prize passed in by intent, choosing the dialog by the intent's
 * prizeType and reporting back when the user completes it. onCreate bails out through CommonUtil
 * when Router says the event is over or there is no intent. Otherwise it keeps source and
 * prizeType in fields. onSuccess later passes both to notifyCardReceived, after the dialog calls
 * back through the DialogCallback it was given.
 */
package com.alipay.mobile.blessingcard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.blessingcard.component.Router;
import com.alipay.mobile.blessingcard.util.CommonUtil;
import com.alipay.mobile.blessingcard.view.dialog.BaseDialog;
import com.alipay.mobile.blessingcard.view.dialog.NYLableDialog;
import com.alipay.mobile.blessingcard.view.dialog.TravelCardDialog;
import com.alipay.mobile.common.utils.LogCatUtil;

public class ExternalReceiveDialogActivity extends BcBaseFragmentActivity implements BaseDialog.DialogCallback {
    public static ChangeQuickRedirect instantRunRedirect;
    private String prizeType;
    private String source;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, instantRunRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(1);
            LogCatUtil.info("BlessingCard", "ExternalReceiveDialogActivity onCreate");
            // When the event is over, the close notice and handleEmpathyUrl both run before
            // finish, and the return skips reading the intent.
            if (Router.isActivityOver()) {
                LogCatUtil.warn("BlessingCard", "activity is end");
                CommonUtil.notifyCardDialogClose();
                CommonUtil.handleEmpathyUrl();
                finish();
                return;
            }
            Intent intent2 = getIntent();
            if (intent2 == null) {
                LogCatUtil.error("BlessingCard", "need input param but no found, finish activity");
                CommonUtil.notifyCardDialogClose();
                finish();
                return;
            }
            this.source = intent2.getStringExtra("source");
            this.prizeType = intent2.getStringExtra("prizeType");
            // "02" opens the NYLable dialog and "01" the travel card dialog. Any other value,
            // including a missing extra, shows nothing and does not finish the activity here.
            if (TextUtils.equals(this.prizeType, "02")) {
                showNYLableDialog(intent2);
            } else if (TextUtils.equals(this.prizeType, "01")) {
                showTravelDialog(intent2);
            }
        }
    }

    private void showNYLableDialog(Intent intent) {
        if (!PatchProxy.proxy(new Object[]{intent}, this, instantRunRedirect, false, "showNYLableDialog(android.content.Intent)", new Class[]{Intent.class}, Void.TYPE).isSupported) {
            // The whole set of intent extras goes to the dialog. The callback is set on the
            // instance before show, so the dialog's result comes back to this activity.
            NYLableDialog f = NYLableDialog.newInstance(intent.getExtras());
            f.dialogCallback = this;
            // Turning off finish-on-touch-outside keeps a tap outside the dialog from closing the
            // host activity behind it.
            setFinishOnTouchOutside(false);
            f.show(getSupportFragmentManager(), f.getClass().getSimpleName());
        }
    }

    private void showTravelDialog(Intent intent) {
        if (!PatchProxy.proxy(new Object[]{intent}, this, instantRunRedirect, false, "showTravelDialog(android.content.Intent)", new Class[]{Intent.class}, Void.TYPE).isSupported) {
            TravelCardDialog f = TravelCardDialog.newInstance(intent.getExtras());
            f.dialogCallback = this;
            setFinishOnTouchOutside(false);
            f.show(getSupportFragmentManager(), f.getClass().getSimpleName());
        }
    }

    /**
     * Left empty, so a dialog failure neither sends a notice nor finishes this activity.
     */
    @Override
    public final void onFail() {
    }

    @Override
    public final void onSuccess(BaseDialog base) {
        if (!PatchProxy.proxy(new Object[]{base}, this, instantRunRedirect, false, "onSuccess(com.alipay.mobile.blessingcard.view.dialog.BaseDialog)", new Class[]{BaseDialog.class}, Void.TYPE).isSupported) {
            try {
                // If dismissing throws, notifyCardReceived is skipped as well, but finish still
                // runs after the catch.
                base.dismissAllowingStateLoss();
                CommonUtil.notifyCardReceived(this.source, this.prizeType);
            } catch (Exception e) {
                LogCatUtil.error("BlessingCard", "External dismissAllowingStateLoss error: " + e.getMessage());
            }
            finish();
        }
    }
}
