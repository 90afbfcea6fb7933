package com.alipay.android.phone.mobilecommon.multimedia.api;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.image.processor.decode.APDecodeOptions;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.image.processor.decode.APDecodeResult;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.image.processor.encode.APEncodeOptions;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.image.processor.encode.APEncodeResult;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APGifInfo;
import com.alipay.mobile.framework.service.ext.ExternalService;

import java.io.File;

/** Decodes and compresses images, and handles gifs. */
public abstract class MultimediaImageProcessor extends ExternalService {

    @Override
    protected void onCreate(Bundle bundle) {
    }

    @Override
    protected void onDestroy(Bundle bundle) {
    }

    public abstract APDecodeResult decodeBitmap(File file, APDecodeOptions options);

    public abstract APDecodeResult decodeBitmap(byte[] data, APDecodeOptions options);

    public abstract APEncodeResult compress(Bitmap bitmap, APEncodeOptions options);

    /** The gif's frame at the index (-1: its first). */
    public abstract Bitmap extractGifFrame(String path, int index);

    public abstract APGifInfo compressGif(String path, String bizId, Bundle params);
}
