package com.alipay.mobilechat.biz.group.rpc.request;

import com.alipay.mobilechat.common.service.facade.model.ToStringObj;

import java.io.Serializable;

/**
 * Description: 群配置修改请求
 *
 */
public class GroupConfigModifyReq extends ToStringObj implements Serializable {

    /**
     * 群ID
     */
    public String groupId;

    /**
     * 业务类型
     */
    public String bizType;

    /**
     * 群昵称(群名片)
     */
    public String groupNickName;

    /**
     * 是否保存到通讯录
     */
    public boolean saveInContacts;

    /**
     * 是否置顶
     */
    public boolean top;

    /**
     * 是否免打扰
     */
    public boolean quiet;

    /**
     * 是否显示群昵称(群名片)
     */
    public boolean showGroupNickName;

    /**
     * 邀请开关
     */
    public boolean openInvSwitch;
    
}
