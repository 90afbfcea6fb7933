package com.alipay.zoloz.toyger;

import android.content.Context;

import com.alipay.zoloz.toyger.algorithm.TGDepthFrame;
import com.alipay.zoloz.toyger.algorithm.TGFrame;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Toyger engine SDK's base service (native engine, served by no registry): the
 * members its doc service overrides, and the callback it keeps. The engine reports back through
 * the handle* methods.
 */
public abstract class ToygerBaseService<C, S, A, I, G> {
    protected C mToygerCallback;

    public abstract boolean init(Context context, boolean debug, C callback);

    public abstract boolean init(Context context, C callback, String algorithmConfig, String uploadConfig,
                                 Map<String, Object> config);

    public abstract boolean config(Map<String, Object> config);

    public abstract boolean processImage(List<TGFrame> rgbFrames, TGDepthFrame depthFrame);

    public abstract void reset();

    public abstract void release();

    public abstract void handleInfoReady(TGFrame frame, A attr);

    public abstract void handleCaptureCompleted(int state, List<I> frames, Map<String, Object> metaData);

    public abstract void handleScanCompleted(int error, List<I> infos, Map<String, Object> metaData);

    public abstract void handleStateUpdated(S state, A attr);

    public abstract void handleLog(int level, HashMap<String, Object> info);
}
