/*
 * Holds one serializable share destination: a numeric type code, id, name, logo, member count, an
 * optional contact account and a string-to-string map of extras. Callers fill it either through
 * the five-argument constructor or through the empty constructor and the setters. The contact
 * account and the extras can only be set afterwards. getExtra and putExtra first ask PatchProxy,
 * with the static changeQuickRedirect hook, whether it handles the call. They use the map only
 * when the proxy result is not supported.
 */
package com.alipay.mobile.personalbase.share.selection;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;

import java.io.Serializable;
import java.util.HashMap;

public class ShareTarget implements Serializable {
    /**
     * Codes for targetType; nothing in this class checks that targetType holds one of them.
     */
    public static final int TYPE_PERSON = 1;
    public static final int TYPE_GROUP = 2;
    public static final int TYPE_FEED = 11;
    public static final int TYPE_LIFE_GROUP = 12;
    /**
     * Shared by every instance and handed to PatchProxy, so one registered redirect can take over
     * getExtra and putExtra for all targets.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private int targetType;
    private String targetId;
    private String targetName;
    private String targetLogo;
    private int memberCount;
    private ContactAccount contactAccount;
    /**
     * Created with each instance, so getExtra never meets a null map. A repeated key overwrites
     * the earlier value, and a missing key reads back as null.
     */
    private HashMap<String, String> extras = new HashMap<String, String>();

	/**
     * 空定义
     */
    public ShareTarget() {
    }
    
    
 
    /**
     * 完整定义
     * @param targetType
     * @param targetId
     * @param targetName
     * @param targetLogo
     * @param memberCount
     */
    public ShareTarget(int targetType, String targetId, String targetName, String targetLogo,
			int memberCount) {
		super();
		// contactAccount stays null and extras stays empty. memberCount is stored as given, with
		// no range check.
		this.targetType = targetType;
		this.targetId = targetId;
		this.targetName = targetName;
		this.targetLogo = targetLogo;
		this.memberCount = memberCount;
	}

    /**
     * 取得contactaccount
     *
     * @return
     */
    public ContactAccount getContactAccount() {
        // Null unless setContactAccount was called, since neither constructor sets it.
        return contactAccount;
    }

    public String getExtra(String key) {
    	PatchProxyResult patchRet = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, "getExtra(java.lang.String)", new Class[]{String.class}, String.class);
        // A supported proxy result replaces the map lookup, and its result is returned as the
        // extra.
        if (patchRet.isSupported) {
            return (String) patchRet.result;
        }
    	return extras.get(key);
    }

    /**
     * 取得membercount
     *
     * @return
     */
    public int getMemberCount() {
        return memberCount;
    }

    /**
     * 取得targetid
     *
     * @return
     */
    public String getTargetId() {
        return targetId;
    }

    /**
     * 取得targetlogo
     *
     * @return
     */
    public String getTargetLogo() {
        return targetLogo;
    }

    /**
     * 取得targetname
     *
     * @return
     */
    public String getTargetName() {
        return targetName;
    }

    /**
     * 取得targettype
     *
     * @return
     */
    public int getTargetType() {
        return targetType;
    }

    public void putExtra(String key, String value) {
    	PatchProxyResult patchRet = PatchProxy.proxy(new Object[]{key,value}, this, changeQuickRedirect, false, "putExtra(java.lang.String,java.lang.String)", new Class[]{String.class,String.class}, void.class);
        // A supported proxy result means the proxy did the work, so the map is left unchanged.
        if (patchRet.isSupported) {
            return;
        }
    	// HashMap accepts null keys and values; storing null makes getExtra return null, the same
    	// as for a key that was never put.
    	extras.put(key, value);
    }

    /**
     * 设置contactaccount
     *
     * @param contactAccount
     */
    public void setContactAccount(ContactAccount contactAccount) {
        this.contactAccount = contactAccount;
    }

    /**
     * 设置membercount
     *
     * @param memberCount
     */
    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    /**
     * 设置targetid
     *
     * @param targetId
     */
    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    /**
     * 设置targetlogo
     *
     * @param targetLogo
     */
    public void setTargetLogo(String targetLogo) {
        this.targetLogo = targetLogo;
    }

    /**
     * 设置targetname
     *
     * @param targetName
     */
    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    /**
     * 设置targettype
     *
     * @param targetType
     */
    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

	
}
