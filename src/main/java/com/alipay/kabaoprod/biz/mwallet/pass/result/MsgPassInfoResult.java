package com.alipay.kabaoprod.biz.mwallet.pass.result;

import java.io.Serializable;

/**
 * @Description : PassMsgService.java
 */
public class MsgPassInfoResult extends PassInfoResult implements Serializable {

    /**
     * 被赠者用户id
     */
    public String toUserId;

    /**
     * 被赠者名字
     */
    public String toUserName;

    /**
     * 赠送者用户id
     */
    public String fromUserId;

    /**
     * 赠送者名字
     */
    public String fromUserName;
}
