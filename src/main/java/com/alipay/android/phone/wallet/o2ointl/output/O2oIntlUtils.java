package com.alipay.android.phone.wallet.o2ointl.output;

import com.alipay.android.phone.wallet.o2ointl.base.util.IntlUtils;

/** What the result page cards do on a tap. */
final class O2oIntlUtils {

    private O2oIntlUtils() {
    }

    /** Opens a card's link: a web link in the H5 container, any other scheme through the scheme service. */
    static void openUrl(String url) {
        IntlUtils.executeUrl(url);
    }
}
