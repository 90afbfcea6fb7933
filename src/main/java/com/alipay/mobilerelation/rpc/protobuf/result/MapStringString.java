package com.alipay.mobilerelation.rpc.protobuf.result;

import java.util.List;

public class MapStringString {
    public List<EntryStringString> entries;
}
