/*
 * Loads images into ImageView targets through the platform MultimediaImageService, reads bitmaps
 * from its caches, and writes bitmaps out as JPEG files. Each load entry point builds a request
 * and tags it with biz type "LORREZO". Most use a plain APImageLoadRequest; when a PhotoMark is
 * present they use DisplayImageOptions carrying an APImageMarkRequest, and the view-bound loads
 * pass the business id "O2O_multimedia". Most service calls go through one static service
 * reference, resolved from the launcher's MicroApplicationContext on first use and reused by later
 * calls. The file-writing helpers catch IO failures and report them through a false result.
 */
package com.lorrezo.android.component.photo.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APCacheBitmapReq;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageLoadRequest;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageMarkRequest;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APThumbnailBitmapReq;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.CutScaleType;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.Size;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.mobile.beehive.photo.data.LoadInfo;
import com.alipay.mobile.beehive.photo.data.PhotoMark;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.lorrezo.android.component.photo.service.model.Photo;
import com.alipay.multimedia.io.IOUtils;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Static helpers around the multimedia image service. The service reference is looked up lazily
 * and cached in one static field that most methods share. Requests carry biz type "LORREZO" and
 * business id "O2O_multimedia".
 */
public class ImageHelper {
    /**
     * Same value that the view-bound load calls pass as a string literal for their business id.
     */
    public static final String BUSINESSID = "O2O_multimedia";

    private static final String logTag = ImageHelper.class.getSimpleName();

    /**
     * Service reference shared by most helpers. It stays null until the first method that needs it
     * looks it up, and is reused after that.
     */
    private static MultimediaImageService multimediaImageService;

    /**
     * Override for getPhotoMinWidth. The value -1 means unset, so the larger of 1080 and the
     * screen width is used instead.
     */
    public static int MIN_PHOTO_LOAD_WIDTH = -1;


