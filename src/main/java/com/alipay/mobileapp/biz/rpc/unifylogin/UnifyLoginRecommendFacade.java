package com.alipay.mobileapp.biz.rpc.unifylogin;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobileapp.biz.rpc.unifylogin.vo.UnifyLoginRecommendReqHpbPB;
import com.alipay.mobileapp.biz.rpc.unifylogin.vo.UnifyLoginRecommendResHpbPB;

/** The login gateway's recommendation: how an account is best logged in (its modes). */
public interface UnifyLoginRecommendFacade {

    @OperationType("ali.user.gw.unifyLoginRecommend")
    UnifyLoginRecommendResHpbPB recommend(UnifyLoginRecommendReqHpbPB request);
}
