/*
 * Carries a node's placeholder bounds and background color, and clones so that the copy gets its
 * own Rect instead of sharing the original's.
 */
package com.lorrezo.android.asyncdisplay.node;

import android.graphics.Rect;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 *
 * AsyncNode 占位图信息。包括颜色和bound信息,可以根据自身需要来画占位图数据
 *
 */
public class PlaceHolderInfo implements Cloneable {
    /**
     * Node Bounds 需要过滤对应的Bound来绘制
     */
    Rect bound = new Rect();

    /**
     * Node 绘制区域的背景色
     */
    int color;

    public PlaceHolderInfo() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public PlaceHolderInfo clone() {
        try {
            PlaceHolderInfo ret = (PlaceHolderInfo) super.clone();
            // super.clone copies the reference to the Rect, so a new Rect is made here; otherwise
            // changing the clone's bound would also change the original's.
            ret.bound = new Rect(bound);
            ret.color = color;
            return ret;
        } catch (Throwable e) {
            // Any throwable, even a checked one, is rethrown unchanged and unwrapped.
            throw sneakyThrow(e);
        }
    }

    // rethrows the original exception without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
