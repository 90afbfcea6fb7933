/*
 * Holds a member's ID, user name and avatar as public fields with no behaviour.
 */
package com.alipay.kbcomment.common.service.rpc.model.user;

public class UserRpcInfo {

    /**
     * 蚂蚁会员ID（唯一）
     */
    public String userId;
    /**
     * 蚂蚁会员用户名:与ALIPAY_LOGON_ID相同 or 手机号码
     */
    public String userName;

    /**
     * 头像
     */
    public String userLogo;
}
