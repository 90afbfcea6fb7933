package com.lorrezo.android.mist.core.bind.viewbind;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.mist.core.Actor;
import com.lorrezo.android.mist.delegate.ImageViewDelegate;
import com.lorrezo.android.mist.delegate.ViewDelegate;
import com.lorrezo.android.mist.util.ImageLoader;

import java.util.Map;

/**
 * An image view's attributes: the view's own and its "src" (a local "@..." resource, or a url
 * loaded with "def" as the placeholder, at the view's "width" and "height").
 */
public class ImageViewAttrBind extends ViewAttrBind {

    @Override
    public void onBindData(Env env, TemplateContext context, ViewDelegate delegate, Map<String, Object> attributes, Actor actor) {
        super.onBindData(env, context, delegate, attributes, actor);
        if (attributes == null || !attributes.containsKey("src") || !(delegate instanceof ImageViewDelegate)) {
            return;
        }
        final ImageViewDelegate imageDelegate = (ImageViewDelegate) delegate;
        Context ctx = delegate.getContext();
        String src = getStringValue(ctx, "src", attributes);
        if (!TextUtils.isEmpty(src) && src.startsWith("@")) {
            imageDelegate.setImageDrawable(ImageLoader.loadLocalImage(env, delegate, src, true, false));
            return;
        }
        String def = getStringValue(ctx, "def", attributes);
        String bizCode = getStringValue(ctx, "bizId", attributes);
        if (TextUtils.isEmpty(bizCode)) {
            bizCode = env != null && !TextUtils.isEmpty(env.bizCode) ? env.bizCode : "MIST";
        }
        int width = getPixelValue(ctx, "width", attributes);
        int height = getPixelValue(ctx, "height", attributes);
        imageDelegate.onStartLoadImageDrawable(src);
        final String url = src;
        ImageLoader.loadImage(env, delegate, src, def, width, height, width <= 0 || height <= 0, new ImageLoader.DrawableCallback() {
            @Override
            public void onDrawableLoaded(Drawable drawable) {
                imageDelegate.onImageDrawableLoaded(url, drawable);
            }

            @Override
            public void onError(Exception e) {
            }
        }, bizCode);
    }
}
