package com.alipay.mobile.blessingcard.model;

/**
 * The navigation tip over the card page: its text.
 */
public class NavigationTipsConfigModel extends BaseConfigModel {
    public String tips;

    @Override
    public boolean isValid() {
        return tips != null && tips.length() > 0;
    }
}
