package com.alipay.mobile.nebulabiz;

/**
 * Id of the raw Lottie animation used on the error page.
 */
public final class R$raw {
    public static final int h5_lottie_errorpage;

    static {
        h5_lottie_errorpage = 688128000;
    }
}
