/*
 * Models one shared message: sender app details, user details, visibility, topics, location,
 * options and a single pluggable media object. Builder turns a Bundle into a message by mapping an
 * identifier string to a media class, creating that class by reflection and letting it read its
 * own fields from the same Bundle. toJson and fromJson round-trip the message through fastjson;
 * toJson writes the media object's type code into its JSON, and fromJson reads that code back to
 * choose the concrete class. checkArgs passes only when a media object exists and accepts its own
 * fields.
 */
package com.alipay.mobile.personalbase.share.inner;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.share.ShareConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SocialMediaMessage implements Serializable {
	public static ChangeQuickRedirect changeQuickRedirect;
	
	public String packageName;
	public int sdkVer;
	public String appId;
	public String appName;
	public String appLogo;
	public String appLink;

	/**
	 * Its runtime class decides the type code that toJson writes and fromJson reads.
	 */
	public ISocialMediaObject mediaObject;
	public String userName;
	public String userIcon;
	public String userId;
	public String title;
	public String loginId;	
	public String appraiseAction;
	public String appraiseTarget;
	public String appraiseScheme;
	
	public int visible;
	public ArrayList<String> visibleRange;
	public ArrayList<ContactAccount> hints;
	public ArrayList<TopicObject> topics;
	
	public Location location;
	
	public OptionTheme optionTheme;
	
	public Map<String, Object> ext;
	
	public LogMonitor logMonitor;

	public static class Builder {
		public static ChangeQuickRedirect changeQuickRedirect;

		/**
		 * Maps an outside identifier to a simple class name in this package. initMapping fills it
		 * on the first lookup.
		 */
		private static HashMap<String, String> outerToInnerNames = new HashMap<String, String>();

		/**
		 * Each Builder method first asks PatchProxy; a supported result is returned in place of
		 * running the body. For example, "APWebPageObject" maps to "LinkObject", which gives class
		 * com.alipay.mobile.personalbase.share.inner.LinkObject, and its unSerialize then reads
		 * the link fields. An unmapped identifier appends "null", so Class.forName throws, the
		 * catch absorbs it and mediaObject stays null.
		 */
		public static SocialMediaMessage fromBundle(Bundle bundle) {
		    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { bundle }, null, changeQuickRedirect, true, "fromBundle(android.os.Bundle)", new Class[] { Bundle.class }, SocialMediaMessage.class);
		    if (proxyResult.isSupported) {
                return (SocialMediaMessage) proxyResult.result;
            }
		    
			SocialMediaMessage messageData = new SocialMediaMessage();

			messageData.sdkVer = bundle.getInt(ShareConstants.EXTRA_AP_OBJECT_SDK_VERSION);
			messageData.packageName = bundle.getString(ShareConstants.EXTRA_MESSAGE_APP_PACKAGE_NAME);
			messageData.appId = bundle.getString(ShareConstants.EXTRA_AP_OBJECT_APP_ID);
			messageData.appName = bundle.getString(ShareConstants.EXTRA_AP_OBJECT_APPNAME);
			messageData.appLogo = bundle.getString(ShareConstants.EXTRA_AP_OBJECT_APP_ICON);

			String identifier = bundle.getString(ShareConstants.EXTRA_AP_OBJECT_IDENTIFIER);

			// A null or empty identifier skips the media step and leaves mediaObject null, so
			// checkArgs later returns false.
			if (!TextUtils.isEmpty(identifier)) {
				try {
					StringBuilder sb = new StringBuilder("com.alipay.mobile.personalbase.share.inner.");														
					Class<ISocialMediaObject> mediaObjectClass = (Class<ISocialMediaObject>) Class.forName(sb.append(outerClassToInner(identifier)).toString());
					
					// Requires a public no-argument constructor. The object is assigned before
					// unSerialize runs, so if unSerialize throws, the object stays in place with
					// whatever fields it had already read.
					messageData.mediaObject = mediaObjectClass.newInstance();
					messageData.mediaObject.unSerialize(bundle);
				} catch (Exception e) {
				}
			}
			return messageData;
		}

		
		/**
		 * Returns the mapped simple class name, or null when the identifier has no entry.
		 */
		private static String outerClassToInner(String identifier) {
		    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { identifier }, null, changeQuickRedirect, true, "outerClassToInner(java.lang.String)", new Class[] { String.class }, String.class);
		    if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            } 
			initMapping();

			return outerToInnerNames.get(identifier);
		}
		
		/**
		 * Builds the map only while it is null or empty, so later lookups reuse the existing
		 * entry.
		 */
		private static void initMapping(){
		    if (PatchProxy.proxy(new Object[] {}, null, changeQuickRedirect, true, "initMapping()", new Class[] {}, Void.TYPE).isSupported) {
                return;
            }
		    
            if (outerToInnerNames != null && outerToInnerNames.size() > 0) {
                return;
            } else {
                outerToInnerNames = new HashMap<String, String>();
            }

			outerToInnerNames.put("APWebPageObject", "LinkObject");
		}

		/**
		 * Precondition: mediaObject must be non-null, because both the JSON lookup and type() are
		 * called on it. The code comes from type() rather than from a field, so it is added by
		 * hand; for example, a LinkObject gets "type": 4 inside "mediaObject".
		 */
		public static String toJson(SocialMediaMessage messageData) {
		    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { messageData }, null, changeQuickRedirect, true, "toJson(com.alipay.mobile.personalbase.share.inner.SocialMediaMessage)", new Class[] { SocialMediaMessage.class }, String.class);
		    if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
		    
			JSONObject json = JSONObject.parseObject(JSON.toJSONString(messageData));

			json.getJSONObject("mediaObject").put("type", messageData.mediaObject.type());

			return json.toJSONString();

		}

		/**
		 * Parses the text twice: once into the message, and once to read the mediaObject JSON and
		 * its type code. Codes 3, 2, 1 and 11 re-parse that JSON as MultiImageObject, ImageObject,
		 * TextObject and VideoObject. Any other code, including 0 when "type" is absent, keeps
		 * mediaObject as the first parse left it. The input must contain a "mediaObject" object.
		 */
		public static SocialMediaMessage fromJson(String json) {
		    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { json }, null, changeQuickRedirect, true, "fromJson(java.lang.String)", new Class[] { String.class }, SocialMediaMessage.class);
		    if (proxyResult.isSupported) {
                return (SocialMediaMessage) proxyResult.result;
            }
			SocialMediaMessage messageData = JSON.parseObject(json, SocialMediaMessage.class);
			JSONObject mediaJson = JSON.parseObject(json).getJSONObject("mediaObject");

			int type = mediaJson.getIntValue("type");
			String mediaStr = mediaJson.toJSONString();

			switch (type) {
			case ISocialMediaObject.TYPE_MULTI_IMAGE: {
				messageData.mediaObject = JSON.parseObject(mediaStr, MultiImageObject.class);
				break;
			}
			case ISocialMediaObject.TYPE_SINGLE_IMAGE: {
				messageData.mediaObject = JSON.parseObject(mediaStr, ImageObject.class);
				break;
			}
			case ISocialMediaObject.TYPE_TEXT: {
				messageData.mediaObject = JSON.parseObject(mediaStr, TextObject.class);
				break;
			}
			case ISocialMediaObject.TYPE_VIDEO: {
                messageData.mediaObject = JSON.parseObject(mediaStr, VideoObject.class);
                break;
            }
			default: {
				break;
			}
			}
			return messageData;
		}
	}

	/**
	 * Contract that each media kind implements: type() returns one of these codes, unSerialize
	 * fills fields from a Bundle, and checkArgs reports whether the fields are acceptable.
	 */
	public interface ISocialMediaObject extends Serializable{

	    public static final int TYPE_UNKNOWN = 0;

	    public static final int TYPE_TEXT = 1;

	    public static final int TYPE_SINGLE_IMAGE = 2;

	    public static final int TYPE_MULTI_IMAGE = 3;

	    public static final int TYPE_URL = 4;
	    
	    public static final int TYPE_APPRAISE_LINK = 5;
	    
	    public static final int TYPE_APPRAISE_MULTI_IMAGE = 6;
	    
	    public static final int TYPE_STOCK = 7;
	    
	    public static final int TYPE_FUND = 8;
	    
	    public static final int TYPE_TAOBAO_GOODS = 9;
	    
	    public static final int TYPE_RED_ENVELOP = 10;
	    
	    public static final int TYPE_VIDEO = 11;
	    
	    public static final int TYPE_GROUP_SHOPPING = 12;

	    public static final int TYPE_AR = 13;


	    int type();

	    void unSerialize(Bundle bundle);

        boolean checkArgs();
	}

	/**
	 * Returns false when no media object is set; otherwise the media object's own checkArgs
	 * decides.
	 */
	public boolean checkArgs() {
	    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "checkArgs()", new Class[]{}, Boolean.TYPE);
	    if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        } 
	    
		return mediaObject != null && mediaObject.checkArgs();
	}
}
