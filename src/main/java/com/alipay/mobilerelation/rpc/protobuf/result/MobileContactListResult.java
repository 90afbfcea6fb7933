package com.alipay.mobilerelation.rpc.protobuf.result;

import com.alipay.mobilerelation.biz.shared.rpc.pb.AlipayMobileContact;

import java.util.List;

public class MobileContactListResult {
    public Boolean hasMore;
    public Integer resultCode;
    public List<AlipayMobileContact> resultList;
}
