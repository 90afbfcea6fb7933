/*
 * Carries an account's profile, follow, chat, organisation, privacy and location-switch values.
 * Each value is a public field with matching bean accessors, so writing the field and calling the
 * setter have the same effect. Most flags are strings rather than booleans; some start at "0" or
 * "1", while the rest, including both lists, stay null until set. Getters return the stored
 * reference and setters overwrite it with no checks, accepting null.
 */
package com.alipay.publiccore.client.model;

import com.alipay.publiccore.common.service.facade.model.ToString;

import java.util.List;

public class LifeAccountSetInfo extends ToString {
    public String     avatar;
    public String     desc;
    public String     name;
    /**
     * Primitive booleans start false, so an unset value cannot be told apart from an explicit
     * false; the same holds for the other boolean fields.
     */
    public boolean     acceptDynamicMsg;
    public boolean     subscribteNotifyWhenNoFollow;
    public String     followType;
    public String     isBind;
    public String     onlineChatType;
    public String     onlineChatCustomUrl;
    /**
     * Starts as "0", not null, so readers see "0" when no value was ever set; isLimitAddThird,
     * isFollow, isShowScopeDesc and isShowOrgName start the same way.
     */
    public String     certified = "0";
    /**
     * Starts as "1", unlike the other string flags, which start at "0" or null.
     */
    public String     isShowQrCode = "1";
    public String     followCount;
    public String     authorizeUrl;
    public String     miniProgramsUrl;
    public String     disThirdAccountText;
    /**
     * Both lists start null, not empty; callers must check for null before iterating.
     */
    public List<ExternServiceInfo> externServiceInfoList;
    public List<MiniProgramsBaseInfo> miniProgramsInfoList;
    public String     publicId;
    public String     isLimitAddThird = "0";

    /**
     * These two flags have no accessors in this class, so they are read and written only through
     * the public fields.
     */
    public boolean showSubscribeButton;
    public boolean showUnubscribteButton;
    
    //隐私相关
    public String     isFollow = "0";
    public String isShowScopeDesc = "0";
    public String orgInfoUrl;
    public String orgName;
    public String isShowOrgName = "0";
    public String orgScopeDesc;
    
    //查看家人位置开关  1开  0关
    public String hideGisSwitch;
    //上传位置信息开关 1开  0关
    public String uploadGisSwitch;
    
    public String     publicBizType;
    
    public String  servicePhone;
    
    public String getServicePhone() {
		return servicePhone;
	}

	public void setServicePhone(String servicePhone) {
		this.servicePhone = servicePhone;
	}

	public String getCustomerTel() {
		return customerTel;
	}

	public void setCustomerTel(String customerTel) {
		this.customerTel = customerTel;
	}

	/**
	 * Declared after its accessors, which Java allows because methods may use fields declared
	 * anywhere in the class.
	 */
	public String  customerTel;

    public String getPublicBizType() {
        return publicBizType;
    }

    public void setPublicBizType(String publicBizType) {
        this.publicBizType = publicBizType;
    }

    public String getOrgScopeDesc() {
        return orgScopeDesc;
    }

    /**
     * The parameter named desc hides the desc field, so this stores the argument in orgScopeDesc
     * and leaves the desc field unchanged.
     */
    public void setOrgScopeDesc(String desc) {
        this.orgScopeDesc = desc;
    }

    public String getIsShowOrgName() {
        return isShowOrgName;
    }

