/*
 * Base delegate data that stores a key and returns it from uniqueKey(), so every subclass shares
 * this one identity field.
 */
package com.alipay.android.phone.wallet.o2ointl.base.dynamic.data;

import com.lorrezo.android.block.IDelegateData;

public class IntlDelegateData implements IDelegateData {
    public String uniqueKey;

    public IntlDelegateData(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    @Override
    public String uniqueKey() {
        return uniqueKey;
    }
}
