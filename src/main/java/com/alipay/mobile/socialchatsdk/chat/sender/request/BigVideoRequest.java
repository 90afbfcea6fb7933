/*
 * Uploads a video message's file before the message is sent, replacing the local video path with
 * the returned media and thumbnail ids. A video whose duration is 0 is handed to BigVideoSender,
 * and the current request is cancelled.
 */
package com.alipay.mobile.socialchatsdk.chat.sender.request;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoUploadRsp;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialchatsdk.chat.sender.BigVideoSender;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.VideoMediaInfo;

/**
 * 上传并发送大视频 请求
 * 
 */
public class BigVideoRequest extends VideoRequest {
	
	public static ChangeQuickRedirect changeQuickRedirect;
	
	public BigVideoRequest(ChatMsgObj msgObj , String chatType , String receiverId ) {
		super(msgObj, chatType, receiverId);
		// Template 820 gets its own memo text; every other template gets the "[视频]" memo.
		if ("820".equals(msgObj.templateCode)) {
			chatMsgReq.bizMemo = "你收到了一条悄悄话";
		} else {
			chatMsgReq.bizMemo = "[视频]";
		}
	}
	
	@Override
	public boolean uploadResource(){
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "uploadResource()", new Class[0], Boolean.TYPE);
		if (proxyResult.isSupported) {
			return (Boolean) proxyResult.result;
		}

		if (isCanceled())
			return false;
		// templateData is parsed before the already-uploaded check, so it must be valid
		// VideoMediaInfo JSON even on a resend.
		VideoMediaInfo videoInfo = JSON.parseObject(msgObj.templateData, VideoMediaInfo.class);
		SocialLogger.info("ch", "消息 " + getRequestId() + "开始上传大视频 " + videoInfo.getVideo());
		if (msgObj.isResourceUploaded && !TextUtils.isEmpty(msgObj.templateData)) {
			SocialLogger.info("ch", "Video already uploaded " + getRequestId());
			return true ;
		}
		// 如果时长为0，那么表示未经压缩，需要在压缩成功后再次发送
		if (videoInfo.getTime() == 0) {
			SocialLogger.info("ch", "消息 " + getRequestId() + "上传大视频未压缩，先压缩 " + videoInfo.getVideo());
			BigVideoSender.getInstance().addBigVideo(msgObj, receiverId, chatType);
			// 因为视频还没压缩，本次消息发送先取消
			cancel();
			return true;
		}
		// The birth time is reset right before the upload starts.
		mRequestBirthTime = SystemClock.elapsedRealtime();
		// If videoService is null, or the upload returns no mId, the method returns false and the
		// message is left unchanged.
		if (videoService != null) {
			APVideoUploadRsp result = videoService.uploadAlbumVideoSync(videoInfo.getVideo(), uploadCallback, cleanTag);
			if (result == null || TextUtils.isEmpty(result.mId)) {
				SocialLogger.info("ch", "消息 " + getRequestId() + "上传大视频失败 " + videoInfo.getVideo());
			} else {
				videoInfo.setVideo(result.mId);
				videoInfo.setThumb(result.mThumbId);
				// The rewritten JSON goes into both msgObj and chatMsgReq, so the later send
				// carries the uploaded ids. isResourceUploaded lets a retry skip the upload.
				msgObj.templateData = JSON.toJSONString(videoInfo);
				chatMsgReq.templateData = msgObj.templateData;
				msgObj.isResourceUploaded = true ;
				onResourceUploaded();
				return true ;
			}
		}
		return false ;
	}
	
}
