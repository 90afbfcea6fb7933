/*
 * Routes events from the AlipaySetPattern view to GestureSettingActivity. A skip click goes to
 * onSkipGesture, a back click to onBackPressed, and a successful set hands the pattern string to
 * onGestureSet. Any other event is ignored.
 */
package com.alipay.mobile.security.gesture.ui;

import com.alipay.mobile.security.gesture.component.AlipaySetPattern;
import com.alipay.mobile.security.gesture.component.OnSetViewEventListener;

final class PatternChangeListener
implements OnSetViewEventListener {
    final GestureSettingActivity activity;

    PatternChangeListener(GestureSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSetViewEvent(AlipaySetPattern.SetViewEvent setViewEvent, String string) {
        switch (setViewEvent) {
            case SKIPCLICK: {
                GestureSettingActivity.onSkipGesture(this.activity);
                break;
            }
            case BACKCLICK: {
                this.activity.onBackPressed();
                break;
            }
            case SETSUCCESS: {
                // A SETSUCCESS carrying a null string is dropped, so onGestureSet never receives
                // null.
                if (string != null) {
                    GestureSettingActivity.onGestureSet(this.activity, string);
                }
                break;
            }
            default: {
                break;
            }
        }
    }
}
