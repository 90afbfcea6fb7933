package com.alipay.mobilerelation.rpc.protobuf.result;

import java.util.Collection;

public class MobileContactListResult {
    public Boolean hasMore;
    public String resultCode;
    public Collection resultList;
}
