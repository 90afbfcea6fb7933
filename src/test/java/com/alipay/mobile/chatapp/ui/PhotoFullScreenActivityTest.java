package com.alipay.mobile.chatapp.ui;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The picture page of a message that burns after reading (the manifest's
 * PhotoFullScreenActivity_), started without the message it is to show, closes.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoFullScreenActivityTest {

    @Test
    public void withoutThePictureItemThePageCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoFullScreenActivity_.class);
        PhotoFullScreenActivity_ page = Robolectric.buildActivity(PhotoFullScreenActivity_.class, intent).setup().get();
        assertTrue(page.isFinishing());
    }
}
