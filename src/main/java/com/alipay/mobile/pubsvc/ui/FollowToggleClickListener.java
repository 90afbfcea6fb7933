package com.alipay.mobile.pubsvc.ui;

/**
 * The on and off buttons' listener as the page sets it once the account is shown.
 */
final class FollowToggleClickListener extends FunctionSettingClickListener {

    FollowToggleClickListener(FunctionSettingActivity activity) {
        super(activity);
    }
}
