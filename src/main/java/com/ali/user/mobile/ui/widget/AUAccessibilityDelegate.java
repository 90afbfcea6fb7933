/*
 * Replaces a view's accessibility handling with overrides that skip the default behaviour. Events
 * are neither sent nor populated, and node info is left untouched. Actions are reported as handled
 * without being run, child requests to send events are refused, and no node provider is given.
 */
package com.ali.user.mobile.ui.widget;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

/**
 * Accessibility delegate that suppresses accessibility events
 */
@SuppressLint("NewApi")
public class AUAccessibilityDelegate extends View.AccessibilityDelegate {

	
    public AUAccessibilityDelegate() {
	}

	@Override
    public void sendAccessibilityEvent(View host, int eventType) {

    }


    /**
     * Returns true without calling the default handling, so each action counts as done but the
     * host view never runs it.
     */
    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        return true;
    }

    /**
     * True tells the dispatcher that population is complete, so children are not asked to add
     * their text.
     */
    @Override
    public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        return true;
    }

    @Override
    public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
    }

    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info)
    {

    }

    /**
     * False stops each child's event from being sent further up the hierarchy.
     */
    @Override
    public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
        return false;
    }

    @Override
    public AccessibilityNodeProvider getAccessibilityNodeProvider(View host) {
        // Null means no virtual view hierarchy is exposed for the host.
        return null;
    }

	@Override
	public void sendAccessibilityEventUnchecked(View host,
			AccessibilityEvent event) {
	}
	
}
