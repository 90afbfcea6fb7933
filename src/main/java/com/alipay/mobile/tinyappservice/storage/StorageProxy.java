/*
 * Singleton that implements the storage layer's main-process listener. It forwards most calls to
 * the handler returned by BackgroundTaskRunner.getMainProcHandler() and answers the assistant
 * panel switch from AppConfig and an empty-key size query itself. Callers share the one instance
 * from getInstance. No state is kept here, so every call reaches the handler or AppConfig afresh.
 * Each method first offers the call to PatchProxy and skips its own body when that reports the
 * call as supported.
 */
package com.alipay.mobile.tinyappservice.storage;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.tinyappcommon.storage.H5SharedPreferenceStorage;
import com.alipay.mobile.tinyappservice.BackgroundTaskRunner;
import com.alipay.mobile.tinyappservice.settings.AppConfig;

/**
 * Main-process proxy for {@link H5SharedPreferenceStorage}, delegating to {@link BackgroundTaskRunner}.
 */

public final class StorageProxy implements H5SharedPreferenceStorage.MainProcProxyListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The private constructor and the eagerly created static instance make this the only object,
     * built when the class initializes.
     */
    private StorageProxy(){}
    private static final StorageProxy INSTANCE = new StorageProxy();

    public static StorageProxy getInstance(){
        return INSTANCE;
    }

    @Override
    public final void setVConsoleVisible(final String appId, final boolean visible) {
        // The boolean is boxed as a Byte of 1 or 0 in the argument array passed to PatchProxy,
        // while the Class array still declares boolean; putInt encodes commit the same way.
        if (PatchProxy.proxy(new Object[]{appId, Byte.valueOf(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "setVConsoleVisible(java.lang.String,boolean)", new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        BackgroundTaskRunner.getMainProcHandler().setVConsoleVisible(appId, visible);
    }

    @Override
    public final void setPerformancePanelVisible(final String appId, final boolean visible) {
        if (PatchProxy.proxy(new Object[]{appId, Byte.valueOf(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "setPerformancePanelVisible(java.lang.String,boolean)", new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        BackgroundTaskRunner.getMainProcHandler().setPerformancePanelVisible(appId, visible);
    }

    @Override
    public final void putInt(final String key, final int value, final boolean commit) {
        if (PatchProxy.proxy(new Object[]{key, Integer.valueOf(value), Byte.valueOf(commit ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "putInt(java.lang.String,int,boolean)", new Class[]{String.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // commit is passed through unchanged; what it means for the write is decided by the
        // handler.
        BackgroundTaskRunner.getMainProcHandler().putInt(key, value, commit);
    }

    @Override
    public final void remove(final String key) {
        if (PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, "remove(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        BackgroundTaskRunner.getMainProcHandler().remove(key);
    }

    @Override
    public final boolean getAssistantPanelSwitch() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getAssistantPanelSwitch()", new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Answered from AppConfig rather than from the main-process handler.
        return AppConfig.getInstance().assistantPanelSwitch;
    }

    @Override
    public final int getDefaultCurrentStorageSize(final String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, "getDefaultCurrentStorageSize(java.lang.String)", new Class[]{String.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // An empty or null key returns 0 at once, without reading the user id or calling the
        // handler.
        if (TextUtils.isEmpty(key)) {
            return 0;
        }
        // The current user id goes along with the key, so the handler can look up the size per key
        // and per user.
        String userId = BackgroundTaskRunner.getUserId();
        return BackgroundTaskRunner.getMainProcHandler().getDefaultCurrentStorageSize(key, userId);
    }
}
