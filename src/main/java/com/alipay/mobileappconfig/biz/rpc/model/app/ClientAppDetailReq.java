package com.alipay.mobileappconfig.biz.rpc.model.app;

/** Asks for one app's details (an RPC model of AppBasicServiceFacade; no caller reads its fields yet). */
public class ClientAppDetailReq {
}
