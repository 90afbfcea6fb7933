package com.alipay.publiccore.biz.service.impl.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.publiccore.client.req.UserAccountLayoutListReq;
import com.alipay.publiccore.client.result.UserAccountLayoutListResult;
import com.alipay.publiccore.core.model.account.UserAccountLayoutReq;
import com.alipay.publiccore.core.model.account.UserAccountLayoutResult;

/**
 * How a public account's page (menus, title, settings) looks to the user, one account or a batch.
 * The operation names are taken from the methods (the callers do not show them).
 */
public interface UserAccountLayoutFacade {

    @OperationType("alipay.publiccore.userAccountLayout.getUserAccountLayout")
    UserAccountLayoutResult getUserAccountLayout(UserAccountLayoutReq request);

    @OperationType("alipay.publiccore.userAccountLayout.getUserAccountLayoutList")
    UserAccountLayoutListResult getUserAccountLayoutList(UserAccountLayoutListReq request);
}
