package com.alipay.android.phone.mobilecommon.multimediabiz.biz.service.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageProcessor;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.image.processor.decode.APDecodeOptions;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.image.processor.decode.APDecodeResult;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.image.processor.encode.APEncodeOptions;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.image.processor.encode.APEncodeResult;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APGifInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * The image processor over BitmapFactory: decoding (sampled down for a max-length mode) and JPEG
 * compression (quality level 0, 1, 2 as 90, 80, 70; a value above 2 as the JPEG quality). A gif
 * gives its first frame; gifs are not recompressed (the file is given back as it is, uncompressed).
 */
public class MultimediaImageProcessorImpl extends MultimediaImageProcessor {
    private static final int CODE_FAILED = 1;

    private static int sample(int width, int height, APDecodeOptions options) {
        if (options == null || !(options.mode instanceof APDecodeOptions.MaxLenMode)) {
            return 1;
        }
        int max = ((APDecodeOptions.MaxLenMode) options.mode).len;
        int sample = 1;
        while (max > 0 && Math.max(width, height) / (sample * 2) >= max) {
            sample *= 2;
        }
        return sample;
    }

    private static APDecodeResult result(Bitmap bitmap) {
        APDecodeResult result = new APDecodeResult();
        result.bitmap = bitmap;
        result.code = bitmap == null ? CODE_FAILED : 0;
        return result;
    }

    @Override
    public APDecodeResult decodeBitmap(File file, APDecodeOptions options) {
        if (file == null || !file.isFile()) {
            return result(null);
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = sample(bounds.outWidth, bounds.outHeight, options);
        return result(BitmapFactory.decodeFile(file.getAbsolutePath(), decode));
    }

    @Override
    public APDecodeResult decodeBitmap(byte[] data, APDecodeOptions options) {
        if (data == null) {
            return result(null);
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = sample(bounds.outWidth, bounds.outHeight, options);
        return result(BitmapFactory.decodeByteArray(data, 0, data.length, decode));
    }

    @Override
    public APEncodeResult compress(Bitmap bitmap, APEncodeOptions options) {
        APEncodeResult result = new APEncodeResult();
        if (bitmap == null) {
            result.code = CODE_FAILED;
            return result;
        }
        int level = options == null ? 1 : options.quality;
        int quality = level > 2 ? Math.min(100, level) : 90 - 10 * Math.max(0, level);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
            result.encodeData = out.toByteArray();
        } else {
            result.code = CODE_FAILED;
        }
        return result;
    }

    @Override
    public Bitmap extractGifFrame(String path, int index) {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    @Override
    public APGifInfo compressGif(String path, String bizId, Bundle params) {
        APGifInfo info = new APGifInfo();
        File file = path == null ? null : new File(path);
        if (file != null && file.isFile()) {
            info.mSuccess = true;
            info.mPath = file.getAbsolutePath();
            info.mSize = file.length();
        }
        return info;
    }
}
