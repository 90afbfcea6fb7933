/*
 * Sends a location card message whose map image is uploaded first. The constructor copies
 * template, memo and link from the ChatMsgObj into chatMsgReq and looks up the image service.
 * uploadResource parses LBSCardMediaInfo from templateData and uploads the img path synchronously
 * with no progress callback. It then replaces the path with the cloud id and calls
 * onResourceUploaded; a canceled request calls onFinish instead.
 */
package com.alipay.mobile.socialchatsdk.chat.sender.request;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUpRequest;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.LBSCardMediaInfo;

/**
 * 地图发包的消息
 * 
 */
public class ShareMapRequest extends ResourceRequest {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final MultimediaImageService imageService;

    /**
     * 构造方法
     * 
     * @param msgObj 消息体
     */
    public ShareMapRequest(ChatMsgObj msgObj, String receiverId, String receiverType) {
        super(msgObj, receiverType, receiverId);
        chatMsgReq.clientMsgId = parsePdClientMsgId(msgObj.clientMsgId);
        chatMsgReq.receiverId = receiverId;
        chatMsgReq.receiverUserType = Integer.parseInt(receiverType);
        chatMsgReq.appId = msgObj.appId;
        chatMsgReq.templateCode = Integer.parseInt(msgObj.templateCode);
        chatMsgReq.templateData = msgObj.templateData;
        chatMsgReq.bizMemo = msgObj.bizMemo;
        // The message link is copied here as well as the template and memo.
        chatMsgReq.link = msgObj.link;
        imageService = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(MultimediaImageService.class.getName());
        setRequestId(msgObj.clientMsgId);
    }

    @Override
    public boolean uploadResource() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false,
                "uploadResource()", new Class[]{}, boolean.class);

        if (result.isSupported) {
            return (Boolean) result.result;
        }
        
        if (!isCanceled()) {
            LBSCardMediaInfo info = JSON.parseObject(msgObj.templateData, LBSCardMediaInfo.class);

            // 已经上传过了
            if (!info.getImg().startsWith("/") && !TextUtils.isEmpty(msgObj.templateData)) {
                return true;
            }
            
            mRequestBirthTime = SystemClock.elapsedRealtime();
            if (null != imageService) {
                // No callback is set, so this upload reports no progress through UploadDeliver.
                APImageUpRequest imageUpRequest = new APImageUpRequest();
                imageUpRequest.isSync = true;
                imageUpRequest.path = info.getImg();
                // The cloud id is read straight from the returned task. An empty id, like a
                // missing service, falls through to return false.
                String imageId = imageService.uploadImage(imageUpRequest, cleanTag).getCloudId();
                if (!TextUtils.isEmpty(imageId)) {
                    info.setImg(imageId);
                    // The template is updated before onResourceUploaded, so the saved message
                    // carries the cloud id.
                    msgObj.templateData = JSON.toJSONString(info);
                    chatMsgReq.templateData = msgObj.templateData;
                    msgObj.isResourceUploaded = true;

                    onResourceUploaded();
                    return true;
                }
            }
        } else {
            // Only the canceled branch calls onFinish; a failed upload returns false without it.
            onFinish();
        }
        return false;
    }
}
