/*
 * Serializable ToStringObj subclass holding five public boolean flags, each false until set:
 * showGroupNickName, quiet, top, saveInContacts, openInvSwitch.
 */
package com.alipay.mobilechat.biz.group.rpc.response;

import com.alipay.mobilechat.common.service.facade.model.ToStringObj;

import java.io.Serializable;

public class PersonalGroupConfig extends ToStringObj implements Serializable {
    public boolean showGroupNickName;

    public boolean quiet;

    public boolean top;

    public boolean saveInContacts;

    public boolean openInvSwitch;
}
