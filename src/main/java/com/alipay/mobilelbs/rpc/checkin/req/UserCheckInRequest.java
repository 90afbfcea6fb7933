/*
 * Serializable check-in request that bundles device identifier strings, an app key, a Location and
 * a boolean force flag. It holds data only.
 */
package com.alipay.mobilelbs.rpc.checkin.req;

import com.alipay.mobilelbs.common.service.facade.vo.Location;

import java.io.Serializable;

public class UserCheckInRequest implements Serializable {
    public String apdid;
    public String appKey;
    public boolean force;
    public String imei;
    public String imsi;
    public Location location;
    public String mspTid;
    public String utdid;
}
