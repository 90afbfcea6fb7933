package com.alipay.kabaoprod.biz.mwallet.pass.manager;

import com.alipay.kabaoprod.biz.mwallet.pass.request.PassAddReq;
import com.alipay.kabaoprod.biz.mwallet.pass.request.PassBaseInfoListReq;
import com.alipay.kabaoprod.biz.mwallet.pass.request.PassInfoQueryReq;
import com.alipay.kabaoprod.biz.mwallet.pass.request.PassInfoReq;
import com.alipay.kabaoprod.biz.mwallet.pass.result.DeletePassResult;
import com.alipay.kabaoprod.biz.mwallet.pass.result.MsgPassInfoResult;
import com.alipay.kabaoprod.biz.mwallet.pass.result.PassAddResult;
import com.alipay.kabaoprod.biz.mwallet.pass.result.PassBaseInfoListResult;
import com.alipay.kabaoprod.biz.mwallet.pass.result.PassInfoResult;
import com.alipay.kabaoprod.biz.mwallet.pass.result.ShareInfoResult;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

/**
 * The pass facade: one pass's detail, the passes of a channel, a pass sent in a message, adding,
 * deleting and sharing a pass.
 */
public interface PassManager {
    @OperationType("alipay.kabao.pass.queryPassInfoNew")
    @SignCheck
    @CheckLogin
    PassInfoResult queryPassInfoNew(PassInfoReq req);

    @OperationType("alipay.kabao.pass.queryMsgPassInfo")
    @SignCheck
    @CheckLogin
    MsgPassInfoResult queryMsgPassInfo(PassInfoQueryReq req);

    @OperationType("alipay.kabao.pass.queryPassListByChannelId")
    @SignCheck
    @CheckLogin
    PassBaseInfoListResult queryPassListByChannelId(PassBaseInfoListReq req);

    @OperationType("alipay.kabao.pass.getShareInfo")
    @SignCheck
    @CheckLogin
    ShareInfoResult getShareInfo(String passId);

    @OperationType("alipay.kabao.pass.addPass")
    @SignCheck
    @CheckLogin
    PassAddResult addPass(PassAddReq req);

    @OperationType("alipay.kabao.pass.deletePass")
    @SignCheck
    @CheckLogin
    DeletePassResult deletePass(String passId);
}
