/*
 * Static helpers that prepare chat images: they decode large images with subsampling, read EXIF
 * rotation, upload a JPEG copy through an RPC service, save reduced copies to a temp file and
 * delete files. The upload and save paths both compare width/480 with height/800 and shrink by the
 * smaller of the two ratios. Saving tries app-specific external storage first and falls back to
 * internal storage on I/O errors. Deletions are not called directly: each builds an AspectJ join
 * point and closure and hands it to AliAspectCenter, whose advice then runs the actual
 * File.delete.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.chatimage;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.alipay.android.phone.mobilesdk.storage.utils.AlipayStorageUtil;
import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.IOUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.ChatUtils;
import com.alipay.mobileinno.biz.outservice.rpc.api.SFSResourceRpcService;
import com.alipay.mobileinno.biz.outservice.rpc.request.SFSUploadReq;
import com.alipay.mobileinno.biz.outservice.rpc.response.SFSUploadResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 聊天图片的处理与上传
 */
public class ChatImageHelper {
    /**
     * Static descriptions of the two File.delete call sites; updateTempIfNecessary and
     * deleteImageFile turn them into runtime join points for AliAspectCenter.
     */
    private static final JoinPoint.StaticPart deleteDirJoinPoint;
    private static final JoinPoint.StaticPart deleteFileJoinPoint;
    private static final String   logTag     = ChatUtils.buildTag(ChatImageHelper.class);
    /**
     * Cached thumbnail edge in pixels; 0 means it has not been computed yet.
     */
    private static int            thumbSize  = 0;

