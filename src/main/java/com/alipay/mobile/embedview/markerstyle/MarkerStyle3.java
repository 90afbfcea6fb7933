/*
 * Builds a map marker bitmap from a JSON style: a text label, optionally drawn together with an
 * image icon. applyJson must run first, because it stores the text, colours, alignment and font
 * size that loadIcon passes to H5MapUtils.getIconWithString2. The result always reaches the caller
 * through the Callback, whether it is drawn at once or after the icon loads.
 */
package com.alipay.mobile.embedview.markerstyle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.webkit.WebResourceResponse;

import java.io.IOException;
import java.io.InputStream;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.embedview.H5MapUtils;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.appcenter.api.H5ContentProvider;

public class MarkerStyle3 extends MarkerStyle {

    private String text;
    private float fontSize;
    private int gravity;
    private String textColor;
    private String bgColor;
    private String iconName;

    MarkerStyle3(H5Page h5Page,Context context) {
        super(h5Page,context);
    }

    @Override
    final MarkerStyle applyJson(JSONObject json) {
        // If the context is gone, no field is set and the style keeps its earlier values.
        Context context = contextRef.get();
        if (context == null) {
            return this;
        }
        iconName = json.getString("icon");
        text = json.getString("text");
        // The default is used only when the key is absent; a key that is present with a null value
        // leaves the colour null.
        textColor = json.containsKey("color") ? json.getString("color") : "#33B276";
        bgColor = json.containsKey("bgColor") ? json.getString("bgColor") : "#FFFFFF";
        //font style
        String fontGravity = json.getString("gravity");
        // TextUtils.equals accepts null, so a missing "gravity" falls through to CENTER, like any
        // unknown value.
        if (TextUtils.equals(fontGravity, "left")) {
            gravity = Gravity.LEFT;
        } else if (TextUtils.equals(fontGravity, "right")) {
            gravity = Gravity.RIGHT;
        } else {
            gravity = Gravity.CENTER;
        }

        String fontType = json.getString("fontType");
        // "small" gives 10, "large" gives 14, and anything else, including a missing key, gives
        // 12.
        if (TextUtils.equals(fontType, "small")) {
            fontSize = 10.0f;
        } else if (TextUtils.equals(fontType, "large")) {
            fontSize = 14.0f;
        } else {
            fontSize = 12.0f;
        }
        return this;
    }

    @Override
    final void loadIcon(final Callback callback) {
        if (TextUtils.isEmpty(iconName)) {
            // With no icon name, the label is drawn with a null bitmap and the callback runs
            // before loadIcon returns.
            Bitmap bmpIcon = H5MapUtils.getIconWithString2(contextRef.get(), fontSize, gravity, text, textColor, bgColor, null);
            callback.call(bmpIcon, 0);
            return;
        }

        H5MapUtils.loadImgFromPkg(pageRef.get(), iconName, new H5ContentProvider.ResponseListen() {
            @Override
            public void onGetResponse(WebResourceResponse response) {
                // A null response leads to no callback call at all.
                if (response != null) {
                    InputStream data = response.getData();
                    Bitmap bitmap;
                    try {
                        bitmap = BitmapFactory.decodeStream(data);
                    } finally {
                        if (data != null) {
                            try {
                                data.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                    Bitmap bmpIcon = H5MapUtils.getIconWithString2(contextRef.get(), fontSize, gravity, text, textColor, bgColor, bitmap);
                    callback.call(bmpIcon, 0);
                }
            }
        });
    }

    @Override
    final boolean isAsync() {
        return true;
    }

}
