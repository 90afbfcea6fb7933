/*
 * Handles the refuse button on the contact-permission prompt. It removes the wrapper from
 * BeehiveDialogService, clears the fragment's permissionDialogShowing flag, calls LogAgentUtil and
 * notifyPermissionChecked, sets the per-user "mm_done" flag, and stores status 1 under
 * "contact_per_ok_" plus the prefix. From then on, showPermissionTipDialog for that prefix takes
 * its refused branch and shows no prompt.
 */
package com.alipay.mobile.socialcontactsdk.contact.fragment;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.beehive.service.beedialog.modle.IBeehiveDialog;
import com.alipay.mobile.beehive.service.beedialog.service.BeehiveDialogService;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcontactsdk.contact.util.LogAgentUtil;

public class ContactPermissionNegativeListener implements AUNoticeDialog.OnClickNegativeListener {
    public static ChangeQuickRedirect redirectTarget;
    final BeehiveDialogService beehiveDialogService;
    final IBeehiveDialog beehiveDialog;
    final TraceLogger logger;
    /**
     * Comes from the fragment's defaultTab; for "tab" the key written is "contact_per_ok_tab".
     */
    final String permissionPrefix;
    final ContactPermissionFragment fragment;

    ContactPermissionNegativeListener(ContactPermissionFragment fragment, BeehiveDialogService beehiveDialogService, IBeehiveDialog beehiveDialog, TraceLogger logger, String permissionPrefix) {
        this.fragment = fragment;
        this.beehiveDialogService = beehiveDialogService;
        this.beehiveDialog = beehiveDialog;
        this.logger = logger;
        this.permissionPrefix = permissionPrefix;

    }

    public void onClick() {
        if(!PatchProxy.proxy(new Object[0], this, redirectTarget, false, "onClick()", new Class[0], Void.TYPE).isSupported) {
            beehiveDialogService.removeDialog(beehiveDialog);
            // Cleared so the fragment can build a new prompt later if its status allows one.
            this.fragment.permissionDialogShowing = false;
            LogAgentUtil.UC_HB_2016_42();
            this.fragment.notifyPermissionChecked();
            // The same flag and the same default-store overload that case 1 of
            // showPermissionTipDialog writes.
            SocialPreferenceManager.putBoolean("mm_done" + BaseHelperUtil.obtainUserId(), true);
            logger.debug("SocialSdk_Sdk", "通讯录授权拒绝");
            // Only this prefix's key becomes 1, unlike the positive listener, which writes four
            // keys.
            SocialPreferenceManager.putInt(1, "contact_per_ok_" + this.permissionPrefix, 1);
        }
    }
}
