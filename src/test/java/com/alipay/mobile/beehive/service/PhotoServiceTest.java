package com.alipay.mobile.beehive.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.android.phone.namecertify.ui.ImageSupporterActivity;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.scan.tool.ToolsCaptureActivity;
import com.alipay.mobile.scan.ui.ma.ToolScanTopView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The scan tools page's album button, as the scan app (10000007) opens the page: the photo service
 * found in the framework hands the pick to the system's picker, and the picked photo comes back to
 * the page's code engine (a photo without a code: the page's notice).
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoServiceTest {

    /** The system's media store as the picker's result is read: one row, the photo's file. */
    public static class Gallery extends ContentProvider {
        public static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void albumPhotoComesBackToTheScanToolsPage() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] {1, 2, 3});
        }
        Gallery.path = file.getAbsolutePath();
        Robolectric.buildContentProvider(Gallery.class).create("test.gallery");

        Bundle params = new Bundle();
        params.putString("actionType", "scan");
        params.putString("scanType", "qr");
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(null, "10000007", params);
        Intent started = Await.startedActivity(ToolsCaptureActivity.class);
        ToolsCaptureActivity tools = Robolectric.buildActivity(ToolsCaptureActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        ToolScanTopView top = findTopView(tools.getWindow().getDecorView());
        findText(top, "Album").performClick();

        Intent picker = Await.startedActivity(ImageSupporterActivity.class);
        assertNotNull(picker);
        assertEquals(ImageSupporterActivity.class.getName(), picker.getComponent().getClassName());
        ImageSupporterActivity page = Robolectric.buildActivity(ImageSupporterActivity.class, picker).setup().get();
        // the page asks the system's picker for the photo (the framework may ask for permissions first)
        Intent pick = Await.startedAction(Intent.ACTION_PICK);
        assertNotNull(pick);
        Dialog before = ShadowDialog.getLatestDialog();
        Shadows.shadowOf(page).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://test.gallery/images/1")));
        assertTrue(page.isFinishing());

        // the photo reaches the page's code engine; a photo without a code gets the page's notice
        Await.until("a new dialog", () -> ShadowDialog.getLatestDialog() != before);
        assertTrue(ShadowDialog.getLatestDialog() != before);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(tools.isFinishing());
    }

    private static ToolScanTopView findTopView(View view) {
        if (view instanceof ToolScanTopView) {
            return (ToolScanTopView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ToolScanTopView found = findTopView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
