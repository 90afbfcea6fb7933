package com.alipay.mobile.scan.arplatform.app.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.arenvelope.widget.QQHelper;
import com.alipay.android.phone.arenvelope.widget.WeixinHelper;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.commonui.widget.item.PopMenuItem;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ShareService;
import com.alipay.mobile.framework.service.common.share.CommonShareService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.R;
import com.alipay.mobile.scan.arplatform.app.util.UiUtils;
import com.alipay.mobile.scan.arplatform.util.AlipayUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class ShareManager {
    private static final String TAG = "ShareManager";

    /**
     * Stored by setOnShareListener; nothing in this class calls it.
     */
    ShareManager$OnShareListener listener;
    /**
     * Both stay null until set; getShareContent reads them only for type 4 and substitutes fixed
     * text when they are empty.
     */
    private String title = null;
    private String content = null;
    private WeixinHelper weixinHelper;
    private QQHelper qqHelper;
    /**
     * Used for both the menu lookup in doShare and silentShare, so the menu and the send refer to
     * the same biz type.
     */
    private static final String AR_SHARE_BIZTYPE = "ARScan";

    public ShareManager() {
    	// Takes the framework's current top activity at construction time and casts it to
    	// Activity, so this manager must be built while an Activity is on top.
    	weixinHelper = new WeixinHelper((Activity) AlipayApplication.getInstance().getMicroApplicationContext().getTopActivity().get());
    	qqHelper = new QQHelper(AlipayApplication.getInstance().getApplicationContext());
    	// Boolean.FALSE unboxes to false, so this block never runs.
    	if (Boolean.FALSE) {
    		ClassVerifier.class.toString();
    	}
	}
    
    public void setOnShareListener(ShareManager$OnShareListener listener){
    	this.listener = listener;
    }
    
    /**
     * 设置分享文字
     */
    public void setContent(String content) {
		this.content = content;
	}
    
    /**
     * 设置分享title
     */
    public void setTitle(String title) {
    	this.title = title;
    }
    
    public void doShare(Context context, boolean isPic, String currLocalPath,String currVideoUrl) {
    	// A null, empty or missing file only logs and returns, so no dialog is shown.
    	if (TextUtils.isEmpty(currLocalPath) || !new File(currLocalPath).exists()) {
    		Logger.d(TAG, "doShare, invalid path " + currLocalPath);
    		return;
    	}
    	CommonShareService shareService = (CommonShareService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(CommonShareService.class.getName());
        // The share types registered for AR_SHARE_BIZTYPE are turned into popup menu items, and
        // this list is shown in the dialog.
        ArrayList<PopMenuItem> list = shareService.getSharePopMenuItem(context, shareService.getShareTypeList(context, AR_SHARE_BIZTYPE));
        ArShareDialog qrShare = new ArShareDialog(context, list, isPic, currLocalPath, currVideoUrl);

        // The listener receives the same list and paths as the dialog, so a clicked item can be
        // resolved against the entries the user saw.
        qrShare.setOnItemClickListener(new ArShareItemClickListener(this, list, isPic, context, currLocalPath, currVideoUrl));
        qrShare.show();
    	}
    
    final void shareToQQ(Context context, boolean isPic,String currentPicPath) {
        if(qqHelper.isQQInstalled()) {
        	String shareType = "image/*";
        	if(!isPic){
        		shareType = "video/*";
        	}
        	qqHelper.share(Uri.fromFile(new File(currentPicPath)), shareType);
        }else{
            // When QQ is missing, only a toast is shown and nothing is shared.
            AUToast.makeToast(context,R.string.qq_not_installed,0).show();
        }
    }
    
    final void shareToWechat(Context context,boolean isPic, String currentPicPath){
		if (weixinHelper.isInstallWechat()) {
			 String shareType = "image/*";
			 if(!isPic){
				 shareType = "video/*";
			 }
		     // Same MIME choice as shareToQQ; the second argument is passed as an empty string.
		     weixinHelper.shareFriends(Uri.fromFile(new File(currentPicPath)),"" ,shareType);
		} else {
		     // When WeChat is missing, only a toast is shown and nothing is shared.
		     AUToast.makeToast(context,R.string.wechat_not_installed,0).show();
		 }
    }
    
    final void shareVideoToWeiboOrDingDing(int shareType ,String currVideoUrl,String currentPicPath){
    	// Passes isLocalContent as false so getShareContent takes its video/URL branch. The
    	// arguments are reordered to match shareWithService's (picPath, videoUrl) order.
    	shareWithService(shareType, false, currentPicPath, currVideoUrl);
	}
    
    final void shareWithService(int type, boolean isLocalContent, String picPath,String videoUrl){
    	ShareService shareService = (ShareService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ShareService.class.getName());
        // The listener is attached before silentShare and carries the type code, so its callbacks
        // can tell which channel was used.
        shareService.setShareActionListener(new ArShareActionListener(this,type));
        ShareContent shareContent = getShareContent(type, isLocalContent, picPath, videoUrl, title, content);
        shareService.silentShare(shareContent, type, AR_SHARE_BIZTYPE);
	}
    
    /**
     * Builds the payload per channel code: 16384 or 1024 give a local image or video with its
     * dimensions, 4 gives an image or URL with title and text, and 4096 gives a local image or URL
     * with a thumbnail. Any other code returns an empty ShareContent.
     */
    private static ShareContent getShareContent(int type, boolean isLocalContent, String picPath,String videoUrl,String title,String content){
    	ShareContent shareContent = new ShareContent();
        if(type == 16384 || type == 1024){
    		if(isLocalContent){
                 shareContent.setContentType("image");
                 shareContent.setLocalImageUrl(picPath);
                 BitmapFactory.Options bitOpt = new BitmapFactory.Options();
                 // Decodes only the file header, so outWidth and outHeight are filled without
                 // loading the pixels into memory.
                 bitOpt.inJustDecodeBounds = true;
                 BitmapFactory.decodeFile(picPath, bitOpt);
                 shareContent.setExtraInfo(new HashMap<String, Object>());
                 shareContent.getExtraInfo().put("imageWidth", bitOpt.outWidth);
                 shareContent.getExtraInfo().put("imageHeight", bitOpt.outHeight);
            } else {
                 shareContent.setContentType("video");
                 shareContent.setExtraInfo(new HashMap<String, Object>());
                 shareContent.getExtraInfo().put("videoLocalPath", picPath);
                 MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                 try {
                 // If setDataSource or parseInt throws, the exception leaves this method, and the
                 // finally block still releases the retriever.
                 retriever.setDataSource(picPath);
                 String videoWidth = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                 String videoHeight = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                 // Missing metadata becomes 0. For example, a null width with a height of "1280"
                 // stores 0 and 1280.
                 shareContent.getExtraInfo().put("videoWidth", videoWidth!=null ? Integer.parseInt(videoWidth) : 0);
                 shareContent.getExtraInfo().put("videoHeight", videoHeight!=null ? Integer.parseInt(videoHeight) : 0);            
                 } finally {
                     try {
                         // Errors from release are only logged, so they cannot hide the result or
                         // an earlier exception.
                         retriever.release();
                     } catch (Exception e) {
                         Logger.d(TAG, "retriever release error " + e);
                     }
                 }
             }
    	 }else if(type == 4){
    		   if(isLocalContent){
	   	             shareContent.setContentType("image");
	   	             shareContent.setLocalImageUrl(picPath);
	   	             // For a local image the text defaults to "#支付宝AR#" and the title to "支付宝AR"
	   	             // when the caller set none.
	   	             if (TextUtils.isEmpty(content)) {
	   	                 shareContent.setContent("#支付宝AR#");
	   	             } else {
	   	                 shareContent.setContent(content);
	   	             }
	   	             if (TextUtils.isEmpty(title)) {
	   	                 shareContent.setTitle("支付宝AR");
	   	             } else {
	   	                 shareContent.setTitle(title);
	   	             }
	          } else {
	              shareContent.setContentType("url");
	              shareContent.setUrl(videoUrl);
	              // The title is resolved before the content, because the default content below
	              // appends getTitle(). For example, with no title and the nick "abc", the title
	              // is "abc的支付宝AR视频" and the content ends with that same title.
	              if (TextUtils.isEmpty(title)) {
	                   UserInfo userInfo = AlipayUtils.getCurUserInfo();
	                   if (userInfo != null && !TextUtils.isEmpty(userInfo.getNick())) {
	                       shareContent.setTitle(userInfo.getNick() + "的支付宝AR视频");
	                   } else {
	                       shareContent.setTitle("支付宝AR视频");
	                   }
	              } else {
	                   shareContent.setTitle(title);
	              }
	              if (TextUtils.isEmpty(content)) {
	                  shareContent.setContent("#支付宝AR# 来看看我拍的支付宝AR视频 " + shareContent.getTitle());
	              } else {
	                  shareContent.setContent(content);
	              }
	          }
    	 }else if(type == 4096){
            if(isLocalContent){
                shareContent.setContentType("image_local");
                shareContent.setLocalImageUrl(picPath);
                BitmapFactory.Options bitOpt = new BitmapFactory.Options();
                bitOpt.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(picPath, bitOpt);
                shareContent.setExtraInfo(new HashMap<String, Object>());
                shareContent.getExtraInfo().put("imageWidth", bitOpt.outWidth);
                shareContent.getExtraInfo().put("imageHeight", bitOpt.outHeight);
            } else {
                shareContent.setContentType("url");
                shareContent.setUrl(videoUrl);
                // Sends the video URL with thumbnail bytes made from picPath. In this branch the
                // caller's title and content fields are ignored.
                shareContent.setImage(UiUtils.getVideoThumbBytes(false, picPath));
                shareContent.setContent("#支付宝AR# 来看看我拍的支付宝AR视频");
                UserInfo userInfo = AlipayUtils.getCurUserInfo();
                if (userInfo != null && !TextUtils.isEmpty(userInfo.getNick())) {
                    shareContent.setTitle(userInfo.getNick() + "的支付宝AR视频");
                } else {
                    shareContent.setTitle("支付宝AR视频");
                }
            }
        }
    	return shareContent;
    }

   /**
    * Maps a channel code to a short label; 8, 32768 and 32769 all give "wx". Codes not listed,
    * such as 1024 or 16384, fall back to "alipay".
    */
   static String getShareTypeStr(int shareType){
		String typeStr = "alipay";
		switch (shareType) {
		case 4:
			typeStr = "weibo";
			break;
		case 4096:
			typeStr = "dd";
			break;
		case 512:
			typeStr = "qq";
			break;
		case 8:
		case 32768:
		case 32769:
			typeStr = "wx";
			break;
		default:
			break;
		}
		return typeStr;
	}
}
