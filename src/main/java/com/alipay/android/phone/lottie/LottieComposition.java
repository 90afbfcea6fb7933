package com.alipay.android.phone.lottie;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/** A read animation: hands on to the player library's composition. */
public class LottieComposition {
    final com.airbnb.lottie.LottieComposition composition;
    private Map<String, LottieImageAsset> images;

    LottieComposition(com.airbnb.lottie.LottieComposition composition) {
        this.composition = composition;
    }

    public Rect getBounds() {
        return composition.getBounds();
    }

    /** In milliseconds. */
    public long getDuration() {
        return (long) composition.getDuration();
    }

    public float getEndFrame() {
        return composition.getEndFrame();
    }

    public Map<String, LottieImageAsset> getImages() {
        if (images == null) {
            images = new HashMap<>();
            for (Map.Entry<String, com.airbnb.lottie.LottieImageAsset> e : composition.getImages().entrySet()) {
                images.put(e.getKey(), new LottieImageAsset(e.getValue()));
            }
        }
        return images;
    }

    static com.airbnb.lottie.OnCompositionLoadedListener handOn(final OnCompositionLoadedListener listener) {
        return new com.airbnb.lottie.OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(com.airbnb.lottie.LottieComposition composition) {
                listener.onCompositionLoaded(composition == null ? null : new LottieComposition(composition));
            }
        };
    }

    static Cancellable handOn(final com.airbnb.lottie.Cancellable cancellable) {
        return new Cancellable() {
            @Override
            public void cancel() {
                cancellable.cancel();
            }
        };
    }

    /** Reads animations (json) in the background and tells the listener on the main thread. */
    public static class Factory {
        public static Cancellable fromAssetFileName(Context context, String fileName,
                                                                       OnCompositionLoadedListener listener) {
            return handOn(com.airbnb.lottie.LottieComposition.Factory.fromAssetFileName(context, fileName, handOn(listener)));
        }

        public static Cancellable fromInputStream(Context context, InputStream stream,
                                                                     OnCompositionLoadedListener listener) {
            return handOn(com.airbnb.lottie.LottieComposition.Factory.fromInputStream(stream, handOn(listener)));
        }

        /** Reads on the calling thread; null when the json can't be read. */
        public static LottieComposition fromInputStream(Resources res, InputStream stream, boolean close) {
            com.airbnb.lottie.LottieComposition composition =
                    com.airbnb.lottie.LottieComposition.Factory.fromInputStreamSync(stream, close);
            return composition == null ? null : new LottieComposition(composition);
        }
    }
}
