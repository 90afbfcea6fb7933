package com.alipay.android.phone.wallet.o2ointl.base.data.rpc;

import java.io.Serializable;

/** Asks for the hot words of the search page ("GLOBAL" or of a "CITY"); -360 for an unknown coordinate. */
public class SearchRecommendWordRequest extends IntlDynamicBaseRequest implements Serializable {
    public String pageType;
    public String cityCode;
    public double longitude = -360.0d;
    public double latitude = -360.0d;
}
