package com.alipay.android.phone.wallet.o2ointl.homepage.utils;

import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oCity;
import com.alipay.android.phone.wallet.o2ointl.base.utils.O2oIntlLbsManager;

/** The city the overseas home page shows (the city of its last home page answer). */
public class O2oIntlHomeChInfoManager {

    private static final O2oIntlHomeChInfoManager INSTANCE = new O2oIntlHomeChInfoManager();

    public static O2oIntlHomeChInfoManager getInstance() {
        return INSTANCE;
    }

    /** The home page's city code; null before the home page has loaded. */
    public String getHomeCityCode() {
        O2oCity city = O2oIntlLbsManager.getInstance().getRpcResponseCity();
        return city == null ? null : city.cityCode;
    }
}
