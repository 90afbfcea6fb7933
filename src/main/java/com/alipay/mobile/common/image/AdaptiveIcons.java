package com.alipay.mobile.common.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * A drawable resource as a bitmap, for notifications that take one: a bitmap resource is decoded;
 * any other drawable (an adaptive launcher icon on API 26 and later, a vector, a shape) is drawn
 * into a bitmap of its own size.
 */
public class AdaptiveIcons {

    public static Bitmap getBitmapFromResId(Resources resources, int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(resources, resId);
        if (bitmap != null) {
            return bitmap;
        }
        Drawable drawable = resources.getDrawable(resId, null);
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
