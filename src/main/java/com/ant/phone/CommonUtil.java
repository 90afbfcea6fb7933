package com.ant.phone;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;

import com.ant.phone.xmedia.params.BoundingBox;

/**
 * Helpers of the recognition test page: reading a picked picture, and placing a detection box
 * (given in fractions of the picture) on the shown picture.
 */
public class CommonUtil {

    /** The picture at path, or null when it can't be read. */
    public static Bitmap decodeBitmapFromFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** The box in pixels of a picture shown at showWidth x showHeight. */
    public static RectF getOriginRect(BoundingBox box, int showWidth, int showHeight) {
        return new RectF(box.mLeft * showWidth, box.mTop * showHeight,
                (box.mLeft + box.mWidth) * showWidth, (box.mTop + box.mHeight) * showHeight);
    }
}
