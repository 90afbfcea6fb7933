package com.alipay.mobilechat.biz.outservice.rpc.request;

import java.io.Serializable;

/**
 * Authorization check for a one-key share. The expected androidSign is described on its own field.
 */
public class ShareAuthReq implements Serializable {

    // 一键分享完整链接
    public String link;

    // 业务应用Id
    public String appId;

    // 允许渠道包名单
    public String packageName;

    // 签名值, md5小写 32位 (约定字符串为：bundleId + packageName)
    public String androidSign;

    // 允许渠道id
    public String bundleId;

    // 客户端当前系统
    public String os;

}
