/*
 * Announces a view to accessibility services by building a notification-state-changed event from
 * the view and sending it through the system AccessibilityManager.
 */
package com.belrovia.wealth.uiwidget.common.ui.view.toast.utils;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

public class AccessibilityUtils {
    public static boolean sendAccessibilityEvent(View view) {
        AccessibilityManager aMgr = (AccessibilityManager) view.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        // With accessibility off, nothing is built or sent and the caller gets false.
        if (!aMgr.isEnabled()) {
            return false;
        }

        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);

        event.setClassName(view.getClass().getName());
        event.setPackageName(view.getContext().getPackageName());
        // Lets the view add its own text to the event before it is sent.
        view.dispatchPopulateAccessibilityEvent(event);

        aMgr.sendAccessibilityEvent(event);

        return true;
    }
}
