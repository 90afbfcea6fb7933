/*
 * Request naming an object by id and type, with action type, channel info and optional location.
 */
package com.alipay.ap.apshopcenter.common.service.rpc.request;

public class CollectInfoRequest {
    public String actionType;
    public String chInfo;
    public Double latitude;
    public Double longitude;
    public String objectId;
    public String objectType;
}