    // 文件删除调用的切面连接点
    static {
        Factory factory = new Factory("ChatImageHelper.java", ChatImageHelper.class);
        deleteDirJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "delete", "java.io.File", "", "", "", "boolean"), 291);
        deleteFileJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "delete", "java.io.File", "", "", "", "boolean"), 456);
    }

    /**
     * Computes the size once from the default display as 125 density-independent pixels, then
     * returns the cached value; at density 3.0 this gives 375.
     */
    public static int getThumbSize() {
        if (thumbSize == 0) {
            DisplayMetrics dis = new DisplayMetrics();
            ((WindowManager) AlipayApplication.getInstance().getApplicationContext().getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getMetrics(dis);
            thumbSize = (int) (dis.density * 125);
        }
        return thumbSize;
    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees (90, 180 or 270); normal, mirrored or
     * missing orientations and any read failure all give 0.
     */
    public static int readExifRotation(String filePath) {
        int degree = 0;
        try {
            ExifInterface exif = new ExifInterface(filePath);
            int rotateNo = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (rotateNo) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }// end switch
        } catch (IOException e) {
            LoggerFactory.getTraceLogger().error("StackTrace", e);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("StackTrace", e);
        }
        return degree;
    }

    /**
     * Two-pass decode, with null returned if the file cannot be opened.
     */
    public static Bitmap decodeSampledBitmap(ContentResolver contentResolver, Uri fileUri) {
        Bitmap bitmap = null;
        InputStream in = null;
        BitmapFactory.Options ops;
        BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            in = contentResolver.openInputStream(fileUri);
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options);
            // The bounds-only pass consumes the stream, so it is closed here and reopened below
            // for the real decode.
            IOUtil.closeStream(in);

            int wRatio = (int) (options.outWidth / 480f);
            int hRatio = (int) (options.outHeight / 800f);
            // Takes the smaller integer ratio: a 2000x1600 image gives wRatio 4 and hRatio 2, so
            // the sample size is 2.
            int ratio = wRatio >= hRatio ? hRatio : wRatio;

            ops = new BitmapFactory.Options();
            ops.inSampleSize = ratio;
            // Images smaller than 480 wide or 800 high give a ratio of 0, which is not a valid
            // sample size, so it is clamped to 1 (full size).
            if (ops.inSampleSize <= 0) {
                ops.inSampleSize = 1;
            }
            in = contentResolver.openInputStream(fileUri);
            bitmap = BitmapFactory.decodeStream(in, null, ops);

        } catch (FileNotFoundException e) {
            LoggerFactory.getTraceLogger().error(logTag, "sampleImageToBitmap:" + e);
        } finally {
            IOUtil.closeStream(in);
        }
        return bitmap;
    }

    /**
     * Result of uploadChatImage: the server path plus the size of the subsampled bitmap that was
     * sent, not of the source file.
     */
    public static final class ImageInfo2 {
        public String path;
        public int    width;
        public int        height;
    }

    /**
     * Decodes the file with the same subsampling as decodeSampledBitmap, encodes it as JPEG
     * quality 70 in unwrapped Base64 and sends it with localId as the reference. Returns null if
     * decoding fails, the service returns no path, or anything is thrown.
     */
    public static ImageInfo2 uploadChatImage(String filePath, String localId) {
        LoggerFactory.getTraceLogger().debug(logTag, "uploadChatImage: in");
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        int wRatio = (int) (options.outWidth / 480f);
        int hRatio = (int) (options.outHeight / 800f);
        int ratio = wRatio >= hRatio ? hRatio : wRatio;

        BitmapFactory.Options ops = new BitmapFactory.Options();
        ops.inSampleSize = ratio;
        if (ops.inSampleSize <= 0) {
            ops.inSampleSize = 1;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, ops);
        if (bitmap == null) {
            return null;
        }
        ImageInfo2 imageInfo = new ImageInfo2();
        imageInfo.width = bitmap.getWidth();
        imageInfo.height = bitmap.getHeight();

        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bao);
        String dataUrlParam = android.util.Base64.encodeToString(bao.toByteArray(), android.util.Base64.NO_WRAP);
        try {
            LoggerFactory.getTraceLogger().debug(logTag, "uploadChatImage: before RpcService");
            RpcService rpc = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(RpcService.class.getName());
            SFSResourceRpcService rs = rpc.getRpcProxy(SFSResourceRpcService.class);
            SFSUploadReq uploadReq = new SFSUploadReq();
            uploadReq.bizScene = "chat";
            uploadReq.scope = "PULBICID";
            uploadReq.content = dataUrlParam;
            uploadReq.reference = localId;
            SFSUploadResult result = rs.sfsUpload(uploadReq);
            // A missing result or empty path counts as a failed upload.
            if (result == null || StringUtils.isEmpty(result.path)) {
                return null;
            }
            LoggerFactory.getTraceLogger().debug(logTag, "uploadChatImage:[ result=" + result + " ][ path=" + result.path + " ]");
            imageInfo.path = result.path;
            return imageInfo;
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(logTag, "uploadChatImage:" + e);
            return null;
        } finally {
            // Runs on every path after a successful decode, so the bitmap is always released
            // whether the upload succeeds, fails or throws.
            bitmap.recycle();
        }
    }

    /**
     * 缩放图片并保存到缓存目录
     * @param bitmap 原图
     * @return 保存后的文件路径，失败时为空
     */
    public static String saveScaledBitmap(Bitmap bitmap) {
        // The caller keeps ownership of the input bitmap; it is never recycled here.
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // 取宽高比例中较小的作为缩放比
        float wRatio = w / 480f;
        float hRatio = h / 800f;
        // Float ratios let any image larger than 480x800 on its limiting side be reduced:
        // 1920x1080 gives 4.0 and 1.35, so scale is about 0.74 and the result is roughly 1422x800.
        float ratio = wRatio < hRatio ? wRatio : hRatio;

        Bitmap scaledBitmap;
        if (ratio > 1) {
            float scale = 1 / ratio;
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        } else {
            // 如果不需要Scale，则仅仅复制，避免Share和Cache的图片同时被回收
            scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, new Matrix(), true);
        }

        if (scaledBitmap == null) {
            return null;
        }
        // Both bitmaps are passed on so the saver can recycle the new copy without touching the
        // caller's image.
        return saveBitmapToCache(bitmap, scaledBitmap);
    }

    /**
     * 保存Bitmap对象到文件系统，写入外部存储失败时改存到内部存储
     * @param originalBitmap 原图
     * @param scaledBitmap 要保存的图片
     * @return 保存后的文件路径，失败时为空
     */
    private static String saveBitmapToCache(Bitmap originalBitmap, Bitmap scaledBitmap) {
        // Stays null when external storage is not mounted or has no app directory.
        String dir = null;
        String state = Environment.getExternalStorageState();
        //优先保存在sd卡上 && sd卡已经安装
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            //获取ExternalStorage的路径
            File externalDir = AlipayStorageUtil.getAppExternalFile(AlipayApplication.getInstance().getApplicationContext());
            if (externalDir != null) {
                dir = externalDir.getAbsolutePath() + "/files/" + AlipayApplication.getInstance().getPackageName() + "/chat/img/";
            }
        }
        // The file name is the current time in milliseconds, so two saves in the same millisecond
        // target the same file.
        String tmpname = dir + "tmp/" + new Date().getTime() + ".jpg.tmp";
        File tmpFile = new File(tmpname);
        OutputStream os = null;
        try {
            if (!tmpFile.exists()) {
                tmpFile.getParentFile().mkdirs();
                tmpFile.createNewFile();
            }
            os = new FileOutputStream(tmpFile);
            // A false result from compress returns null without trying internal storage; only I/O
            // exceptions trigger the fallback.
            if (scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 70, os)) {
                os.flush();
                return tmpname;
            } else {
                //压缩失败
                return null;
            }
        } catch (FileNotFoundException e) {
            // On fallback, saveBitmapToFile recycles scaledBitmap first, and the isRecycled check
            // below then prevents recycling it a second time.
            return saveBitmapToFile(originalBitmap, scaledBitmap);
        } catch (IOException e) {
            return saveBitmapToFile(originalBitmap, scaledBitmap);
        } finally {
            // Recycles the temporary copy once it has been written, but never the original.
            if (scaledBitmap != null && scaledBitmap != originalBitmap && !scaledBitmap.isRecycled()) {
                scaledBitmap.recycle();
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    LoggerFactory.getTraceLogger().error("ChatImageHelper", e);
                }
            }
        }
    }

    /**
     * 保存Bitmap对象到内部存储
     * @param originalBitmap 原图
     * @param scaledBitmap 要保存的图片
     * @return 保存后的文件路径，失败时为空
     */
    private static String saveBitmapToFile(Bitmap originalBitmap, Bitmap scaledBitmap) {
        // Uses the same chat/img/tmp layout, rooted in the app's internal files directory.
        String dir = AlipayApplication.getInstance().getApplicationContext().getFilesDir()
                .getAbsolutePath() + "/chat/img/";
        String tmpname = dir + "tmp/" + new Date().getTime() + ".jpg.tmp";
        File tmpFile = new File(tmpname);
        OutputStream os = null;
        try {
            // Runs before the temp file is created, so an existing tmp folder leads to its parent
            // directory being deleted first.
            updateTempIfNecessary(dir);
            if (!tmpFile.exists()) {
                tmpFile.getParentFile().mkdirs();
                tmpFile.createNewFile();
            }
            os = new FileOutputStream(tmpFile);
            if (scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 70, os)) {
                os.flush();
                return tmpname;
            } else {
                //压缩失败
                return null;
            }
        } catch (FileNotFoundException e) {
            LoggerFactory.getTraceLogger().error(logTag, "sampleBitmapToPath:" + e);
        } catch (IOException e) {
            LoggerFactory.getTraceLogger().error(logTag, "sampleBitmapToPath:" + e);
        } finally {
            if (scaledBitmap != null && scaledBitmap != originalBitmap && !scaledBitmap.isRecycled()) {
                scaledBitmap.recycle();
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    LoggerFactory.getTraceLogger().error("ChatImageHelper", e);
                }
            }
        }
        // Reached only after a logged I/O exception.
        return null;
    }

    /**
     * 临时目录已存在时，删除它的上级目录
     * @param path
     */
    private static void updateTempIfNecessary(String path) {
        // Expects path to end with a separator, since "tmp/" is appended directly.
        if (StringUtils.isBlank(path)) {
            return;
        }
        // The directory passed to delete is the parent of tmp, which is the path itself.
        File root = new File(path + "tmp/");
        if (root.exists()) {
            root = root.getParentFile();
            JoinPoint point = Factory.makeJP(deleteDirJoinPoint, null, root);
            ProceedingJoinPoint tx = new ImageFileDeleteClosure(new Object[] { root, point }).linkClosureAndJoinPoint(16);
            // The closure's boolean result is unwrapped but discarded.
            Conversions.booleanValue(AliAspectCenter.aspectOf().doAspect(tx));
        }
    }

    /**
     * 删除指定的图片文件
     * @param path
     */
    public static void deleteImageFile(String path) {
        // Blank or nonexistent paths are silently ignored.
        if (StringUtils.isBlank(path)) {
            return;
        }
        File file = new File(path);
        if (file.exists()) {
            JoinPoint point = Factory.makeJP(deleteFileJoinPoint, null, file);
            ProceedingJoinPoint tx = new TempFileDeleteClosure(new Object[] { file, point }).linkClosureAndJoinPoint(16);
            // Goes through TempFileDeleteClosure, which calls deleteFileInternal.
            Conversions.booleanValue(AliAspectCenter.aspectOf().doAspect(tx));
        }
    }

    /**
     * Package-private delete targets that the closures invoke; each returns File.delete's result.
     */
    static final boolean deleteFileInternal(File root) {
        return root.delete();
    }

    static final boolean deleteFile(File root) {
        return root.delete();
    }

    /**
     * Uses integer ratios and scales only when the smaller one is at least 2: 1000x1700 gives 2
     * and 2, producing 500x850, while 900x1600 gives 1 and 2 and returns the same bitmap instance
     * unchanged.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int wRatio = (int) (w / 480f);
        int hRatio = (int) (h / 800f);
        int ratio = wRatio >= hRatio ? hRatio : wRatio;
        Bitmap scaledBitmap = bitmap;

        if (ratio > 1) {
            // Uses unfiltered scaling.
            scaledBitmap = Bitmap.createScaledBitmap(bitmap, w / ratio, h / ratio, false);
        }
        //缩放失败时返回空，由上层处理
        if (scaledBitmap == null) {
            return null;
        } else {
            return scaledBitmap;
        }
    }
}
