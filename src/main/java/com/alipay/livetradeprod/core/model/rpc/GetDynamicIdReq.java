package com.alipay.livetradeprod.core.model.rpc;

import com.alipay.livetradeprod.core.model.PayChannelModel;

import java.io.Serializable;

/** Asks for a pay code (dynamic id) of a type (bar_code ...), for a pay channel when one is chosen. */
public class GetDynamicIdReq implements Serializable {
    public String type;
    public String bizType;
    public String reqSource;
    public PayChannelModel payChannelModel;
    public String extInfos;
}
