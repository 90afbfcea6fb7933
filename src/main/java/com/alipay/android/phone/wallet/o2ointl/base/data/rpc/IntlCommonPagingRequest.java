/*
 * Paged request for one info type within an area. pageIndex and pageSize start at 0, and
 * coordinates default to -360.
 */
package com.alipay.android.phone.wallet.o2ointl.base.data.rpc;

import java.io.Serializable;

public class IntlCommonPagingRequest extends IntlDynamicBaseRequest implements Serializable {
    public String infoType;
    public double longitude = -360.0d;
    public double latitude = -360.0d;
    public int pageIndex;
    public int pageSize;
    public String areaType;
    public String areaCode;
}
