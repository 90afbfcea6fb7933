/*
 * Produces a cropped Bitmap for an image load request, trying a content-aware smart cut first and
 * falling back to a plain crop. Each process entry asks shouldSmartCut; if it passes, images
 * detected as type 0 get a YUV decode and cut when native processing is supported, and a bitmap
 * decode and cut runs only when that YUV decode did not report success. When no bitmap results,
 * the request's secondaryCutScaleType selects the secondary cut, otherwise the default cut runs.
 * Path and byte-array helpers mirror each other step for step, and failures inside each helper are
 * logged and become null so the next fallback runs.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.image.processor;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.alipay.android.phone.falcon.falconlooks.SmartCut.SmartCutInfo;
import com.alipay.android.phone.falcon.falconlooks.SmartCut.SmartImgCutter;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.CutScaleType;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.Size;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.config.ConfigManager;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.image.ImageLoadReq;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.image.assist.FalconFacade;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.image.assist.ZoomHelper;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.material.MaterialManager;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils.AESUtils;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils.AppUtils;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils.CompareUtils;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils.Logger;
import com.alipay.multimedia.img.ImageInfo;
import com.alipay.multimedia.img.ImageSize;
import com.alipay.multimedia.img.base.StaticOptions;
import com.alipay.multimedia.img.decode.CropOptions;
import com.alipay.multimedia.img.decode.DecodeOptions;
import com.alipay.multimedia.img.decode.DecodeResult;
import com.alipay.multimedia.img.decode.ImageDecoder;
import com.alipay.multimedia.img.utils.ImageFileType;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds no instance state; each process call creates its own SmartImgCutter and hands it to the
 * smart-cut helpers, while the fallback helpers are static and need no cutter.
 */
public class SmartCutProcessor {
    private static final Logger logger = Logger.getLogger("SmartCutProcessor");

    /**
     * Returns null for a null path. When the request is encrypted, the file is decrypted with
     * options.fileKey, and non-null decrypted bytes switch every later step to the byte-array
     * helpers. A request that is not encrypted, or a decryption that returns null, keeps every
     * step reading from the path.
     */
    public Bitmap process(String path, ImageLoadReq imageInfo) {
        if (path != null) {
            File file = new File(path);
            byte[] fileData = (imageInfo.isEncryptRequest() ? AESUtils.decryptFile(imageInfo.options.fileKey, file) : null);
            boolean isDataProcessor = fileData != null;

            Bitmap bitmap = null;
            SmartImgCutter cutFindeHelper = new SmartImgCutter();
            // Image info is read from the same source the helpers decode. Its width and height
            // drive shouldSmartCut, and its correctWidth and correctHeight drive the fallback
            // crops.
            final ImageInfo info = isDataProcessor ? ImageInfo.getImageInfo(fileData) : ImageInfo.getImageInfo(path);
            // try smart crop at first
            if (shouldSmartCut(cutFindeHelper, info, imageInfo)) {
                // try yuv, and if yuv-crop fail, crop by bitmap. if bitmap fail, crop by default instead
                AtomicBoolean yuvDecoded = new AtomicBoolean(false);
                // YUV decoding is only tried for image type 0 with native support
                int imageType = isDataProcessor ? ImageFileType.detectImageDataType(fileData) : ImageFileType.detectImageFileType(file);
                // Only a detected type of 0 can take the YUV route; any other type leaves
                // yuvDecoded false, so the bitmap smart cut below runs instead.
                boolean dataMatch = CompareUtils.in(imageType, 0);
                if (dataMatch) {
                    boolean isSupportNativeProcess = StaticOptions.supportNativeProcess;
                    if (isSupportNativeProcess) {
                        // The YUV helper sets yuvDecoded from the decode's success, not from
                        // whether a crop was made. A successful decode whose cut the cutter
                        // declines still leaves bitmap null, skips the bitmap attempt, and drops
                        // straight to the secondary or default cut.
                        bitmap = isDataProcessor? smartCutFromDataYuv(cutFindeHelper, fileData, info, imageInfo, yuvDecoded) :
                                smartCutFromPathYuv(cutFindeHelper, path, info, imageInfo, yuvDecoded);
                        logger.d("processByYUV yuvDecode: " + yuvDecoded);
                    }
                }

                // yuvDecoded is still false here when YUV was not attempted (type mismatch or no
                // native support) or when its decode did not report success.
                if (!yuvDecoded.get()) {
                    bitmap = isDataProcessor? smartCutFromData(cutFindeHelper, fileData, info, imageInfo) :
                            smartCutFromPath(cutFindeHelper, path, info, imageInfo);
                }
                logger.d("use smartCrop, bitmap: " + bitmap);
            }

            // A null bitmap here covers three cases: smart cut was not applicable, the cutter
            // declined it, or a helper failed and logged.
            if (bitmap == null) {
                // end smartCrop, but bitmap is null
                // process SecondaryCutScaleType at second
                DisplayImageOptions options = imageInfo.options;
                // A secondary cut type on the options takes precedence; without one the default
                // center-style crop is used.
                if (options.secondaryCutScaleType != null) {
                    bitmap = isDataProcessor? secondaryCutFromData(fileData, info, imageInfo) :
                            secondaryCutFromPath(path, info, imageInfo);
                } else {
                    bitmap = isDataProcessor? defaultCutFromData(fileData, info, imageInfo) :
                            defaultCutFromPath(path, info, imageInfo);
                }
            }
            return bitmap;
        }
        return null;
    }

