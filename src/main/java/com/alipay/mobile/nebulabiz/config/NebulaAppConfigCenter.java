/*
 * Lazily created singleton that registers itself with ConfigService when first created and relays
 * config changes to listeners registered per key through observe. Listeners are held through
 * SoftReferences, so registering does not keep a listener reachable, and entries whose referent is
 * gone are skipped rather than removed. getKeys exposes every key that has ever had a listener, in
 * registration order. observe and the copying step of onConfigChange both lock the instance, so a
 * listener list is never copied while it is being extended.
 */
package com.alipay.mobile.nebulabiz.config;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebulabiz.utils.NebulaBiz;

import java.lang.ref.SoftReference;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NebulaAppConfigCenter implements ConfigService.ConfigChangeListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static NebulaAppConfigCenter sInstance = null;

    /**
     * Per-key listener lists. Keys are never removed, and ConcurrentHashMap rejects a null key, so
     * observe or onConfigChange with a null key throws.
     */
    private Map<String, List<SoftReference<H5ConfigProvider.OnConfigChangeListener>>> mOnConfigChangeMap;
    private List<String> mKeys;

    public static synchronized NebulaAppConfigCenter getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getInstance()", new Class[0], NebulaAppConfigCenter.class);
        if (proxyResult.isSupported) {
            return (NebulaAppConfigCenter) proxyResult.result;
        }
        // If ConfigService can't be found on the first call, the instance is still kept, and no
        // later call tries to register it again.
        if (sInstance == null) {
            sInstance = new NebulaAppConfigCenter();
            sInstance.mOnConfigChangeMap = new ConcurrentHashMap();
            sInstance.mKeys = new LinkedList();
            ConfigService configService = (ConfigService) NebulaBiz.findServiceByInterface(ConfigService.class.getName());
            if (configService != null) {
                configService.addConfigChangeListener(sInstance);
            }
        }
        return sInstance;
    }

    @Override
    public List<String> getKeys() {
        // Returns the live list, not a copy, so callers see keys added later.
        return this.mKeys;
    }

    public synchronized void observe(String key, H5ConfigProvider.OnConfigChangeListener onConfigChangeListener) {
        List<SoftReference<H5ConfigProvider.OnConfigChangeListener>> onConfigChangeList;
        if (PatchProxy.proxy(new Object[]{key, onConfigChangeListener}, this, changeQuickRedirect, false, "observe(java.lang.String,com.alipay.mobile.nebula.provider.H5ConfigProvider$OnConfigChangeListener)", new Class[]{String.class, H5ConfigProvider.OnConfigChangeListener.class}, Void.TYPE).isSupported || onConfigChangeListener == null) {
            return;
        }
        List<SoftReference<H5ConfigProvider.OnConfigChangeListener>> existingList = this.mOnConfigChangeMap.get(key);
        if (existingList != null) {
            onConfigChangeList = existingList;
            for (SoftReference<H5ConfigProvider.OnConfigChangeListener> reference : onConfigChangeList) {
                // Duplicates are detected by identity, so registering the same listener twice for
                // one key stores one reference.
                if (reference != null && reference.get() == onConfigChangeListener) {
                    return;
                }
            }
        } else {
            onConfigChangeList = new LinkedList<>();
            this.mOnConfigChangeMap.put(key, onConfigChangeList);
            // mKeys gains a key only when its list is first created, so each key appears once.
            this.mKeys.add(key);
        }
        onConfigChangeList.add(new SoftReference(onConfigChangeListener));
    }

    @Override
    public void onConfigChange(String configKey, String newValue) {
        List<SoftReference<H5ConfigProvider.OnConfigChangeListener>> onConfigChangeList;
        if (PatchProxy.proxy(new Object[]{configKey, newValue}, this, changeQuickRedirect, false, "onConfigChange(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported || (onConfigChangeList = this.mOnConfigChangeMap.get(configKey)) == null) {
            return;
        }
        List<SoftReference<H5ConfigProvider.OnConfigChangeListener>> snapshot;
        synchronized (this) {
            // Copying under the lock lets observe append to the live LinkedList without a
            // ConcurrentModificationException during the loop below. Listeners then run outside
            // the lock, so a listener may itself call observe.
            snapshot = new LinkedList<>(onConfigChangeList);
        }
        for (SoftReference<H5ConfigProvider.OnConfigChangeListener> reference : snapshot) {
            H5ConfigProvider.OnConfigChangeListener listener = reference != null ? reference.get() : null;
            if (listener != null) {
                listener.onChange(newValue);
            }
        }
    }

}
