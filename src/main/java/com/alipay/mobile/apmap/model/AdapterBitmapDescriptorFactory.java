package com.alipay.mobile.apmap.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import com.alipay.mobile.framework.LauncherApplicationAgent;

/** Makes marker images from a bitmap, an image resource of the app or a view (the view is laid out at its own size and drawn). */
public class AdapterBitmapDescriptorFactory {
    public static AdapterBitmapDescriptor fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new AdapterBitmapDescriptor(bitmap);
    }

    public static AdapterBitmapDescriptor fromResource(int resId) {
        return fromBitmap(BitmapFactory.decodeResource(LauncherApplicationAgent.getInstance().getApplicationContext().getResources(), resId));
    }

    public static AdapterBitmapDescriptor fromView(View view) {
        if (view == null) {
            return null;
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = Math.max(1, view.getMeasuredWidth());
        int height = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return new AdapterBitmapDescriptor(bitmap);
    }
}
