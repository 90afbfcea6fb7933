/*
 * Callback that supplies a drawable when the user switches to a login history entry.
 */
package com.ali.user.mobile.common.api;

import android.graphics.drawable.Drawable;

import com.ali.user.mobile.login.LoginHistory;

public interface LoginHistoryCallback {
    public Drawable onLoginHistorySwitch(LoginHistory loginHistory);
}
