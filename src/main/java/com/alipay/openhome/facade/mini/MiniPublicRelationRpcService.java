package com.alipay.openhome.facade.mini;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.openhome.facade.mini.modal.PublicRelationRequestPB;
import com.alipay.openhome.facade.mini.modal.PublicRelationResultPB;

/**
 * The public accounts (lifestyle accounts) related to a tiny app. The operation's name is taken
 * from the method (the callers do not show it).
 */
public interface MiniPublicRelationRpcService {

    @OperationType("alipay.openhome.mini.queryRelatePublic")
    PublicRelationResultPB queryRelatePublic(PublicRelationRequestPB request);
}
