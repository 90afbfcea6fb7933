/*
 * Runs a subclass's texture creation at most once per instance. processTexture calls createTexture
 * only while the flag is unset, and sets the flag only after it returns, so a creation that throws
 * is retried on the next call.
 */
package com.alipay.mobile.beehive.template.opengles;

import android.content.Context;

import javax.microedition.khronos.opengles.GL10;

public abstract class GLTexture {
    private boolean isTextureProcessed = false;

    public abstract void createTexture(Context context, GL10 gl10);

    public void processTexture(Context context, GL10 gl) {
        if (!this.isTextureProcessed) {
            createTexture(context, gl);
            this.isTextureProcessed = true;
        }
    }
}
