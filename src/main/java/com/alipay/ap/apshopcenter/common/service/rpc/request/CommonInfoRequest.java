/*
 * Request for info of a given type within an area, with location and paging. pageIndex and
 * pageSize default to 0.
 */
package com.alipay.ap.apshopcenter.common.service.rpc.request;

public class CommonInfoRequest {
    public String areaCode;
    public String areaType;
    public String chInfo;
    public String infoType;
    public Double latitude;
    public Double longitude;
    public int pageIndex = 0;
    public int pageSize = 0;
}
