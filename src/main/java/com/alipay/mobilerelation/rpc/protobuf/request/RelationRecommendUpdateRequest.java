package com.alipay.mobilerelation.rpc.protobuf.request;

import java.util.ArrayList;

public class RelationRecommendUpdateRequest {
    public ArrayList<TargetUserParam> targetUsers;
}
