/*
 * Bridges config-service sync pushes to listeners held by SocialConfigManager. Both key lookup and
 * dispatch are guarded by the lock of the manager's listener map.
 */
package com.alipay.mobile.personalbase.config;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.personalbase.log.SocialLogger;

import java.util.List;

/**
 * 同步监听器
 */
final class SocialConfigSyncListener implements ConfigService.SyncReceiverListener {
    final SocialConfigManager manager;
    SocialConfigSyncListener(SocialConfigManager socialConfigManager) {
        this.manager = socialConfigManager;
    }

    @Override
    public final List<String> getKeys() {
        List<String> keys = null;
        synchronized (manager.syncListeners) {
            // Hands back the manager's key list itself, not a copy.
            keys = manager.syncKeys;
        }

        return keys;
    }

    @Override
    public final void onSyncReceiver(String s, String s1) {
        SocialLogger.info("pb_cfg", "onSyncReceiver，准备获取线程锁...");
        synchronized (manager.syncListeners) {
            SocialLogger.info("pb_cfg", "onSyncReceiver，获取到线程锁");
            // 监听器以 "配置key@" 为前缀注册
            for (String key : manager.syncListeners.keySet()) {
                // Key "k" matches listeners registered as "k@a" but not "kx@a"; each matching
                // listener runs while the lock is still held.
                if (key.startsWith(s + "@")) {
                    SocialConfigManager.SyncReceiverListener listener = manager.syncListeners.get(key);
                    listener.onReceive(s, s1);
                }
            }
        }
        SocialLogger.info("pb_cfg", "onSyncReceiver，释放锁");
    }
}
