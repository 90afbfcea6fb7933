/*
 * Stand-in for a phone maker's launcher quick-action SDK (com.huawei.android.quickaction), which
 * no registry serves: the service a launcher binds to for an app's long-press actions. The
 * launcher-side protocol is the maker's and is not here, so binding gives no binder; the
 * subclass's action list is still built by onGetQuickActions.
 */
package com.huawei.android.quickaction;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import java.util.List;

public abstract class QuickActionService extends Service {

    public abstract List<QuickAction> onGetQuickActions(ComponentName componentName);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
