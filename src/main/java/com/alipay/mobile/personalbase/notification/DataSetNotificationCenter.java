/*
 * Keeps a tree of observer nodes keyed by URI segments, with the authority as the first level and
 * each path segment below it, and dispatches change notifications through it. Registration walks
 * the tree from the root, creating nodes as needed, and stores the observer at the node matching
 * its URI. notifyChange2 builds a content URI from its parts, collects the matching observers
 * while holding the root's monitor, and then calls each one outside the lock. Failures and slow
 * callbacks are logged. Callers that add or remove observers must lock the same root object.
 */
package com.alipay.mobile.personalbase.notification;

import android.net.Uri;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.personalbase.log.SocialLogger;

import java.util.ArrayList;

/**
 * 数据变更通知中心
 *
 */
public class DataSetNotificationCenter {

    // Hot-patch redirect hook; when a patch handles a call, its result is used instead
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Its segment is "" and it never matches a URI segment itself; its children are keyed by
     * authority.
     */
    final ObserverNode root;

    public DataSetNotificationCenter() {
        root = new ObserverNode("");
    }

    public final void notifyChange2(String authority, String path, String targetBizID, String changeType, int id, Object data) {
        if (PatchProxy.proxy(new Object[]{authority, path, targetBizID, changeType, Integer.valueOf(id), data}, this,
                changeQuickRedirect, false,
                "notifyChange(java.lang.String,java.lang.String,java.lang.String,java.lang.String,int,java.lang.Object)",
                new Class[]{String.class, String.class, String.class, String.class, int.class, Object.class},
                void.class).isSupported) {
            return;
        }
        // Without an authority and a path no URI is built and nobody is notified.
        if (TextUtils.isEmpty(authority) || TextUtils.isEmpty(path)) {
            return;
        }

        StringBuilder builder = new StringBuilder("content://" + authority + "/" + path);
        if (!TextUtils.isEmpty(targetBizID)) {
            builder.append("/" + targetBizID);
            if (!TextUtils.isEmpty(changeType)) {
                builder.append("/" + changeType);
                if (id != 0) {
                    builder.append("/" + id);
                }
            }
        }

        SocialLogger.info("pb", "notifyChange:变化uri " + builder.toString());
        Uri uri = Uri.parse(builder.toString());

        try {
            ArrayList<ObserverCall> calls = new ArrayList<ObserverCall>();
            // The lock is held only while collecting, so the callbacks below run without it and a
            // slow observer does not block registration on other threads.
            synchronized (root) {
                root.collectObserversLocked2(uri, 0 /* index */, calls);
            }
            final int N = calls.size();
            for (int i=0; i< N; i++) {
                ObserverCall oc = calls.get(i);
                long startTime = System.currentTimeMillis();
                try {
                    // isDescendant is true for observers registered at the changed URI or below
                    // it, and false for ancestors that asked for descendant changes.
                    oc.observer.onChanged(uri, oc.isDescendant, data);
                } catch (Exception e) {
                    SocialLogger.error("pb", e);
                    // A throwing observer is logged and skipped without a timing check; the
                    // remaining observers are still notified.
                    continue;
                }

                long time = System.currentTimeMillis() - startTime;
                // Callbacks taking over 100 ms are reported by observer class name but not
                // interrupted.
                if (time > 100) {
                    SocialLogger.error("pb", "notifyChange:变化通知超时 " + builder.toString() + " Observer:" + oc.observer.getClass().getSimpleName() + " 用时" + time);
                }
            }
        } catch (Exception e) {
            SocialLogger.error("pb", e);
        }
    }

    /**
     * Snapshot of one pending callback, so dispatch can run after the tree lock is released.
     */
    public static final class ObserverCall {
        final ObserverNode node;
        final DataContentObserver observer;
        final boolean isDescendant;

        ObserverCall(ObserverNode node, DataContentObserver observer, boolean isDescendant) {
            this.node = node;
            this.observer = observer;
            this.isDescendant = isDescendant;
        }
    }

    /**
     * One node per URI segment. Children are kept in an unsorted list and searched linearly. All
     * methods with the Locked suffix expect the caller to hold the root's monitor.
     */
    public static final class ObserverNode {
        // Hot-patch redirect hook; when a patch handles a call, its result is used instead
        public static ChangeQuickRedirect changeQuickRedirect;

        private class ObserverEntry {
            public final DataContentObserver observer;
            /**
             * When false, the observer is notified only for changes to its exact URI or deeper
             * ones, not for changes above it.
             */
            public final boolean notifyDescendants;

            public ObserverEntry(DataContentObserver o, boolean n) {
                observer = o;
                notifyDescendants = n;
            }
        }

        private String segment;
        private ArrayList<ObserverNode> children;
        private ArrayList<ObserverEntry> observers;

        public ObserverNode(String segment) {
            children = new ArrayList<ObserverNode>();
            observers = new ArrayList<ObserverEntry>();
            this.segment = segment;
        }

