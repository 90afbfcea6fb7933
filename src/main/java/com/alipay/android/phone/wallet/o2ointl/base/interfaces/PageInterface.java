package com.alipay.android.phone.wallet.o2ointl.base.interfaces;

/** What a dynamic page tells its blocks: its city and channel info. */
public interface PageInterface {

    String getCityCode();

    String getChInfo();
}
