/*
 * Wraps one contact-permission AUNoticeDialog so that BeehiveDialogService can schedule it among
 * other dialogs. When this dialog's turn comes, the service calls onShow, which sets the owning
 * fragment's permissionDialogShowing flag and shows the notice. onPreemption and onRemove dismiss
 * the notice again. Every method first asks PatchProxy whether a replacement handles the call, and
 * runs its own body only when isSupported is false. The four fields are set once by the
 * constructor, and the same instance is handed to the three listener classes that later remove it
 * from the service.
 */
package com.alipay.mobile.socialcontactsdk.contact.fragment;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.beehive.service.beedialog.modle.IBeehiveDialog;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;

public class ContactPermissionBeehiveDialog implements IBeehiveDialog {
    /**
     * Static and shared by all instances; every PatchProxy.proxy call in this class passes it
     * along with the method signature string.
     */
    public static ChangeQuickRedirect redirectTarget;
    /**
     * The fragment whose permissionDialogShowing flag onShow sets to true; the positive, negative
     * and cancel listeners hold the same fragment.
     */
    final ContactPermissionFragment fragment;
    final TraceLogger logger;
    final AUNoticeDialog noticeDialog;
    final FragmentActivity activity;

    /**
     * Package-private; in these files only ContactPermissionFragment.showNotificationDialog builds
     * one, passing the notice it has just created and the activity it was created for.
     */
    ContactPermissionBeehiveDialog(ContactPermissionFragment fragment, TraceLogger logger, AUNoticeDialog noticeDialog, FragmentActivity activity) {
        this.fragment = fragment;
        this.logger = logger;
        this.noticeDialog = noticeDialog;
        this.activity = activity;

    }

    public String getBizId() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, redirectTarget, false, "getBizId()", new Class[0], String.class);
        // When isSupported is true, the proxy has handled the call and proxyResult.result already
        // holds the String to return.
        if(!proxyResult.isSupported) {
            logger.debug("SocialSdk_Sdk", "IBeehiveDialog->getBizId");
            // The same fixed id for every instance, unlike getUniqueID, which varies per call.
            return "social_contact_permission";
        } else {
            return (String)proxyResult.result;
        }
    }

    public int getPriority() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, redirectTarget, false, "getPriority()", new Class[0], Integer.TYPE);
        if(!proxyResult.isSupported) {
            logger.debug("SocialSdk_Sdk", "IBeehiveDialog->getPriority");
            // Reports priority 0 to the service; how that value ranks against other dialogs is
            // decided inside BeehiveDialogService.
            return 0;
        } else {
            return ((Integer)proxyResult.result).intValue();
        }
    }

    public String getSubPageIdentifier() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, redirectTarget, false, "getSubPageIdentifier()", new Class[0], String.class);
        if(!proxyResult.isSupported) {
            logger.debug("SocialSdk_Sdk", "IBeehiveDialog->getSubPageIdentifier");
            // Null means no sub-page identifier is given.
            return null;
        } else {
            return (String)proxyResult.result;
        }
    }

    public Activity getTargetActivity() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, redirectTarget, false, "getTargetActivity()", new Class[0], Activity.class);
        if(!proxyResult.isSupported) {
            logger.debug("SocialSdk_Sdk", "IBeehiveDialog->getTargetActivity");
            // Returns the activity passed to the constructor, the same one the AUNoticeDialog was
            // built with.
            return activity;
        } else {
            return (Activity)proxyResult.result;
        }
    }

    public String getUniqueID() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, redirectTarget, false, "getUniqueID()", new Class[0], String.class);
        if(!proxyResult.isSupported) {
            logger.debug("SocialSdk_Sdk", "IBeehiveDialog->getUniqueID");
            // Appends the current time in milliseconds, so at time 12345 the id is
            // "social_contact_permission12345". A call in a different millisecond yields a
            // different id, and two calls in the same millisecond yield equal ids.
            return "social_contact_permission" + System.currentTimeMillis();
        } else {
            return (String)proxyResult.result;
        }
    }

    public void onPreemption() {
        if(!PatchProxy.proxy(new Object[0], this, redirectTarget, false, "onPreemption()", new Class[0], Void.TYPE).isSupported) {
            logger.debug("SocialSdk_Sdk", "IBeehiveDialog->onPreemption");
            // Dismisses the notice when the service gives precedence to another dialog.
            noticeDialog.dismiss();
        }
    }

    public void onPushStack() {
        if(!PatchProxy.proxy(new Object[0], this, redirectTarget, false, "onPushStack()", new Class[0], Void.TYPE).isSupported) {
            logger.debug("SocialSdk_Sdk", "IBeehiveDialog->onPushStack");
        }
    }

    public void onRemove(int i, int i2) {
        if(!PatchProxy.proxy(new Object[]{Integer.valueOf(i), Integer.valueOf(i2)}, this, redirectTarget, false, "onRemove(int,int)", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            logger.debug("SocialSdk_Sdk", "IBeehiveDialog->onRemove");
            // Both int arguments are ignored; any removal dismisses the notice.
            noticeDialog.dismiss();
        }
    }

    public void onShow(int i) {
        if(!PatchProxy.proxy(new Object[]{Integer.valueOf(i)}, this, redirectTarget, false, "onShow(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            logger.debug("SocialSdk_Sdk", "IBeehiveDialog->onShow");

            try {
                logger.debug("SocialSdk_Sdk", "通讯录授权弹框");
                // Set before show(), so ContactPermissionFragment.showNotificationDialog will not
                // build a second prompt while this one is up.
                this.fragment.permissionDialogShowing = true;
                noticeDialog.show();
                // Once the dialog is cancelable, a back press cancels it, which runs
                // ContactPermissionCancelListener.
                noticeDialog.setCancelable(true);
            } catch (Exception e) {
                logger.error("SocialSdk_Sdk", (Throwable)e);
            }

        }
    }
}
