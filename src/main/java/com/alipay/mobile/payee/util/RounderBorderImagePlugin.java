package com.alipay.mobile.payee.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.ImageWorkerPlugin;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;

/** Shows an avatar round: the centred square of the bitmap, masked to a circle. */
public class RounderBorderImagePlugin implements ImageWorkerPlugin {

    @Override
    public String getPluginKey() {
        return "RounderBorderImagePlugin";
    }

    @Override
    public Bitmap process(APMultimediaTaskModel taskModel, Bitmap bitmap) {
        return toRoundBitmap(bitmap);
    }

    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int side = Math.min(width, height);
        if (side <= 0) {
            return bitmap;
        }
        Rect src = new Rect((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2);
        Bitmap out = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        float radius = side / 2f;
        canvas.drawCircle(radius, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, new Rect(0, 0, side, side), paint);
        return out;
    }
}
