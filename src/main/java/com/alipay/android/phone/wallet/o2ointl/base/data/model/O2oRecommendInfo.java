package com.alipay.android.phone.wallet.o2ointl.base.data.model;

import java.io.Serializable;

/** A shop's recommended dish or item: its picture and description. */
public class O2oRecommendInfo implements Serializable {
    public String thumbnailUrl;
    public String originImageUrl;
    public String recommendDescription;
}
