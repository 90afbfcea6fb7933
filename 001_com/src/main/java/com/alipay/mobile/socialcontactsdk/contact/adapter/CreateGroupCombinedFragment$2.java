package com.alipay.mobile.socialcontactsdk.contact.adapter;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;

/**
 * 发出消息并跳转
 * @see com.alipay.mobile.socialcontactsdk.contact.adapter.CreateGroupCombinedFragment#processSureButton()
 */
public class CreateGroupCombinedFragment$2 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ContactAccount account;
    final CreateGroupCombinedFragment fragment;

    CreateGroupCombinedFragment$2(CreateGroupCombinedFragment fragment, ContactAccount contactAccount) {
        this.fragment = fragment;
        this.account = contactAccount;
    }

    /**
     * Runs on the executor when a stranger is picked alone in flow 4. The message is saved first,
     * then the dialog is dismissed, and then the chat opens.
     */
    public void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            this.fragment.sendAddFriendSystemMsg(this.account);
            this.fragment.activity.dismissProgressDialog();
            this.fragment.startChatApp(this.account.getUserId(), this.account.getLoginId());
        }
    }
}
