package com.ali.user.mobile.rpc.vo.mobilegw.register;

import com.ali.user.mobile.rpc.vo.mobilegw.GwCommonReq;

import java.io.Serializable;

/**
 * Request that supplements a registration (MobileRegFacade.supplementV2); its fields come from
 * GwCommonReq.
 */
public class SupplementReq extends GwCommonReq implements Serializable {
}
