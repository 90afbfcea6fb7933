package com.alipay.mobile.pubsvc.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The public account pages' shrinking text view: a text too wide for the view is shrunk, and a
 * later text that fits is shown at the view's own size again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AutoScaleTextViewTest {

    @Test
    public void aShortTextAfterALongOneGetsTheOriginalSizeBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AutoScaleTextView view = new AutoScaleTextView(activity);
        view.setTextSize(40f);
        float original = view.getTextSize();
        view.layout(0, 0, 200, 100);

        view.setText("A long title that is much wider than the two hundred pixels of the view");
        assertTrue(String.valueOf(view.getTextSize()), view.getTextSize() < original / 2);

        view.setText("Hi");
        assertEquals(original, view.getTextSize(), 1f);
    }
}
