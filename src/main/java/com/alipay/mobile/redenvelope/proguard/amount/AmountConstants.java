package com.alipay.mobile.redenvelope.proguard.amount;

import java.math.BigDecimal;

/** Amounts in the send forms are kept in cents; AMOUNT_UNIT turns them back into yuan. */
public final class AmountConstants {
    public static final BigDecimal AMOUNT_UNIT = new BigDecimal(100);

    private AmountConstants() {
    }
}
