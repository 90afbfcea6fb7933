/*
 * Transparent activity that, when started with the "type" extra set to "showForwardDialog", builds
 * a RecentSession from intent extras and shows a ShareDialogForward for it. Confirming the dialog
 * reports the session's type and id through the static shareCallback and finishes; cancelling or
 * dismissing it also finishes. finish clears shareCallback, so a starter must set the callback
 * again before each launch. A missing or empty type finishes at once.
 */
package com.alipay.mobile.socialchatsdk.chat.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.service.ext.contact.ShareSelectCallback;
import com.alipay.mobile.personalbase.model.ShareModel;
import com.alipay.mobile.personalbase.ui.SocialBaseActivity;
import com.alipay.mobile.socialchatsdk.chat.widget.ShareDialog;
import com.alipay.mobile.socialchatsdk.chat.widget.ShareDialogForward;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecentSession;

public class TransParentActivity extends SocialBaseActivity {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Static, so it is shared by all instances; it is read when the dialog is confirmed and reset
     * to null in finish.
     */
    public static ShareSelectCallback shareCallback = null;
    /**
     * Intent extra key whose value selects what onCreate does.
     */
    public static String typeExtraKey = "type";
    
    /**
     * Value of the type extra that makes onCreate show the forward dialog.
     */
    public static String forwardDialogAction = "showForwardDialog";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            super.onCreate(savedInstanceState);
            // No intent or an empty type ends the activity at once; a non-empty type other than
            // forwardDialogAction neither finishes it nor shows anything.
            if (getIntent() == null || TextUtils.isEmpty(getIntent().getStringExtra(typeExtraKey))) {
                finish();
            } else if (forwardDialogAction.equals(getIntent().getStringExtra(typeExtraKey))) {
                showForwardDialog();
            }
        }
    }

    @Override
    public void finish() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "finish()", new Class[0], Void.TYPE).isSupported) {
            super.finish();
            // Cleared after super.finish, so a callback cannot be used by a later launch; a second
            // finish just sets it to null again.
            shareCallback = null;
        }
    }

    private void showForwardDialog() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "showForwardDialog()", new Class[0], Void.TYPE).isSupported) {
            RecentSession session = new RecentSession();
            // Missing extras give null for the strings, 1 for itemType and 0 for groupCount.
            session.itemId = getIntent().getStringExtra("itemId");
            session.itemType = getIntent().getIntExtra("itemType", 1);
            session.icon = getIntent().getStringExtra("icon");
            session.groupCount = getIntent().getIntExtra("groupCount", 0);
            session.displayName = getIntent().getStringExtra("displayName");
            ShareDialogForward forward = new ShareDialogForward(this, session);
            forward.setOnClickListener(new ShareDialog.OnShareButtonClickListener() {
                public static ChangeQuickRedirect patchRedirect;

               @Override
               public void onClick(ShareModel shareModel, String shareType, int type) {
                    if (!PatchProxy.proxy(new Object[]{shareModel, shareType, Integer.valueOf(type)}, this, patchRedirect, false, "onClick(com.alipay.mobile.personalbase.model.ShareModel,java.lang.String,int)", new Class[]{ShareModel.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        if (TransParentActivity.shareCallback != null) {
                            // itemType is turned into text by concatenation, e.g. itemType 1 is
                            // passed as "1", together with itemId and null as the third argument.
                            TransParentActivity.shareCallback.onPersonSelected("" + session.itemType, session.itemId, null);
                        }
                        // Finishes whether or not a callback was set, so confirming always ends
                        // the activity.
                        TransParentActivity.this.finish();
                    }
                }
            });
            forward.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public static ChangeQuickRedirect patchRedirect;

               @Override
               public void onCancel(DialogInterface dialog) {
                    if (!PatchProxy.proxy(new Object[]{dialog}, this, patchRedirect, false, "onCancel(android.content.DialogInterface)", new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
                        // Cancelling the dialog ends the activity without calling shareCallback.
                        TransParentActivity.this.finish();
                    }
                }
            });
            forward.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public static ChangeQuickRedirect patchRedirect;

               @Override
               public void onDismiss(DialogInterface dialog) {
                    if (!PatchProxy.proxy(new Object[]{dialog}, this, patchRedirect, false, "onDismiss(android.content.DialogInterface)", new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
                        // Dismissal finishes too, so closing the dialog does not leave the
                        // transparent activity open.
                        TransParentActivity.this.finish();
                    }
                }
            });
            forward.show();
        }
    }
}
