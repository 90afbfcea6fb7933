/*
 * Shows an asset GIF. The "image" style value becomes an asset path, and applyAttribute passes
 * that path to an O2OGifView and starts playback.
 */
package com.alipay.android.phone.o2o.common.mistaddon.gif;

import android.content.Context;
import android.view.View;

import com.lorrezo.android.mist.flex.node.addon.AbsAddonStub;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;

public class GifViewImpl extends AbsAddonStub {
    String path;

    @Override
    public Object getViewTypeKey(DisplayAddonNode node) {
        return O2OGifView.class;
    }

    @Override
    public void applyAttribute(View view, DisplayAddonNode node) {
        // path stays null until an "image" style has been handled.
        O2OGifView gifView = (O2OGifView) view;
        gifView.init(path);
        gifView.startAnimation();
    }

    @Override
    public boolean handleAttribute(String key, Object value) {
        return false;
    }

    @Override
    public boolean handleStyle(String key, Object value) {
        if ("image".equals(key)) {
            // The value is joined to the asset prefix by string concatenation, so "a.gif" becomes
            // the prefix followed by a.gif.
            this.path = "file:///[asset]/" + value;
        }
        return false;
    }

    @Override
    public View createView(Context context, DisplayAddonNode node) {
        return new O2OGifView(context);
    }
}
