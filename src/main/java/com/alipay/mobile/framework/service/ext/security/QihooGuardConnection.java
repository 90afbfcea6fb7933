/*
 * Keeps the static ITxlUiService handle in QihooGuardService matched to the remote service's
 * binding state.
 */
package com.alipay.mobile.framework.service.ext.security;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.qihoo360.contacts.service.ITxlUiService;

final class QihooGuardConnection
        implements ServiceConnection {

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // asInterface wraps the raw binder as a callable proxy.
        QihooGuardService.uiService = ITxlUiService.Stub.asInterface(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Clears both statics, so any later reader sees null until the service connects again.
        QihooGuardService.uiService = null;
        QihooGuardService.guardBinder = null;
    }
}
