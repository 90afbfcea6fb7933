/*
 * Builds the outgoing chat request for a voice message and uploads its audio before the message is
 * sent. The constructor copies the message's ids and template fields into the inherited
 * chatMsgReq. uploadResource uploads the locally recorded audio through the multimedia audio
 * service, then rewrites the template JSON so its "v" field holds the returned cloud id.
 * setCloudId does the same rewrite with an id supplied by the caller and marks the message as
 * uploaded, so a later uploadResource returns true without uploading again.
 */
package com.alipay.mobile.socialchatsdk.chat.sender.request;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaAudioService;
import com.alipay.android.phone.mobilecommon.multimedia.audio.data.APAudioInfo;
import com.alipay.android.phone.mobilecommon.multimedia.audio.data.APAudioUploadRsp;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.VoiceMediaInfo;

public class VoiceRequest extends ResourceRequest {

    /**
     * The audio service
     */
    private final MultimediaAudioService audioService;

    public VoiceRequest(ChatMsgObj msg, String userId, String userType) {
        super(msg, userType, userId);
        // Looked up once per request from the application's service registry; every upload goes
        // through this instance.
        audioService = (MultimediaAudioService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(MultimediaAudioService.class.getName());

        chatMsgReq.clientMsgId = parsePdClientMsgId(msg.clientMsgId);
        chatMsgReq.receiverId = userId;
        // Integer.parseInt throws NumberFormatException when userType or templateCode is not a
        // decimal number, so construction fails for such messages.
        chatMsgReq.receiverUserType = Integer.parseInt(userType);
        chatMsgReq.appId = msg.appId;
        chatMsgReq.templateCode = Integer.parseInt(msg.templateCode);
        chatMsgReq.templateData = msg.templateData;

        // Only template code "812" gets this memo text; for any other code bizMemo is left as the
        // superclass set it.
        if("812".equals(msg.templateCode)){
            chatMsgReq.bizMemo = "你收到了一条悄悄话";              //悄悄话
        }

        // 设置 request id 为 clientMsgId
        setRequestId(msg.clientMsgId);
    }

    @Override
    public boolean uploadResource() {
        if (isCanceled()) {
            return false;
        }

        VoiceMediaInfo voiceInfo = JSONObject.parseObject(msgObj.templateData, VoiceMediaInfo.class);
        String localId = voiceInfo.getV();

        // Skipping the upload needs both the uploaded flag and non-empty template data; setCloudId
        // is what sets the flag.
        if (msgObj.isResourceUploaded && !TextUtils.isEmpty(msgObj.templateData)) {
            SocialLogger.info("ch", "VoiceRequest already has been uploaded "+getRequestId());
            return true;
        }

        SocialLogger.info("ch", "VoiceRequest uploadResource "+getRequestId() + " resource id "+localId);

        // Records when the upload attempt starts, using the monotonic clock, which keeps counting
        // through sleep and ignores wall-clock changes.
        mRequestBirthTime = SystemClock.elapsedRealtime();

        // Blocks the calling thread until the upload returns; cleanTag from the superclass is
        // passed along with the local id.
        APAudioUploadRsp rsp = audioService.uploadRecordSync(APAudioInfo.fromLocalId(localId), cleanTag);
        SocialLogger.info("ch", "VoiceRequest result " + rsp.getAudioInfo().getCloudId());

        // An empty cloud id counts as failure: the template data still holds the local id and
        // false is returned.
        if (!TextUtils.isEmpty(rsp.getAudioInfo().getCloudId())) {
            voiceInfo.setV(rsp.getAudioInfo().getCloudId());
            msgObj.templateData = JSONObject.toJSONString(voiceInfo);
            chatMsgReq.templateData = msgObj.templateData;
            this.onResourceUploaded();
            return true;
        } else {
            return false;
        }
    }

    public void setCloudId(String resourceId){
        if (TextUtils.isEmpty(resourceId)) {
            return;
        }
        msgObj.isResourceUploaded = true;
        // The JSON is rebuilt from VoiceMediaInfo, and the copy on chatMsgReq is refreshed so the
        // sent request carries the new id.
        VoiceMediaInfo voiceInfo = JSONObject.parseObject(msgObj.templateData, VoiceMediaInfo.class);
        voiceInfo.setV(resourceId);
        msgObj.templateData = JSONObject.toJSONString(voiceInfo);
        chatMsgReq.templateData = msgObj.templateData;
    }

}
