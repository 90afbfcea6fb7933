/*
 * An exposure group whose children are kept and checked in the order they were added.
 */
package com.alipay.android.render.engine.log.exposure;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 存在并列关系的子节点使用LinkedHashMap保存
 */
public class LinkedExposureGroup extends ExposureGroup {

    @Override
    protected Map<String, Exposure> createChildMap() {
        return new LinkedHashMap<String, Exposure>();
    }

    @Override
    protected void refreshChildren() {
        Iterator<Map.Entry<String, Exposure>> entrySetIterator = children.entrySet().iterator();
        while (entrySetIterator.hasNext()) {
            Exposure child = entrySetIterator.next().getValue();
            if (child != null) {
                // Unlike the base group, a group that is out of view sets each child out of view,
                // so the children report again when the group comes back.
                if (isInView()) {
                    if (exposed) {
                        child.resetInView();
                    }
                    child.checkExposure();
                } else {
                    child.updateVisibility(false);
                }
            }
        }
    }

}
