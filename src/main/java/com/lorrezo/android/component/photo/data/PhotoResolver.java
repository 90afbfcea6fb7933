package com.lorrezo.android.component.photo.data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.lorrezo.android.component.photo.service.model.Photo;
import com.lorrezo.android.component.photo.utils.PhotoUtil;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The picker's photos and videos from the device's media store, grouped into albums by folder,
 * newest first. A scan runs off the main thread; its albums take the place of the old ones on the
 * main thread, where the listener then hears that the scan finished. The first album holds all of
 * them under the name the page gives it; with nothing found there is no album.
 */
public class PhotoResolver {

    private static final String TAG = "PhotoResolver";

    /** Told on the main thread when a scan has finished and the albums are new. */
    public interface BucketUpdateListener {
        void onScanFinished();
    }

    private final Context context;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BucketUpdateListener bucketListener;

    private String allBucketName = "";

    /** Pictures smaller than this many bytes are left out. */
    private int minPhotoSize;

    private boolean scanPhoto = true;

    private boolean scanVideo;

    /** The albums by name, the all-album first; read and replaced on the main thread only. */
    private Map<String, BucketInfo> buckets = new LinkedHashMap<String, BucketInfo>();

    public PhotoResolver(Context context, BucketUpdateListener listener) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        this.bucketListener = listener;
    }

    public void setBucketListener(BucketUpdateListener listener) {
        this.bucketListener = listener;
    }

    public void setAllBucketName(String name) {
        this.allBucketName = name == null ? "" : name;
    }

    public void setMinPhotoSize(int minPhotoSize) {
        this.minPhotoSize = minPhotoSize;
    }

    /** Scans the media store for pictures, videos or both in the background. */
    public void asyncScanPhotoAndVideo(final boolean photo, final boolean video) {
        scanPhoto = photo;
        scanVideo = video;
        final String allName = allBucketName;
        final int minSize = minPhotoSize;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                List<Photo> all = new ArrayList<Photo>();
                try {
                    ContentResolver resolver = context.getContentResolver();
                    if (photo) {
                        all.addAll(queryImages(resolver, minSize));
                    }
                    if (video) {
                        all.addAll(queryVideos(resolver));
                    }
                } catch (Exception e) {
                    O2OLog.getInstance().warn(TAG, "scan failed: " + e);
                }
                sortNewestFirst(all);
                final Map<String, BucketInfo> scanned = group(allName, all);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (BucketInfo bucket : scanned.values()) {
                            BucketInfo old = buckets.get(bucket.getName());
                            if (old != null) {
                                bucket.setSelected(old.isSelected());
                            }
                        }
                        buckets = scanned;
                        if (bucketListener != null) {
                            bucketListener.onScanFinished();
                        }
                    }
                });
            }
        }, TAG);
        thread.setPriority(Thread.NORM_PRIORITY - 1);
        thread.start();
    }

    /** The albums, the all-album first. */
    public List<BucketInfo> getBucketList() {
        return new ArrayList<BucketInfo>(buckets.values());
    }

    /** The photos of the album by that name, newest first; empty when there is no such album. */
    public List<Photo> getBucketList(String bucketName) {
        BucketInfo bucket = bucketName == null ? null : buckets.get(bucketName);
        return bucket == null ? new ArrayList<Photo>() : new ArrayList<Photo>(bucket.getPhotoList());
    }

    /**
     * Adds the file that a media scan reports (a file: uri) to the front of its album and of the
     * all-album. False when it is already there, is not a kind that is scanned, or cannot be read.
     */
    public boolean addMediaInfoToList(Uri uri) {
        if (uri == null || TextUtils.isEmpty(uri.getPath())) {
            return false;
        }
        String path = uri.getPath();
        File file = new File(path);
        if (!file.isFile()) {
            return false;
        }
        BucketInfo allBucket = buckets.get(allBucketName);
        if (allBucket != null) {
            for (Photo photo : allBucket.getPhotoList()) {
                if (path.equals(photo.getPhotoPath())) {
                    return false;
                }
            }
        }
        Photo photo;
        if (PhotoUtil.isPhoto(path)) {
            if (!scanPhoto || file.length() < minPhotoSize) {
                return false;
            }
            photo = readImageFile(file);
        } else if (isVideoFile(path)) {
            if (!scanVideo) {
                return false;
            }
            photo = readVideoFile(file);
        } else {
            return false;
        }
        if (photo == null) {
            return false;
        }
        Map<String, BucketInfo> updated = new LinkedHashMap<String, BucketInfo>();
        if (allBucket == null) {
            allBucket = new BucketInfo(allBucketName);
            updated.put(allBucketName, allBucket);
        }
        updated.putAll(buckets);
        allBucket.getPhotoList().add(0, photo);
        String folder = folderName(path);
        BucketInfo folderBucket = updated.get(folder);
        if (folderBucket == null) {
            folderBucket = new BucketInfo(folder);
            updated.put(folder, folderBucket);
        }
        folderBucket.getPhotoList().add(0, photo);
        buckets = updated;
        return true;
    }

    private static List<Photo> queryImages(ContentResolver resolver, int minSize) {
        List<Photo> list = new ArrayList<Photo>();
        String[] columns = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT,
                MediaStore.Images.ImageColumns.ORIENTATION, MediaStore.MediaColumns.DATE_MODIFIED,
                MediaStore.MediaColumns.MIME_TYPE};
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                MediaStore.MediaColumns.SIZE + " >= ?", new String[]{String.valueOf(minSize)},
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                Photo photo = new Photo(path);
                photo.setMediaType(Photo.MEDIA_TYPE_IMAGE);
                photo.setPhotoSize(cursor.getLong(1));
                photo.setPhotoWidth(cursor.getInt(2));
                photo.setPhotoHeight(cursor.getInt(3));
                photo.setPhotoOrientation(cursor.getInt(4));
                photo.setModifiedTime(cursor.getLong(5) * 1000L);
                if ("image/gif".equalsIgnoreCase(cursor.getString(6))) {
                    photo.setMediaSubType(Photo.MEDIA_SUB_TYPE_GIF);
                }
                list.add(photo);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private static List<Photo> queryVideos(ContentResolver resolver) {
        List<Photo> list = new ArrayList<Photo>();
        String[] columns = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT,
                MediaStore.Video.VideoColumns.DURATION, MediaStore.MediaColumns.DATE_MODIFIED};
        Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                Photo photo = new Photo(path);
                photo.setMediaType(Photo.MEDIA_TYPE_VIDEO);
                photo.setPhotoSize(cursor.getLong(1));
                photo.setPhotoWidth(cursor.getInt(2));
                photo.setPhotoHeight(cursor.getInt(3));
                photo.setVideoWidth(cursor.getInt(2));
                photo.setVideoHeight(cursor.getInt(3));
                photo.setVideoDuration(cursor.getLong(4));
                photo.setModifiedTime(cursor.getLong(5) * 1000L);
                list.add(photo);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private static Photo readImageFile(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        Photo photo = new Photo(file.getAbsolutePath());
        photo.setMediaType(Photo.MEDIA_TYPE_IMAGE);
        if ("image/gif".equalsIgnoreCase(options.outMimeType)) {
            photo.setMediaSubType(Photo.MEDIA_SUB_TYPE_GIF);
        }
        photo.setPhotoWidth(options.outWidth);
        photo.setPhotoHeight(options.outHeight);
        photo.setPhotoSize(file.length());
        photo.setModifiedTime(file.lastModified());
        try {
            int orientation = new ExifInterface(file.getAbsolutePath())
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                photo.setPhotoOrientation(90);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                photo.setPhotoOrientation(180);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                photo.setPhotoOrientation(270);
            }
        } catch (Exception e) {
            O2OLog.getInstance().warn(TAG, "no exif: " + file);
        }
        return photo;
    }

    private static Photo readVideoFile(File file) {
        Photo photo = new Photo(file.getAbsolutePath());
        photo.setMediaType(Photo.MEDIA_TYPE_VIDEO);
        photo.setPhotoSize(file.length());
        photo.setModifiedTime(file.lastModified());
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            photo.setVideoDuration(parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
            int width = (int) parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = (int) parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            photo.setVideoWidth(width);
            photo.setVideoHeight(height);
            photo.setPhotoWidth(width);
            photo.setPhotoHeight(height);
        } catch (Exception e) {
            O2OLog.getInstance().warn(TAG, "no video metadata: " + file);
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return photo;
    }

    private static boolean isVideoFile(String path) {
        String lower = path.toLowerCase(java.util.Locale.US);
        return lower.endsWith(".mp4") || lower.endsWith(".3gp") || lower.endsWith(".mov")
                || lower.endsWith(".mkv") || lower.endsWith(".webm");
    }

    private static long parseLong(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void sortNewestFirst(List<Photo> list) {
        Collections.sort(list, new Comparator<Photo>() {
            @Override
            public int compare(Photo a, Photo b) {
                return Long.compare(b.getModifiedTime(), a.getModifiedTime());
            }
        });
    }

    private static Map<String, BucketInfo> group(String allName, List<Photo> photos) {
        Map<String, BucketInfo> map = new LinkedHashMap<String, BucketInfo>();
        if (photos.isEmpty()) {
            // no albums at all: the page shows its empty tip
            return map;
        }
        BucketInfo all = new BucketInfo(allName);
        map.put(allName, all);
        for (Photo photo : photos) {
            all.getPhotoList().add(photo);
            String folder = folderName(photo.getPhotoPath());
            BucketInfo bucket = map.get(folder);
            if (bucket == null) {
                bucket = new BucketInfo(folder);
                map.put(folder, bucket);
            }
            bucket.getPhotoList().add(photo);
        }
        return map;
    }

    /** The album of a file: the name of its folder. */
    private static String folderName(String path) {
        File parent = new File(path).getParentFile();
        return parent == null ? "/" : parent.getName();
    }
}
