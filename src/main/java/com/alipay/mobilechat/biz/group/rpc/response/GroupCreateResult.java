/*
 * CommonResult subclass returning a GroupVO together with the unFriendList string list, the
 * unFriendsMemos text and a schemaUrl string.
 */
package com.alipay.mobilechat.biz.group.rpc.response;

import com.alipay.mobilechat.common.service.facade.result.CommonResult;

import java.io.Serializable;
import java.util.List;

public class GroupCreateResult extends CommonResult implements Serializable {

    public GroupVO group;

    public List<String> unFriendList;
    public String unFriendsMemos;
    public String schemaUrl;
}
