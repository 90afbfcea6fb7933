/*
 * Stand-in for the Lottie animation library (2.x API) that the app carries under this package:
 * written from the callers only.
 */
package com.alipay.android.phone.lottie;

import org.json.JSONObject;

/** An image that a composition uses: one entry with a file name ("p") of the JSON's "assets". */
public class LottieImageAsset {
    private final int width;
    private final int height;
    private final String id;
    private final String fileName;
    private final String dirName;

    LottieImageAsset(int width, int height, String id, String fileName, String dirName) {
        this.width = width;
        this.height = height;
        this.id = id;
        this.fileName = fileName;
        this.dirName = dirName;
    }

    static LottieImageAsset fromJson(JSONObject json) {
        return new LottieImageAsset(json.optInt("w"), json.optInt("h"), json.optString("id"),
                json.optString("p"), json.optString("u"));
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public String getFileName() {
        return fileName;
    }

    public String getDirName() {
        return dirName;
    }
}
