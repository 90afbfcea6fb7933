package com.alipay.mobile.blessingcard.model;

/**
 * The next lottery times read from the response headers, in server milliseconds; 0 when unknown.
 */
public class LotteryTimeValueConfigModel extends BaseConfigModel {
    public long lotteryTime;
    public long hh_lotteryTime;

    @Override
    public boolean isValid() {
        return lotteryTime > 0 || hh_lotteryTime > 0;
    }

    public static LotteryTimeValueConfigModel createBuildIn() {
        return new LotteryTimeValueConfigModel();
    }
}
