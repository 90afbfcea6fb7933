/*
 * Builds a shareable picture from a template description, stamps it with a hidden mark and can
 * store a bitmap in the public gallery. generatePic inflates one of two layouts, fills them with
 * preloaded drawables, text and a rendered QR code, and lays out the detached view by hand. It
 * then hands the result of captureView to BeeImageService, which reports through the caller's
 * IAddMarkListener. saveBitmapToMediaStore writes a JPEG to DCIM/Camera, registers it through
 * ContentResolver.insert routed via AliAspectCenter with InsertClosure, and asks the media scanner
 * to index the file.
 */
package com.alipay.android.phone.wallet.sharetoken.util;

import static com.alipay.android.phone.wallet.minizxing.DrawCoreTypes.DrawCoreType_Drawable;
import static com.alipay.mobile.antui.utils.DensityUtil.dip2px;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alipay.android.phone.wallet.CodeBuilder;
import com.alipay.android.phone.wallet.minizxing.BarcodeFormat;
import com.alipay.android.phone.wallet.minizxing.ErrorCorrectionLevel;
import com.alipay.android.phone.wallet.sharetoken.ShareTokenR;
import com.alipay.android.phone.wallet.sharetoken.b.TokenLog;
import com.alipay.mobile.antui.basic.AUImageView;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.beehive.imagebase.listeners.IAddMarkListener;
import com.alipay.mobile.beehive.imagebase.service.BeeImageService;
import com.alipay.mobile.beehive.util.MicroServiceUtil;
import com.alipay.mobilecodec.service.shakecode.encode.ShareCodeTemplateInfoPB;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 分享生成图片工具类
 */
public class SharePicGenerator {

    /**
     * Describes the ContentResolver.insert(Uri, ContentValues) call made in
     * saveBitmapToMediaStore; it is built once in the static block and reused for each JoinPoint
     * created there.
     */
    private static final JoinPoint.StaticPart INSERT_STATIC_PART;

    static {
        Factory factory = new Factory("SharePicGenerator.java", SharePicGenerator.class);
        INSERT_STATIC_PART = factory.makeSJP("method-call", factory.makeMethodSig("11", "insert", "android.content.ContentResolver", "android.net.Uri:android.content.ContentValues", "url:values", "", "android.net.Uri"), 241);
    }

    /***
     * 按照实际大小限制，对{@link View}截图
     *
     * @param view view
     * @return 截图结果
     */
    private static Bitmap captureView(@NonNull View view) {
        Bitmap result = null;
        try {
            // Estimates the ARGB_8888 size at 4 bytes per pixel: a 960x1710 view needs 6,566,400
            // bytes, and if that exceeds the scaled maximum drawing-cache size it is drawn into a
            // new bitmap instead of the cache. The view must already be measured and laid out; a
            // zero-sized view takes the cache branch, where a null result is logged.
            if (view.getWidth() * view.getHeight() * 4 > ViewConfiguration.get(view.getContext()).getScaledMaximumDrawingCacheSize()) {
                // 先判断view是否需要采用采用缓存，
                // 若view超过了当前设备的最大缓存则直接视图绘制 view.draw(canvas)截图
                // 反正不管那种方式，给用户的视觉感知是差不多的，可近似认为
                result = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(result);
                view.draw(canvas);
            } else {
                view.setDrawingCacheEnabled(true);
                view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                view.buildDrawingCache();
                // This is the view's own drawing-cache bitmap, not a separate copy.
                result = view.getDrawingCache();
                if (result == null) {
                    TokenLog.logError(TAG, "View.getDrawingCache() returned null.", null);
                }
            }

        } catch (Throwable e) {
            TokenLog.logError(TAG, "shoot() occurs error.", e);
            // Any failure, including running out of memory while allocating the bitmap, is
            // reported to the caller as null.
            result = null;
        }
        return result;
    }

    private final static String TAG = "SharePicGenerator";

