/*
 * Treats cancelling the contact-permission prompt as a refusal. It takes the prompt out of
 * BeehiveDialogService, clears the fragment's permissionDialogShowing flag, calls LogAgentUtil and
 * notifyPermissionChecked, and stores status 1 under "contact_per_ok_" plus the prefix. With that
 * status, a later showPermissionTipDialog goes down its refused branch and shows no prompt. Unlike
 * the negative button, it does not set the per-user "mm_done" flag.
 */
package com.alipay.mobile.socialcontactsdk.contact.fragment;

import android.content.DialogInterface;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.beehive.service.beedialog.modle.IBeehiveDialog;
import com.alipay.mobile.beehive.service.beedialog.service.BeehiveDialogService;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;
import com.alipay.mobile.socialcontactsdk.contact.util.LogAgentUtil;

public class ContactPermissionCancelListener implements DialogInterface.OnCancelListener {
    public static ChangeQuickRedirect redirectTarget;
    final BeehiveDialogService beehiveDialogService;
    final IBeehiveDialog beehiveDialog;
    final TraceLogger logger;
    /**
     * The fragment passes its static defaultTab, so with "tab" the key written is
     * "contact_per_ok_tab".
     */
    final String permissionPrefix;
    final ContactPermissionFragment fragment;

    ContactPermissionCancelListener(ContactPermissionFragment fragment, BeehiveDialogService beehiveDialogService, IBeehiveDialog beehiveDialog, TraceLogger logger, String permissionPrefix) {
        this.fragment = fragment;
        this.beehiveDialogService = beehiveDialogService;
        this.beehiveDialog = beehiveDialog;
        this.logger = logger;
        this.permissionPrefix = permissionPrefix;

    }

    public void onCancel(DialogInterface dialogInterface) {
        if(!PatchProxy.proxy(new Object[]{dialogInterface}, this, redirectTarget, false, "onCancel(android.content.DialogInterface)", new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
            // Hands the same wrapper that was queued back to the service, which then calls its
            // onRemove and dismisses the notice.
            beehiveDialogService.removeDialog(beehiveDialog);
            // Cleared so a later showNotificationDialog call can build a new prompt.
            this.fragment.permissionDialogShowing = false;
            LogAgentUtil.UC_HB_2016_42();
            this.fragment.notifyPermissionChecked();
            logger.debug("SocialSdk_Sdk", "通讯录授权cancel拒绝");
            // Status 1 means refused; case 1 of showPermissionTipDialog reads it.
            SocialPreferenceManager.putInt(1, "contact_per_ok_" + this.permissionPrefix, 1);
        }
    }
}
