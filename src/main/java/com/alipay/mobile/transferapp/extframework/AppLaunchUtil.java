/*
 * Static helpers that open other apps or screens. Each one fills a Bundle with extras and hands it
 * to startApp on the micro application context from AlipayApplication, always with the same first
 * id and a second id chosen per target; launchTransferHome starts an Activity instead. Every
 * helper except launchTransferToUser catches the load failure and logs it through TransferLog, so
 * callers learn nothing when a target fails to open. No state is kept, so the helpers can be
 * called in any order.
 */
package com.alipay.mobile.transferapp.extframework;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.app.AppLoadException;
import com.alipay.mobile.transferapp.ui.TransferHomeActivity_;
import com.alipay.transfer.utils.TransferLog;

public class AppLaunchUtil {
    public static void launchBill() {

        try {
            Bundle bundle = new Bundle();
            AlipayApplication.getInstance().getMicroApplicationContext().startApp("09999988", "20000003", bundle);
        } catch (AppLoadException e) {
            TransferLog.logError("toBill ", e);
        }
    }

    public static void launchTransferHome(ActivityApplication app) {
        try {
            Intent i = new Intent();
            // FLAG_ACTIVITY_CLEAR_TOP makes Android finish the activities above an existing home
            // instance in the task, so going home does not stack another copy on top of them.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The explicit class needs a Context, and the framework's application context serves
            // for that; the start itself goes through the framework's startActivity, with app as
            // the owning application.
            i.setClass(AlipayApplication.getInstance().getMicroApplicationContext().getApplicationContext(),
                    TransferHomeActivity_.class);
            AlipayApplication.getInstance().getMicroApplicationContext().startActivity(app, i);
        } catch (AppLoadException e) {
            TransferLog.logError("TransferApp", e);
        }
    }

    public static void openWebUrl(String url, String dt) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            // TextUtils.isEmpty treats null and empty alike, so either one sends only url; the st,
            // sb and rt flags are only ever added together with dt.
            if (!TextUtils.isEmpty(dt)) {
                bundle.putString("dt", dt);
                bundle.putString("st", "YES");
                bundle.putString("sb", "NO");
                bundle.putString("rt", "NO");
            }
            AlipayApplication.getInstance().getMicroApplicationContext().startApp("09999988", "20000067", bundle);
        } catch (Exception e) {
            TransferLog.logError("TransferApp", e);
        }
    }

    /**
     * There is no try/catch here, so whatever startApp throws reaches the caller. tUserType is
     * always "1", hideMenu is always false, and storeId is sent as linkSourceId.
     */
    public static void launchTransferToUser(String receiverUserId, String receiverUserName, String receiverAccount,
                                            String storeId) {
        Bundle bundle = new Bundle();
        bundle.putString("tUserId", receiverUserId);
        bundle.putString("tUserType", "1");
        bundle.putString("tUserName", receiverUserName);
        bundle.putString("tLoginId", receiverAccount);
        bundle.putBoolean("hideMenu", false);
        bundle.putString("linkSourceId", storeId);
        bundle.putString("targetUri", "alipays://platformapi/startapp?appId=20000001&actionType=20000217");
        AlipayApplication.getInstance().getMicroApplicationContext().startApp("09999988", "20000167", bundle);

    }

    public static void openProfile(String userId, String accountInfo, String refer, String cardIndex,
                                   String cardChannel, String lastRemitName) {
        // The keys do not follow the parameter names: accountInfo goes under loginId, refer under
        // source, cardIndex under accountType, cardChannel under accountName and lastRemitName
        // under profileFrom. Check this mapping before renaming anything.
        Bundle bundle = new Bundle();
        bundle.putString("actionType", "profile");
        bundle.putString("userId", userId);
        bundle.putString("source", refer);
        bundle.putString("loginId", accountInfo);
        bundle.putBoolean("key_hide_transfer", false);
        bundle.putString("accountType", cardIndex);
        bundle.putString("accountName", cardChannel);
        bundle.putString("profileFrom", lastRemitName);
        try {
            AlipayApplication.getInstance().getMicroApplicationContext().startApp("09999988", "20000186", bundle);
        } catch (AppLoadException e1) {
            TransferLog.logError("", e1);
        }
    }

    public static void openBillList() {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("actionType", "toBillList");
            bundle.putString("returnHome", "NO");
            bundle.putString("category", "TRANSFER");
            AlipayApplication.getInstance().getMicroApplicationContext().startApp("09999988", "20000003", bundle);
        } catch (AppLoadException e) {
            TransferLog.logError("toBill ", e);
        }
    }

    /**
     * This builds the same Bundle as openWebUrl, but only AppLoadException is caught; any other
     * exception from startApp propagates.
     */
    public static void openWebUrlChecked(String url, String dt) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        if (!TextUtils.isEmpty(dt)) {
            bundle.putString("dt", dt);
            bundle.putString("st", "YES");
            bundle.putString("sb", "NO");
            bundle.putString("rt", "NO");
        }
        try {
            AlipayApplication.getInstance().getMicroApplicationContext().startApp("09999988", "20000067", bundle);
        } catch (AppLoadException e) {
            TransferLog.logError("", e);
        }
    }

    /**
     * This uses the same target ids as launchBill. Only contactId and instId come from the caller;
     * the other five extras are fixed.
     */
    public static void openBillLwList(String contactId, String instId) {
        Bundle bundle = new Bundle();
        bundle.putString("actionType", "toBillLWList");
        bundle.putString("contactId", contactId);
        bundle.putString("instId", instId);
        bundle.putString("subBizType", "");
        bundle.putString("contactType", "cardTransfer");
        bundle.putString("contactSource", "TFToCardRecords");
        bundle.putString("showOptionMenu", "YES");
        try {
            AlipayApplication.getInstance().getMicroApplicationContext().startApp("09999988", "20000003", bundle);
        } catch (AppLoadException e1) {
            TransferLog.logError("", e1);
        }

    }

    /** The home menu's first item: the transfer's questions and answers in the help center. */
    public static void openFirstPopMenuPage() {
        // Passing null for dt sends only the url extra, without the st, sb or rt flags.
        openWebUrl("https://support.example/router.htm?scene=app_transfer", null);
    }
}
