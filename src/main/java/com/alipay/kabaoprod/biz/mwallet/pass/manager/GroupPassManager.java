package com.alipay.kabaoprod.biz.mwallet.pass.manager;

import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.GroupPassInfoReq;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.GroupPassInfoResult;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.GroupPassListReq;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.GroupPassListResult;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

/**
 * The facade of passes shown in groups: the groups of the offers entry and the list of one group.
 */
public interface GroupPassManager {
    @OperationType("alipay.kabao.pass.queryGroupPassInfo")
    @SignCheck
    @CheckLogin
    GroupPassInfoResult queryGroupPassInfo(GroupPassInfoReq req);

    @OperationType("alipay.kabao.pass.queryGroupPassList")
    @SignCheck
    @CheckLogin
    GroupPassListResult queryGroupPassList(GroupPassListReq req);
}
