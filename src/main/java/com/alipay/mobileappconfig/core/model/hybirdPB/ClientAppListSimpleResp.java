package com.alipay.mobileappconfig.core.model.hybirdPB;

/** The apps of a stage (an RPC model of AppBasicServiceFacade; no caller reads its fields yet). */
public class ClientAppListSimpleResp {
}
