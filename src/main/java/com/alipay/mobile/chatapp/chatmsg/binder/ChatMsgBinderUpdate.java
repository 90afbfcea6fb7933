/*
 * Binds an update-type chat message: refresh only writes a debug trace and changes nothing on the
 * view, and the content view is the template's contentView.
 */
package com.alipay.mobile.chatapp.chatmsg.binder;

import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplateUpdate;
import com.alipay.mobile.common.logging.api.LoggerFactory;

public class ChatMsgBinderUpdate extends ChatMsgBinder<ChatMsgTemplateUpdate> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public final void refresh(int position) {
        // The trace runs only when PatchProxy reports no supported replacement for the call.
        if (!PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "refresh(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp_chat_msg", "refresh ChatMsgBinderUpdate");
        }
    }

    @Override
    public final View getContentView() {
        return ((ChatMsgTemplateUpdate) this.templateView).contentView;
    }
}
