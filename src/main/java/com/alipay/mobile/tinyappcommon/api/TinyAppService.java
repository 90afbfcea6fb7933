package com.alipay.mobile.tinyappcommon.api;

/**
 * Where the tiny app service (its bundle's start) hands its services to the common tiny app code;
 * a service not handed over yet is null.
 */
public class TinyAppService {

    private static final TinyAppService INSTANCE = new TinyAppService();

    private volatile TinyAppMixActionService mixActionService;

    public static TinyAppService get() {
        return INSTANCE;
    }

    public TinyAppMixActionService getMixActionService() {
        return mixActionService;
    }

    public void setMixActionService(TinyAppMixActionService mixActionService) {
        this.mixActionService = mixActionService;
    }
}
