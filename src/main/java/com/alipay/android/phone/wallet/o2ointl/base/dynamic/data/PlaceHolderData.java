package com.alipay.android.phone.wallet.o2ointl.base.dynamic.data;

/** An empty row that keeps a list's place while its content loads. */
public class PlaceHolderData extends IntlDelegateData {

    public PlaceHolderData(String uniqueKey) {
        super(uniqueKey);
    }
}
