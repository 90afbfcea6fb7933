/*
 * Handles the accept button on the contact-permission prompt. It removes the wrapper from
 * BeehiveDialogService and calls LogAgentUtil. It then stores status 2 under four key suffixes in
 * a single commit and asks the fragment to request READ_CONTACTS through
 * getReadContactsPermission. Because all four keys are written, one acceptance covers every page
 * whose prefix is among them.
 */
package com.alipay.mobile.socialcontactsdk.contact.fragment;

import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.beehive.service.beedialog.modle.IBeehiveDialog;
import com.alipay.mobile.beehive.service.beedialog.service.BeehiveDialogService;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;
import com.alipay.mobile.socialcontactsdk.contact.util.LogAgentUtil;

public class ContactPermissionPositiveListener implements AUNoticeDialog.OnClickPositiveListener {
    public static ChangeQuickRedirect redirectTarget;
    final BeehiveDialogService beehiveDialogService;
    final IBeehiveDialog beehiveDialog;
    final TraceLogger logger;
    final ContactPermissionFragment fragment;

    ContactPermissionPositiveListener(ContactPermissionFragment fragment, BeehiveDialogService beehiveDialogService, IBeehiveDialog beehiveDialog, TraceLogger logger) {
        this.fragment = fragment;
        this.beehiveDialogService = beehiveDialogService;
        this.beehiveDialog = beehiveDialog;
        this.logger = logger;

    }

    public void onClick() {
        if(!PatchProxy.proxy(new Object[0], this, redirectTarget, false, "onClick()", new Class[0], Void.TYPE).isSupported) {
            beehiveDialogService.removeDialog(beehiveDialog);
            LogAgentUtil.UC_HB_2016_41();
            logger.debug("SocialSdk_Sdk", "通讯录授权允许");
            APSharedPreferences sharedPreferences = SocialPreferenceManager.getSocialSharedPreferences(1);
            // Writes all four prefixes. For example, a later showPermissionTipDialog with
            // defaultTab "friend" reads 2 and goes straight to its manufacturer check and request.
            sharedPreferences.putInt("contact_per_ok_tab", 2);
            sharedPreferences.putInt("contact_per_ok_new", 2);
            sharedPreferences.putInt("contact_per_ok_friend", 2);
            sharedPreferences.putInt("contact_per_ok_select", 2);
            // All four puts take effect together with this commit, before the permission request
            // starts.
            sharedPreferences.commit();
            // Runs the fragment's request path, which releases any waiting callback and starts the
            // upload if the permission is held.
            this.fragment.getReadContactsPermission();
        }
    }
}
