package com.belrovia.wealth.financechart.core.render;

import android.content.Context;

/**
 * One shape of a chart (a candle, a pillar) that draws itself on the canvas it is given.
 */
public abstract class RenderObject {

    protected Context mContext;

    public RenderObject(Context context) {
        this.mContext = context;
    }

    public abstract void draw();
}
