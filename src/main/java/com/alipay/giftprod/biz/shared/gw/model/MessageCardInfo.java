package com.alipay.giftprod.biz.shared.gw.model;

import com.alipay.giftprod.common.service.facade.util.ToString;

import java.io.Serializable;

/**
 * The message card sent to one receiver of a gift: who gets it (user id, logon id and user type).
 */
public class MessageCardInfo extends ToString implements Serializable {

    public String toUser;

    public String toLogonId;

    public String receiverUserType;
}
