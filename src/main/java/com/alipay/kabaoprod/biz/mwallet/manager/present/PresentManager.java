package com.alipay.kabaoprod.biz.mwallet.manager.present;

import com.alipay.kabaoprod.biz.mwallet.manager.present.request.PresentPassReq;
import com.alipay.kabaoprod.biz.mwallet.manager.present.result.PresentInfoListResult;
import com.alipay.kabaoprod.biz.mwallet.manager.present.result.PresentMsgResult;
import com.alipay.kabaoprod.biz.mwallet.pass.request.PassListReq;
import com.alipay.kabaoprod.biz.mwallet.pass.request.PassStatusQueryReq;
import com.alipay.kabaoprod.biz.mwallet.pass.result.PassInfoResult;
import com.alipay.kabaoprod.biz.mwallet.pass.result.PassStatusResult;
import com.alipay.kabaoprod.biz.shared.result.KabaoCommonResult;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

/**
 * 卡包赠送接口
 */
public interface PresentManager {
    /***
     * 赠送卡包
     *
     * @param request
     */
    @SignCheck
    @OperationType("alipay.kabao.present.presentPass")
    @CheckLogin
    public KabaoCommonResult presentPass(PresentPassReq request);

    /**
     * 卡包赠送信息查询
     *
     * @param relationId
     */
    @SignCheck
    @OperationType("alipay.kabao.present.getPresentMsg")
    @CheckLogin
    public PresentMsgResult getPresentMsg(String relationId);

    /**
     * 赠送列表查询
     *
     * @param req
     */
    @OperationType("alipay.kabao.present.getPresentPassList")
    @CheckLogin
    @SignCheck
    public PresentInfoListResult getPresentPassList(PassListReq req);

    /**
     * 卡包赠送状态查询
     *
     * @param req
     */
    @SignCheck
    @OperationType("alipay.kabao.present.queryPresentPassStatus")
    @CheckLogin
    public PassStatusResult queryPresentPassStatus(PassStatusQueryReq req);

    /**
     * apply present pass
     *
     * @param relationId
     */
    @SignCheck
    @OperationType("alipay.kabao.present.applyPresentPass")
    @CheckLogin
    public PassInfoResult applyPresentPass(String relationId);
}
