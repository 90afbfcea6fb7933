/*
 * Uploads locally stored tally images and keeps a soft-referenced in-memory bitmap cache.
 * uploadTallyFlowImages walks a flow's image list and hands each entry whose path lies under
 * external storage to compressAndUpload. That method decodes a downsampled bitmap, uploads the
 * file through the multimedia image service and, when a URL comes back, writes a JPEG copy and a
 * thumbnail to paths built by buildCachePath. The flow's image list is then replaced with JSON of
 * the kept entries, which carry the new URLs. The static bitmapCache is shared by
 * loadResourceBitmap and compressAndUpload, and clearBitmapCache recycles everything in it.
 */
package com.alipay.android.phone.wealth.tally.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUpRequest;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUploadRsp;
import com.alipay.android.phone.wealth.tally.bean.TallyFlow;
import com.alipay.android.phone.wealth.tally.util.ResourcesUtil;
import com.alipay.android.phone.wealth.tally.util.TallyLog;
import com.alipay.android.phone.wealth.tally.util.TallyUtil;
import com.alipay.mobile.beehive.util.ServiceUtil;
import com.alipay.mobile.common.utils.MD5Util;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.tallycore.core.model.tally.domain.infos.TallyImageInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TallyImageHelper {

    /**
     * Keys are MD5 strings of a resource id, or of a local path with 640 appended. The VM may drop
     * softly referenced bitmaps under memory pressure, so every lookup checks for a cleared or
     * recycled entry.
     */
    private static HashMap<String, SoftReference<Bitmap>> bitmapCache = new HashMap<String, SoftReference<Bitmap>>();
    /**
     * Looked up on the first upload and reused after that.
     */
    private static MultimediaImageService imageService;

    /**
     * Filled from two places: UploadResultCallback sets url and response, and compressAndUpload
     * sets width and height from the downsampled bitmap, so these are not the original file's
     * dimensions.
     */
    public static class UploadResult {

        public volatile String url;
        public volatile APImageUploadRsp response;
        public int width;
        public int height;

    }

    /**
     * Reuses the cached bitmap while it is still referenced and not recycled; a stale entry is
     * removed and the resource is decoded again. If decoding yields null, a reference to null is
     * cached and null is returned, and the next call drops that entry and retries.
     */
    public static Bitmap loadResourceBitmap(int resId) {
        String key = MD5Util.encrypt(String.valueOf(resId));
        SoftReference<Bitmap> bitmapRef = bitmapCache.get(key);
        if (bitmapRef != null) {
            if (bitmapRef.get() != null
                    && !bitmapRef.get().isRecycled()) {
                return bitmapRef.get();
            }

            bitmapCache.remove(key);
        }
        Bitmap newBitmap = BitmapFactory.decodeResource(ResourcesUtil.getResources(), resId);
        bitmapRef = new SoftReference<Bitmap>(newBitmap);
        bitmapCache.put(key, bitmapRef);
        return bitmapRef.get();
    }



    /**
     * Returns a result only when the upload produced a non-empty URL and the thumbnail was
     * written; every other outcome, thrown errors included, gives null. The full-size copy is
     * written before the thumbnail, and a failed JPEG compress of that copy does not stop the
     * thumbnail step.
     */
    private static TallyImageHelper.UploadResult compressAndUpload(String localPath) {
        Bitmap temp = null;
        // The 640 in the key marks the cached bitmap as the downsampled version of this path.
        String key = MD5Util.encrypt(localPath + 640);
        SoftReference<Bitmap> bitmapRef = bitmapCache.get(key);
        if (bitmapRef != null) {
            if (bitmapRef.get() != null
                    && !bitmapRef.get().isRecycled()) {
                temp = bitmapRef.get();
            } else {
                bitmapCache.remove(key);
            }
        }

        if (temp == null) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels
            // are allocated.
            BitmapFactory.decodeFile(localPath, opts);
            opts.inJustDecodeBounds = false;

            // Sample the image down so that its longer side is about 640 pixels
            int max = opts.outWidth > opts.outHeight ? opts.outWidth : opts.outHeight;
            BitmapFactory.Options newOpts = new BitmapFactory.Options();
            // Integer truncation picks the factor. A 3000x2000 image gives 3000/640 = 4.68, so 4.
            // An image under 640 on its longer side gives 0, which the next check raises to 1,
            // meaning no downsampling.
            newOpts.inSampleSize = (int) ((float) max / 640);
            if (newOpts.inSampleSize <= 0) {
                newOpts.inSampleSize = 1;
            }
            Bitmap newBitmap = BitmapFactory.decodeFile(localPath, newOpts);
            bitmapRef = new SoftReference<Bitmap>(newBitmap);
            bitmapCache.put(key, bitmapRef);
            temp = bitmapRef.get();
        }

        // Reached when the file cannot be decoded, for example when it is not an image.
        if (temp == null) {
            TallyLog.logWarn("sampleImageToBitmap is failed~");
            return null;
        }

        TallyImageHelper.UploadResult result = new TallyImageHelper.UploadResult();
        result.width = temp.getWidth();
        result.height = temp.getHeight();
        try {
            if (imageService == null) {
                imageService = ServiceUtil.getServiceByInterface(MultimediaImageService.class);
            }
            APImageUpRequest request = new APImageUpRequest();
            request.path = localPath;
            request.setPublic = true;
            request.isSync = true;
            // The callback writes into this same result object, so url has a value only if
            // onSuccess has run by the time uploadImage returns. The request is marked
            // synchronous, and result.url is read right after the call.
            request.callback = new UploadResultCallback(result);
            imageService.uploadImage(request, "tally");

            TallyLog.logDebug("MultiMedia Upload Image:[ path=" + result.url + " ]");
            if (!TextUtils.isEmpty(result.url)) {
                // Cache the uploaded image locally, plus a thumbnail
                String cachePath = buildCachePath(result.url, false);
                File file = new File(cachePath);
                FileOutputStream out = new FileOutputStream(file);
                try {
                    if (temp.compress(Bitmap.CompressFormat.JPEG, 70, out)) {
                        out.flush();
                    }
                } finally {
                    out.close();
                }
                // buildCachePath can return null; the File and stream calls then throw, and the
                // catch below turns that into a null result.
                if (saveThumbnail(temp, buildCachePath(result.url, true))) {
                    return result;
                }
            }
        } catch (Throwable e) {
            TallyLog.logException(e);
        }
        return null;
    }

    /**
     * Builds a path under the app's .tally/img directory. The scheme is stripped, the first ten
     * characters of the rest are dropped, and the first three hex digits of that remainder's MD5
     * name a subdirectory. The file name is the MD5 of the scheme-less URL plus _t for a thumbnail
     * or _r for the full image. Returns null when the hash is empty or the directory cannot be
     * created; a remainder shorter than ten characters makes substring throw.
     */
    private static String buildCachePath(String imageUrl, boolean isThumbnail) {
        String cacheDir = null;
        String cachePath = null;
        int condition = 0;
        if (imageUrl.startsWith("http://")) {
            condition = 7;
            imageUrl = imageUrl.substring(condition);
        }
        if (imageUrl.startsWith("https://")) {
            condition = 8;
            imageUrl = imageUrl.substring(condition);
        }
        String imagePath = imageUrl.substring(10);

        String sub = md5Hex(imagePath);
        if (!(StringUtils.isEmpty(sub))) {
            sub = sub.substring(0, 3);

            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                cacheDir = Environment.getExternalStorageDirectory()
                        .getAbsolutePath()
                        + "/"
                        + AlipayApplication.getInstance().getPackageName()
                        +"/.tally/img/";
            }

            // Without mounted storage the directory starts with "null"
            cacheDir += sub + "/";
            File dir = new File(cacheDir);
            if (dir.exists() || dir.mkdirs()) {
                cachePath = cacheDir + md5Hex(imageUrl);
                cachePath = isThumbnail ? cachePath + "_t" : cachePath + "_r";
            }
        }
        return cachePath;
    }

    /**
     * Recycles every live cached bitmap before emptying the map, so bitmaps handed out earlier by
     * loadResourceBitmap or compressAndUpload must not be drawn afterwards.
     */
    public static void clearBitmapCache() {
        for (String key : bitmapCache.keySet()) {
            SoftReference<Bitmap> ref = bitmapCache.get(key);
            if (ref != null
                    && ref.get() != null
                    && !ref.get().isRecycled()) {
                ref.get().recycle();
                ref.clear();
            }
        }
        bitmapCache.clear();
    }

    /**
     * Writes a JPEG at full quality, shrunk by an integer factor so its longer side lands near 120
     * pixels, and returns true only if compress succeeded. A 640x480 bitmap gives zoom 640/120 = 5
     * and a 128x96 thumbnail; a 200x150 bitmap gives zoom 1 and is saved unscaled. Missing parent
     * directories are created, and I/O errors are logged and give false.
     */
    private static boolean saveThumbnail(Bitmap originBitmap, String savePath) {
        int maxSide = 120;
        int width = originBitmap.getWidth();
        int height = originBitmap.getHeight();

        boolean widthGtHeight = height <= width;
        int side = widthGtHeight ? width : height;
        int zoom = side / maxSide;
        if (zoom > 1) {
            width /= zoom;
            height /= zoom;
        }
        Bitmap scaleBitmap = Bitmap.createScaledBitmap(originBitmap, width, height, false);
        if (scaleBitmap == null) {
            return false;
        }

        String parentPath = savePath.substring(0, savePath.lastIndexOf("/"));
        File imgTemp = new File(parentPath);
        if (!imgTemp.exists()) {
            imgTemp.mkdirs();
        }
        File file = new File(savePath);
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                if (scaleBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                    out.flush();
                    return true;
                }
            } finally {
                out.close();
            }
        } catch (FileNotFoundException e) {
            TallyLog.logException(e);
        } catch (IOException e) {
            TallyLog.logException(e);
        }

        return false;
    }

    /**
     * Returns true when the flow had a non-empty image list and the list was rewritten, and false
     * for a null flow or an empty list. Entries whose big image URL contains the external storage
     * path are uploaded and their URL is replaced; other entries are kept unchanged. A local file
     * that no longer exists is left out of the saved list. A failed upload throws, so the flow's
     * list is not rewritten.
     */
    public static boolean uploadTallyFlowImages(TallyFlow flow) {
        try {
            boolean result = false;
            if (flow != null) {
                List<TallyImageInfo> imageList = flow.convertAndGetImageArray();
                if (imageList != null &&
                        !imageList.isEmpty()) {
                    List<TallyImageInfo> saveImageList = new ArrayList<TallyImageInfo>();
                    for (TallyImageInfo info : imageList) {
                        String originPath = info.getBigImageUrl();
                        if (originPath != null && originPath.contains(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                            // Uri.parse(...).getPath() reduces a file URI to its plain filesystem
                            // path.
                            originPath = Uri.parse(info.getBigImageUrl()).getPath();
                            if (!TallyUtil.fileExists(originPath)) {
                                TallyLog.logWarn("file path doesn't exist," + "original path:" + info.getBigImageUrl() + " path:" + originPath);
                                continue;
                            }
                            TallyImageHelper.UploadResult uploadResult = compressAndUpload(originPath);
                            if (null != uploadResult) {
                                info.setBigImageUrl(uploadResult.url);
                            } else {
                                throw new Exception("UploadTallyFlowImage Exception null==result!!");
                            }
                        }
                        saveImageList.add(info);
                    }
                    // Clears the list returned by convertAndGetImageArray; saveImageList keeps its
                    // own references to the entries.
                    imageList.clear();

                    flow.setTallyImageInfoList(JSON.toJSONString(saveImageList));
                    result = true;
                }
            }
            return result;
        } catch (Throwable t) {
            // Because sneakyThrow is declared to return a RuntimeException, the call can be
            // written as a throw, so the compiler sees the method end here. Checked exceptions
            // reach callers without being declared.
            throw sneakyThrow(t);
        }
    }


    /**
     * Returns the 32-character lowercase hex MD5 of str, or null if MD5 is unavailable. Each char
     * is cast to a byte, so only its low 8 bits are hashed. The & 0xff maps negative bytes to 0 to
     * 255, and a byte of 0x0a gives val 10, which gets a leading 0 so it reads 0a.
     */
    private static String md5Hex(String str) {
        String result;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            char[] charArray = str.toCharArray();
            byte[] byteArray = new byte[charArray.length];

            for (int i = 0; i < charArray.length; i++) {
                byteArray[i] = (byte) charArray[i];
            }

            byte[] md5Bytes = md5.digest(byteArray);

            StringBuffer hexValue = new StringBuffer();

            for (int i = 0; i < md5Bytes.length; i++) {
                int val = md5Bytes[i] & 0xff;

                if (val < 16) {
                    hexValue.append("0");
                }

                hexValue.append(Integer.toHexString(val));
            }

            result = hexValue.toString();
        } catch (NoSuchAlgorithmException e) {
            TallyLog.logError("stringToMd5:" + e);
            result = null;
        }
        return result;
    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
