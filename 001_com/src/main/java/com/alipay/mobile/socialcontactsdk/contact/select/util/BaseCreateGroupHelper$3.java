package com.alipay.mobile.socialcontactsdk.contact.select.util;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.socialcontactsdk.contact.select.page.ContactSelectActivity;
import com.alipay.mobilechat.biz.group.rpc.response.CreateGroupAndQrCodeResult;

/**
 * Runnable posted to the UI thread by createQRCodeChatRoom. It carries the activity and RPC result
 * so onCreateQRChatRoomFinish can run there.
 */
public final class BaseCreateGroupHelper$3 implements Runnable {
    public static ChangeQuickRedirect patchRedirect;
    final ContactSelectActivity val$activity;
    final CreateGroupAndQrCodeResult val$result;

    BaseCreateGroupHelper$3(ContactSelectActivity contactSelectActivity, CreateGroupAndQrCodeResult createGroupAndQrCodeResult) {
        this.val$activity = contactSelectActivity;
        this.val$result = createGroupAndQrCodeResult;
    }

    @Override
    public final void run() {
        // When patchRedirect claims run(), the finish handler is skipped entirely.
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            BaseCreateGroupHelper.onCreateQRChatRoomFinish(this.val$activity, this.val$result);
        }
    }
}
