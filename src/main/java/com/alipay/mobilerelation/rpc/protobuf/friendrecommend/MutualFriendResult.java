package com.alipay.mobilerelation.rpc.protobuf.friendrecommend;

import java.util.List;

public class MutualFriendResult {
    public List<RecommendFriendV2> matualFriendList;
    public Integer resultCode;
}