    /**
     * Byte-array entry with the same order of attempts as the path entry, but with no decryption
     * step; null data returns null.
     */
    public Bitmap process(final byte[] fileData, ImageLoadReq imageInfo) {
        if (fileData != null) {
            SmartImgCutter cutFindeHelper = new SmartImgCutter();
            Bitmap bitmap = null;
            final ImageInfo info = ImageInfo.getImageInfo(fileData);
            // try smart crop at first
            if (shouldSmartCut(cutFindeHelper, info, imageInfo)) {
                // try yuv, and if yuv-crop fail, crop by bitmap. if bitmap fail, crop by default instead
                AtomicBoolean yuvDecoded = new AtomicBoolean(false);
                // YUV decoding is only tried for image type 0 with native support
                boolean dataMatch = CompareUtils.in(ImageFileType.detectImageDataType(fileData), 0);
                // Type detection runs on the bytes themselves, and only type 0 with native support
                // tries the YUV cut first.
                if (dataMatch) {
                    boolean isSupportNativeProcess = StaticOptions.supportNativeProcess;
                    if (isSupportNativeProcess) {
                        bitmap = smartCutFromDataYuv(cutFindeHelper, fileData, info, imageInfo, yuvDecoded);
                        logger.d("processByYUV data yuvDecode: " + yuvDecoded);
                    }
                }
                // Falls back to the bitmap smart cut whenever the YUV decode was not attempted or
                // did not succeed.
                if (!yuvDecoded.get()) {
                    bitmap = smartCutFromData(cutFindeHelper, fileData, info, imageInfo);
                }
                logger.d("use data smartCrop, bitmap: " + bitmap);
            }
            if (bitmap == null) {
                // end smartCrop, but bitmap is null
                // process SecondaryCutScaleType at second
                DisplayImageOptions options = imageInfo.options;
                if (options.secondaryCutScaleType != null) {
                    bitmap = secondaryCutFromData(fileData, info, imageInfo);
                } else {
                    bitmap = defaultCutFromData(fileData, info, imageInfo);
                }
            }
            return bitmap;
        }
        return null;
    }

    /**
     * All three conditions must hold: the material ability's falconSwitch, the config's local
     * smart-crop support, and the cutter's idNeedSmartCut verdict. That verdict compares the
     * source width and height with the requested display width and height. Short-circuit
     * evaluation means the cutter is not consulted when either switch is off.
     */
    private static boolean shouldSmartCut(final SmartImgCutter cutFindeHelper, ImageInfo info, ImageLoadReq imageInfo) {
        boolean onSwitch = MaterialManager.get().getAbility().falconSwitch;
        // 判断切图胶水是否满足条件
        boolean canSmartCut = (onSwitch && ConfigManager.getInstance().supportLocalSmartCrop() && cutFindeHelper.idNeedSmartCut(
                info.width, info.height,
                imageInfo.options.getWidth(), imageInfo.options.getHeight()));
        return canSmartCut;
    }

