/*
 * Sends an image chat message after uploading the local picture through the multimedia image
 * service. The constructor fills chatMsgReq from the ChatMsgObj and looks up the service.
 * uploadResource decides from the i field of ImageMediaInfo whether the image is still local. If
 * it is, it uploads it synchronously, swaps the local path for the returned cloud id and calls
 * onResourceUploaded. uploadCallback forwards progress to UploadDeliver keyed by clientMsgId, and
 * cancel drops that entry.
 */
package com.alipay.mobile.socialchatsdk.chat.sender.request;

import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUpRequest;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUploadRsp;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialchatsdk.chat.sender.UploadDeliver;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ImageMediaInfo;

/**
 * 图片类型消息的发送Request
 * 
 */
public class ImageRequest extends ResourceRequest {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final MultimediaImageService imageService;

    /**
     * Shared by both upload paths below. Only onSuccess and onProcess act: each either reports
     * progress or, once the request is canceled, removes the UploadDeliver entry instead.
     */
    private final APImageUploadCallback uploadCallback = new APImageUploadCallback() {
        /***
         * 开始上传图片
         * 
         * @param model
         */
        public void onStartUpload(APMultimediaTaskModel model) {
        }

        /***
         * 压缩成功后，图片的缩略图
         * 
         * @param drawable
         */
        public void onCompressSucc(Drawable drawable) {
        }

        /***
         * 上传成功后，通知上传进度为100
         * 
         * @param rsp
         */
        public void onSuccess(APImageUploadRsp rsp) {
            if (PatchProxy.proxy(new Object[] { rsp }, this, changeQuickRedirect, false,
                    "onSuccess(com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUploadRsp)",
                    new Class[] { APImageUploadRsp.class }, void.class).isSupported) {
                return;
            }
            
            if (isCanceled()) {
                UploadDeliver.getInstance().removeId(msgObj.clientMsgId);
            } else {
                // Success is always reported as 100, whatever the last onProcess value was. The
                // true flag is the one passed for images, while VideoRequest passes false.
                UploadDeliver.getInstance().deliverProcess(msgObj.clientMsgId, 100, true);
            }
        }

        /***
         * 上传失败
         * 
         * @param rsp
         * @param error
         */
        public void onError(APImageUploadRsp rsp, Exception error) {
        }

        @Override
        public void onProcess(APMultimediaTaskModel model, int progress) {
            if (PatchProxy.proxy(new Object[] { model, progress }, this, changeQuickRedirect, false,
                    "onProcess(com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel,int)",
                    new Class[] { APMultimediaTaskModel.class, int.class }, void.class).isSupported) {
                return;
            }
            
            if (isCanceled()) {
                UploadDeliver.getInstance().removeId(msgObj.clientMsgId);
            } else {
                UploadDeliver.getInstance().deliverProcess(msgObj.clientMsgId, progress, true);
            }
        }
    };

    /**
     * 构造方法
     * 
     * @param msgObj 消息体
     */
    public ImageRequest(ChatMsgObj msgObj, String receiverId, String receiverType) {
        super(msgObj, receiverType, receiverId);
        chatMsgReq.clientMsgId = parsePdClientMsgId(msgObj.clientMsgId);
        chatMsgReq.receiverId = receiverId;
        chatMsgReq.receiverUserType = Integer.parseInt(receiverType);
        chatMsgReq.appId = msgObj.appId;
        chatMsgReq.templateCode = Integer.parseInt(msgObj.templateCode);
        chatMsgReq.templateData = msgObj.templateData;

        // Template code 814 sets a fixed memo text; for other codes bizMemo is left unset by this
        // constructor.
        if ("814".equals(msgObj.templateCode)) {
            chatMsgReq.bizMemo = "你收到了一条悄悄话";
        }

        // The service may be absent; uploadResource then returns false without uploading.
        imageService = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(MultimediaImageService.class.getName());

        // The request id is the clientMsgId, the same key the callbacks use with UploadDeliver.
        setRequestId(msgObj.clientMsgId);
    }

    @Override
    public void cancel() {
        if (PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect, false, "cancel()",
                new Class[] {}, void.class).isSupported) {
            return;
        }
        
        // After the base cancel, the progress entry kept under this request id is removed from
        // UploadDeliver.
        super.cancel();
        UploadDeliver.getInstance().removeId(getRequestId());
    }

    @Override
    public boolean uploadResource() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 
                "uploadResource()", new Class[]{}, boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        
        SocialLogger.info("ch", "ImageRequest uploadResource " + getRequestId());
        
        if (isCanceled()) {
            return false;
        }
        
        ImageMediaInfo imageInfo = JSON.parseObject(msgObj.templateData, ImageMediaInfo.class);
        // An empty i field means there is nothing to send, and the upload fails.
        if (TextUtils.isEmpty(imageInfo.getI())) {
            return false;
        }
        
        // Only a value beginning with "/" or "file:" is taken as a local file. For example,
        // "/sdcard/a.jpg" is uploaded, while any other non-empty value is assumed to be a cloud id
        // already and returns true.
        if (!imageInfo.getI().startsWith("/") && !imageInfo.getI().startsWith("file:") && !TextUtils.isEmpty(msgObj.templateData)) {
            // 已经上传过了
            SocialLogger.info("ch", "ImageRequest already has been uploaded " + getRequestId());
            return true;
        }

        // Records the monotonic start time of this upload attempt.
        mRequestBirthTime = SystemClock.elapsedRealtime();
        String imageId = "";
        if (null != imageService) {
            APMultimediaTaskModel task = null;
            String sourceUrl = imageInfo.getS();
            // An s field equal to "originalImage" selects the full-size upload. s is then
            // overwritten with the task's total size, so 204800 becomes "204800" and the sent
            // template carries a size instead of the marker.
            if (!TextUtils.isEmpty(sourceUrl)
                && "originalImage".equals(sourceUrl)) {
                task = imageService.uploadOriginalImage(imageInfo.getI(), true, uploadCallback, cleanTag);
                imageInfo.setS(String.valueOf(task.getTotalSize()));
            } else {
                // Otherwise a request marked synchronous is built, so the cloud id is read from
                // the returned task right away.
                APImageUpRequest imageUpRequest = new APImageUpRequest();
                imageUpRequest.callback = uploadCallback;
                imageUpRequest.isSync = true;
                imageUpRequest.path = imageInfo.getI();
                task = imageService.uploadImage(imageUpRequest, cleanTag);
            }
            // An empty cloud id is treated as failure and returns false.
            imageId = task.getCloudId();
            
            if (!TextUtils.isEmpty(imageId)) {
                SocialLogger.info("ch", "ImageRequest Succeed!!!!! " + getRequestId());
                // The cloud id replaces the local path in i. The template is serialized into both
                // msgObj and chatMsgReq before onResourceUploaded saves msgObj, so the stored and
                // sent copies match.
                imageInfo.setI(imageId);
                msgObj.templateData = JSON.toJSONString(imageInfo);
                chatMsgReq.templateData = msgObj.templateData;
                msgObj.isResourceUploaded = true;
                onResourceUploaded();
                return true;
            } else {
                SocialLogger.error("ch", "ImageRequest Fail!!!!! " + getRequestId());
                return false;
            }
        } else {
            return false;
        }
    }


}
