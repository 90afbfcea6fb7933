package com.alipay.publiccore.client.model;

import com.alipay.publiccore.common.service.facade.model.ToString;

import java.io.Serializable;

/**
 * A public account's settings page as the server gives it: the account's card (name, avatar,
 * description, organisation, contact), the follow state and the user's switches ("1"/"0" flags
 * unless noted).
 */
public class OfficialAccountSetInfo extends ToString implements Serializable {
    public String publicId;
    public String publicBizType;
    public String name;
    public String avatar;
    public String desc;
    public String loginId;
    public String certified;
    public String customerTel;
    public String followCount;
    public String followType;
    public String isFollow;
    public String isDeletable;
    public String isBind;
    public String isLimitAddThird;
    public String disThirdAccountText;
    public String isShowFeedback;
    public String isShowQrCode;
    public String isShowMsgLable;
    public String isShowOrgName;
    public String isShowScopeDesc;
    public String orgName;
    public String orgInfoUrl;
    public String orgScopeDesc;
    public String onlineChatType;
    public String onlineChatCustomUrl;
    /** Whether the user receives the account's messages. */
    public boolean acceptMsg;
    public String pushSwitch;
    public String hideGisSwitch;
    public String uploadGisSwitch;
}
