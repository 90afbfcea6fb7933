package com.alipay.mobilecodec.service.facepay.model.pb;

import java.io.Serializable;

/** Request to extend a mode 1 seed's validity: the tid, the seed's MD5, its index and algorithm. */
public class UpdateOtpExpiryRequest implements Serializable {
    public String tid;
    public String seedMd5;
    public String index;
    public String algorithm;
}
