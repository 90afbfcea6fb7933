/*
 * A certain-city strategy that differs only in its tag and in the bizType used when a full
 * location request is needed.
 */
package com.alipay.android.phone.wallet.o2ointl.homepage.lbs.strategy;

/**
 * Description: 主要用于支付宝scheme进入时请求LBS
 */
public class HomepageSchemeLbsStrategy extends HomepageWithCertainCityLbsStrategy {
    @Override
    protected String getTag() {
        return "SchemeLbsStrategy" ;
    }

    public HomepageSchemeLbsStrategy(HomepageLbsStrategy.LocationHandler locationHandler) {
        super(locationHandler);
    }

    @Override
    protected String getLbsBizType() {
        return "android-overseas-scheme" ;
    }
}
