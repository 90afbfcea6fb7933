/*
 * Sends a short-video message after uploading the clip through the multimedia video service. The
 * constructor fills chatMsgReq with a default video memo and looks up the service. uploadResource
 * parses VideoMediaInfo and skips clips whose video value already looks uploaded. Otherwise it
 * uploads synchronously and stores the returned video and thumbnail ids in the template before
 * calling onResourceUploaded. uploadCallback reports progress to UploadDeliver under clientMsgId,
 * and cancel removes that entry.
 */
package com.alipay.mobile.socialchatsdk.chat.sender.request;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.video.APVideoUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoUploadRsp;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialchatsdk.chat.sender.UploadDeliver;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.VideoMediaInfo;

/**
 * 小视频消息发送Request
 * 
 */
public class VideoRequest extends ResourceRequest {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Looked up once in the constructor; when it is absent, uploadResource returns false.
     */
    protected final MultimediaVideoService videoService;

    /**
     * 构造方法
     * 
     * @param msgObj 消息体
     */
    public VideoRequest(ChatMsgObj msgObj, String receiverId, String receiverType) {
        super(msgObj, receiverType, receiverId);
        chatMsgReq.clientMsgId = parsePdClientMsgId(msgObj.clientMsgId);
        chatMsgReq.receiverId = receiverId;
        chatMsgReq.receiverUserType = Integer.parseInt(receiverType);
        chatMsgReq.appId = msgObj.appId;
        // A default memo is always set first; template codes 819 and 820 replace it with a fixed
        // text below.
        chatMsgReq.bizMemo = "[小视频]";
        chatMsgReq.templateCode = Integer.parseInt(msgObj.templateCode);
        chatMsgReq.templateData = msgObj.templateData;

        if ("819".equals(msgObj.templateCode) || "820".equals(msgObj.templateCode)) {
            chatMsgReq.bizMemo = "你收到了一条悄悄话";
        }
        videoService = (MultimediaVideoService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(MultimediaVideoService.class.getName());
        setRequestId(msgObj.clientMsgId);
    }

    @Override
    public boolean canRetry() {
        // The comparison is inclusive: with mMaxTryCount 3, retry is still allowed at mTriedCount
        // 3 and stops at 4.
        return mTriedCount <= mMaxTryCount;
    }

    @Override
    public void cancel() {
        if (PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect, false, "cancel()",
                new Class[] {}, void.class).isSupported) {
            return;
        }
        
        // After the base cancel, the progress entry under the request id, which setRequestId set
        // to the clientMsgId, is dropped.
        super.cancel();
        UploadDeliver.getInstance().removeId(getRequestId());
    }

    /**
     * 小视频上传回调
     */
    protected APVideoUploadCallback uploadCallback = new APVideoUploadCallback() {

        @Override
        public void onUploadStart(APMultimediaTaskModel task) {
        }

        @Override
        public void onUploadProgress(APMultimediaTaskModel transfered, int progress) {
            // Progress goes to UploadDeliver with the false flag, where ImageRequest passes true.
            // Once canceled, the entry is removed instead.
            if (PatchProxy.proxy(new Object[] { transfered, progress }, this, changeQuickRedirect,
                    false,
                    "onUploadProgress(com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel,int)",
                    new Class[] { APMultimediaTaskModel.class, int.class }, void.class).isSupported) {
                return;
            }
            
            if (isCanceled()) {
                UploadDeliver.getInstance().removeId(msgObj.clientMsgId);
            } else {
                UploadDeliver.getInstance().deliverProcess(msgObj.clientMsgId, progress, false);
            }
        }

        @Override
        public void onUploadError(APVideoUploadRsp rsp) {
        }

        @Override
        public void onUploadFinished(APVideoUploadRsp rsp) {
            if (PatchProxy.proxy(new Object[] { rsp }, this, changeQuickRedirect, false,
                    "onUploadFinished(com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoUploadRsp)",
                    new Class[] { APVideoUploadRsp.class }, void.class).isSupported) {
                return;
            }
         
            if (isCanceled()) {
                UploadDeliver.getInstance().removeId(msgObj.clientMsgId);
            } else {
                // The finish is always reported as 100, regardless of the last progress value.
                UploadDeliver.getInstance().deliverProcess(msgObj.clientMsgId, 100, false);
            }
        }
    };

    public boolean isShortVideoUploaded(String path) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 
                "isShortVideoUploaded(java.lang.String)", new Class[]{String.class}, boolean.class);

        if (result.isSupported) {
            return (Boolean) result.result;
        }
        
        // A value containing "|" counts as uploaded. For example, "id|x" is true, while a local
        // path like "/sdcard/v.mp4", an empty string or null is false.
        if (!TextUtils.isEmpty(path) && path.contains("|")) {
            return true;
        }
        return false;
    }

    @Override
    public boolean uploadResource() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 
                "uploadResource()", new Class[]{}, boolean.class);

        if (result.isSupported) {
            return (Boolean) result.result;
        }
        
        SocialLogger.info("ch", "小视频上传开始 " + getRequestId());
        
        // A canceled request fails before templateData is parsed.
        if (isCanceled()) {
            return false;
        }
        
        VideoMediaInfo media = JSON.parseObject(msgObj.templateData,
            VideoMediaInfo.class);
        
        // An already uploaded clip returns true without calling onResourceUploaded, so nothing is
        // saved on this path.
        if (isShortVideoUploaded(media.getVideo())) {
            SocialLogger.info("ch", "消息 " + getRequestId() + "小视频已经上传过 " + media.getVideo());
            return true;
        }
        
        // Records the monotonic start time of this upload attempt.
        mRequestBirthTime = SystemClock.elapsedRealtime();
        if (null != videoService) {
            // The synchronous call returns the response directly. A null response or empty mId
            // counts as failure, which is only logged before returning false.
            APVideoUploadRsp rsp = videoService.uploadShortVideoSync(media.getVideo(), uploadCallback,
                    cleanTag);
            
            if (null != rsp && !TextUtils.isEmpty(rsp.mId)) {
                // Both the video and the thumb values are replaced by the returned ids. The
                // template is then serialized into msgObj and chatMsgReq before onResourceUploaded
                // saves the message.
                media.setVideo(rsp.mId);
                media.setThumb(rsp.mThumbId);
                msgObj.templateData = JSON.toJSONString(media);
                chatMsgReq.templateData = msgObj.templateData;
                msgObj.isResourceUploaded = true;

                onResourceUploaded();
                return true;
                
            } else {
                SocialLogger.info("ch", "消息 " + getRequestId() + "小视频上传失败 " + media.getVideo());
            }
        }
        return false;
    }
}
