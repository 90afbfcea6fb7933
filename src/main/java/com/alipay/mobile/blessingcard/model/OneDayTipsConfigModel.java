package com.alipay.mobile.blessingcard.model;

/**
 * The tip shown once a day on the card page; the built-in copy has none.
 */
public class OneDayTipsConfigModel extends BaseConfigModel {
    public String tips;

    @Override
    public boolean isValid() {
        return tips != null && tips.length() > 0;
    }

    public static OneDayTipsConfigModel createBuildIn() {
        return new OneDayTipsConfigModel();
    }
}