    /**
     * Shared body of the load overloads: it checks the path, resolves the service, picks a mark
     * request or a plain request, and records the resulting task id on the LoadInfo. mode and
     * mode2 are the requested width and height, srcSize is forwarded only for explicit sizes, and
     * progressive goes to setProgressive.
     */
    private static void loadWithCallback(final ImageView imageView, final String path,
                                         final Drawable drawable, final int mode, final int mode2, LoadInfo loadCallback, Size srcSize, boolean progressive) {
        // A null or empty path is logged and dropped before anything touches loadCallback or the
        // service.
        if (TextUtils.isEmpty(path)) {
            O2OLog.getInstance().debug(logTag, "invalid path");
            return;
        }

        // The caller's LoadInfo is flagged as loading as soon as the path is accepted.
        if (loadCallback != null) {
            loadCallback.loading = true;
        }

        if (multimediaImageService == null) {
            multimediaImageService = (MultimediaImageService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .getExtServiceByInterface(MultimediaImageService.class.getName());
        }

        // Without the service nothing can be requested, so the load ends after a warning and
        // taskId keeps its previous value.
        if (multimediaImageService == null) {
            O2OLog.getInstance().warn(logTag, "Get MultimediaImageService return null!");
            return;
        }

        APMultimediaTaskModel task = null;
        // photos carrying a mark are loaded with a watermark request
        if (loadCallback != null && loadCallback.photoItem != null && loadCallback.photoItem.getPhotoMark() != null) {
            PhotoMark mark = loadCallback.photoItem.getPhotoMark();
            // Zero position and zero transparency are treated as unset: position 0 becomes 3 and
            // transparency 0 becomes 100, while any other value passes through unchanged.
            APImageMarkRequest request = new APImageMarkRequest.Builder().markId(mark.getMarkId())
                    .position(mark.getPosition() == 0 ? 3 : mark.getPosition())
                    .transparency(mark.getTransparency() == 0 ? 100 : mark.getTransparency())
                    .markWidth(mark.getMarkWidth()).markHeight(mark.getMarkHeight())
                    .paddingX(mark.getPaddingX()).paddingY(mark.getPaddingY()).percent(mark.getPercent()).build();
            // In this branch mode and mode2 go into the options as given, without the -1 and 0
            // mapping used by the plain branch, and neither drawable nor srcSize is used.
            DisplayImageOptions options = new DisplayImageOptions.Builder().width(mode).height(mode2).imageMarkRequest(request).build();
            options.setBizType("LORREZO");
            options.setProgressive(progressive);
            task = multimediaImageService
                    .loadImageWithMark(path, imageView, options, loadCallback, "O2O_multimedia");
        } else {
            APImageLoadRequest request = new APImageLoadRequest();
            request.imageView = imageView;
            request.path = path;
            request.defaultDrawable = drawable;
            request.callback = loadCallback;
            // Size mapping: -1,-1 asks for the largest possible size with loadType 3, and 0,0 is
            // sent as zero width and height. Any other pair, e.g. 300,200, is sent as given
            // together with srcSize.
            if (mode == -1 && mode2 == -1) {
                request.width = Integer.MAX_VALUE;
                request.height = Integer.MAX_VALUE;
                request.loadType = 3;
            } else if (mode == 0 && mode2 == 0) {
                request.width = 0;
                request.height = 0;
            } else {
                request.width = mode;
                request.height = mode2;
                request.srcSize = srcSize;
            }
            request.setProgressive(progressive);
            request.setBizType("LORREZO");
            task = multimediaImageService
                    .loadImage(request, "O2O_multimedia");
        }

        // The service may return no task. taskId is updated only when it does, so a caller can
        // later refer to this load through its LoadInfo.
        if (loadCallback != null && task != null) {
            loadCallback.taskId = task.getTaskId();
        }
    }

    /**
     * Writes bitmap as JPEG at the given quality and always closes outputStream, whether
     * compression succeeded, was skipped for an unusable bitmap, or threw. Any exception is logged
     * and yields false.
     */
    private static boolean compressBitmapToStream(Bitmap bitmap, OutputStream outputStream, int quality) {
        boolean result = false;

        try {
            if (checkBitmap(bitmap)) {
                result = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            }
        } catch (Exception e) {
            O2OLog.getInstance().error(logTag, "compressBitmap error");
        } finally {
            IOUtils.closeQuietly(outputStream);
        }

        return result;
    }

    /**
     * A bitmap counts as usable when it is non-null and has not been recycled.
     */
    public static boolean checkBitmap(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    /**
     * Writes at JPEG quality 100 and replaces any existing file at outPath.
     */
    public static boolean compressFile(Bitmap bitmap, String outPath) {
        return compressFile(bitmap, outPath, true);
    }

    /**
     * Returns false at once for a null or recycled bitmap or an empty path. The file is created
     * fresh before writing. With deleteOld true an existing file is removed first. With deleteOld
     * false an existing file makes createNewFile fail, so the method returns false without
     * writing.
     */
    public static boolean compressFile(Bitmap bitmap, String outPath, boolean deleteOld) {
        if (bitmap == null || bitmap.isRecycled() || TextUtils.isEmpty(outPath)) {
            return false;
        }
        boolean res = false;
        BufferedOutputStream bos = null;

        try {
            File of = new File(outPath);

            if (of.exists() && deleteOld) {
                of.delete();
            }
            // A missing parent directory does not land here: createNewFile throws IOException
            // instead, which is printed and leaves the result false.
            if (!of.createNewFile()) {
                return false;
            }
            bos = new BufferedOutputStream(new FileOutputStream(outPath));
            res = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Flush and close run after a failed compress too. IO errors here are printed and make
            // the result false.
            if (bos != null) {
                try {
                    bos.flush();
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    res = false;
                }
            }
        }
        return res;
    }

    /**
     * Uses quality 90.
     */
    public static boolean compressJpg(Bitmap bitmap, String outPath) {
        return compressJpg(bitmap, outPath, 90);
    }

    /**
     * Opens outPath for writing, which truncates any existing content, then delegates to
     * compressBitmapToStream. Quality outside 1..99 becomes 100: 0 or 150 give 100, while 90 stays
     * 90. Any Throwable, including a failure to open the file, is logged and returns false. A null
     * bitmap or empty path returns false without touching the file.
     */
    public static boolean compressJpg(Bitmap bitmap, String outPath, int quality) {
        boolean result = false;

        if (bitmap != null && !TextUtils.isEmpty(outPath)) {
            FileOutputStream fos = null;

            try {
                fos = new FileOutputStream(outPath);

                result = compressBitmapToStream(bitmap, fos, (quality <= 0 || quality >= 100) ? 100 : quality);
            } catch (Throwable t) {
                O2OLog.getInstance().error(logTag, "compressJpg sys error, bitmap: " + bitmap + ", outPath: " + outPath);
                result = false;
            } finally {
                IOUtils.closeQuietly(fos);
            }
        }

        return result;
    }

    /**
     * Same as the next overload with no download callback.
     */
    public static APMultimediaTaskModel doLoadImage(ImageView imageView, final String path,
                                                    final Drawable drawable, final int mode, final int mode2, boolean progressive) {
        return doLoadImage(imageView, path, drawable, mode, mode2, progressive, null);
    }

    /**
     * Builds a plain load request with the same size mapping as loadWithCallback, but without
     * srcSize, and returns the service's task model to the caller. A null callback leaves the
     * request's callback field at its default.
     */
    public static APMultimediaTaskModel doLoadImage(ImageView imageView, final String path,
                                                    final Drawable drawable, final int mode, final int mode2, boolean progressive, APImageDownLoadCallback callback) {
        APImageLoadRequest request = new APImageLoadRequest();
        request.imageView = imageView;
        request.path = path;
        request.defaultDrawable = drawable;
        if (callback != null) {
            request.callback = callback;
        }
        if (mode == -1 && mode2 == -1) {
            request.width = Integer.MAX_VALUE;
            request.height = Integer.MAX_VALUE;
            request.loadType = 3;
        } else if (mode == 0 && mode2 == 0) {
            request.width = 0;
            request.height = 0;
        } else {
            request.width = mode;
            request.height = mode2;
        }
        request.setProgressive(progressive);
        request.setBizType("LORREZO");
        if (multimediaImageService == null) {
            multimediaImageService = (MultimediaImageService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .getExtServiceByInterface(MultimediaImageService.class.getName());
        }

        return multimediaImageService
                .loadImage(request, "O2O_multimedia");
    }

    /**
     * Example: with MIN_PHOTO_LOAD_WIDTH at -1, a 720-pixel screen gives 1080 and a 1440-pixel
     * screen gives 1440. Once the field is set to 800, 800 is returned whatever the screen width.
     */
    public static int getPhotoMinWidth() {
        return MIN_PHOTO_LOAD_WIDTH != -1 ? MIN_PHOTO_LOAD_WIDTH : Math.max(1080, CommonUtils.getScreenWidth());
    }

    /**
     * Returns a copy scaled through a Matrix with filtering on; e.g. a 200x100 bitmap at scale 0.5
     * gives 100x50. A null or recycled bitmap gives null, and a scale of zero or below returns the
     * input unchanged.
     */
    public static Bitmap getZoomImage(Bitmap bitmap, float scale) {
        if (bitmap == null) {
            return null;
        }
        if (bitmap.isRecycled()) {
            return null;
        }
        if (scale <= 0) {
            return bitmap;
        }
        final float widthOrg = bitmap.getWidth();
        final float heightOrg = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale); // 长和宽放大缩小的比例
        return Bitmap.createBitmap(bitmap, 0, 0, (int) widthOrg, (int) heightOrg, matrix, true);
    }

    /**
     * Local files count as original without asking the service. Remote urls are checked through a
     * fresh service lookup rather than the cached field. They count as original only when the
     * service reports a non-empty original image path.
     */
    public static boolean hasOriginPhoto(String url) {
        boolean hasOrigin = true;

        if (isLocalFile(url)) {
            O2OLog.getInstance().debug("ImageHelper", "Consider local file as original photo.");
        } else {
            MultimediaImageService multimediaImageService = (MultimediaImageService) LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext().getExtServiceByInterface(MultimediaImageService.class.getName());
            String ogrPath = multimediaImageService.getOriginalImagePath(url);
            hasOrigin = !TextUtils.isEmpty(ogrPath);
            O2OLog.getInstance().debug("ImageHelper", "Check origin photo exist = " + hasOrigin + "<---,at path:" + url);
        }
        return hasOrigin;
    }

    public static boolean isLocalFile(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("file:") || url.startsWith(File.separator));
    }

    /**
     * This overload, the Size overload and the one taking both LoadInfo and Size load
     * non-progressively. Only the overload taking LoadInfo without Size passes progressive true.
     */
    public static void load(ImageView imageView, String path, Drawable drawable, int width, int height) {
        load(imageView, path, drawable, width, height, null, null);
    }

    public static void load(ImageView imageView, String path, Drawable drawable, int width, int height, Size size) {
        load(imageView, path, drawable, width, height, null, size);
    }

    public static void load(ImageView imageView, String path, Drawable drawable, int width, int height, LoadInfo info) {
        loadWithCallback(imageView, path, drawable, width, height, info, null, true);
    }

    public static void load(ImageView imageView, String path, Drawable drawable, int width, int height, LoadInfo info, Size size) {
        loadWithCallback(imageView, path, drawable, width, height, info, size, false);
    }

    /**
     * Reads a bitmap from the service cache with loadFromDiskCache off. fixedMode asks for the
     * largest size with CutScaleType.NONE; otherwise the size is 0,0. Returns null when the
     * service cannot be found.
     */
    public static Bitmap loadFromCache(String path, boolean fixedMode) {
        APCacheBitmapReq req = null;
        if (fixedMode) {
            req = new APCacheBitmapReq(path, Integer.MAX_VALUE, Integer.MAX_VALUE);
            req.cutScaleType = CutScaleType.NONE;
        } else {
            req = new APCacheBitmapReq(path, 0, 0);
        }

        req.loadFromDiskCache = false;

        req.setBizType("LORREZO");


        if (multimediaImageService == null) {
            multimediaImageService = (MultimediaImageService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .getExtServiceByInterface(MultimediaImageService.class.getName());
        }

        if (multimediaImageService != null) {
            return multimediaImageService.loadCacheBitmap(req);
        }

        return null;
    }

    public static APMultimediaTaskModel loadPhotoWithMarker(final ImageView imageView, final String path, final Drawable drawable, int mode, int mode2, PhotoMark mark, boolean progressive) {
        return loadPhotoWithMarker(imageView, path, drawable, mode, mode2, mark, progressive, null);
    }

    /**
     * mark must not be null, since it is read at once. Here position 0 becomes 9, not 3 as in
     * loadWithCallback, and transparency 0 becomes 100. drawable is shown while loading, and the
     * task model comes straight from the service.
     */
    public static APMultimediaTaskModel loadPhotoWithMarker(final ImageView imageView, final String path, final Drawable drawable, int mode, int mode2, PhotoMark mark, boolean progressive, APImageDownLoadCallback callback) {
        APImageMarkRequest request = new APImageMarkRequest.Builder().markId(mark.getMarkId())
                .position(mark.getPosition() == 0 ? 9 : mark.getPosition())
                .transparency(mark.getTransparency() == 0 ? 100 : mark.getTransparency())
                .markWidth(mark.getMarkWidth()).markHeight(mark.getMarkHeight())
                .paddingX(mark.getPaddingX()).paddingY(mark.getPaddingY()).percent(mark.getPercent()).build();
        DisplayImageOptions options = new DisplayImageOptions.Builder().width(mode).height(mode2).showImageOnLoading(drawable).imageMarkRequest(request).build();
        options.setBizType("LORREZO");
        options.setProgressive(progressive);

        if (multimediaImageService == null) {
            multimediaImageService = (MultimediaImageService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .getExtServiceByInterface(MultimediaImageService.class.getName());
        }

        // the service is always given a callback, a no-op one if none was passed
        if (callback == null) {
            callback = new APImageDownLoadCallback() {
                @Override
                public void onSucc(APImageDownloadRsp info) {
                }

                @Override
                public void onError(APImageDownloadRsp info, Exception e) {
                }

                @Override
                public void onProcess(String imgUrl, int progress) {
                }
            };
        }

        return multimediaImageService.loadImageWithMark(path, imageView, options, callback, "O2O_multimedia");
    }

    /**
     * Requests a square thumbnail with width, height and minimums all set to size, with
     * loadFromDiskCache off, and logs how long the call took. data must not be null. When the
     * shared service field is empty, it is filled here through findServiceByInterface rather than
     * getExtServiceByInterface.
     */
    public static Bitmap loadThumbPhoto(final Photo data, int size) {
        String imgUrl = data.getPhotoPath();

        long start = System.currentTimeMillis();
        APThumbnailBitmapReq req = new APThumbnailBitmapReq(imgUrl);
        req.width = size;
        req.height = size;
        req.minWidth = size;
        req.minHeight = size;
        req.loadFromDiskCache = false;
        req.setBizType("LORREZO");
        if (multimediaImageService == null) {
            multimediaImageService = (MultimediaImageService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(MultimediaImageService.class.getName());
        }
        Bitmap bmp = multimediaImageService.loadCacheBitmap(req);
        O2OLog.getInstance().debug(logTag, "loadThumbPhoto time " + (System.currentTimeMillis() - start));
        return bmp;
    }

    /**
     * Looks the service up on every call and hands the list view and the caller's scroll listener
     * to its optimizeView.
     */
    public static void optimizeView(AbsListView absListView, final AbsListView.OnScrollListener outListener) {
        ((MultimediaImageService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .getExtServiceByInterface(MultimediaImageService.class.getName()))
                .optimizeView(absListView, outListener);
    }

    /**
     * Makes a square request: width 300 becomes a 300x300 expected size before the service rounds
     * it.
     */
    public static final Size reorderSize(int width) {
        return reorderSize(new Size(width, width));
    }

    /**
     * Asks the service for its nearest supported image size to expectSize. If the service cannot
     * be found, the input size is returned unchanged after a warning.
     */
    public static final Size reorderSize(Size expectSize) {
        MultimediaImageService service = (MultimediaImageService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(MultimediaImageService.class.getName());

        if (service != null) {
            expectSize = service.getDjangoNearestImageSize(expectSize);
        } else {
            O2OLog.getInstance().warn(logTag, "get MultimediaImageService error");
        }

        return expectSize;
    }


    /**
     * Passes a null path and a null drawable for imageView to the service's loadImage under the
     * business id, through the shared service field.
     */
    public static void safeRemoveDrawable(ImageView imageView) {
        if (multimediaImageService == null) {
            multimediaImageService = (MultimediaImageService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .getExtServiceByInterface(MultimediaImageService.class.getName());
        }
        multimediaImageService.loadImage(null, imageView, null, "O2O_multimedia");
    }

}
