package com.alipay.android.phone.wallet.o2ointl.base.data.model;

import java.io.Serializable;
import java.util.List;

/** The suggestions for a query typed into the search box. */
public class O2oSuggestResult implements Serializable {
    public String query;
    public String searchId;
    public String sessionId;
    public String bucketId;
    public List<O2oSuggestInfo> suggests;
}
