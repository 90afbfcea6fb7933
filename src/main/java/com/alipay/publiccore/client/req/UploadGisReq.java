package com.alipay.publiccore.client.req;

import java.io.Serializable;

/** The user's last known location, sent to a public account that asks for it (its uploadGis switch on). */
public class UploadGisReq implements Serializable {
    public String publicId;
    public String userId;
    public double longitude;
    public double latitude;
    public String cityCode;
}