    /**
     * Decodes the file to a bitmap under a MaxLenMode of 1280 and asks the cutter for a crop
     * rectangle on that decoded bitmap. The rectangle is therefore in decoded-bitmap coordinates,
     * not in the original image's. Returns null when decoding fails, the cutter declines, or any
     * exception is thrown.
     */
    private static Bitmap smartCutFromPath(SmartImgCutter cutFindeHelper, String path, ImageInfo info, ImageLoadReq imageInfo) {
        DecodeOptions options = new DecodeOptions();
        options.mode = new DecodeOptions.MaxLenMode(1280);
        try {
            DecodeResult result = ImageDecoder.decodeBitmap(new File(path), options);

            if (result.isSuccess()) {
                SmartCutInfo cutInfo = cutFindeHelper.getCutRectFromBitmap(result.bitmap, imageInfo.options.getWidth(), imageInfo.options.getHeight(), 0);
                logger.d("processByBitmap info: " + ImageInfo.getImageInfo(result.bitmap, 0)
                        + ", dw: " + imageInfo.options.getWidth() + ", dh: " + imageInfo.options.getHeight()
                        + ", cutInfo: " + describeCutInfo(cutInfo));
                if (cutInfo.isUseSmartCut) {
                    CropOptions cropOptions = buildCropOptions(cutInfo);
                    // The crop is applied to the bitmap returned inside cutInfo rather than to
                    // result.bitmap, and result is reused to hold the cropped output.
                    result = ImageDecoder.processBitmap(cutInfo.bitmap, 0, cropOptions);
                    return result.bitmap;
                }
            }
        } catch (Exception e) {
            logger.e(e, "processByBitmap path: " + path + ", info: " + info);
        }
        return null;
    }

    /**
     * Byte-array twin of smartCutFromPath. The error log takes the path from the request because
     * no path parameter exists here.
     */
    private static Bitmap smartCutFromData(SmartImgCutter cutFindeHelper, byte[] data, ImageInfo info, ImageLoadReq imageInfo) {
        DecodeOptions options = new DecodeOptions();
        options.mode = new DecodeOptions.MaxLenMode(1280);
        try {
            DecodeResult result = ImageDecoder.decodeBitmap(data, options);

            if (result.isSuccess()) {
                SmartCutInfo cutInfo = cutFindeHelper.getCutRectFromBitmap(result.bitmap, imageInfo.options.getWidth(), imageInfo.options.getHeight(), 0);
                logger.d("processByBitmap info: " + ImageInfo.getImageInfo(result.bitmap, 0)
                        + ", dw: " + imageInfo.options.getWidth() + ", dh: " + imageInfo.options.getHeight()
                        + ", cutInfo: " + describeCutInfo(cutInfo));
                if (cutInfo.isUseSmartCut) {
                    CropOptions cropOptions = buildCropOptions(cutInfo);
                    result = ImageDecoder.processBitmap(cutInfo.bitmap, 0, cropOptions);
                    return result.bitmap;
                }
            }
        } catch (Exception e) {
            logger.e(e, "processByBitmap path: " + imageInfo.path + ", info: " + info);
        }
        return null;
    }

    /**
     * YUV variant of the path cut: resultFormat is set to 1 only in the two YUV helpers, and the
     * result's yuvInfo and yuvData are then required before the cutter runs.
     */
    private static Bitmap smartCutFromPathYuv(SmartImgCutter cutFindeHelper, String path, ImageInfo info, ImageLoadReq imageInfo, AtomicBoolean yuvDecoded) {
        DecodeOptions options = new DecodeOptions();
        options.mode = new DecodeOptions.MaxLenMode(1280);
        options.resultFormat = 1;
        try {
            DecodeResult result = ImageDecoder.decodeBitmap(new File(path), options);
            // This is set before the yuv fields are checked, so a successful decode missing
            // yuvInfo or yuvData still counts as decoded, and the caller skips the bitmap smart
            // cut.
            yuvDecoded.set(result.isSuccess());
            if (result.isSuccess()
                    && result.yuvInfo != null
                    && result.yuvData != null) {
                // The cutter works on the raw yuvData at yuvInfo's dimensions, and the crop is
                // then applied to cutInfo.data described by the same yuvInfo.
                SmartCutInfo cutInfo = cutFindeHelper.getCutRectFromYuv(result.yuvData, result.yuvInfo.width, result.yuvInfo.height, imageInfo.options.getWidth(), imageInfo.options.getHeight(), 0);
                logger.d("processByYUV info: " + result.yuvInfo
                        + ", dw: " + imageInfo.options.getWidth() + ", dh: " + imageInfo.options.getHeight()
                        + ", cutInfo: " + describeCutInfo(cutInfo));
                if (cutInfo.isUseSmartCut) {
                    CropOptions cropOptions = buildCropOptions(cutInfo);
                    result = ImageDecoder.processBitmap(cutInfo.data, result.yuvInfo, cropOptions);
                    return result.bitmap;
                }
            }
        } catch (Exception e) {
            logger.e(e, "processByBitmap path: " + path + ", info: " + info);
        }
        return null;
    }

