package com.alipay.android.phone.home.manager;

/**
 * Told when the app's language changed, to show the home's texts again.
 */
public interface OnLanguageChangedListener {
    void onLanguageChanged();
}
