/*
 * Requests one page of a tab, identified by tab id and business type, with optional coordinates
 * defaulting to -360.
 */
package com.alipay.android.phone.wallet.o2ointl.base.data.rpc;

import java.io.Serializable;

public class IntlCommonTabRequest extends IntlDynamicBaseRequest implements Serializable {
    public String tabId;
    public String tabBizType;
    public double longitude = -360.0d;
    public double latitude = -360.0d;
    public int pageIndex;
}
