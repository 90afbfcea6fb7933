package com.alipay.mobile.beehive.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.alipay.mobile.beehive.capture.modle.MediaInfo;
import com.alipay.mobile.beehive.capture.service.CaptureListener;
import com.alipay.mobile.beehive.capture.service.CaptureService;
import com.alipay.mobile.beehive.capture.ui.CaptureActivity;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

import java.io.ByteArrayInputStream;
import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * A photo taken for feedback, as the feedback page asks the capture service found in the
 * framework: the capture page opens the camera, and the photo the camera hands back reaches the
 * caller's listener as a file of the app.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureServiceTest {

    /** The camera app's recorded videos, as it hands one back: its type. */
    public static class CameraVideos extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return "video/mp4";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void photoTakenReachesTheListener() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        CaptureService service = context.findServiceByInterface(CaptureService.class.getName());
        assertNotNull(service);

        final MediaInfo[] taken = new MediaInfo[1];
        final boolean[] canceled = new boolean[1];
        Bundle bundle = new Bundle();
        bundle.putBoolean("ENABLE_SET_BEAUTY", false);
        bundle.putBoolean("ENABLE_SET_FILTER", false);
        bundle.putBoolean("ENABLE_SET_WATER_MARK", false);
        bundle.putInt("CAPTURE_MODE", 2);
        service.capture(null, new CaptureListener() {
            @Override
            public void onAction(boolean isCanceled, MediaInfo mediaInfo) {
                canceled[0] = isCanceled;
                taken[0] = mediaInfo;
            }
        }, "feedback", bundle);

        Intent started = Await.startedActivity(CaptureActivity.class);
        assertNotNull(started);
        assertEquals(CaptureActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<CaptureActivity> page = Robolectric.buildActivity(CaptureActivity.class, started).setup();
        ShadowActivity shadow = Shadows.shadowOf(page.get());
        // the page asks the camera app for the photo (the framework may ask for permissions first)
        Intent camera = Await.startedAction(MediaStore.ACTION_IMAGE_CAPTURE);
        assertNotNull(camera);

        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        shadow.receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertFalse(canceled[0]);
        assertNotNull(taken[0]);
        assertEquals(MediaInfo.MEDIA_TYPE_IMAGE, taken[0].mediaType);
        assertTrue(new File(taken[0].path).length() > 0);
        assertTrue(page.get().isFinishing());
    }

    /**
     * In the mode that takes either, the user records a video: the video reaches the listener and
     * the photo entry the page put into the album for a photo is removed again.
     */
    @Test
    public void videoTakenLeavesNoAlbumPhoto() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        CaptureService service = context.findServiceByInterface(CaptureService.class.getName());
        assertNotNull(service);
        Robolectric.buildContentProvider(CameraVideos.class).create("test.camera.videos");

        final MediaInfo[] taken = new MediaInfo[1];
        final boolean[] canceled = new boolean[1];
        Bundle bundle = new Bundle();
        bundle.putInt("CAPTURE_MODE", 3);
        service.capture(null, new CaptureListener() {
            @Override
            public void onAction(boolean isCanceled, MediaInfo mediaInfo) {
                canceled[0] = isCanceled;
                taken[0] = mediaInfo;
            }
        }, "feedback", bundle);

        Intent started = Await.startedActivity(CaptureActivity.class);
        ActivityController<CaptureActivity> page = Robolectric.buildActivity(CaptureActivity.class, started).setup();
        ShadowActivity shadow = Shadows.shadowOf(page.get());
        // the page offers the photo camera and the video camera; the photo goes to an album entry
        Intent chooser = Await.startedAction(Intent.ACTION_CHOOSER);
        assertNotNull(chooser);
        Intent photo = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri albumPhoto = photo.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull(albumPhoto);

        Uri video = Uri.parse("content://test.camera.videos/video/1");
        Shadows.shadowOf(page.get().getContentResolver())
                .registerInputStream(video, new ByteArrayInputStream(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'}));
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(video));
        assertFalse(canceled[0]);
        assertNotNull(taken[0]);
        assertEquals(MediaInfo.MEDIA_TYPE_VIDEO, taken[0].mediaType);
        assertTrue(Shadows.shadowOf(page.get().getContentResolver()).getDeletedUris().contains(albumPhoto));
        assertTrue(page.get().isFinishing());
    }
}
