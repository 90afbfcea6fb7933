/*
 * Stand-in for a phone maker's launcher quick-action SDK (com.huawei.android.quickaction): one
 * action, its title, icon, target component and the sender the launcher fires.
 */
package com.huawei.android.quickaction;

import android.content.ComponentName;
import android.content.IntentSender;

public final class QuickAction {

    private final CharSequence title;
    private final ActionIcon icon;
    private final ComponentName componentName;
    private final IntentSender intentSender;

    public QuickAction(CharSequence title, ActionIcon icon, ComponentName componentName, IntentSender intentSender) {
        this.title = title;
        this.icon = icon;
        this.componentName = componentName;
        this.intentSender = intentSender;
    }

    public CharSequence getTitle() {
        return title;
    }

    public ActionIcon getIcon() {
        return icon;
    }

    public ComponentName getComponentName() {
        return componentName;
    }

    public IntentSender getIntentSender() {
        return intentSender;
    }
}
