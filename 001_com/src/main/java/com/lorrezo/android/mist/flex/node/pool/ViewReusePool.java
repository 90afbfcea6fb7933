package com.lorrezo.android.mist.flex.node.pool;

public interface ViewReusePool {

    void setUnusedViewsInvisible();

    public static class InstanceCreator {

    }

}
