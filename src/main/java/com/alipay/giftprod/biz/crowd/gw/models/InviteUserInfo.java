package com.alipay.giftprod.biz.crowd.gw.models;

import java.io.Serializable;

/**
 * A user invited to a crowd gift (GiftCrowdCreateReq.inviteUserList); the client sets no field
 * of it yet.
 */
public class InviteUserInfo implements Serializable {
}
