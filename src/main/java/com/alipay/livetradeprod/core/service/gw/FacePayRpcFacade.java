package com.alipay.livetradeprod.core.service.gw;

import com.alipay.livetradeprod.core.model.rpc.pb.RenderReq;
import com.alipay.livetradeprod.core.model.rpc.pb.RenderRes;
import com.alipay.mobile.framework.service.annotation.OperationType;

/** The on-site pay server's calls for the pay result page. */
public interface FacePayRpcFacade {

    @OperationType("alipay.livetradeprod.facepay.renderResultPagePB")
    RenderRes renderResultPagePB(RenderReq req);
}
