/*
 * Stand-in for the Lottie animation library (2.x API) that the app carries under this package:
 * written from the callers only. A composition keeps what the callers read from the animation's
 * JSON (size, frames, frame rate, image assets) and the JSON itself; no layers are parsed.
 */
package com.alipay.android.phone.lottie;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class LottieComposition {
    private static final String TAG = "LottieComposition";

    private final Rect bounds;
    private final float startFrame;
    private final float endFrame;
    private final float frameRate;
    private final Map<String, LottieImageAsset> images;
    private final JSONObject json;

    private LottieComposition(Rect bounds, float startFrame, float endFrame, float frameRate,
                              Map<String, LottieImageAsset> images, JSONObject json) {
        this.bounds = bounds;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.frameRate = frameRate;
        this.images = images;
        this.json = json;
    }

    static LottieComposition fromJsonSync(Resources res, JSONObject json) {
        float scale = res != null ? res.getDisplayMetrics().density : 1f;
        int width = json.optInt("w", -1);
        int height = json.optInt("h", -1);
        Rect bounds = width != -1 && height != -1
                ? new Rect(0, 0, (int) (width * scale), (int) (height * scale)) : new Rect();
        Map<String, LottieImageAsset> images = new HashMap<String, LottieImageAsset>();
        JSONArray assets = json.optJSONArray("assets");
        if (assets != null) {
            for (int i = 0; i < assets.length(); i++) {
                JSONObject asset = assets.optJSONObject(i);
                if (asset != null && asset.has("p")) {
                    LottieImageAsset image = LottieImageAsset.fromJson(asset);
                    images.put(image.getId(), image);
                }
            }
        }
        return new LottieComposition(bounds, (float) json.optDouble("ip", 0), (float) json.optDouble("op", 0),
                (float) json.optDouble("fr", 0), images, json);
    }

    static LottieComposition fromInputStreamSync(Resources res, InputStream stream, boolean close) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return fromJsonSync(res, new JSONObject(out.toString("UTF-8")));
        } catch (Exception e) {
            Log.w(TAG, "can't read the composition", e);
            return null;
        } finally {
            if (close) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public Rect getBounds() {
        return bounds;
    }

    public float getStartFrame() {
        return startFrame;
    }

    public float getEndFrame() {
        return endFrame;
    }

    public float getFrameRate() {
        return frameRate;
    }

    /** Length in milliseconds. */
    public long getDuration() {
        if (frameRate <= 0) {
            return 0;
        }
        return (long) ((endFrame - startFrame) / frameRate * 1000);
    }

    public Map<String, LottieImageAsset> getImages() {
        return Collections.unmodifiableMap(images);
    }

    public boolean hasImages() {
        return !images.isEmpty();
    }

    JSONObject getJson() {
        return json;
    }

    @Override
    public String toString() {
        return "LottieComposition{bounds=" + bounds + ", frames=" + startFrame + "-" + endFrame + "@" + frameRate + "}";
    }

    public static class Factory {
        private Factory() {
        }

        public static Cancellable fromAssetFileName(Context context, String fileName, OnCompositionLoadedListener listener) {
            InputStream stream;
            try {
                stream = context.getAssets().open(fileName);
            } catch (IOException e) {
                throw new IllegalStateException("Unable to find file " + fileName, e);
            }
            return fromInputStream(context, stream, listener);
        }

        public static Cancellable fromInputStream(Context context, final InputStream stream, OnCompositionLoadedListener listener) {
            final Resources res = context.getResources();
            return load(listener, new Loader() {
                @Override
                public LottieComposition load() {
                    return fromInputStreamSync(res, stream, true);
                }
            });
        }

        public static Cancellable fromJson(final Resources res, final JSONObject json, OnCompositionLoadedListener listener) {
            return load(listener, new Loader() {
                @Override
                public LottieComposition load() {
                    return fromJsonSync(res, json);
                }
            });
        }

        /** Loads on the calling thread; null when the JSON can't be read. */
        public static LottieComposition fromInputStream(Resources res, InputStream stream, boolean close) {
            return fromInputStreamSync(res, stream, close);
        }

        public static LottieComposition fromInputStream(Resources res, InputStream stream) {
            return fromInputStreamSync(res, stream, true);
        }

        public static LottieComposition fromJsonSync(Resources res, JSONObject json) {
            return LottieComposition.fromJsonSync(res, json);
        }

        private interface Loader {
            LottieComposition load();
        }

        private static Cancellable load(final OnCompositionLoadedListener listener, final Loader loader) {
            final Handler main = new Handler(Looper.getMainLooper());
            final AtomicBoolean cancelled = new AtomicBoolean();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final LottieComposition composition = loader.load();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!cancelled.get()) {
                                listener.onCompositionLoaded(composition);
                            }
                        }
                    });
                }
            }, "LottieCompositionLoader").start();
            return new Cancellable() {
                @Override
                public void cancel() {
                    cancelled.set(true);
                }
            };
        }
    }
}