    /**
     * Byte-array twin of smartCutFromPathYuv, with the same rule that yuvDecoded reflects decode
     * success only.
     */
    private static Bitmap smartCutFromDataYuv(SmartImgCutter cutFindeHelper, byte[] data, ImageInfo info, ImageLoadReq imageInfo, AtomicBoolean yuvDecoded) {
        DecodeOptions options = new DecodeOptions();
        options.mode = new DecodeOptions.MaxLenMode(1280);
        options.resultFormat = 1;
        try {
            DecodeResult result = ImageDecoder.decodeBitmap(data, options);
            yuvDecoded.set(result.isSuccess());
            if (result.isSuccess()
                    && result.yuvInfo != null
                    && result.yuvData != null) {
                SmartCutInfo cutInfo = cutFindeHelper.getCutRectFromYuv(result.yuvData, result.yuvInfo.width, result.yuvInfo.height, imageInfo.options.getWidth(), imageInfo.options.getHeight(), 0);
                logger.d("processByYUV info: " + result.yuvInfo
                        + ", dw: " + imageInfo.options.getWidth() + ", dh: " + imageInfo.options.getHeight()
                        + ", cutInfo: " + describeCutInfo(cutInfo));
                if (cutInfo.isUseSmartCut) {
                    CropOptions cropOptions = buildCropOptions(cutInfo);
                    result = ImageDecoder.processBitmap(cutInfo.data, result.yuvInfo, cropOptions);
                    return result.bitmap;
                }
            }
        } catch (Exception e) {
            logger.e(e, "processByBitmap with fileData path: " + imageInfo.path + ", info: " + info);
        }
        return null;
    }

    /**
     * Maps the cutter's rectangle onto crop options: for example x=100, y=40, width=600,
     * height=600 gives startPoint (100, 40) and cutSize 600x600. cropMode is overridden to 5 only
     * when the config's fixSmartCropMode is 1; otherwise the CropOptions default is kept.
     */
    private static CropOptions buildCropOptions(SmartCutInfo cutInfo) {
        CropOptions cropOptions = new CropOptions();
        cropOptions.startPoint = new Point(cutInfo.coordinate_x, cutInfo.coordinate_y);
        cropOptions.cutSize = new ImageSize(cutInfo.width, cutInfo.height);
        if (ConfigManager.getInstance().getCommonConfigItem().fixSmartCropMode == 1) {
            cropOptions.cropMode = 5;
        }
        return cropOptions;
    }

    /**
     * When the config's enableCalcScaleSize is 1, the work is delegated to a region crop anchored
     * at REGION_CROP_CENTER_TOP. Otherwise it picks a crop mode from the aspect ratios and asks
     * FalconFacade to cut to the requested size, returning null on an exception.
     */
    private static Bitmap defaultCutFromPath(String path, ImageInfo info, ImageLoadReq imageInfo) {
        Bitmap bitmap;
        if (ConfigManager.getInstance().getCommonConfigItem().djangoConf.enableCalcScaleSize == 1) {
            bitmap = RegionCropProcessor.processRegionCrop(imageInfo, new File(path), CutScaleType.REGION_CROP_CENTER_TOP);
        } else {
            DisplayImageOptions options = imageInfo.options;
            float dw = imageInfo.options.getWidth(), dh = imageInfo.options.getHeight();
            // Compares the oriented source ratio with the requested ratio. For a 4000x3000 source
            // and a 300x300 request, 1.333 > 1.0 gives isWLarge true and cropMode 0. For
            // 3000x4000, 0.75 is not greater, giving cropMode 1; equal ratios also give 1.
            boolean isWLarge = (float) info.correctWidth / (float) info.correctHeight > dw / dh;
            int cropMode = isWLarge ? 0 : 1;
            try {
                bitmap = FalconFacade.get().cutImage(new File(path), null, options.getWidth(), options.getHeight(), cropMode);
            } catch (Exception e) {
                logger.e(e, "processByDefault error, path: " + path + ", info: " + info + ", landscape: " + isWLarge + ", cropMode: " + cropMode + ", width: " + dw + ", height: " + dh);
                bitmap = null;
            }
        }
        return bitmap;
    }

