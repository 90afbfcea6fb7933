package com.alipay.mobile.personalbase.model;

import com.alipay.mobile.framework.service.ext.contact.ContactAccount;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 标签信息
 *
 */
public class SocialLabelInfo implements Serializable {

    /**
     * 标签ID
     */
    public String labelId;

    /**
     * 标签名
     */
    public String labelName;

    /**
     * 标签简介
     */
    public String bizMemo;

    /**
     * 标签成员UserId
     */
    public List<String> memberUserIds = new ArrayList<String>();

    /**
     * 标签成员信息
     */
    public List<ContactAccount> members = new ArrayList<ContactAccount>();

    /**
     * 标签成员个数
     */
    public int memberSize;

}
