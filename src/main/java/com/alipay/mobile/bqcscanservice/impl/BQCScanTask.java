package com.alipay.mobile.bqcscanservice.impl;

import android.hardware.Camera;

/**
 * One frame's work: setData gives it the frame, run does onPreExecute, doInBackground and
 * onPostExecute with the result.
 */
public abstract class BQCScanTask<T> implements Runnable {

    protected byte[] mData;
    protected Camera mCamera;
    protected Camera.Size mPreviewSize;
    protected int mPreviewFormat;

    public void setData(byte[] data, Camera camera, Camera.Size previewSize, int previewFormat) {
        mData = data;
        mCamera = camera;
        mPreviewSize = previewSize;
        mPreviewFormat = previewFormat;
    }

    public void onPreExecute() {
    }

    public abstract T doInBackground();

    public void onPostExecute(T result) {
    }

    @Override
    public void run() {
        onPreExecute();
        onPostExecute(doInBackground());
    }
}
