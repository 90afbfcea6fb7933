/*
 * Sends a custom-emotion chat message whose picture must exist remotely before the message goes
 * out. The constructor copies routing and template fields from the ChatMsgObj into chatMsgReq and
 * parses templateData into emotionInfo, which later steps read and rewrite. uploadResource first
 * lets checkEmotion register an emotion that already has a file id. It returns early when such an
 * id is present. Otherwise it uploads through CustomEmotionDataManager, writes the new id into
 * both template copies and hands over to onResourceUploaded.
 */
package com.alipay.mobile.socialchatsdk.chat.sender.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.emotion.manager.CustomEmotionDataManager;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.EmotionMediaInfo;
import com.alipay.mobilechat.biz.emotion.rpc.response.EmotionModelVO;

/**
 * APP自定义表情的消息
 * 
 */
public class EmotionRequest extends ResourceRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final EmotionMediaInfo emotionInfo;

    /**
     * 构造方法
     * 
     * @param msgObj 消息体
     */
    public EmotionRequest(ChatMsgObj msgObj, String receiverId, String receiverType) {
        super(msgObj, receiverType, receiverId);
        // receiverType goes to the superclass as its chat type, so the same value later picks the
        // DAO in onResourceUploaded. It and templateCode must be numeric strings, or
        // Integer.parseInt throws here.
        chatMsgReq.clientMsgId = parsePdClientMsgId(msgObj.clientMsgId);
        chatMsgReq.receiverId = receiverId;
        chatMsgReq.receiverUserType = Integer.parseInt(receiverType);
        chatMsgReq.appId = msgObj.appId;
        chatMsgReq.templateCode = Integer.parseInt(msgObj.templateCode);
        chatMsgReq.templateData = msgObj.templateData;
        // emotionInfo is parsed only here; uploadResource updates this same instance and
        // serializes it back into templateData.
        emotionInfo = JSONObject.parseObject(msgObj.templateData, EmotionMediaInfo.class);
        chatMsgReq.bizMemo = msgObj.bizMemo;
        setRequestId(msgObj.clientMsgId);
    }

    @Override
    public boolean uploadResource() {
        // When the PatchProxy hook reports isSupported, its result is returned and the rest of the
        // method is skipped. Every patched method in these requests starts the same way.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false,
                "uploadResource()", new Class[]{}, boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }

        if (isCanceled()) {
            return false;
        }
        
        // Runs before the fid check so an emotion that already has a fid can still go through the
        // add RPC, even though no upload follows.
        checkEmotion();
        
        // A non-empty emotionFid counts as uploaded. This path returns true without calling
        // onResourceUploaded, so nothing is persisted here.
        if (!TextUtils.isEmpty(emotionInfo.emotionFid)) {
            SocialLogger.info("ch", getRequestId() + "--Emotion fid 存在,不用上传 ");
            return true;
        }
        
        SocialLogger.info("ch", getRequestId() + "--Emotion 上传开始,packageId " + emotionInfo.getPackageId());
        // An empty or null result is treated as failure; any non-empty string becomes the new
        // emotionFid.
        String result = CustomEmotionDataManager.getInstence().upload(emotionInfo.emotionId, emotionInfo.emotionFid, emotionInfo.hasGif, emotionInfo.localPath);
        if (TextUtils.isEmpty(result)) {
            SocialLogger.info("ch", getRequestId() + "--Emotion 上传失败 ");
            return false;
        }
        
        SocialLogger.info("ch", getRequestId() + "--Emotion 上传成功 " + result);
        emotionInfo.emotionFid = result;

        // Template data is rewritten before onResourceUploaded, so the stored message and the
        // outgoing request both carry the new fid.
        msgObj.templateData = JSON.toJSONString(emotionInfo);
        chatMsgReq.templateData = msgObj.templateData;
        msgObj.isResourceUploaded = true;
        onResourceUploaded();
        return true;
    }

    /**
     * 表情已有fid时，若需要添加到自定义表情，则调用添加接口
     */
    private void checkEmotion(){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false,
            "checkEmotion()", new Class[]{}, void.class);

        if(result.isSupported){
            return;
        }

        // Only emotions that already have a fid are considered. The add RPC runs only when
        // isAddDelModel accepts the built model.
        if(!TextUtils.isEmpty(emotionInfo.emotionFid)){
            EmotionModelVO emodel = CustomEmotionDataManager.createCustomEmotionVO(emotionInfo.emotionId, emotionInfo.emotionFid, emotionInfo.hasGif, emotionInfo.localPath);
            if(!CustomEmotionDataManager.getInstence().isAddDelModel(emodel)){
                return;
            }

            CustomEmotionDataManager.getInstence().runAddRpc(emodel);
        }

        return;
    }
}
