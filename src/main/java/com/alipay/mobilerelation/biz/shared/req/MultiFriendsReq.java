package com.alipay.mobilerelation.biz.shared.req;

import com.alipay.mobilerelation.biz.shared.req.model.ReqUserModel;
import java.util.List;

public class MultiFriendsReq {
    public List<ReqUserModel> targetUsers;
}
