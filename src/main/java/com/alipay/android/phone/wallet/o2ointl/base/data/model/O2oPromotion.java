package com.alipay.android.phone.wallet.o2ointl.base.data.model;

import java.io.Serializable;

/** A promotion shown with a shop. */
public class O2oPromotion implements Serializable {
    public String promotionId;
    public String title;
    public String icon;
}
