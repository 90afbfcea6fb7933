/*
 * Holds one AdvertisementObtainLocalManager, created when this holder class is first initialized.
 */
package com.alipay.android.phone.home.ads;

final class AdvertisementManagerHolder {
    static final AdvertisementObtainLocalManager manager = new AdvertisementObtainLocalManager();
}
