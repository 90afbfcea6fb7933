package com.alipay.mobile.citycard.activity.base;

import android.app.Activity;
import android.content.Intent;

/**
 * A city card screen that can take an NFC event (a card put on the phone) while it is open.
 */
public interface CityCardHost {
    Activity getActivity();

    /** True when the screen handled the event. */
    boolean onNfcEvent(Intent intent);
}
