/*
 * Carries out the hidden-mark requests by building a task for each one and queueing it on a single
 * OperPipeLine. onCreate makes the pipeline and onDestroy quits it and clears the field, so
 * requests are only queued between those two calls.
 */
package com.alipay.mobile.beehive.imagebase.service.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.alipay.mobile.beehive.imagebase.base.OperPipeLine;
import com.alipay.mobile.beehive.imagebase.listeners.IAddMarkListener;
import com.alipay.mobile.beehive.imagebase.listeners.IReadMarkListener;
import com.alipay.mobile.beehive.imagebase.service.BeeImageService;
import com.alipay.mobile.beehive.imagebase.task.HiddenMarkAddTask;
import com.alipay.mobile.beehive.imagebase.task.HiddenMarkReadTask;
import com.alipay.mobile.beehive.imagebase.utils.LogUtils;

public class BeeImageServiceImpl extends BeeImageService {
    private static final String TAG = "BeeImageServiceImpl";
    private OperPipeLine mOperPipeline;

    @Override
    public void addHiddenMark(Context context, Bitmap image, byte[] token, byte[] config,
                              IAddMarkListener listener,
                              Bundle extraInfo) {
        // The task is built before the pipeline is checked, so if there is no pipeline the task is
        // simply not submitted.
        HiddenMarkAddTask mTask = new HiddenMarkAddTask(context, image, listener);
        mTask.setConfig(config);
        mTask.setToken(token);
        // With no pipeline, before onCreate or after onDestroy, the request is dropped here.
        if(mOperPipeline != null) {
            mOperPipeline.submit(mTask);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        LogUtils.d(TAG, "onCreate");
        // This guard stops a repeated onCreate from starting a second worker thread.
        if(mOperPipeline == null){
            mOperPipeline = new OperPipeLine();
        }
    }

    @Override
    protected void onDestroy(Bundle bundle) {
        LogUtils.d(TAG, "onDestroy");
        if(mOperPipeline != null){
            mOperPipeline.quit();
            // Clearing the field makes later requests skip submission instead of posting to a
            // thread that has quit.
            mOperPipeline = null;
        }
    }

    @Override
    public void readHiddenMark(Context context, Bitmap image, byte[] config,
                               IReadMarkListener listener,
                               Bundle extraInfo) {
        HiddenMarkReadTask mTask = new HiddenMarkReadTask(context, image, listener);
        mTask.setConfig(config);
        // Same rule as addHiddenMark: the task is only queued while a pipeline exists.
        if(mOperPipeline != null) {
            mOperPipeline.submit(mTask);
        }
    }
}
