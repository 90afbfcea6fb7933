package com.alipay.bid.common.service.facade.gw.config;

import com.alipay.bid.common.service.facade.gw.config.model.ClientConfigGwRequest;
import com.alipay.bid.common.service.facade.gw.config.model.FaceClientConfigGwResult;

/** Gateway facade for the face check's client config (no operation type is known from the tree). */
public interface FaceClientConfigGwFacade {

    FaceClientConfigGwResult getFaceClientConfig(ClientConfigGwRequest request);
}
