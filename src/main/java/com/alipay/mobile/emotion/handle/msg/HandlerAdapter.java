/*
 * Base class for message handlers identified by a category string. Subclasses implement onMessage,
 * and equality and hash code depend only on the runtime class and the category.
 */
package com.alipay.mobile.emotion.handle.msg;

import android.os.Bundle;

import java.util.Map;

public abstract class HandlerAdapter implements HandlerInterface {

    /* 
     * 命令所属分类
     * 
     */
    private final String category;

    /**
     * A null category is rejected here, so getCategory never returns null. The factory uses the
     * category as the key that groups registrations.
     */
    public HandlerAdapter(String category) {
        if (category == null) {
            throw new IllegalArgumentException("invalid CommandHandler category");
        }
        this.category = category;
    }

    @Override
    public abstract void onMessage(Map<String, Object> maps, Bundle extraBundle);

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((category == null) ? 0 : category.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // The class must match exactly, so two different subclasses with the same category are not
        // equal.
        if (getClass() != obj.getClass())
            return false;
        HandlerAdapter other = (HandlerAdapter) obj;
        if (category == null) {
            if (other.category != null)
                return false;
        } else if (!category.equals(other.category))
            return false;
        return true;
    }

    @Override
    public String getCategory() {
        return category;
    }

}
