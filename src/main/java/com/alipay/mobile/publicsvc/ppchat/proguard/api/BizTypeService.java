package com.alipay.mobile.publicsvc.ppchat.proguard.api;

import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.publiccore.client.pb.BizTypeRequest;

/**
 * 一些请求生活号的服务端接口。
 */
public interface BizTypeService {

    /**
     * 查询服务号的类型。
     */
    public void queryBizType(BizTypeRequest request, ActivityResponsable responsable,
                             ResultCallback callback);

}
