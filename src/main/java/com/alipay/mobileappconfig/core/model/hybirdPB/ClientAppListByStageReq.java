package com.alipay.mobileappconfig.core.model.hybirdPB;

/** Asks for the apps of a stage (an RPC model of AppBasicServiceFacade; no caller reads its fields yet). */
public class ClientAppListByStageReq {
}
