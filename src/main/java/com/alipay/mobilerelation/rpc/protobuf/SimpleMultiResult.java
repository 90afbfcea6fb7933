package com.alipay.mobilerelation.rpc.protobuf;

import java.util.List;

public class SimpleMultiResult {
    public List<SimpleProfileRecord> record;
    public Integer resultCode;
}
