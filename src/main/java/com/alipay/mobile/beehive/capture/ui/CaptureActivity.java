package com.alipay.mobile.beehive.capture.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.alipay.mobile.beehive.capture.modle.MediaInfo;
import com.alipay.mobile.beehive.capture.service.CaptureParam;
import com.alipay.mobile.beehive.capture.service.CaptureService;
import com.alipay.mobile.beehive.capture.service.impl.CaptureServiceImpl;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.app.ui.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The capture page: takes the photo or video through the device's camera app, as the mode asks
 * ("CAPTURE_MODE" 1 video, 2 photo, 3 either; or "captureMode" photo/video/both), with the front
 * camera when "cameraFacing" is 1. What was taken is copied under the app's cache ("capture") and
 * handed to the caller's listener; leaving without it tells the listener the capture was
 * cancelled. A photo goes through the media store when it takes one (and is removed from the
 * album afterwards unless "saveToAlbum"), else it is the picture the camera hands back.
 */
public class CaptureActivity extends BaseActivity {
    private static final String TAG = "CaptureActivity";
    private static final int REQUEST_CAPTURE = 1;
    private static final String KEY_PHOTO_URI = "capture_photo_uri";

    private CaptureServiceImpl.Session session;
    private Uri photoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object found = findServiceByInterface(CaptureService.class.getName());
        if (found instanceof CaptureServiceImpl) {
            session = ((CaptureServiceImpl) found).take();
        }
        if (session == null) {
            finish();
            return;
        }
        if (savedInstanceState != null) {
            // created again while the camera is open: its result comes to this page
            photoUri = savedInstanceState.getParcelable(KEY_PHOTO_URI);
            return;
        }
        int mode = modeOf(session.params);
        Intent photo = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Intent video = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        if (session.params.getInt("cameraFacing", 0) == 1) {
            photo.putExtra("android.intent.extras.CAMERA_FACING", 1);
            video.putExtra("android.intent.extras.CAMERA_FACING", 1);
        }
        if (mode != 1) {
            photoUri = newAlbumPhoto();
            if (photoUri != null) {
                photo.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                photo.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }
        Intent camera;
        if (mode == 1) {
            camera = video;
        } else if (mode == 3) {
            camera = Intent.createChooser(photo, null);
            camera.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] {video});
        } else {
            camera = photo;
        }
        try {
            startActivityForResult(camera, REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            LoggerFactory.getTraceLogger().warn(TAG, "no camera app: " + e);
            end(true, null);
        }
    }

    private static int modeOf(Bundle params) {
        String named = params.getString(CaptureParam.CAPTURE_MODE);
        if (CaptureParam.CAPTURE_MODE_VIDEO.equals(named)) {
            return 1;
        }
        if (CaptureParam.CAPTURE_MODE_BOTH.equals(named)) {
            return 3;
        }
        if (CaptureParam.CAPTURE_MODE_PHOTO.equals(named)) {
            return 2;
        }
        return params.getInt("CAPTURE_MODE", 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            deleteAlbumPhoto();
            end(true, null);
            return;
        }
        MediaInfo media = null;
        try {
            Uri returned = data == null ? null : data.getData();
            String type = returned == null ? null : getContentResolver().getType(returned);
            boolean video = type != null ? type.startsWith("video") : modeOf(session.params) == 1;
            if (returned != null && video && !returned.equals(photoUri)) {
                deleteAlbumPhoto();
                media = videoFrom(returned);
            } else {
                media = photoFrom(data);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn(TAG, "capture result: " + e);
        }
        end(media == null, media);
    }

    private MediaInfo photoFrom(Intent data) throws Exception {
        File file = newFile(".jpg");
        boolean copied = false;
        if (photoUri != null) {
            copied = copy(photoUri, file);
            if (!session.params.getBoolean(CaptureParam.SAVE_TO_ALBUM, false)) {
                deleteAlbumPhoto();
            }
        }
        if (!copied) {
            Object picture = data == null || data.getExtras() == null ? null : data.getExtras().get("data");
            if (!(picture instanceof Bitmap)) {
                return null;
            }
            OutputStream out = new FileOutputStream(file);
            try {
                ((Bitmap) picture).compress(Bitmap.CompressFormat.JPEG, 95, out);
            } finally {
                out.close();
            }
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        MediaInfo media = new MediaInfo();
        media.mediaType = MediaInfo.MEDIA_TYPE_IMAGE;
        media.path = file.getAbsolutePath();
        media.widthPx = bounds.outWidth;
        media.heightPx = bounds.outHeight;
        media.fileSize = file.length();
        media.setIsPicCurrentlyTaked(true);
        return media;
    }

    private MediaInfo videoFrom(Uri uri) throws Exception {
        File file = newFile(".mp4");
        if (!copy(uri, file)) {
            return null;
        }
        MediaInfo media = new MediaInfo();
        media.mediaType = MediaInfo.MEDIA_TYPE_VIDEO;
        media.path = file.getAbsolutePath();
        media.fileSize = file.length();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            media.durationMs = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            media.widthPx = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            media.heightPx = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            media.rotation = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn(TAG, "video metadata: " + e);
        } finally {
            retriever.release();
        }
        return media;
    }

    private static long parse(String value) {
        try {
            return TextUtils.isEmpty(value) ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Uri newAlbumPhoto() {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "capture_" + System.currentTimeMillis() + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            return null;
        }
    }

    private void deleteAlbumPhoto() {
        if (photoUri == null) {
            return;
        }
        try {
            getContentResolver().delete(photoUri, null, null);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn(TAG, "album photo not removed: " + e);
        }
    }

    private File newFile(String suffix) {
        File dir = new File(getCacheDir(), "capture");
        dir.mkdirs();
        String business = TextUtils.isEmpty(session.businessId) ? "capture" : session.businessId;
        return new File(dir, business + "_" + System.currentTimeMillis() + suffix);
    }

    private boolean copy(Uri from, File to) {
        try {
            InputStream in = getContentResolver().openInputStream(from);
            if (in == null) {
                return false;
            }
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            } finally {
                in.close();
                out.close();
            }
            return to.length() > 0;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoUri != null) {
            outState.putParcelable(KEY_PHOTO_URI, photoUri);
        }
    }

    private void end(boolean canceled, MediaInfo media) {
        if (session != null) {
            session.finish(canceled, media);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        if (session != null && isFinishing()) {
            session.finish(true, null);
        }
        super.onDestroy();
    }
}
