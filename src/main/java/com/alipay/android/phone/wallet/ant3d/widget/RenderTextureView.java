package com.alipay.android.phone.wallet.ant3d.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.alipay.android.phone.renderer.RenderProcessor;

/**
 * The 3D view's drawing surface: it tells the render processor the size it draws at.
 */
public class RenderTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    private final RenderProcessor renderProcessor;

    public RenderTextureView(Context context, RenderProcessor renderProcessor) {
        super(context);
        this.renderProcessor = renderProcessor;
        setSurfaceTextureListener(this);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        onSurfaceTextureSizeChanged(surface, width, height);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        renderProcessor.viewWidth = width;
        renderProcessor.viewHeight = height;
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
