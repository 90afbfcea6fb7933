package com.alipay.mobile.personalbase.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The rounded image view draws its picture centre-cropped to its size, also after the view is
 * laid out at another size while it shows the same picture (a rotation, a layout change).
 * Native graphics, so that the drawn pixels can be read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SimpleRoundImageViewTest {

    @Test
    public void aResizedViewDrawsTheSamePictureScaledToItsNewSize() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A 10 x 10 picture: its top left quarter red, the rest blue.
        Bitmap picture = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        for (int x = 0; x < 5; x++) {
            for (int y = 0; y < 5; y++) {
                picture.setPixel(x, y, Color.RED);
            }
        }
        SimpleRoundImageView view = new SimpleRoundImageView(activity);
        view.setImageDrawable(new BitmapDrawable(activity.getResources(), picture));

        drawAt(view, 10);
        Bitmap resized = drawAt(view, 20);

        // Twice the size: the red quarter now reaches to (9, 9).
        assertEquals(Color.RED, resized.getPixel(8, 8));
        assertEquals(Color.BLUE, resized.getPixel(12, 12));
    }

    private static Bitmap drawAt(SimpleRoundImageView view, int size) {
        view.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, size, size);
        Bitmap drawn = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        return drawn;
    }
}