    /**
     * Byte-array twin of defaultCutFromPath. Its error log reports the data length, or 0 when the
     * array is null.
     */
    private static Bitmap defaultCutFromData(byte[] fileData, ImageInfo info, ImageLoadReq imageLoadReq) {
        Bitmap bitmap;
        if (ConfigManager.getInstance().getCommonConfigItem().djangoConf.enableCalcScaleSize == 1) {
            bitmap = RegionCropProcessor.processRegionCrop(imageLoadReq, fileData, CutScaleType.REGION_CROP_CENTER_TOP);
        } else {
            DisplayImageOptions options = imageLoadReq.options;
            float dw = imageLoadReq.options.getWidth(), dh = imageLoadReq.options.getHeight();
            boolean isWLarge = (float) info.correctWidth / (float) info.correctHeight > dw / dh;
            int cropMode = isWLarge ? 0 : 1;
            try {
                bitmap = FalconFacade.get().cutImage(fileData, options.getWidth(), options.getHeight(), cropMode);
            } catch (Exception e) {
                logger.e(e, "processByDefault error, fileData size: " + (fileData != null ? fileData.length : 0) + ", info: " + info
                        + ", landscape: " + isWLarge + ", cropMode: " + cropMode + ", width: " + dw + ", height: " + dh);
                bitmap = null;
            }
        }
        return bitmap;
    }

    /**
     * Region crop types, CENTER_CROP and AUTO_CUT_EXACTLY go to the region crop processor with the
     * requested type. Any other type gets a fit size from ZoomHelper, based on the oriented source
     * size and the requested dimensions, and then a ratio-keeping cut to zoomSize[0] by
     * zoomSize[1]. Only the keep-ratio cut is guarded, and it catches Throwable, so errors as well
     * as exceptions become a null result.
     */
    private static Bitmap secondaryCutFromPath(String path, ImageInfo imageInfo, ImageLoadReq imageLoadReq) {
        Bitmap bitmap = null;
        CutScaleType cutScaleType = imageLoadReq.options.secondaryCutScaleType;
        // 先做区域裁剪
        if (cutScaleType.isRegionCrop()
                || CompareUtils.in(cutScaleType, CutScaleType.CENTER_CROP, CutScaleType.AUTO_CUT_EXACTLY)) {
            bitmap = RegionCropProcessor.processRegionCrop(imageLoadReq,
                    new File(path),
                    cutScaleType);
        } else {
            Integer reqWidth = imageLoadReq.options.getWidth(), reqHeight = imageLoadReq.options.getHeight();
            int[] zoomSize = ZoomHelper.getFitSize(AppUtils.getApplicationContext(), new Size(imageInfo.correctWidth, imageInfo.correctHeight), reqWidth, reqHeight);
            try {
                bitmap = FalconFacade.get().cutImageKeepRatio(new File(path), zoomSize[0], zoomSize[1]);
            } catch (Throwable e) {
                logger.e(e, "processBySecondaryCutScaleType err, info: " + imageLoadReq);
            }
        }
        return bitmap;
    }

    /**
     * Byte-array twin of secondaryCutFromPath, with the same choice between region crop and the
     * fit-size, ratio-keeping cut.
     */
    private static Bitmap secondaryCutFromData(byte[] fileData, ImageInfo info, ImageLoadReq imageLoadReq) {
        Bitmap bitmap = null;
        CutScaleType cutScaleType = imageLoadReq.options.secondaryCutScaleType;
        // 先做区域裁剪
        if (cutScaleType.isRegionCrop()
                || CompareUtils.in(cutScaleType, CutScaleType.CENTER_CROP, CutScaleType.AUTO_CUT_EXACTLY)) {
            bitmap = RegionCropProcessor.processRegionCrop(imageLoadReq,
                    fileData,
                    cutScaleType);
        } else {
            Integer reqWidth = imageLoadReq.options.getWidth(), reqHeight = imageLoadReq.options.getHeight();
            int[] zoomSize = ZoomHelper.getFitSize(AppUtils.getApplicationContext(), new Size(info.correctWidth, info.correctHeight), reqWidth, reqHeight);
            try {
                bitmap = FalconFacade.get().cutImageKeepRatio(fileData, zoomSize[0], zoomSize[1]);
            } catch (Throwable e) {
                logger.e(e, "processBySecondaryCutScaleType err, info: " + imageLoadReq);
            }
        }
        return bitmap;
    }

    /**
     * Builds the log text by hand from the cutter's fields. The bitmap and data fields go through
     * default string conversion, so a byte array shows its type and identity hash, not its
     * contents.
     */
    private static String describeCutInfo(SmartCutInfo smartCutInfo) {
        return "SmartCutInfo{" +
                "coordinate_x=" + smartCutInfo.coordinate_x +
                ", coordinate_y=" + smartCutInfo.coordinate_y +
                ", width=" + smartCutInfo.width +
                ", height=" + smartCutInfo.height +
                ", isUseSmartCut=" + smartCutInfo.isUseSmartCut +
                ", bitmap=" + smartCutInfo.bitmap +
                ", data=" + smartCutInfo.data +
                '}';
    }
}
