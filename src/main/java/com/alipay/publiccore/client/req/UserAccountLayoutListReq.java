package com.alipay.publiccore.client.req;

import com.alipay.publiccore.core.model.account.UserAccountLayoutReq;

import java.io.Serializable;
import java.util.List;

/** Asks for the layouts of several accounts at once (the chat's preload). */
public class UserAccountLayoutListReq implements Serializable {
    public List<UserAccountLayoutReq> userAccountLayoutReqList;
}
