package com.alipay.mobile.blessingcard.model;

import android.text.TextUtils;

/**
 * The names of the response headers that carry the next lottery times (the blessing lottery and
 * the drawing-card lottery).
 */
public class LotteryTimeKeyConfigModel extends BaseConfigModel {
    public String lotteryTime;
    public String huaHuaLotteryTime;

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(lotteryTime) && !TextUtils.isEmpty(huaHuaLotteryTime);
    }

    /** The built-in header names, used until a config arrives. */
    public static LotteryTimeKeyConfigModel createBuildIn() {
        LotteryTimeKeyConfigModel model = new LotteryTimeKeyConfigModel();
        model.lotteryTime = "lotteryTime";
        model.huaHuaLotteryTime = "hh_lotteryTime";
        return model;
    }
}