    public void setIsShowOrgName(String isShowOrgName) {
        this.isShowOrgName = isShowOrgName;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgInfoUrl() {
        return orgInfoUrl;
    }

    public void setOrgInfoUrl(String orgInfoUrl) {
        this.orgInfoUrl = orgInfoUrl;
    }

    public String getIsShowScopeDesc() {
        return isShowScopeDesc;
    }

    public void setIsShowScopeDesc(String isShowScopeDesc) {
        this.isShowScopeDesc = isShowScopeDesc;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it reach this object;
     * the same applies to getExternServiceInfoList.
     */
    public List<MiniProgramsBaseInfo> getMiniProgramsInfoList() {
        return miniProgramsInfoList;
    }

    public void setMiniProgramsInfoList(List<MiniProgramsBaseInfo> miniProgramsInfoList) {
        this.miniProgramsInfoList = miniProgramsInfoList;
    }

    public String getMiniProgramsUrl() {
        return miniProgramsUrl;
    }

    public void setMiniProgramsUrl(String miniProgramsUrl) {
        this.miniProgramsUrl = miniProgramsUrl;
    }

    public String getDisThirdAccountText() {
        return disThirdAccountText;
    }

    public void setDisThirdAccountText(String disThirdAccountText) {
        this.disThirdAccountText = disThirdAccountText;
    }

    public String getAuthorizeUrl() {
        return authorizeUrl;
    }

    public void setAuthorizeUrl(String authorizeUrl) {
        this.authorizeUrl = authorizeUrl;
    }

    public String getFollowCount() {
        return followCount;
    }

    public void setFollowCount(String followCount) {
        this.followCount = followCount;
    }

    public String getIsShowQrCode() {
        return isShowQrCode;
    }

    public void setIsShowQrCode(String isShowQrCode) {
        this.isShowQrCode = isShowQrCode;
    }

    public List<ExternServiceInfo> getExternServiceInfoList() {
        return externServiceInfoList;
    }

    public void setExternServiceInfoList(List<ExternServiceInfo> externServiceInfoList) {
        this.externServiceInfoList = externServiceInfoList;
    }

    public String getIsLimitAddThird() {
        return isLimitAddThird;
    }

    public void setIsLimitAddThird(String isLimitAddThird) {
        this.isLimitAddThird = isLimitAddThird;
    }

    public String getCertified() {
        return certified;
    }

    public void setCertified(String certified) {
        this.certified = certified;
    }

    public String getOnlineChatCustomUrl() {
        return onlineChatCustomUrl;
    }

    public void setOnlineChatCustomUrl(String onlineChatCustomUrl) {
        this.onlineChatCustomUrl = onlineChatCustomUrl;
    }

    public String getOnlineChatType() {
        return onlineChatType;
    }

    public void setOnlineChatType(String onlineChatType) {
        this.onlineChatType = onlineChatType;
    }

    public String getIsBind() {
        return isBind;
    }

    public void setIsBind(String isBind) {
        this.isBind = isBind;
    }

    public String getFollowType() {
        return followType;
    }

    public void setFollowType(String followType) {
        this.followType = followType;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Boolean accessors use the is prefix, so bean tools see the properties acceptDynamicMsg and
     * subscribteNotifyWhenNoFollow.
     */
    public boolean isAcceptDynamicMsg() {
        return acceptDynamicMsg;
    }

    public void setAcceptDynamicMsg(boolean acceptDynamicMsg) {
        this.acceptDynamicMsg = acceptDynamicMsg;
    }

    public boolean isSubscribteNotifyWhenNoFollow() {
        return subscribteNotifyWhenNoFollow;
    }

    public void setSubscribteNotifyWhenNoFollow(boolean subscribteNotifyWhenNoFollow) {
        this.subscribteNotifyWhenNoFollow = subscribteNotifyWhenNoFollow;
    }

	public String getPublicId() {
		return publicId;
	}

	public void setPublicId(String publicId) {
		this.publicId = publicId;
	}

    /**
     * The field comment gives "1" for on and "0" for off, but the getter passes through any stored
     * string, including null; getUploadGisSwitch behaves the same way.
     */
    public String getHideGisSwitch() {
        return hideGisSwitch;
    }

    public void setHideGisSwitch(String hideGisSwitch) {
        this.hideGisSwitch = hideGisSwitch;
    }

    public String getUploadGisSwitch() {
        return uploadGisSwitch;
    }

    public void setUploadGisSwitch(String uploadGisSwitch) {
        this.uploadGisSwitch = uploadGisSwitch;
    }
	
}
