package com.alipay.giftprod.biz.crowd.gw.models;

import com.alipay.giftprod.common.service.facade.util.ToString;

import java.io.Serializable;

/**
 * A user as a gift's sender or receiver shows: id, avatar url, name, account, and whether he is
 * already a friend (realFriend).
 */
public class GiftUserViewInfo extends ToString implements Serializable {

    public String userId;

    public String imgUrl;

    public String userName;

    public String alipayAccount;

    public boolean realFriend;

    public String uid;
}
