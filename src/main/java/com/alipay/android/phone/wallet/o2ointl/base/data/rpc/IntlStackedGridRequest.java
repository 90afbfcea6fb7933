/*
 * Paged request for one stacked grid entry and tab; coordinates default to -360, which lies
 * outside any valid latitude or longitude.
 */
package com.alipay.android.phone.wallet.o2ointl.base.data.rpc;

import java.io.Serializable;

public class IntlStackedGridRequest extends IntlDynamicBaseRequest implements
        Serializable {


    //入口的唯一标识
    public String tagId;
    //打点业务类型
    public String bizType;
    public String tabId;
    public int pageIndex;
    public double longitude = -360;
    public double latitude = -360;
}
