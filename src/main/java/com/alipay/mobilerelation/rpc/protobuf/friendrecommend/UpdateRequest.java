package com.alipay.mobilerelation.rpc.protobuf.friendrecommend;

import java.util.ArrayList;

public class UpdateRequest {
    public ArrayList<TargetUserParam> targetUsers;
}
