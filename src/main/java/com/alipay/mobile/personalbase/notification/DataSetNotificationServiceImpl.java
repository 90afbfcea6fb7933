/*
 * Implements the data-set notification service on top of one DataSetNotificationCenter owned per
 * instance. Registration and unregistration lock the center's root and then call the tree's insert
 * or removal methods, while notifyChange hands everything to the center, which does its own
 * locking and dispatch. Each method first offers the call to the patch hooks, and bad arguments
 * and exceptions are logged instead of being thrown to the caller.
 */
package com.alipay.mobile.personalbase.notification;

import android.net.Uri;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;

/**
 * 数据通知服务
 */
public class DataSetNotificationServiceImpl extends DataSetNotificationService {

    // Hot-patch redirect hook; when a patch handles a call, its result is used instead
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created once in the constructor; its root is the lock shared with notifyChange2.
     */
    private DataSetNotificationCenter center;

    public DataSetNotificationServiceImpl() {
        center = new DataSetNotificationCenter();
    }

    @Override
    public void registerContentObserver(Uri uri, boolean notifyForDescendants, DataContentObserver observer) {
        if (PatchProxy.proxy(new Object[]{uri, Byte.valueOf(notifyForDescendants ? (byte) 1 : (byte) 0), observer}, this,
                changeQuickRedirect, false,
                "registerContentObserver(android.net.Uri,boolean,com.alipay.mobile.personalbase.notification.DataContentObserver)",
                new Class[]{Uri.class, boolean.class, DataContentObserver.class}, void.class).isSupported) {
            return;
        }
        // A second hook check against the center's patch hook, with the same signature, lets a
        // patch installed on the center take over registration as well.
        if (PatchProxy.proxy(new Object[]{uri, Byte.valueOf(notifyForDescendants ? (byte) 1 : (byte) 0), observer}, center,
                DataSetNotificationCenter.changeQuickRedirect, false,
                "registerContentObserver(android.net.Uri,boolean,com.alipay.mobile.personalbase.notification.DataContentObserver)",
                new Class[]{Uri.class, boolean.class, DataContentObserver.class}, void.class).isSupported) {
            return;
        }
        try {
            if (observer != null && uri != null) {
                SocialLogger.info("pb", "register: " + uri.toString());
                // Locking the same root object that notifyChange2 locks keeps the tree from
                // changing while observers are being collected.
                synchronized (center.root) {
                    DataSetNotificationCenter.ObserverNode root = center.root;
                    // A third hook on the root node keyed by a three-argument signature; only when
                    // no patch handles it does the insert start at index 0, the authority.
                    if (!PatchProxy.proxy(new Object[]{uri, observer, Byte.valueOf(notifyForDescendants ? (byte) 1 : (byte) 0)},
                            root, DataSetNotificationCenter.ObserverNode.changeQuickRedirect, false,
                            "addObserverLocked(android.net.Uri,com.alipay.mobile.personalbase.notification.DataContentObserver,boolean)",
                            new Class[]{Uri.class, DataContentObserver.class, boolean.class}, void.class).isSupported) {
                        root.addObserverLocked2(uri, 0, observer, notifyForDescendants);
                    }
                }
            } else {
                // A null URI or observer registers nothing; the error is logged and the call
                // returns normally.
                SocialLogger.error("pb", new IllegalArgumentException("You must pass a valid uri and observer"));
            }
        } catch (Exception e) {
            SocialLogger.error("pb", e);
        }
    }

    @Override
    public void unregisterContentObserver(DataContentObserver observer) {
        if (PatchProxy.proxy(new Object[]{observer}, this, changeQuickRedirect, false,
                "unregisterContentObserver(com.alipay.mobile.personalbase.notification.DataContentObserver)",
                new Class[]{DataContentObserver.class}, void.class).isSupported) {
            return;
        }
        // The center's hook gets the same chance to take over unregistration.
        if (PatchProxy.proxy(new Object[]{observer}, center, DataSetNotificationCenter.changeQuickRedirect, false,
                "unregisterContentObserver(com.alipay.mobile.personalbase.notification.DataContentObserver)",
                new Class[]{DataContentObserver.class}, void.class).isSupported) {
            return;
        }
        try {
            if (observer == null) {
                SocialLogger.error("pb", new IllegalArgumentException("You must pass a valid observer"));
            } else {
                synchronized (center.root) {
                    // The return value is ignored, so the root stays in place even when the tree
                    // becomes empty.
                    center.root.removeObserverLocked2(observer);
                }
            }
        } catch (Exception e) {
            SocialLogger.error("pb", e);
        }
    }

    @Override
    public void notifyChange(String authority, String path, String targetBizID, String changeType, int id, Object data) {
        if (PatchProxy.proxy(new Object[]{authority, path, targetBizID, changeType, Integer.valueOf(id), data}, this,
                changeQuickRedirect, false,
                "notifyChange(java.lang.String,java.lang.String,java.lang.String,java.lang.String,int,java.lang.Object)",
                new Class[]{String.class, String.class, String.class, String.class, int.class, Object.class},
                void.class).isSupported) {
            return;
        }
        // The center checks its own hook under the notifyChange signature before building the URI.
        center.notifyChange2(authority, path, targetBizID, changeType, id, data);
    }
}
