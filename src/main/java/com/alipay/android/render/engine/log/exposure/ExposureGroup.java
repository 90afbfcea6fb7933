/*
 * An exposure that also holds child exposures, keyed by their keys. When its own visibility is
 * updated, it first sets its own state and then, while in view, checks each child. On the call
 * where the group itself becomes exposed, each child's inView is cleared first, so every child can
 * report again.
 */
package com.alipay.android.render.engine.log.exposure;

import com.alipay.android.render.engine.log.exposure.itf.ExposureListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 包含子元素的曝光组
 */
public class ExposureGroup extends Exposure {

    protected final Map<String, Exposure> children;

    public ExposureGroup() {
        this(null, null);
    }

    public ExposureGroup(ExposureListener listener, String key) {
        super(listener, key);
        children = createChildMap();
    }

    public void addChild(Exposure child) {
        if (child != null) {
            // A second child with the same key replaces the first in the map, and the replaced
            // child still points to this group.
            children.put(child.getKey(), child);
            child.group = this;
        }
    }

    public void removeChild(Exposure child) {
        if (child != null) {
            // Removes by key, so whatever exposure is stored under that key is removed; the
            // child's group field is left set.
            children.remove(child.getKey());
        }
    }

    @Override
    public void updateVisibility(boolean isLocalVisible) {
        // The group's own state must be set first, because refreshChildren reads isInView and
        // exposed.
        super.updateVisibility(isLocalVisible);
        refreshChildren();
    }

    protected void refreshChild(Exposure child){
        child.checkExposure();
    }

    @Override
    public Exposure reset() {
        super.reset();
        if(children!=null){
            children.clear();
        }
        return this;
    }

    /**
     * create the map to store exposure.
     * @return Map<String, Exposure>
     */
    protected Map<String, Exposure> createChildMap() {
        return new HashMap<String, Exposure>();
    }

    protected void refreshChildren() {
        // A group that is out of view leaves its children's states unchanged.
        if (!isInView()) {
            return;
        }
        Iterator<Map.Entry<String, Exposure>> entrySetIterator = children.entrySet().iterator();
        while (entrySetIterator.hasNext()) {
            Exposure child = entrySetIterator.next().getValue();
            if (child != null) {
                // Only on the call where the group became exposed are the children reset, so each
                // of them reports again along with the group.
                if (exposed) {
                    child.resetInView();
                }
                refreshChild(child);
            }
        }
    }

}
