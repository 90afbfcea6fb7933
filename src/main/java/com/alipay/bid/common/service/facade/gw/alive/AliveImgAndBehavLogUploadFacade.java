package com.alipay.bid.common.service.facade.gw.alive;

import com.alipay.bid.common.service.facade.gw.alive.model.AliveImgUploadResult;
import com.alipay.bid.common.service.facade.gw.alive.model.AliveImgsAndBehavLogUploadRequest;

/** Gateway facade for the face check's live images and behaviour log (no operation type is known from the tree). */
public interface AliveImgAndBehavLogUploadFacade {

    AliveImgUploadResult uploadAliveImgsAndBehavLog(AliveImgsAndBehavLogUploadRequest request);
}
