package com.alipay.mobileappconfig.biz.rpc.facade.app;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobileappconfig.biz.rpc.model.app.UserRankReportReq;
import com.alipay.mobileappconfig.biz.rpc.model.app.UserRankReportRes;
import com.alipay.mobileappconfig.core.model.hybirdPB.UserHistoryReportReq;
import com.alipay.mobileappconfig.core.model.hybirdPB.UserHistoryReportRes;

/** The app center's server for what the user did: the recent apps (up or down) and the stages' order. */
public interface AppInfoServiceFacade {

    @OperationType("alipay.mappconfig.userHistoryReport")
    UserHistoryReportRes userHistoryReport(UserHistoryReportReq request);

    @OperationType("alipay.mappconfig.userRankReport")
    UserRankReportRes userRankReport(UserRankReportReq request);
}
