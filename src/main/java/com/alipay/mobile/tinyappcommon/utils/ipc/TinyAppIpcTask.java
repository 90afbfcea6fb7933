package com.alipay.mobile.tinyappcommon.utils.ipc;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.mobile.tinyappcommon.utils.Callback;

/**
 * A job that a tiny app hands to the main process (TinyAppIpcUtils.runOnMainProcess): run gets the
 * job's parameters and gives its result to the callback; an async job answers later through
 * replyResult and gives null from run.
 */
public abstract class TinyAppIpcTask {

    public static ChangeQuickRedirect patchRedirect;

    private JSONObject param;
    private Callback callback;
    private boolean async;

    public abstract JSONObject run(JSONObject param);

    public TinyAppIpcTask setParam(JSONObject param) {
        this.param = param;
        return this;
    }

    public TinyAppIpcTask setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public TinyAppIpcTask setAsync(boolean async) {
        this.async = async;
        return this;
    }

    public JSONObject getParam() {
        return param;
    }

    public boolean isAsync() {
        return async;
    }

    /** Gives the job's result to its callback. */
    @SuppressWarnings("unchecked")
    public void replyResult(JSONObject result) {
        if (callback != null) {
            callback.callback(result);
        }
    }
}
