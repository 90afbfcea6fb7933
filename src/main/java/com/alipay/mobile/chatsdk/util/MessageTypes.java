/*
 * String codes for message types, plus checks that classify messages by those codes. The three
 * isAuthorizationNoticeMsg overloads all lead to the String version. The model overload parses
 * showInfoExt and takes its "mExt" string, and the ChatMessage overload passes mExt directly. The
 * String version parses JSON and tests whether cardType equals "actionNotice". Parse errors are
 * logged and give false rather than being thrown.
 */
package com.alipay.mobile.chatsdk.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountShowModel;
import com.alipay.mobile.chatsdk.api.ChatMessage;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.StringUtils;

/** 
 * 消息类型
 * [text] 文本消息
 * [image-htable] html消息
 * [image-text-no-image] 图文列表--无图
 * [multi-image] 多图
 * [image-text] 图文列表--有图
 * [notify-text] 强调文本消息 类似于系统灰色提醒
 * [statist] 统计类型
 * [auto] 模板消息
 * [new-image] 图片
 * [record] 语音
 * [newmessage] 只有一条提示文字
 * [rich-image-text] 图文混排
 */
public class MessageTypes {

	public static final String TEXT_TYPE = "text";

	public static final String RECORD = "record";

	public static final String IMAGE_HTABLE = "image-htable";

	public static final String TEXT_NO_IMAGE = "image-text-no-image";

	public static final String SINGLE_IMAGE = "single-image";
	public static final String NEW_IMAGE = "new-image";

	public static final String MULTI_IMGAE = "multi-image";

	public static final String NOTIFY_TEXT = "notify-text";

	public static final String STATIST = "statist";

	public static final String TEMPLATE = "auto";

	public static final String UNKNOW = "undef";

	public static final String IMAGE_TEXT_TYPE = "image-text";

	public static final String IMAGE_TYPE = "img";

	public static final String IMAGE_TYPE_FOR_UP_FAIL = "img_ext";

	public static final String RECALL = "recall";

	public static final String NEW_MESSAGE = "newmessage";
	
	public static final String BILL = "bill";
	
	public static final String RICH_IMAGE_TEXT = "rich-image-text";
	
	public static final String LOADING = "loading";
	
	public static final String S = "S";
	
	public static final String M = "M";
	
    public static final String LIFE_IMAGE = "lifeImage";
    
    public static final String LIFE_TEXT = "lifeText";
    
    public static final String LIFE_SINGLE = "lifeSingle";
    public static final String LIFE_SINGLE_DETAIL = "lifeDetailSingle";
    
    
    public static final String LIFE_SINGLE_IMAGE_TEXT = "lifeSingleImageText";
    public static final String LIFE_MULTI_IMAGE_TEXT = "lifeMultiImageText";
	
   public static boolean isAuthorizationNoticeMsg(FollowAccountShowModel model){
    	
    	// Worked case: showInfoExt of {"mExt":"{\"cardType\":\"actionNotice\"}"} yields the inner
    	// string, which the String overload then parses to true.
    	if(model != null && !StringUtils.isEmpty(model.showInfoExt)){
    		try {
    			JSONObject jsonObj = JSON.parseObject(model.showInfoExt);
    			
    			if(jsonObj != null && jsonObj.containsKey("mExt")){
    				// mExt holds JSON text nested inside the outer JSON, so it is read as a string
    				// and parsed again by the String overload.
    				return isAuthorizationNoticeMsg(jsonObj.getString("mExt"));
    			}
    			
    		} catch (Throwable e) {
    			LogCatLog.e("chatsdk_MessageTypes", e);
    		}
    	}
    	
    	return false;
    }

    public static boolean isAuthorizationNoticeMsg(ChatMessage message){
    	
    	if(message == null){
    		return false;
    	}
    	
    	return isAuthorizationNoticeMsg(message.mExt);
    }
	
	public static boolean isAuthorizationNoticeMsg(String ext) {
		
		try {
			
			// Any exception from parsing is caught below, so malformed ext text returns false
			// instead of throwing.
			JSONObject contentJson = JSON.parseObject(ext);
			if (contentJson != null) {
				// The comparison is case-sensitive, so a cardType of "ActionNotice" gives false.
				if (contentJson.containsKey("cardType") && TextUtils.equals(
						"actionNotice", contentJson.getString("cardType"))) {
					return true;
				}
			}
		} catch (Throwable e) {
			LogCatLog.e("chatsdk_MessageTypes", "isAuthorizationNoticeMsg", e);
		}
		
		return false;
	}
	
	public static boolean isImgMsgType(String type){
		// Three codes count as images: "img", "img_ext" and "new-image". "single-image" and
		// "lifeImage" do not.
		return TextUtils.equals(IMAGE_TYPE, type) || TextUtils.equals(IMAGE_TYPE_FOR_UP_FAIL, type) || TextUtils.equals(NEW_IMAGE, type);
	}
	
	public static boolean isImgTextMsgType(String type){
		// This is an exact match, so "image-text-no-image" is not treated as image-text.
		return TextUtils.equals(IMAGE_TEXT_TYPE, type);
	}
	
	public static boolean isTextMsgType(String type){
		// TextUtils.equals handles null, so a null type returns false instead of throwing.
		return TextUtils.equals(TEXT_TYPE, type);
	}
}
