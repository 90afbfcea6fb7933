/*
 * Declares remote pass-adding operations, each bound to an operation type and signature check; the
 * first three also require a logged-in user, while asynCreateAlipass has no login check.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.manager;

import com.alipay.kabaoprod.biz.mwallet.pass.request.PassAddReq;
import com.alipay.kabaoprod.biz.mwallet.pass.request.PassPreviewReq;
import com.alipay.kabaoprod.biz.mwallet.pass.result.PassAddResult;
import com.alipay.kabaoprod.biz.mwallet.pass.result.PassInfoResult;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

/**
 * 第三方电子凭证创建接口
 *
 */
public interface ThirdEvoucherCreateManager {
    @CheckLogin
    @OperationType("alipay.kabao.pass.addAlipass")
    @SignCheck
    public PassInfoResult addAlipass(String renderSpec);

    @CheckLogin
    @OperationType("alipay.kabao.pass.addPassByPreview")
    @SignCheck
    public PassInfoResult addAlipassByPreview(PassAddReq requestParam);

    /**
     * Returns the same PassInfoResult type as the two add operations.
     */
    @CheckLogin
    @OperationType("alipay.kabao.pass.queryPassPreviewInfo")
    @SignCheck
    public PassInfoResult queryPassPreviewInfo(PassPreviewReq requestParam);

    /**
     * Takes an external voucher number with the render spec and returns PassAddResult.
     */
    @OperationType("alipay.kabao.pass.asynCreateAlipass")
    @SignCheck
    public PassAddResult asynCreateAlipass(String renderSpec, String outEvoucherNo);
}
