package com.alipay.mobile.nebula.model;

import android.os.Messenger;

import com.alibaba.fastjson.JSONObject;

/**
 * One business action waiting for its result: the result once saved, where to answer it (a
 * messenger of another process, or none) and the timeout check that runs until it comes.
 */
public class H5BizModel {

    private Messenger messenger;
    private JSONObject result;
    private Runnable runnable;

    public H5BizModel() {
    }

    public H5BizModel(Messenger messenger) {
        this.messenger = messenger;
    }

    public Messenger getMessenger() {
        return messenger;
    }

    public JSONObject getResult() {
        return result;
    }

    public void setResult(JSONObject result) {
        this.result = result;
    }

    public Runnable getRunnable() {
        return runnable;
    }

    public void setRunnable(Runnable runnable) {
        this.runnable = runnable;
    }
}
