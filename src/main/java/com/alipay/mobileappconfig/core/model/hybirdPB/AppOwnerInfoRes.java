package com.alipay.mobileappconfig.core.model.hybirdPB;

/** The owners of apps (an RPC model of AppBasicServiceFacade; no caller reads its fields yet). */
public class AppOwnerInfoRes {
}
