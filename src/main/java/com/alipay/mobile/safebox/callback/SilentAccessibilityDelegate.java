/*
 * Accessibility delegate that shuts a view off from accessibility services. Every override either
 * does nothing or returns a fixed value. As a result the view exposes no node info, populates and
 * sends no events, and reports actions as handled without performing them.
 */
package com.alipay.mobile.safebox.callback;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

public final class SilentAccessibilityDelegate extends View.AccessibilityDelegate {

    public SilentAccessibilityDelegate() {
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        // Returning true marks the event as fully populated, so the default population of the
        // view's text is skipped.
        return true;
    }

    @Override
    public AccessibilityNodeProvider getAccessibilityNodeProvider(View host) {
        return null;
    }

    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
    }

    @Override
    public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
    }

    @Override
    public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child,
                                                   AccessibilityEvent event) {
        // False stops events from child views from being passed further up.
        return false;
    }

    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        return true;
    }

    @Override
    public void sendAccessibilityEvent(View host, int eventType) {
    }

    @Override
    public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
    }

}
