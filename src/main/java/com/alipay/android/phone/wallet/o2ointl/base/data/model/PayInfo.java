/*
 * Serializable holder for a payment entry's display data: icons, description, pay link and
 * exchange-rate text.
 */
package com.alipay.android.phone.wallet.o2ointl.base.data.model;

import java.io.Serializable;

public class PayInfo implements Serializable {
    public String leftIconUrl;
    public String desc;
    public String payUrl;
    public String exchangeRateInfo;
    public String descImageUrl;
    public String iconUrl;
}
