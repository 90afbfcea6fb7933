/*
 * Download callback for one voice message. It forwards each download event to the activity's
 * updateVoiceMessage, with the audio key and wrapper item captured at construction and a status
 * code: 1 on start, 0 on finish, 2 on error. On an error with return code 12, a
 * voice_download_space_not_enough toast is shown first.
 */
package com.alipay.mobile.chatapp.ui;

import com.alipay.android.phone.mobilecommon.multimedia.audio.APAudioDownloadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.audio.data.APAudioDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.audio.data.APAudioInfo;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.model.ChatMsgWrapperItem;
import com.alipay.mobile.personalbase.util.SocialSimpleToast;

public class ChatMsgBaseActivity$55 implements APAudioDownloadCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Audio key given at construction and passed back unchanged with every status update.
     */
    final String val$audioKey;
    final ChatMsgBaseActivity activity;
    /**
     * The chat item whose voice message the status updates refer to.
     */
    final ChatMsgWrapperItem val$wrapperItem;

    ChatMsgBaseActivity$55(ChatMsgBaseActivity this$0, String str, ChatMsgWrapperItem chatMsgWrapperItem) {
        this.activity = this$0;
        this.val$audioKey = str;
        this.val$wrapperItem = chatMsgWrapperItem;
    }

    @Override
    public void onDownloadStart(APAudioInfo arg0) {
        if (!PatchProxy.proxy(new Object[]{arg0}, this, changeQuickRedirect, false, "onDownloadStart(com.alipay.android.phone.mobilecommon.multimedia.audio.data.APAudioInfo)", new Class[]{APAudioInfo.class}, Void.TYPE).isSupported) {
            // The APAudioInfo argument is not read; only the captured key and item are used.
            this.activity.updateVoiceMessage(this.val$audioKey, 1, this.val$wrapperItem);
        }
    }

    @Override
    public void onDownloadFinished(APAudioInfo arg0) {
        if (!PatchProxy.proxy(new Object[]{arg0}, this, changeQuickRedirect, false, "onDownloadFinished(com.alipay.android.phone.mobilecommon.multimedia.audio.data.APAudioInfo)", new Class[]{APAudioInfo.class}, Void.TYPE).isSupported) {
            this.activity.updateVoiceMessage(this.val$audioKey, 0, this.val$wrapperItem);
        }
    }

    @Override
    public void onDownloadError(APAudioInfo arg0, APAudioDownloadRsp rsp) {
        if (!PatchProxy.proxy(new Object[]{arg0, rsp}, this, changeQuickRedirect, false, "onDownloadError(com.alipay.android.phone.mobilecommon.multimedia.audio.data.APAudioInfo,com.alipay.android.phone.mobilecommon.multimedia.audio.data.APAudioDownloadRsp)", new Class[]{APAudioInfo.class, APAudioDownloadRsp.class}, Void.TYPE).isSupported) {
            // rsp may be null. The null check only guards the toast, and the status update below
            // runs either way.
            if (rsp != null && rsp.getRetCode() == 12) {
                SocialSimpleToast.showToast(this.activity, this.activity.getString(R.string.voice_download_space_not_enough), 0);
            }
            // Status 2 is sent for every error, whether or not the toast was shown.
            this.activity.updateVoiceMessage(this.val$audioKey, 2, this.val$wrapperItem);
        }
    }
}
