package com.alipay.mobile.mascanengine.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.alipay.mobile.bqcscanservice.BQCScanEngine;
import com.alipay.mobile.mascanengine.MaScanEngineService;
import com.alipay.mobile.mascanengine.MaScanResult;

/**
 * The code engine service, reading codes with zxing.
 */
public class MaScanEngineServiceImpl extends MaScanEngineService {

    @Override
    protected void onCreate(Bundle bundle) {
    }

    @Override
    protected void onDestroy(Bundle bundle) {
    }

    @Override
    public MaScanResult process(String path) {
        if (path == null) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        try {
            return process(bitmap);
        } finally {
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    @Override
    public MaScanResult process(Bitmap bitmap) {
        return MaDecoder.decode(bitmap);
    }

    @Override
    public MaScanResult processARCode(byte[] data, int width, int height, int orientation) {
        return MaDecoder.decodeYuv(data, width, height);
    }

    @Override
    public Class<? extends BQCScanEngine> getEngineClazz() {
        return MaScanEngineImpl.class;
    }
}
