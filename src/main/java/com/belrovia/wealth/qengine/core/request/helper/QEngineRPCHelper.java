package com.belrovia.wealth.qengine.core.request.helper;

/**
 * Runs one quotation engine RPC with any request body and hands its outcome to the response
 * listener set on it.
 */
public class QEngineRPCHelper<RES> extends QEngineBaseRequest<Object, RES> {

    public QEngineRPCHelper() {
        mTag = "QEngineRPCHelper";
    }
}
