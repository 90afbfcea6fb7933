/*
 * Base for work units that OperPipeLine runs. isValid is checked before queueing, and run is
 * called on the pipeline's thread.
 */
package com.alipay.mobile.beehive.imagebase.base;

import android.content.Context;

public abstract class OperTask {
    public static final int TYPE_DO_NOTHING = 0;
    public static final int TYPE_HIDDEN_WATERMARK = 10;

    public int operType = TYPE_DO_NOTHING;
    protected Context mContext = null;
    public OperTask(Context context){
        this.mContext = context;
    }

    public abstract void run();
    public abstract boolean isValid();
}
