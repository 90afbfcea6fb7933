/*
 * Base for event extensions bound to a Page. Subclasses declare the event names they handle in
 * onPrepare, and sendEvent forwards only those names to executeSendEvent, returning false for all
 * others. The page arrives through setNode as a weak reference, so the getters return null before
 * it is set or after it is collected.
 */
package com.alipay.mobile.nebulax.integration.base.extension;

import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebulax.app.Page;
import com.alipay.mobile.nebulax.engine.api.bridge.model.InternalProcessor;
import com.alipay.mobile.nebulax.engine.api.extensions.event.EventPoint;
import com.alipay.mobile.nebulax.kernel.node.NodeAware;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public abstract class PageEventPoint implements EventPoint, NodeAware<Page> {
    private WeakReference<Page> pageRef;
    /**
     * Filled once during construction; names are matched exactly and case-sensitively by
     * HashSet.contains.
     */
    private Set<String> supportedEvents = new HashSet<>();

    /**
     * onPrepare runs inside this superclass constructor, before subclass field initializers, so a
     * subclass's own fields are still unset when it fills the set.
     */
    public PageEventPoint() {
        onPrepare(supportedEvents);
    }

    public abstract void onPrepare(Set<String> supportedEvents);

    public abstract boolean executeSendEvent(String name, JSONObject data);

    @Override
    public boolean sendEvent(String name, JSONObject data) {
        if (supportedEvents.contains(name)) {
            return executeSendEvent(name, data);
        } else {
            return false;
        }
    }

    @Override
    public Class<Page> getNodeType() {
        return Page.class;
    }

    @Override
    public void setNode(WeakReference<Page> node) {
        this.pageRef = node;
    }

    @Nullable
    public Page getPage() {
        return pageRef != null ? pageRef.get() : null;
    }

    /**
     * Returns null when no page is held or the held page is not an H5Page.
     */
    @Nullable
    public H5Page getH5Page() {
        if (pageRef != null) {
            Page page = pageRef.get();
            if (page instanceof H5Page) {
                return (H5Page)page;
            }
        }
        return null;
    }

    @Nullable
    public InternalProcessor getInternalProcessor() {
        Page page = getPage();
        // Returns null if the page is gone or has no NX view, so callers must check before use.
        return (page != null && page.getNXView() != null) ? page.getNXView().getInternalProcessor() : null;
    }
}
