package com.alipay.gotone.biz.service.rpc.response;

import java.io.Serializable;

/** A service the user unsubscribed from, as the server lists it. */
public class MsgBoxSubscribeRecord implements Serializable {
    public String serviceCode;
    public String bizName;
}
