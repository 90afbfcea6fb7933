package com.alipay.android.phone.home.setting;

/**
 * The action of a local row of the settings list (switch account, log out).
 */
public interface SettingLocalClickListener {
    void onClick();
}
