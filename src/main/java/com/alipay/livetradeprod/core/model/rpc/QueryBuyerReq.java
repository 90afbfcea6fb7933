package com.alipay.livetradeprod.core.model.rpc;

import java.io.Serializable;

/** Asks whether the pay code (dynamic id) shown to a cashier was used, and for what. */
public class QueryBuyerReq implements Serializable {
    public String dynamicId;
    public String userId;
    public String extInfos;
}
