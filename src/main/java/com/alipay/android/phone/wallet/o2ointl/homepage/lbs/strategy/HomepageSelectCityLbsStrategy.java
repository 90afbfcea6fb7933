/*
 * A certain-city strategy for the city-switch page, differing from the scheme variant only in its
 * tag and bizType.
 */
package com.alipay.android.phone.wallet.o2ointl.homepage.lbs.strategy;

/**
 * Description: 切换城市页面请求LBS定位的场景
 */
public class HomepageSelectCityLbsStrategy extends HomepageWithCertainCityLbsStrategy {

    @Override
    protected String getTag() {
        return "SelectCityLbsStrategy";
    }

    public HomepageSelectCityLbsStrategy(HomepageLbsStrategy.LocationHandler locationHandler) {
        super(locationHandler);
    }

    @Override
    protected String getLbsBizType() {
        return "android-overseas-selectcity";
    }
}
