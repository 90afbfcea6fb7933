package com.alipay.mobileappconfig.core.model.hybirdPB;

/** Asks for the tiny apps of a place (an RPC model of AppBasicServiceFacade; no caller reads its fields yet). */
public class ClientTinyAppSpatialReq {
}
