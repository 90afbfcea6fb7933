/*
 * SMS send request that adds a mobile number, a type and an app key to GwCommonReq.
 */
package com.ali.user.mobile.rpc.vo.mobilegw;

import java.io.Serializable;

public class SendSmsGwReq extends GwCommonReq implements Serializable {
    public String appKey;
    public String mobile;
    public String type;
}
