/*
 * Base share callback. On success it closes the sharing Activity and routes the user to a chat or
 * app page that matches the share target; on failure it shows the message as a toast. start and
 * end do nothing, and onCancel is left to subclasses. Each method first gives PatchProxy the
 * chance to replace it through changeQuickRedirect. UI work is posted with runOnUiThread, so the
 * callbacks need not be invoked on the main thread.
 */
package com.alipay.android.phone.wallet.redenvelope.newyearstatic.share;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.personalbase.share.selection.ShareTarget;

public abstract class SampleShareCallback implements REShareService.ShareCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Parses the string as a Uri and passes it to the framework's SchemeService. Empty input
     * returns before the service lookup, and a parse exception or a null Uri is only logged.
     */
    public static void openScheme(String str) {
        if (PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, "openScheme(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported || TextUtils.isEmpty(str)) {
            return;
        }
        SchemeService schemeService = (SchemeService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName());
        Uri uri;
        try {
            uri = Uri.parse(str);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("SampleShareCallback", "parse url exception.", e);
            return;
        }
        if (uri == null) {
            LoggerFactory.getTraceLogger().error("SampleShareCallback", "load url intercepted for failed to parse url.");
        } else {
            schemeService.process(uri);
        }
    }

    /**
     * Empty, like start, so a subclass only has to implement onCancel.
     */
    @Override
    public void end() {
    }

    /**
     * Shows the message as a short toast on the Activity's UI thread; an empty or null message
     * returns early and nothing is shown.
     */
    @Override
    public void onFailed(final String message, final Activity activity) {
        if (PatchProxy.proxy(new Object[]{message, activity}, this, changeQuickRedirect, false, "onFailed(java.lang.String,android.app.Activity)", new Class[]{String.class, Activity.class}, Void.TYPE).isSupported || TextUtils.isEmpty(message)) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * With an empty target id it opens app 20000001 with actionType 20000217 and ignores the other
     * arguments; otherwise it opens app 20000167 with the user type, id and login id in the
     * Bundle. Example: openChat("2", "", "x") takes the first branch and drops both "2" and "x".
     */
    public static void openChat(String str, String str2, String str3) {
        if (PatchProxy.proxy(new Object[]{str, str2, str3}, null, changeQuickRedirect, true, "openChat(java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Bundle bundle = new Bundle();
        if (TextUtils.isEmpty(str2)) {
            bundle.putString("actionType", "20000217");
            AlipayApplication.getInstance().getMicroApplicationContext().startApp("", "20000001", bundle);
            return;
        }
        bundle.putString("tUserType", str);
        bundle.putString("tUserId", str2);
        bundle.putString("tLoginId", str3);
        AlipayApplication.getInstance().getMicroApplicationContext().startApp("", "20000167", bundle);
    }

    /**
     * Finishes the Activity on its UI thread, then picks a destination by target type: 1 and 2
     * open a chat, 11 and 12 open fixed scheme URLs, and any other type only finishes the screen.
     */
    public static void chargeJump(final ShareTarget shareTarget, final Activity activity) {
        if (PatchProxy.proxy(new Object[]{shareTarget, activity}, null, changeQuickRedirect, true, "chargeJump(com.alipay.mobile.personalbase.share.selection.ShareTarget,android.app.Activity)", new Class[]{ShareTarget.class, Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                activity.finish();
                // The login id stays empty unless a type 1 target has a contact account.
                String str = "";
                switch (shareTarget.getTargetType()) {
                    case 1:
                        if (shareTarget.getContactAccount() != null) {
                            str = shareTarget.getContactAccount().getLoginId();
                        }
                        // falls through to open the chat
                    case 2:
                        // Type 1 arrives here with its login id and type 2 with an empty one. For
                        // example, a type 2 target with id "g1" calls openChat("2", "g1", ""),
                        // while an empty target id sends either type to openChat's first branch.
                        SampleShareCallback.openChat(String.valueOf(shareTarget.getTargetType()), shareTarget.getTargetId(), str);
                        return;
                    case 11:
                        SampleShareCallback.openScheme("alipays://platformapi/startapp?appId=20000292&actionType=list");
                        return;
                    case 12:
                        // Type 12 appends the target id as the groupId query value of the scheme.
                        SampleShareCallback.openScheme("alipays://platformapi/startApp?appId=20000943&path=homepage&sourceId=redenvelope&groupId=" + shareTarget.getTargetId());
                        return;
                    default:
                        return;
                }
            }
        });
    }

    @Override
    public void start() {
    }

    /**
     * Delegates to chargeJump, so unless PatchProxy takes the call, a successful share finishes
     * the Activity even when the target type has no destination.
     */
    @Override
    public void onSuccess(ShareTarget shareTarget, Activity activity) {
        if (PatchProxy.proxy(new Object[]{shareTarget, activity}, this, changeQuickRedirect, false, "onSuccess(com.alipay.mobile.personalbase.share.selection.ShareTarget,android.app.Activity)", new Class[]{ShareTarget.class, Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        chargeJump(shareTarget, activity);
    }
}
