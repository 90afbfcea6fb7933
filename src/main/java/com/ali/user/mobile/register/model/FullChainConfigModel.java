package com.ali.user.mobile.register.model;

/**
 * The config of the login and register pages shown as one chain (config CFG_FULLCHAININ_KEY, as
 * JSON): showTitleBar "true" gives the input boxes the chain's title bar look.
 */
public class FullChainConfigModel {

    private String showTitleBar;

    public String getShowTitleBar() {
        return showTitleBar;
    }

    public void setShowTitleBar(String showTitleBar) {
        this.showTitleBar = showTitleBar;
    }
}
