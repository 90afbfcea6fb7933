/*
 * TextureView that keeps a SurfaceTexture supplied from outside and reinstalls it whenever the
 * view is attached to a window again, for example after moving to another parent. Callers store
 * the texture with setCacheSurfaceTexture before the view is reattached.
 */
package com.youku.playerservice.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * 可移动的TextureView，重新附加到窗口时恢复缓存的SurfaceTexture
 */

public class MoveableTextureView extends TextureView {

    private SurfaceTexture cacheSurfaceTexture;

    public MoveableTextureView(Context context) {
        super(context);
    }

    public MoveableTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoveableTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        //重新附加时，若当前SurfaceTexture与缓存的不同，则重新设置缓存的SurfaceTexture
        if (getSurfaceTexture() != cacheSurfaceTexture && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setSurfaceTexture(cacheSurfaceTexture);
        }
    }

    public void setCacheSurfaceTexture(SurfaceTexture cacheSurfaceTexture) {
        this.cacheSurfaceTexture = cacheSurfaceTexture;
    }
}
