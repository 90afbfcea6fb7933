package com.alipay.zoloz.toyger.algorithm;

import android.content.Context;
import android.graphics.Rect;

import com.alipay.zoloz.toyger.ToygerBaseService;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Toyger native engine (a device algorithm library, served by no registry). It
 * loads nothing and finds no document: each processed frame is answered with an empty state and
 * attribute of the classes named at init ("StateSignature", "AttrSignature").
 */
public final class Toyger {
    private static Map<String, String> sInterfaces;
    private static ToygerBaseService sCallback;

    public static boolean init(Context context, byte[] model, Map<String, String> interfaces) {
        sInterfaces = interfaces;
        return true;
    }

    public static boolean config(String algorithmConfig, ToygerBaseService callback) {
        sCallback = callback;
        return true;
    }

    public static boolean configRect(String algorithmConfig, Rect rect, int rotateTimes, ToygerBaseService callback) {
        return config(algorithmConfig, callback);
    }

    public static ByteBuffer allocRGBFrameData(int size) {
        return ByteBuffer.allocate(Math.max(size, 0));
    }

    public static void fetchRGBFrameData(ByteBuffer buffer, int size) {
    }

    @SuppressWarnings("unchecked")
    public static void processImage(List<TGFrame> frames) {
        ToygerBaseService callback = sCallback;
        if (callback == null || sInterfaces == null) {
            return;
        }
        try {
            callback.handleStateUpdated(create("StateSignature"), create("AttrSignature"));
        } catch (ReflectiveOperationException e) {
            callback.handleLog(android.util.Log.ERROR, new java.util.HashMap<String, Object>());
        }
    }

    private static Object create(String signature) throws ReflectiveOperationException {
        return Class.forName(sInterfaces.get(signature).replace('/', '.')).getDeclaredConstructor().newInstance();
    }

    public static void reset() {
    }

    public static void release() {
        sCallback = null;
        sInterfaces = null;
    }
}
