package com.alipay.android.phone.discovery.o2ohome.koubei.invoke;

import com.alipay.mobile.common.lbs.LBSLocation;

/** What the home page's city manager reports about locating: the result, and the UEO code with the time it took. */
public interface LocationCallback {

    void onLocationResult(int ueo, LBSLocation location);

    default void onUEO(int ueo, long locationTime) {
    }
}
