/*
 * Runnable that opens a message search for the current chat through the framework's SchemeService.
 * The URI carries the chat id, chat type, the contact's login id, a "find_msg" action and the
 * local id of a photo's message.
 */
package com.alipay.mobile.chatapp.ui;

import android.net.Uri;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.SchemeService;

public class ChatMsgBaseActivity$65 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ChatMsgBaseActivity activity;
    final PhotoInfo val$photoInfo;

    ChatMsgBaseActivity$65(ChatMsgBaseActivity this$0, PhotoInfo photoInfo) {
        this.activity = this$0;
        this.val$photoInfo = photoInfo;
    }

    @Override
    public void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            // -1 stands for no photo, so a null val$photoInfo sends search_item_localid=-1.
            long localId = -1;
            if (this.val$photoInfo != null) {
                // The photo's tag is used as a client message id to look up the local id.
                localId = this.activity.getChatImageOperation().getLocationIdByClientMsgId(this.val$photoInfo.getTag());
            }
            ((SchemeService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName())).process(Uri.parse("alipays://platformapi/startApp?appId=20000167&targetAppId=back&appClearTop=false&tUserId=" + this.activity.chatId + "&tUserType=" + this.activity.chatType + "&tLoginId=" + this.activity.contactAccount.getLoginId() + "&search_item_localid=" + String.valueOf(localId) + "&act=" + "find_msg"));
        }
    }
}
