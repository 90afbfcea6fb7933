package com.alipay.android.phone.wallet.o2ointl.base.data.provider;

import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oError;

/** The result of a data provider's fetch: its data, or the error that stopped it. */
public interface DataProviderCallback<Result> {

    void onSuccess(Result result);

    void onFailure(O2oError error);
}
