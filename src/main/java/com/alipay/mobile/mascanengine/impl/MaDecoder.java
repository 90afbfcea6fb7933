package com.alipay.mobile.mascanengine.impl;

import android.graphics.Bitmap;

import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.MaScanType;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * Reads codes with zxing and turns its results into MaScanResults.
 */
public final class MaDecoder {

    private MaDecoder() {
    }

    private static Map<DecodeHintType, Object> hints() {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        return hints;
    }

    public static MaScanResult decode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return decode(new RGBLuminanceSource(width, height, pixels));
    }

    /** A YUV (NV21) frame: its first width*height bytes are the luminance. */
    public static MaScanResult decodeYuv(byte[] data, int width, int height) {
        if (data == null || width <= 0 || height <= 0 || data.length < width * height) {
            return null;
        }
        return decode(new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false));
    }

    public static MaScanResult decode(LuminanceSource source) {
        MultiFormatReader reader = new MultiFormatReader();
        try {
            return toMaScanResult(reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints()));
        } catch (NotFoundException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    static MaScanResult toMaScanResult(Result result) {
        MaScanType type = typeOf(result.getBarcodeFormat());
        if (type == null) {
            return null;
        }
        MaScanResult maResult = new MaScanResult();
        maResult.type = type;
        maResult.text = result.getText();
        Map<ResultMetadataType, Object> metadata = result.getResultMetadata();
        if (metadata != null) {
            Object level = metadata.get(ResultMetadataType.ERROR_CORRECTION_LEVEL);
            if (level != null) {
                maResult.ecLevel = "LMQH".indexOf(String.valueOf(level));
            }
        }
        return maResult;
    }

    static MaScanType typeOf(BarcodeFormat format) {
        switch (format) {
            case QR_CODE:
                return MaScanType.QR;
            case EAN_13:
            case EAN_8:
            case UPC_A:
            case UPC_E:
                return MaScanType.PRODUCT;
            case CODE_128:
            case CODE_39:
            case CODE_93:
            case ITF:
            case CODABAR:
                return MaScanType.EXPRESS;
            case DATA_MATRIX:
                return MaScanType.DM;
            case PDF_417:
                return MaScanType.PDF417;
            default:
                return null;
        }
    }
}
