/*
 * Drives one feed post from creation to publishing. execute or reSendFeed decides whether media
 * must be uploaded, builds template data, reports to the handler and queues the request with the
 * shared sender. uploadResource uploads local images or a local video and writes the returned
 * cloud ids into mediaMessage in place; onResourceUploaded then rebuilds the template data and
 * reports the FLYING state. sendMessage publishes through the handler and turns its result string
 * into success, a retry or a failure. The setters, normally called by Builder, must run before
 * execute, because the handler and the message are used without null checks.
 */
package com.alipay.mobile.socialcommonsdk.api.sender.request;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUpRequest;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoUploadRsp;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.sender.IFeedReqHandler;
import com.alipay.mobile.personalbase.service.SocialSdkTimeLineService;
import com.alipay.mobile.personalbase.share.inner.ImageObject;
import com.alipay.mobile.personalbase.share.inner.MultiImageObject;
import com.alipay.mobile.personalbase.share.inner.SocialMediaMessage;
import com.alipay.mobile.personalbase.share.inner.VideoObject;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialcommonsdk.api.sender.ChatMsgSender;

/**
 * 动态请求
 *
 */
public class BaseFeedRequest extends BaseRequest {
	
	public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Uploads change this object in place, swapping local image paths and video paths for cloud
     * ids, so later template data and JSON carry the uploaded ids.
     */
    private SocialMediaMessage mediaMessage;
    /**
     * Receives every state report (created, FLYING, SUCCEED, FAIL) and performs the publish call
     * itself.
     */
    private IFeedReqHandler feedReqHandler;
    /**
     * Also becomes the request id when the request is queued.
     */
    private String clientMsgId;
    private static String TAG = "BaseFeedRequest";
    /**
     * Rebuilt in execute, reSendFeed and onResourceUploaded, so it always reflects the current
     * contents of mediaMessage.
     */
    private String templateData;//基本request信息
    private ContactAccount senderAccount;//动态发送者信息
    private String senderScheme;//动态发送者scheme
    private String menuAction;
    
    
    
    
    /**
     * Media types 5 and 1 need no upload, so isSendDirect makes uploadResource return true at
     * once. Any other type clears the flag, which BaseRequest sets to true by default, so it has
     * to be recomputed on every send.
     */
    private void checkIfSendDirect2() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "checkIfSendDirect()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if(5 == mediaMessage.mediaObject.type() || 1 == mediaMessage.mediaObject.type()) {
            isSendDirect = true;
        } else{
            isSendDirect = false;
        }
    }

    // 以"/"、"file:"或"local"开头的非空路径视为本地图片
    private static boolean isLocalImageResource(String path) {
    	PatchProxyResult proxy = PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, "isLocalImageResource(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
    	if (proxy.isSupported) {
    		return ((Boolean) proxy.result).booleanValue();
    	}
    	return !TextUtils.isEmpty(path) && (path.startsWith("/") || path.startsWith("file:") || path.startsWith("local"));
    }

    // 非空且不含"|"的视频id视为本地视频
    private static boolean isLocalVideoResource(String path) {
    	PatchProxyResult proxy = PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, "isLocalVideoResource(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
    	if (proxy.isSupported) {
    		return ((Boolean) proxy.result).booleanValue();
    	}
    	// For example, "/sdcard/v.mp4" counts as local, while an id such as "abc|def" counts as
    	// already uploaded.
    	return !TextUtils.isEmpty(path) && !path.contains("|");
    }

    /**
     * Returns true without uploading when the image is not local, so images that were already
     * uploaded are skipped on a retry.
     */
    private boolean uploadSingleImage2(ImageObject image) {
    	PatchProxyResult proxy = PatchProxy.proxy(new Object[]{image}, this, changeQuickRedirect, false, "uploadSingleImage(com.alipay.mobile.personalbase.share.inner.ImageObject)", new Class[]{ImageObject.class}, Boolean.TYPE);
    	if (proxy.isSupported) {
    		return ((Boolean) proxy.result).booleanValue();
    	}
    	String imgLink = image.imageUrl;
    	if (!isLocalImageResource(imgLink)) {
    		return true;
    	}
        MultimediaImageService imageService = (MultimediaImageService) AlipayApplication.getInstance().
                getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName());
        APMultimediaTaskModel task = null;
        // 0: 普通图片, 1: 过高的长图, 2: 过宽的长图
        int compressType = 0;
        // Zero or negative dimensions leave the type at 0. For example, 300x1000 gives a ratio of
        // 0.3, below 0.5, so type 1 (too tall); 2500x1000 gives 2.5, above 2.0, so type 2 (too
        // wide).
        if(image.imageHeight > 0 && image.imageWidth > 0) {
        	 float scaleRatio = (1.0f*image.imageWidth) / image.imageHeight; //宽高比
        	 if(scaleRatio < 0.5f) {
        		 compressType = 1;
        	 } else if(scaleRatio > 2.0f) {
        		 compressType = 2;
        	 }
        }
        // Very long images of either kind go through the original-image upload; all others use a
        // synchronous standard upload request.
        if(compressType != 0) {
        	task = imageService.uploadOriginalImage(image.imageUrl, true, null, MultiCleanTag.ID_TIMELINE);
        }else {
        	APImageUpRequest request = new APImageUpRequest();
        	request.isSync = true;
        	request.path = image.imageUrl;
        	task = imageService.uploadImage(request, MultiCleanTag.ID_TIMELINE);
        }
        
        // On success the local path is replaced by the cloud id. On failure the path is left as it
        // is, so a later attempt sees it as local and uploads it again.
        if(null != task && !TextUtils.isEmpty(task.getCloudId())) {
            SocialLogger.info(TAG,"动态 "+clientMsgId+"图片上传成功 "+image.imageUrl); 
            image.imageUrl = task.getCloudId();
            return true;
        }else {
            SocialLogger.info(TAG,"动态 "+clientMsgId+"有一张图片上传失败 "+image.imageUrl); 
            return false;
        }
    }
    
    /**
     * mediaMessage 转 基本信息的 JSON串 （jsonData）
     */
	public static String message2TemplateData(SocialMediaMessage mediaMessage, ContactAccount senderAccount, String senderScheme, String menuAction) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{mediaMessage, senderAccount, senderScheme, menuAction}, null, changeQuickRedirect, true, "message2TemplateData(com.alipay.mobile.personalbase.share.inner.SocialMediaMessage,com.alipay.mobile.framework.service.ext.contact.ContactAccount,java.lang.String,java.lang.String)", new Class[]{SocialMediaMessage.class, ContactAccount.class, String.class, String.class}, String.class);
		if (result.isSupported) {
			return (String)result.result;
		}
        SocialSdkTimeLineService timeLineService = (SocialSdkTimeLineService) AlipayApplication.getInstance()
                .getMicroApplicationContext().findServiceByInterface(SocialSdkTimeLineService.class.getName());
        Bundle ext = new Bundle();
        ext.putSerializable("senderAccount", senderAccount);
        ext.putString("senderScheme", senderScheme);
        ext.putString("menuActions", menuAction);
        return timeLineService.mediaMessage2String(mediaMessage, ext);
    }
	
    /**
     * The order matters here. The upload decision and the template data must exist before the
     * creation callback. A handler exception is only logged, so the request is still given its id
     * and queued with the sender.
     */
    public void execute() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
			return;
		}
        checkIfSendDirect2();
        //格式转换一次
        templateData = message2TemplateData(mediaMessage, senderAccount, senderScheme, menuAction);
        
        try {
            feedReqHandler.onFeedCreated(clientMsgId, mediaMessage, templateData, SocialMediaMessage.Builder.toJson(mediaMessage), null);
        } catch (Exception e) {
        	SocialLogger.error(TAG, e);
        }
        setRequestId(clientMsgId);
        ChatMsgSender.getInstance().add(this);
    }
	
	@Override
	public void onFail(String reason) {
		if (!PatchProxy.proxy(new Object[]{reason}, this, changeQuickRedirect, false, "onFail(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
			SocialLogger.info(TAG,"动态 "+clientMsgId+" 失败 "+reason);
			try {
				feedReqHandler.onFeedStateUpdate(clientMsgId, mediaMessage, templateData, IFeedReqHandler.STATE.FAIL, SocialMediaMessage.Builder.toJson(mediaMessage),null);
			} catch (Exception e) {
				SocialLogger.error(TAG, e);
			}
			onFinish();
		}
	}
	
	@Override
	public void onResourceUploaded() {
		if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onResourceUploaded()", new Class[0], Void.TYPE).isSupported) {
			SocialLogger.info(TAG,"动态 "+clientMsgId+"资源上传成功");
			templateData = message2TemplateData(mediaMessage, senderAccount, senderScheme, menuAction);
			try {
				feedReqHandler.onFeedStateUpdate(clientMsgId, mediaMessage, templateData, IFeedReqHandler.STATE.FLYING, SocialMediaMessage.Builder.toJson(mediaMessage),null);
			} catch (Exception e) {
				SocialLogger.error(TAG, e);
			}
		}
	}
	
	@Override
	public void onSucceed() {
		if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onSucceed()", new Class[0], Void.TYPE).isSupported) {
			if(isCanceled()) {
				onFinish();
				return ;
			}
			SocialLogger.info(TAG,"动态 "+clientMsgId+" 成功 ");
			try {
				feedReqHandler.onFeedStateUpdate(clientMsgId, mediaMessage, templateData, IFeedReqHandler.STATE.SUCCEED, SocialMediaMessage.Builder.toJson(mediaMessage),null);
			} catch (Exception e) {
				SocialLogger.error(TAG, "动态 "+clientMsgId+"处理成功回调异常", e);
			}
			onFinish();
		}
	}
    
	/**
	 * Same steps as execute, but the handler gets a FLYING update instead of a creation callback,
	 * because the feed already exists on its side.
	 */
	public void reSendFeed() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "reSendFeed()", new Class[0], Void.TYPE).isSupported) {
			return;
		}
        checkIfSendDirect2();
        templateData = message2TemplateData(mediaMessage, senderAccount, senderScheme, menuAction);
        try {
			feedReqHandler.onFeedStateUpdate(clientMsgId, mediaMessage, templateData, IFeedReqHandler.STATE.FLYING, SocialMediaMessage.Builder.toJson(mediaMessage), null);
		} catch (Exception e) {
			SocialLogger.error(TAG, e);
		}
        setRequestId(clientMsgId);
        ChatMsgSender.getInstance().add(this);
	}
    
    
    @Override
    public boolean sendMessage() {
    	PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "sendMessage()", new Class[0], Boolean.TYPE);
    	if (result.isSupported) {
    		return ((Boolean) result.result).booleanValue();
    	}
    	String feedResult = "";
    	try {
    		SocialLogger.info(TAG,"动态 "+clientMsgId+" 业务开始发送RPC");
    		feedResult = feedReqHandler.publishFeed(clientMsgId, mediaMessage, null);
    		if(TextUtils.equals("succeed", feedResult)) {
    			SocialLogger.info(TAG,"动态 "+clientMsgId+" RPC发送成功 ");
    			onSucceed();
    			return false;
    		}else if(TextUtils.equals("e_retry", feedResult)) {
    			SocialLogger.error(TAG,"动态 "+clientMsgId+" RPC发送失败 可重试 ");
    			return true;
    		}else{//认为这是个失败
    			SocialLogger.error(TAG,"动态 "+clientMsgId+" RPC发送失败,不可重试 ");
    			onFail(feedResult);
    			return false;
    		}
		} catch (Exception e) {
			SocialLogger.error(TAG,"动态 "+clientMsgId+" RPC发送异常 ", e);
			onFail(null);
			return false;
		}
    }
    
    public void setClientMsgId(String clientMsgId) {
        this.clientMsgId = clientMsgId;
    }
    
    public void setFeedReqHandler(IFeedReqHandler feedReqHandler) {
        this.feedReqHandler = feedReqHandler;
    }
    
    
    public void setMenuAction(String menuAction) {
        this.menuAction = menuAction;
    }
    
    
    public void setSenderAccount(ContactAccount senderAccount) {
        this.senderAccount = senderAccount;
    }
    
    
    public void setSenderScheme(String senderScheme) {
        this.senderScheme = senderScheme;
    }
    
    public void setSocialMediaMessage(SocialMediaMessage mediaMessage) {
        this.mediaMessage = mediaMessage;
    }
    
    
    /**
     * Only when every image succeeds does this call onResourceUploaded and return true.
     */
    public boolean uploadImage() {
    	PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "uploadImage()", new Class[0], Boolean.TYPE);
    	if (result.isSupported) {
    		return ((Boolean) result.result).booleanValue();
    	}
        SocialLogger.info(TAG,"动态 "+clientMsgId+"上传图片开始");
        boolean imgUpResult = true;
        //单图与多图
        MultiImageObject multiImgObj = (MultiImageObject)mediaMessage.mediaObject;
        if(3 == mediaMessage.mediaObject.type()) {
            // The upload call comes first in the && so that every image is tried even after an
            // earlier one failed. For example, if A fails and B succeeds, the result is false but
            // B already holds its cloud id, so a retry uploads only A.
            for(ImageObject obj : multiImgObj.multiImages) {
                imgUpResult = uploadSingleImage2(obj) && imgUpResult;
            }
        }else if(2 == mediaMessage.mediaObject.type()) {
        	imgUpResult = uploadSingleImage2((ImageObject) mediaMessage.mediaObject);
        }else {
        	// Types other than single or multiple images count as nothing to upload.
        	imgUpResult = true;
        }
        if(imgUpResult) {
        	onResourceUploaded();
        	return true;
        }else {
        	return false;
        }
    }

	@Override
    public boolean uploadResource() {
    	
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "uploadResource()", new Class[0], Boolean.TYPE);
		if (result.isSupported) {
			return ((Boolean) result.result).booleanValue();
		}
		boolean success = true;
		if(isDirectSend()) {
			return true;
		}
        if(mediaMessage.mediaObject.type() == 3) {
        	success = uploadImage();
        }else if(mediaMessage.mediaObject.type() == 11) {
        	success = uploadVideo();
        }else {//不负责处理
        	return super.uploadResource();
        }
        return success;
    }
	
	
	/**
	 * The video id field holds a local path until the upload succeeds. A non-local id returns true
	 * without calling onResourceUploaded.
	 */
	protected boolean uploadVideo() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "uploadVideo()", new Class[0], Boolean.TYPE);
		if (result.isSupported) {
			return ((Boolean) result.result).booleanValue();
		}
		VideoObject videoObj = (VideoObject) mediaMessage.mediaObject;
		
		MultimediaVideoService videoService = (MultimediaVideoService) AlipayApplication.getInstance().
				getMicroApplicationContext().findServiceByInterface(MultimediaVideoService.class.getName());
		String imgLink = videoObj.videoClouId;
		if (!isLocalVideoResource(imgLink)) {
			SocialLogger.info(TAG, "动态 "+clientMsgId+"视频无需上传，直接发送");
    		return true;
		}
		// The recorded-video flag decides between the short-video and the album-video synchronous
		// upload.
		boolean isShortVideo = videoObj.isAlipayRecordVideo;
		SocialLogger.info(TAG, "动态 "+clientMsgId+"上传视频开始 "+videoObj.videoClouId+" 是否为短视频类型 "+isShortVideo);
		APVideoUploadRsp rsp = null;
		if(isShortVideo) {
			rsp = videoService.uploadShortVideoSync(videoObj.videoClouId, null, MultiCleanTag.ID_TIMELINE);
		}else {
			rsp = videoService.uploadAlbumVideoSync(videoObj.videoClouId, null, MultiCleanTag.ID_TIMELINE);
		}
		// Only a non-empty id counts as success; it replaces the local path, so a repeat call
		// finds the video non-local and skips it.
		if(null != rsp && !TextUtils.isEmpty(rsp.mId)) {
			videoObj.videoClouId = rsp.mId;
			onResourceUploaded();
			return true;
		}else {
			SocialLogger.info(TAG, "动态 "+clientMsgId+"上传视频失败 "+videoObj.videoClouId);
			return false;
		}
	}
	
	
	/**
	 * Collects the settings for a feed request. One constructor starts a new post from a message
	 * object; the other rebuilds a stored post from its JSON and keeps its existing client message
	 * id, for resending.
	 */
	public static class Builder {
		
		public static ChangeQuickRedirect changeQuickRedirect;
		private SocialMediaMessage mediaMessage;
        private ContactAccount senderAccount;
        private String senderScheme;
        private String menuAction;
        private String clientMsgId;
	    private IFeedReqHandler feedReqHandler;
	    
	    /**
	     * 默认
	     */
	    public Builder(SocialMediaMessage mediaMessage, IFeedReqHandler feedReqHandler) {
	    	this.mediaMessage = mediaMessage;
	    	this.feedReqHandler = feedReqHandler;
	    }
	    
	    
	    /**
	     * 重发
	     * @param mediaMessageJson JSON
	     */
	    public Builder(String clientMsgId, String mediaMessageJson, IFeedReqHandler feedReqHandler) {
	    	this.clientMsgId = clientMsgId;
	    	// The message is parsed here, so a JSON string that does not parse fails at
	    	// construction, before build.
	    	this.mediaMessage = SocialMediaMessage.Builder.fromJson(mediaMessageJson);
	    	this.feedReqHandler = feedReqHandler;
	    }
	    
	    
	    /**
	     * Returns null when the message has no media object. An empty or null client id is
	     * replaced with a freshly generated one. The request id itself is set later, by execute or
	     * reSendFeed.
	     */
	    public BaseFeedRequest build() {
	    	PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "build()", new Class[0], BaseFeedRequest.class);
	    	if (result.isSupported) {
	    		return (BaseFeedRequest) result.result;
	    	}
	        if(null == mediaMessage.mediaObject) {
	            return null;
	        }
	        BaseFeedRequest request = new BaseFeedRequest();
	        request.setSocialMediaMessage(mediaMessage);
	        request.setClientMsgId(TextUtils.isEmpty(clientMsgId) ? RequestUtils.createClientMsgId() : clientMsgId);
	        request.setFeedReqHandler(feedReqHandler);
	        request.setSenderAccount(senderAccount);
	        request.setSenderScheme(senderScheme);
	        request.setMenuAction(menuAction);
	        return request;
	    }
	    
	    public Builder setMenuAction(String menuAction) {
	        this.menuAction = menuAction;
	        return this;
	    }
	    
	    public Builder setSenderAccount(ContactAccount senderAccount) {
	        this.senderAccount = senderAccount;
	        return this;
	    }
	    
	    public Builder setSenderScheme(String senderScheme) {
	        this.senderScheme = senderScheme;
	        return this;
	    }
	    
	}
	
}
