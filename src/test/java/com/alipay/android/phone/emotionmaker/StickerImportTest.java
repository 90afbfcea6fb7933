package com.alipay.android.phone.emotionmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.alipay.android.phone.emotionmaker.activity.EmotionCaptureActivity;
import com.alipay.android.phone.emotionmaker.activity.EmotionMakerActivity;
import com.alipay.android.phone.namecertify.ui.ImageSupporterActivity;
import com.alipay.mobile.beehive.service.PhotoServiceTest;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The sticker maker (20001073) without a camera: its import button hands the pick to the photo
 * picker; the picked photo shows for confirming, and the confirm button crops the face under the
 * mask and opens the sticker page with it.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerImportTest {

    @Test
    public void anImportedPhotoReachesTheStickerPage() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // the photo in the phone's gallery, as the system's picker hands it back
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "face.png");
        Bitmap face = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        face.eraseColor(Color.rgb(200, 160, 120));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            face.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PhotoServiceTest.Gallery.path = photo.getAbsolutePath();
        Robolectric.buildContentProvider(PhotoServiceTest.Gallery.class).create("test.gallery");

        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(null, "20001073", new Bundle());
        EmotionCaptureActivity capture = Robolectric.buildActivity(EmotionCaptureActivity.class,
                Await.startedActivity(EmotionCaptureActivity.class)).setup().get();

        capture.findViewById(R.id.btn_importPhoto).performClick();
        ImageSupporterActivity pickPage = Robolectric.buildActivity(ImageSupporterActivity.class,
                Await.startedActivity(ImageSupporterActivity.class)).setup().get();
        Intent pick = Shadows.shadowOf(pickPage).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Shadows.shadowOf(pickPage).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://test.gallery/images/1")));

        // the photo shows for confirming; the shutter button now confirms it
        Await.until("the photo to confirm", () -> capture.findViewById(R.id.confirm_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, capture.findViewById(R.id.btn_importPhoto).getVisibility());
        capture.findViewById(R.id.btn_takePicture).performClick();

        Intent maker = Await.startedActivity(EmotionMakerActivity.class);
        assertTrue(new File(maker.getStringExtra("filePath")).isFile());
        assertTrue(capture.isFinishing());
        EmotionMakerActivity page = Robolectric.buildActivity(EmotionMakerActivity.class, maker).setup().get();
        assertTrue(page.findViewById(R.id.emotion_maker_content).isShown());
    }
}
