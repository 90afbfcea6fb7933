package com.alipay.android.phone.wallet.o2ointl.base.data.rpc;

import java.io.Serializable;
import java.util.Map;

/** Asks for one page of a list with filter menus: the menus picked, the query, the city and page. */
public class IntlCommonMenuRequest extends IntlDynamicBaseRequest implements Serializable {
    public String menuBizType;
    public int pageIndex;
    public String cityCode;
    public String query;
    public Map<String, String> menus;
    public double longitude = -360.0d;
    public double latitude = -360.0d;
}
