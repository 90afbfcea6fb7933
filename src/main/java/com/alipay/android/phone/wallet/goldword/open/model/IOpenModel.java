package com.alipay.android.phone.wallet.goldword.open.model;

import android.os.Bundle;

/**
 * The model of the open page: the crowd queries behind it.
 */
public interface IOpenModel {
    void preQueryCrowd2();

    void openCoupon2();

    void updateParams(Bundle params);
}
