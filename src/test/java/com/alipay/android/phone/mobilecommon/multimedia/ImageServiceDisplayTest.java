package com.alipay.android.phone.mobilecommon.multimedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDefaultDisplayer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The framework's image service loads a photo from a local file, scaled down to the size asked
 * for, and the default displayer puts it into the widget (as the red-envelope image tools use it).
 */
@RunWith(RobolectricTestRunner.class)
public class ImageServiceDisplayTest {

    @Test
    public void localPhotoReachesTheWidgetThroughTheDisplayerAtTheAskedSize() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File photo = new File(context.getCacheDir(), "photo.png");
        Bitmap source = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        MultimediaImageService service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(MultimediaImageService.class.getName());
        assertNotNull(service);

        final Bitmap[] shown = new Bitmap[1];
        final String[] shownPath = new String[1];
        APImageView view = new APImageView(context);
        service.loadImage(photo.getAbsolutePath(), view, new DisplayImageOptions.Builder().width(100).height(50)
                .displayer(new APDefaultDisplayer() {
                    @Override
                    public void display(View target, Bitmap bitmap, String url) {
                        shown[0] = bitmap;
                        shownPath[0] = url;
                        super.display(target, bitmap, url);
                    }
                }).build(), null);

        Await.until("the image shown", () -> shown[0] != null);

        assertNotNull(shown[0]);
        assertEquals(photo.getAbsolutePath(), shownPath[0]);
        assertTrue("scaled down: " + shown[0].getWidth(), shown[0].getWidth() < 400 && shown[0].getWidth() >= 100);
        assertEquals(Color.RED, shown[0].getPixel(0, 0));
        assertSame(shown[0], ((BitmapDrawable) view.getDrawable()).getBitmap());
    }
}
