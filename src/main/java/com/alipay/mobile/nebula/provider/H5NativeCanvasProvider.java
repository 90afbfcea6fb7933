package com.alipay.mobile.nebula.provider;

/** Native canvas views that pages embed. */
public interface H5NativeCanvasProvider {

    /** Told when the canvas data was saved, with the saved file's description. */
    interface H5CanvasCallback {
        void onSaveFinished(com.alibaba.fastjson.JSONObject result);
    }


    void saveTempData(byte[] data, String identifier, String extension, String appId, H5NativeCanvasProvider.H5CanvasCallback callback);
}
