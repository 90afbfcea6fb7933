package com.alipay.mdistinguish.service.rpc.recImage;

import com.alipay.mobile.framework.service.annotation.OperationType;

/**
 * The image recognition facade: recognize what an image shows.
 */
public interface RecImageRpcService {

    @OperationType("alipay.mdistinguish.recImage")
    RecImageRpcResponsePB recImage(RecImageRpcRequestPB request);
}
