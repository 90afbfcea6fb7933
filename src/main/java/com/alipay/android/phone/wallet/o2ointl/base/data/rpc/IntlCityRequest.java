package com.alipay.android.phone.wallet.o2ointl.base.data.rpc;

import java.io.Serializable;

/** Asks for the overseas city list; md5 is that of the list held, so an unchanged list comes back empty. */
public class IntlCityRequest extends IntlDynamicBaseRequest implements Serializable {
    public String md5;
}
