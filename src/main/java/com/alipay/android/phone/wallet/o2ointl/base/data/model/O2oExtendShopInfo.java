package com.alipay.android.phone.wallet.o2ointl.base.data.model;

import java.io.Serializable;
import java.util.List;

/** What the recommends page of a shop shows: the recommends and how ("IMAGE" or a list). */
public class O2oExtendShopInfo implements Serializable {
    public String recommendsShowMode;
    public List<O2oRecommendInfo> recommends;
}