    /**
     * Package-private so InsertClosure.run can reach it; it is the actual insert that runs once
     * the aspect proceeds.
     */
    static final Uri insertMedia(ContentResolver resolver, Uri uri, ContentValues values) {
        return resolver.insert(uri, values);
    }

    /**
     * Writes the bitmap as a quality-100 JPEG under the public DCIM/Camera directory, creating the
     * directory when it is missing. It returns the file, or null for a null bitmap, an empty name,
     * a failed compress or any thrown error. If mkdirs fails, the problem surfaces as an exception
     * from FileOutputStream and is caught below.
     */
    private static File saveBitmapToSdCard2(Bitmap bitmap, String name) {
        if (bitmap != null && !TextUtils.isEmpty(name)) {
            String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera";
            File dir = new File(filePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, name);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                    TokenLog.logError(TAG, "saveBitmapToSdCard() compress failed.", null);
                    return null;
                }
                return file;
            } catch (Throwable e) {
                TokenLog.logError(TAG, "saveBitmapToSdCard()", e);
                return null;
            } finally {
                // The stream is closed on every path, including the early compress-failure return;
                // errors from close are ignored.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Throwable e) {
                        // IGNORE
                    }
                }
            }
        } else {
            TokenLog.logError(TAG, "The args: bitmap: " + bitmap + ", name: " + name + " are illegal. Skip save process.", null);
            return null;
        }
    }

    /**
     * Renders content as a square qrSize x qrSize QR code with error correction level H into the
     * given view. On any exception the view is hidden, so the captured picture simply leaves out
     * the code.
     */
    private static void renderQrCode(String content, int qrSize, ImageView shareQrPicView, Context context, boolean withoutPadding) {
        try {
            CodeBuilder codeBuilder = new CodeBuilder(content, BarcodeFormat.QR_CODE);
            codeBuilder.setMixedMode(false).setCoreType(DrawCoreType_Drawable);
            codeBuilder.setErrorCorrectionLevel(ErrorCorrectionLevel.H);
            if (withoutPadding) {
                codeBuilder.setForceNoPadding();

            }
            codeBuilder.setPadding(dip2px(context, 13));
            Bitmap bitmap = codeBuilder.createBitmap(qrSize, qrSize);
            shareQrPicView.setImageBitmap(bitmap);
        } catch (Exception e) {
            TokenLog.logError(TAG, "genQRCode error!", e);
            shareQrPicView.setVisibility(View.GONE);
        }
    }


    /***
     * 因为图片采用了hidden-mark的方案，因此需要在图片渲染完成后，再进行截图，
     * 等待gallery的加图完成后在将图存入相册
     */
    public static void generatePic(boolean picSucceeded, String orderIdLabel, String orderId, String qrContent, ShareCodeTemplateInfoPB info, final Activity activity, Map<String, Drawable> picLoadFinishedDrawables, IAddMarkListener addMaskListener) {
        // The outcome is always delivered through addMaskListener, which must be non-null.
        // Failures before capture use code -100. picLoadFinishedDrawables must be non-null, and
        // only drawables already present under their URL key are shown. orderIdLabel and orderId
        // must be non-null because their bytes are passed to the mark service.
        if (info == null) {
            TokenLog.logWarn(TAG, "SharePicGenerator getPic() templateInfo == null");
            addMaskListener.onFailed(-100, "templateInfo == null", null);
            return;
        }

        if (activity == null) {
            TokenLog.logWarn(TAG, "SharePicGenerator getPic() context == null");
            addMaskListener.onFailed(-100, "context == null", null);
            return;
        }

        View layout;
        // Template type 2 uses the picture-only layout with a 125dp QR code drawn without padding;
        // any other type uses the combined layout with title, description and a 75dp QR code.
        switch (info.templateType) {
            case 2:
                layout = activity.getLayoutInflater().inflate(ShareTokenR.LayoutRes2.pic_layout_only_pic, null, false);
                AUImageView picMainImage = (AUImageView) layout.findViewById(ShareTokenR.IdRes2.iv_main_pic);
                AUImageView picQrImage = (AUImageView) layout.findViewById(ShareTokenR.IdRes2.iv_qr_pic);
                AUImageView picTipImage = (AUImageView) layout.findViewById(ShareTokenR.IdRes2.iv_tip_pic);
                AUTextView picExpireText = (AUTextView) layout.findViewById(ShareTokenR.IdRes2.tv_expired_desc);

                // A template URL whose drawable has not finished loading leaves the main image as
                // the layout defines it rather than failing.
                if (!TextUtils.isEmpty(info.templateUrl) && picLoadFinishedDrawables.containsKey(info.templateUrl)) {
                    picMainImage.setImageDrawable(picLoadFinishedDrawables.get(info.templateUrl));
                }

                // When showBottom is true but the bottom drawable is absent, the tip view stays
                // visible with its layout default.
                if (!info.showBottom) {
                    picTipImage.setVisibility(View.GONE);
                } else if (!TextUtils.isEmpty(info.bottomUrl) && picLoadFinishedDrawables.containsKey(info.bottomUrl)) {
                    picTipImage.setImageDrawable(picLoadFinishedDrawables.get(info.bottomUrl));
                }

                if (picSucceeded) {
                    //将二维码打印到左侧的ImageView上
                    int qrImageSize = dip2px(activity, 125);
                    renderQrCode(qrContent, qrImageSize, picQrImage, activity, true);
                } else {
                    picQrImage.setVisibility(View.GONE);
                }

                //设置文案内容
                if (!TextUtils.isEmpty(info.expireDate)) {
                    picExpireText.setText(info.expireDate);
                } else {
                    picExpireText.setVisibility(View.GONE);
                }

                // The inflated view is never attached to a window, so it has to be measured and
                // laid out manually before capture. Width is exactly 320dp, for example 960px at
                // density 3, while height is UNSPECIFIED so the content chooses it. Laying out at
                // the origin gives captureView a non-zero width and height.
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(dip2px(activity, 320), ViewGroup.LayoutParams.WRAP_CONTENT);
                layout.setLayoutParams(lp);
                layout.measure(View.MeasureSpec.makeMeasureSpec(lp.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(dip2px(activity, 570), View.MeasureSpec.UNSPECIFIED));
                layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
                break;
            default:
                layout = activity.getLayoutInflater().inflate(ShareTokenR.LayoutRes2.pic_layout_combine, null, false);
                if (layout == null) {
                    TokenLog.logWarn(TAG, "SharePicGenerator getPic() layout == null, return null");
                    return;
                }

                AUImageView picMainPic = (AUImageView) layout.findViewById(ShareTokenR.IdRes2.iv_pic_main_pic);
                AUTextView picMainTitle = (AUTextView) layout.findViewById(ShareTokenR.IdRes2.tv_pic_title);
                AUImageView picQrPic = (AUImageView) layout.findViewById(ShareTokenR.IdRes2.iv_pic_qr_pic);
                AUTextView picMainDesc = (AUTextView) layout.findViewById(ShareTokenR.IdRes2.tv_pic_desc);
                AUImageView picMainTip = (AUImageView) layout.findViewById(ShareTokenR.IdRes2.iv_tip_pic);
                AUTextView picExpireDesc2 = (AUTextView) layout.findViewById(ShareTokenR.IdRes2.tv_expired_desc);

                if (!TextUtils.isEmpty(info.templateUrl) && picLoadFinishedDrawables.containsKey(info.templateUrl)) {
                    picMainPic.setImageDrawable(picLoadFinishedDrawables.get(info.templateUrl));

                }

                // 设置文案内容
                if (!TextUtils.isEmpty(info.title)) {
                    picMainTitle.setText(info.title);
                } else {
                    picMainTitle.setVisibility(View.GONE);
                }

                if (picSucceeded) {
                    // 将二维码打印到左侧的ImageView上
                    int qrImageSize = dip2px(activity, 75);
                    renderQrCode(qrContent, qrImageSize, picQrPic, activity, false);
                } else {
                    picQrPic.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(info.desc)) {
                    picMainDesc.setText(info.desc);
                } else {
                    picMainDesc.setVisibility(View.GONE);
                }

                // Same bottom-tip rule as the picture-only branch: hidden when showBottom is
                // false, otherwise filled only when its drawable is already loaded.
                if (!info.showBottom) {
                    picMainTip.setVisibility(View.GONE);
                } else if (!TextUtils.isEmpty(info.bottomUrl) && picLoadFinishedDrawables.containsKey(info.bottomUrl)) {
                    picMainTip.setImageDrawable(picLoadFinishedDrawables.get(info.bottomUrl));
                }

                if (!TextUtils.isEmpty(info.expireDate)) {
                    picExpireDesc2.setText(info.expireDate);
                } else {
                    picExpireDesc2.setVisibility(View.GONE);
                }


                // Reuses the lp variable declared in the other switch branch; the measure and
                // layout steps match that branch.
                lp = new ViewGroup.LayoutParams(dip2px(activity, 320), ViewGroup.LayoutParams.WRAP_CONTENT);
                layout.setLayoutParams(lp);
                layout.measure(View.MeasureSpec.makeMeasureSpec(lp.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(dip2px(activity, 570), View.MeasureSpec.UNSPECIFIED));
                layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());

                break;
        }

        // The capture happens synchronously right after layout, so the drawables set above are
        // already on the views.
        Bitmap result = captureView(layout);

        if (result != null) {
            BeeImageService imageService = MicroServiceUtil.getExtServiceByInterface(BeeImageService.class);
            // getBytes uses the platform default charset; the mark service reports success or
            // failure to addMaskListener.
            imageService.addHiddenMark(activity, result, orderIdLabel.getBytes(), orderId.getBytes(), addMaskListener, null);
        } else {
            addMaskListener.onFailed(-100, "result == null", null);
        }


    }

    /**
     * Save the provided bitmap as a jpg in the shared media section so that it can be accessed
     * from the gallery.
     */
    public static boolean saveBitmapToMediaStore(Bitmap bitmap, Context mContext) {
        // The file name is the current time in milliseconds plus ".jpg". A null bitmap or a failed
        // save skips the MediaStore step and returns false.
        File file = saveBitmapToSdCard2(bitmap, System.currentTimeMillis() + ".jpg");
        if (file != null) {
            try {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATE_TAKEN, Long.valueOf(System.currentTimeMillis()));
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                // The row points at the written file through the "_data" column, with DATE_TAKEN
                // and the JPEG MIME type.
                values.put("_data", file.getAbsolutePath());
                ContentResolver contentResolver = mContext.getContentResolver();
                Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                // The join point has no this (the call site is static), the resolver as target and
                // uri and values as arguments.
                JoinPoint joinPoint = Factory.makeJP(INSERT_STATIC_PART, null, contentResolver, uri, values);
                // linkClosureAndJoinPoint reads the join point from the last state slot, so it
                // must stay after resolver, uri and values, which InsertClosure reads from indices
                // 0 to 2.
                InsertClosure closure = new InsertClosure(new Object[]{contentResolver, uri, values, joinPoint});
                AliAspectCenter.aspectOf().doAspect(closure.linkClosureAndJoinPoint(16));
                // Asks the media scanner to index the new file so the gallery shows it.
                mContext.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + file.getAbsolutePath())));
                // True means that no exception was thrown along the way; the Uri returned by the
                // insert is not examined.
                return true;
            } catch (Exception e) {
                TokenLog.logError(TAG, "Error occurs in inserting into MediaStore.", e);
            }
        }
        return false;
    }
}
