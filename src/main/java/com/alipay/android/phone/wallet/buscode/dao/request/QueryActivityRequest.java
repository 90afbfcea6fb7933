package com.alipay.android.phone.wallet.buscode.dao.request;

import java.io.Serializable;
import java.util.List;

/**
 * Activity query request that stands apart from the common envelope. It carries a page size, a
 * list of service types and an ExtInfo holding card type and business channel.
 */
public class QueryActivityRequest implements Serializable {
    public String  source;
    public int     pageSize;
    public List<String> serviceType;
    public ExtInfo extInfo;
    public String  bizType;
    public String  adCode;

    public static class ExtInfo implements Serializable {
        public String cardType;
        public String businessChannel;
    }
}
