package com.alipay.android.phone.wallet.o2ointl.base.data.model;

import java.io.Serializable;

/** The city a home page answer is for. */
public class O2oCity implements Serializable {
    public String cityCode;
    public String cityName;
    public boolean isMainland;
}
