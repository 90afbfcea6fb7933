/*
 * Holds the content of a message being forwarded and derives display values from it. Several
 * getters first read the JSON text in collectionExtendData, which getCollectionExtendModel parses
 * again on every call. When the parsed value is empty, they fall back to rules keyed on
 * templateCode and bizType. Many getters write their derived value back into the field they
 * return, so results depend on earlier calls. In particular, getTemplateCode copies the extend
 * data's code into templateCode, and the other getters read that field directly, so they only see
 * the override after getTemplateCode has run. In each getter that calls PatchProxy.proxy, a result
 * flagged isSupported is returned instead of running the body.
 */
package com.alipay.mobile.socialcommonsdk.bizdata.chat.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

import java.io.Serializable;

/**
 * 被转发消息内容
 *
 */
public class ForwardContent implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String templateCode; //消息类型、模板code
    private String bizType;
    private String lastClientMessageId;//转发类消息的独有字段，指用户给好友发的最后一条消息
    private String lastSessionId;
    private String lastSessionType;
    private String lastSendUserId;
    /**
     * JSON text that getCollectionExtendModel turns into a CollectionExtendData; null or empty
     * means there is no extend data.
     */
    private String collectionExtendData;
    private String link; //跳转连接
    private CommonMediaInfo mediaInfo;
	private String lastMessageId; 
	private String bizMemo;
	private String bizRemind;
	private int action;
	private boolean isResourceUpload;

    public int getAction() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getAction()",
				new Class[0], Integer.TYPE);
		if (result.isSupported) {
			return ((Integer) result.result).intValue();
		}
		// Recomputed from the extend data on every call, so any value stored through setAction is
		// replaced here.
		action = getCollectionExtendModel().getAction();
		// Example: extend action 0, templateCode "105" and bizType "G_C_CREATE_GE" give 1. A
		// nonzero extend action is kept, and a code present only in the extend data counts here
		// only after getTemplateCode has copied it in.
		if (action == 0 && "105".equals(templateCode)
				&& ("G_C_CREATE_AA".equals(bizType)
						|| "G_C_CREATE_GE".equals(bizType)
						|| "G_C_CREATE_SOS".equals(bizType))) {
			action = 1;
		}
		return action;
	}

    public String getBizMemo() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getBizMemo()",
				new Class[0], String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
		// A non-empty memo, whether set or derived earlier, is returned as is; an empty or null
		// memo is derived again on each call.
		if (!TextUtils.isEmpty(bizMemo)) {
			return bizMemo;
		}
		// The extend data's memo takes precedence, and the switch on templateCode runs only when
		// it is empty or null.
		bizMemo = getCollectionExtendModel().getBizMemo();
		if (TextUtils.isEmpty(bizMemo)) {
			// A templateCode that does not parse as an int matches no case, and mediaInfo must be
			// the subclass each case casts to. Codes not listed leave the memo empty or null.
			switch (parseTemplateCode(templateCode)) {
			case 11:
				bizMemo = ((TextMediaInfo) mediaInfo).getM();
				break;
			case 14:
				// Cases 14, 15, 16, 19 and 20 give fixed bracketed labels that never touch
				// mediaInfo; 15 and 20 share the same label.
				bizMemo = "[\u56fe\u7247]";
				break;
			case 15:
				bizMemo = "[\u89c6\u9891]";
				break;
			case 16:
				bizMemo = "[\u4f4d\u7f6e]";
				break;
			case 1001:
				// The label is followed directly by the page title, so a title T gives the label
				// then T with no space, and a null title adds the text null.
				bizMemo = "[\u94fe\u63a5]" + ((WebPageMediaInfo) mediaInfo).getTitle();
				break;
			case 105:
				bizMemo = ((BusinessMediaInfo) mediaInfo).getMidTitle();
				break;
			case 19:
				bizMemo = "[\u5c0f\u89c6\u9891]";
				break;
			case 20:
				bizMemo = "[\u89c6\u9891]";
				break;
			}
		}
		return bizMemo;
	}

	/**
	 * Integer.parseInt throws NumberFormatException for null as well as for non-digits, so both
	 * map to -1, which no switch case uses; for example "1001" gives 1001 and "105a" gives -1.
	 */
	private static int parseTemplateCode(String code) {
		try {
			return Integer.parseInt(code);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

    public String getBizRemind() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getBizRemind()",
				new Class[0], String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
		// Overwritten from the extend data on every call, replacing anything set through
		// setBizRemind. The fallback labels apply only to templateCode "105" with one of the three
		// listed bizType values; otherwise the extend value is returned even when it is empty or
		// null.
		bizRemind = getCollectionExtendModel().getBizRemind();
		if (TextUtils.isEmpty(bizRemind) && "105".equals(templateCode)) {
			if ("G_C_CREATE_AA".equals(bizType)) {
				bizRemind = "[AA\u6536\u6b3e]";
			} else if ("G_C_CREATE_GE".equals(bizType)) {
				bizRemind = "[\u6d3b\u52a8\u6536\u6b3e]";
			} else if ("G_C_CREATE_SOS".equals(bizType)) {
				bizRemind = "[\u6c5f\u6e56\u6551\u6025]";
			}
		}
		return bizRemind;
	}

    public String getBizType() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getBizType()",
				new Class[0], String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
		// Empty or null reads as "CHAT" without changing the field, so setBizType(null) followed
		// by this getter still gives "CHAT".
		if (TextUtils.isEmpty(bizType)) {
			return "CHAT";
		}
		return bizType;
	}

	public String getCollectionExtendData() {
		return collectionExtendData;
	}

	public CollectionExtendData getCollectionExtendModel() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
				"getCollectionExtendModel()", new Class[0], CollectionExtendData.class);
		if (result.isSupported) {
			return (CollectionExtendData) result.result;
		}
		// A new object is built on every call and never stored, so changes a caller makes to it
		// are not kept; null or empty text gives a default-constructed instance.
		CollectionExtendData extendData = new CollectionExtendData();
		if (!TextUtils.isEmpty(collectionExtendData)) {
			extendData = JSONObject.parseObject(collectionExtendData, CollectionExtendData.class);
		}
		return extendData;
	}

	public String getLastClientMessageId() {
		return lastClientMessageId;
	}

	public String getLastMessageId() {
		return lastMessageId;
	}

	public String getLastSendUserId() {
		return lastSendUserId;
	}

	public String getLastSessionId() {
		return lastSessionId;
	}

	public String getLastSessionType() {
		return lastSessionType;
	}

    public String getLink() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getLink()",
				new Class[0], String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
		//模板16下非alipays开头的链接补上跳转前缀
		if ("16".equals(templateCode) && !TextUtils.isEmpty(link)
				&& !link.startsWith("alipays:")) {
			// The prefixed value starts with the checked scheme, so later calls leave it
			// unchanged.
			link = "alipays://platformapi/startApp?appId=20000050&" + link;
		}
		return link;
	}

    public CommonMediaInfo getMediaInfo() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
				"getMediaInfo()", new Class[0], CommonMediaInfo.class);
		if (result.isSupported) {
			return (CommonMediaInfo) result.result;
		}
		// For "105" with a BusinessMediaInfo, the held media object's app name is overwritten with
		// a fixed label on each call. Codes "110" and "111" are read through getTemplateCode,
		// which may itself update templateCode; they replace mediaInfo with a ShopRemarkInfo
		// parsed from the extend data's templateData, and when that is empty the old mediaInfo
		// stays.
		if ("105".equals(templateCode) && mediaInfo != null && mediaInfo instanceof BusinessMediaInfo) {
			((BusinessMediaInfo) mediaInfo).setAppName("\u6536\u6b3e");
		} else if ("111".equals(getTemplateCode())
				|| "110".equals(getTemplateCode())) {
			String templateData = getCollectionExtendModel().getTemplateData();
			if (!TextUtils.isEmpty(templateData)) {
				mediaInfo = JSONObject.parseObject(templateData, ShopRemarkInfo.class);
			}
		}
		// The extend data is parsed up to three more times here; a non-empty minimum version is
		// copied onto whichever mediaInfo is now held.
		if (mediaInfo != null && getCollectionExtendModel() != null
				&& !TextUtils.isEmpty(getCollectionExtendModel().getMinVersion())) {
			mediaInfo.min_version = getCollectionExtendModel().getMinVersion();
		}
		return mediaInfo;
	}

    public String getTemplateCode() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
				"getTemplateCode()", new Class[0], String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
		// A non-empty code in the extend data overrides templateCode and is stored there, so a
		// value given to setTemplateCode is replaced on the next call.
		if (!TextUtils.isEmpty(getCollectionExtendModel().getTemplateCode())) {
			ForwardContent forwardContent = this;
			forwardContent.templateCode = getCollectionExtendModel().getTemplateCode();
		}
		return templateCode;
	}

	public boolean isResourceUpload() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
				"isResourceUpload()", new Class[0], Boolean.TYPE);
		if (result.isSupported) {
			return ((Boolean) result.result).booleanValue();
		}
		// Code "20" sets the flag and never clears it, so it stays true after templateCode
		// changes, until setResourceUpload(false) is called.
		if ("20".equals(templateCode)) {
			isResourceUpload = true;
		}
		return isResourceUpload;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public void setBizMemo(String bizMemo) {
		this.bizMemo = bizMemo;
	}

	public void setBizRemind(String bizRemind) {
		this.bizRemind = bizRemind;
	}

	public void setBizType(String bizType) {
		this.bizType = bizType;
	}

	public void setCollectionExtendData(String collectionExtendData) {
		this.collectionExtendData = collectionExtendData;
	}

	public void setLastClientMessageId(String lastClientMessageId) {
		this.lastClientMessageId = lastClientMessageId;
	}

	public void setLastMessageId(String lastMessageId) {
		this.lastMessageId = lastMessageId;
	}

	public void setLastSendUserId(String lastSendUserId) {
		this.lastSendUserId = lastSendUserId;
	}

	public void setLastSessionId(String lastSessionId) {
		this.lastSessionId = lastSessionId;
	}

	public void setLastSessionType(String lastSessionType) {
		this.lastSessionType = lastSessionType;
	}

    public void setLink(String link) {
		this.link = link;
	}

	public void setMediaInfo(CommonMediaInfo mediaInfo) {
		this.mediaInfo = mediaInfo;
	}

	public void setResourceUpload(boolean isResourceUpload) {
		this.isResourceUpload = isResourceUpload;
	}

	public void setTemplateCode(String templateCode) {
		this.templateCode = templateCode;
	}
}
