package com.alipay.android.phone.wallet.goldword.model;

import android.text.TextUtils;

/**
 * A word size and animation switch for one device model and API level.
 */
public class WordSizeConfig {
    public String buildModel;
    public String apiLevel;
    public String wordSizeInDp;
    public String animationStatus;

    /** Valid when it names a model and a numeric API level. */
    public boolean isValid() {
        if (TextUtils.isEmpty(buildModel) || TextUtils.isEmpty(apiLevel)) {
            return false;
        }
        try {
            Integer.parseInt(apiLevel);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
