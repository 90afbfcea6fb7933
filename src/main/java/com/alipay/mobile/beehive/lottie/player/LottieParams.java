package com.alipay.mobile.beehive.lottie.player;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * What a LottiePlayer plays and how: the animation (inline JSON, a url path, or a cloud id with
 * its md5; the player tries them in that order), where its images are (an assets path, or the
 * folder the package was unzipped into), the image of each asset once loaded, the placeholder
 * image's url, and the playing options (speed, repeat count, auto play, auto reverse, and whether
 * the repeat count follows the device's level).
 */
public class LottieParams {

    /**
     * One image asset of the animation: its bytes, decoded to a bitmap when first asked for. A
     * failed download is kept as a null Asset in the map.
     */
    public static class Asset {
        byte[] data;
        private Bitmap bitmap;

        public Asset(byte[] data) {
            this.data = data;
        }

        /** Reads the stream to its end (and closes it); an unreadable stream leaves no data. */
        public Asset(InputStream is) {
            if (is == null) {
                return;
            }
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = is.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                this.data = out.toByteArray();
            } catch (Exception e) {
                this.data = null;
            } finally {
                try {
                    is.close();
                } catch (Exception ignored) {
                }
            }
        }

        /** The asset's image, or null when it has no data or the data is no image. */
        public Bitmap getBitmap() {
            if (bitmap == null && data != null && data.length > 0) {
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            }
            return bitmap;
        }
    }

    private JSONObject lottieJson;
    private String path;
    private String djangoId;
    private String md5;
    private String assetsPath;
    private File lottieFile;
    private String placeholder;
    private float speed = 1.0f;
    private int repeatCount;
    private boolean autoPlay;
    private boolean autoReverse;
    private boolean optimize;
    private final Map<String, Asset> assets = new HashMap<>();

    /**
     * The params a cube page gives its lottie component: each attribute under the name of the
     * param it sets ("path", "djangoId", "md5", "assetsPath", "placeholder", "speed",
     * "repeatCount", "autoPlay", "autoReverse", "optimize"); absent ones keep their defaults.
     */
    public static LottieParams parseCube(Map attrs) {
        LottieParams params = new LottieParams();
        if (attrs == null) {
            return params;
        }
        params.path = string(attrs.get("path"));
        params.djangoId = string(attrs.get("djangoId"));
        params.md5 = string(attrs.get("md5"));
        params.assetsPath = string(attrs.get("assetsPath"));
        params.placeholder = string(attrs.get("placeholder"));
        if (attrs.get("speed") != null) {
            params.speed = Float.parseFloat(String.valueOf(attrs.get("speed")));
        }
        if (attrs.get("repeatCount") != null) {
            params.repeatCount = (int) Float.parseFloat(String.valueOf(attrs.get("repeatCount")));
        }
        params.autoPlay = Boolean.parseBoolean(String.valueOf(attrs.get("autoPlay")));
        params.autoReverse = Boolean.parseBoolean(String.valueOf(attrs.get("autoReverse")));
        params.optimize = Boolean.parseBoolean(String.valueOf(attrs.get("optimize")));
        return params;
    }

    private static String string(Object value) {
        return value == null ? null : String.valueOf(value);
    }

    public JSONObject getLottieJson() {
        return lottieJson;
    }

    public void setLottieJson(JSONObject lottieJson) {
        this.lottieJson = lottieJson;
    }

    public String getPath() {
        return path;
    }

    public String getDjangoId() {
        return djangoId;
    }

    public String getMd5() {
        return md5;
    }

    public String getAssetsPath() {
        return assetsPath;
    }

    public File getLottieFile() {
        return lottieFile;
    }

    public void setLottieFile(File lottieFile) {
        this.lottieFile = lottieFile;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public boolean isAutoReverse() {
        return autoReverse;
    }

    public boolean isOptimize() {
        return optimize;
    }

    /** The images of the animation's assets by asset id. */
    public Map<String, Asset> getAssets() {
        return assets;
    }

    @Override
    public String toString() {
        return "LottieParams{path=" + path + ", djangoId=" + djangoId + ", md5=" + md5 + ", assetsPath=" + assetsPath
                + ", placeholder=" + placeholder + ", speed=" + speed + ", repeatCount=" + repeatCount
                + ", autoPlay=" + autoPlay + ", autoReverse=" + autoReverse + ", optimize=" + optimize
                + ", inlineJson=" + (lottieJson != null) + "}";
    }
}
