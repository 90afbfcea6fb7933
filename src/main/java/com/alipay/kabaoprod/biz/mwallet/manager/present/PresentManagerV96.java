package com.alipay.kabaoprod.biz.mwallet.manager.present;

import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.PassShareCancelReq;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.PassShareCancelResult;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.PassShareReq;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.PassShareResult;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.PresentPassInfoReq;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.PresentPassResult;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

/**
 * The v9.6 present facade: sharing a pass, cancelling a share and presenting a pass.
 */
public interface PresentManagerV96 {
    @OperationType("alipay.kabao.present.v96.passShare")
    @SignCheck
    @CheckLogin
    PassShareResult passShare(PassShareReq req);

    @OperationType("alipay.kabao.present.v96.cancelShare")
    @SignCheck
    @CheckLogin
    PassShareCancelResult cancelShare(PassShareCancelReq req);

    @OperationType("alipay.kabao.present.v96.presentPass")
    @SignCheck
    @CheckLogin
    PresentPassResult presentPass(PresentPassInfoReq req);
}