        private int countUriSegments2(Uri uri) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{uri}, this, changeQuickRedirect, false,
                    "countUriSegments(android.net.Uri)", new Class[]{Uri.class}, int.class);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
            if (uri == null) {
                return 0;
            }
            return uri.getPathSegments().size() + 1;
        }

        // Returns the nth segment of the uri, where the Authority counts as the
        // first segment.  Returns null for a null uri
        private  String getUriSegment2(Uri uri, int index) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{uri, Integer.valueOf(index)}, this,
                    changeQuickRedirect, false,
                    "getUriSegment(android.net.Uri,int)", new Class[]{Uri.class, int.class}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
            // Index must be below countUriSegments2, or the path-segment lookup throws
            // IndexOutOfBoundsException. A URI without an authority yields null at index 0.
            if (uri != null) {
                if (index == 0) {
                    return uri.getAuthority();
                } else {
                    return uri.getPathSegments().get(index - 1);
                }
            } else {
                return null;
            }
        }

        private void collectMyObserversLocked2(boolean leaf, ArrayList<ObserverCall> calls) {
            if (PatchProxy.proxy(new Object[]{Byte.valueOf(leaf ? (byte) 1 : (byte) 0), calls}, this,
                    changeQuickRedirect, false,
                    "collectMyObserversLocked(boolean,java.util.ArrayList)",
                    new Class[]{boolean.class, ArrayList.class}, void.class).isSupported) {
                return;
            }
            // At a leaf every observer is taken; above the leaf only those registered for
            // descendants are.
            int N = observers.size();
            for (int i=0; i<N; i++) {
                ObserverEntry entry = observers.get(i);
                if (leaf || (!leaf && entry.notifyDescendants)) {
                    calls.add(new ObserverCall(this, entry.observer, leaf));
                }
            }
        }

        final void addObserverLocked2(Uri uri, int index, DataContentObserver observer,
                                 boolean notifyDescendants) {
            if (PatchProxy.proxy(new Object[]{uri, Integer.valueOf(index), observer,
                            Byte.valueOf(notifyDescendants ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                    "addObserverLocked(android.net.Uri,int,com.alipay.mobile.personalbase.notification.DataContentObserver,boolean)",
                    new Class[]{Uri.class, int.class, DataContentObserver.class, boolean.class}, void.class).isSupported) {
                return;
            }
            if (index == countUriSegments2(uri)) {
                observers.add(new ObserverEntry(observer, notifyDescendants));
                return;
            }
            String segment = getUriSegment2(uri, index);
            // A null segment, as for a URI without authority, logs an error and registers nothing.
            if (segment == null) {
                SocialLogger.error("pb",  new IllegalArgumentException("Invalid Uri (" + uri
                        + ") used for observer"));
                return;
            }
            // Find the right child node to add/update
            int N = children.size();
            int i;
            ObserverNode child;
            for (i = 0; i < N; i++) {
                child = children.get(i);
                // Each distinct segment has at most one child because a new one is created only
                // when no match exists.
                if (child.segment.equals(segment)) {
                    child.addObserverLocked2(uri, index + 1, observer, notifyDescendants);
                    return;
                }
            }

            // There was no existing child, create one
            child = new ObserverNode(segment);
            children.add(child);
            child.addObserverLocked2(uri, index + 1, observer, notifyDescendants);
        }

        public final void collectObserversLocked2(Uri uri, int index, ArrayList<ObserverCall> calls) {
            if (PatchProxy.proxy(new Object[]{uri, Integer.valueOf(index), calls}, this, changeQuickRedirect, false,
                    "collectObserversLocked(android.net.Uri,int,java.util.ArrayList)",
                    new Class[]{Uri.class, int.class, ArrayList.class}, void.class).isSupported) {
                return;
            }
            String segment = null;
            int segmentCount = countUriSegments2(uri);
            // Once index reaches the count, this node and every node beneath it is treated as a
            // leaf, since segment stays null.
            if (index >= segmentCount) {
                // This is the leaf node, notify all observers
                collectMyObserversLocked2(true, calls);
            } else if (index < segmentCount){
                // Nodes strictly above the target contribute only observers that asked for
                // descendants.
                segment = getUriSegment2(uri, index);
                // Notify any observers at this level who are interested in descendants
                collectMyObserversLocked2(false, calls);
            }

            int N = children.size();
            for (int i = 0; i < N; i++) {
                ObserverNode node = children.get(i);
                // With a null segment every child is visited. Otherwise only the single child with
                // the matching segment is followed, and the loop stops there.
                if (segment == null || node.segment.equals(segment)) {
                    node.collectObserversLocked2(uri, index + 1, calls);
                    if (segment != null) {
                        break;
                    }
                }
            }
        }

        public final boolean removeObserverLocked2(DataContentObserver observer) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{observer}, this, changeQuickRedirect, false,
                    "removeObserverLocked(com.alipay.mobile.personalbase.notification.DataContentObserver)",
                    new Class[]{DataContentObserver.class}, boolean.class);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
            // Searches the whole subtree, since the observer's URI is not known. Child nodes left
            // with no children and no observers are pruned, and the index and size are stepped
            // back after each removal.
            int size = children.size();
            for (int i = 0; i < size; i++) {
                ObserverNode node = children.get(i);
                boolean empty = node.removeObserverLocked2(observer);
                if (empty) {
                    children.remove(i);
                    i--;
                    size--;
                }
            }

            size = observers.size();
            for (int i = 0; i < size; i++) {
                ObserverEntry entry = observers.get(i);
                // Compares by reference and removes only the first matching entry at each node, so
                // a duplicate registration at the same URI leaves one entry behind.
                if (entry.observer == observer) {
                    observers.remove(i);
                    break;
                }
            }
            // True tells the parent this node can be dropped; for the root the result is simply
            // returned.
            if (children.size() == 0 && observers.size() == 0) {
                return true;
            }
            return false;
        }

    }
}
