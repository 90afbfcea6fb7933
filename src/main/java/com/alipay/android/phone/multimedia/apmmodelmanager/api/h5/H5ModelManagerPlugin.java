/*
 * Exposes ModelManager to H5 pages through one bridge action, "downloadModelFile". onPrepare
 * registers the action list with the event filter, and handleEvent routes matching events to the
 * handler. The handler parses the page's JSON params, installs a callback that sends each result
 * back through the bridge context, and starts the download under a fixed business id.
 */
package com.alipay.android.phone.multimedia.apmmodelmanager.api.h5;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.android.phone.multimedia.apmmodelmanager.api.ModelManager;
import com.alipay.android.phone.multimedia.apmmodelmanager.api.h5.base.H5BaseSimplePlugin;
import com.alipay.android.phone.multimedia.apmmodelmanager.utils.Logger;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class H5ModelManagerPlugin extends H5BaseSimplePlugin {
    public static final String ACTION_DOWNLOAD_MODEL_FILE = "downloadModelFile";
    private static final String TAG = H5ModelManagerPlugin.class.getSimpleName();
    /**
     * Filled once by the static block; onPrepare hands it to the event filter so that only these
     * actions reach handleEvent.
     */
    public static List<String> list = new ArrayList();

    static {
        list.add(ACTION_DOWNLOAD_MODEL_FILE);
    }

    private boolean handleDownloadModelFile(H5Event h5Event, final H5BridgeContext h5BridgeContext) {
        final DownloadModelFileParams params = parseParams(h5Event, DownloadModelFileParams.class);
        // Returning false leaves the event unhandled, so the page gets no bridge result from this
        // plugin.
        if (params == null) {
            return false;
        }

        // Each request replaces the manager's single callback, so results are sent to the bridge
        // context of the latest request.
        ModelManager.getInstance().setCallback(new ModelManager.Callback() {
            @Override
            public void onDownloadResult(final int code, final String errorMsg, List<LinkedHashMap<String, String>> modelPathList) {
                DownloadModelFileResult modelFileResult = new DownloadModelFileResult();
                modelFileResult.code = code;
                modelFileResult.error = errorMsg;
                modelFileResult.result = modelPathList;

                // For a found model this yields, for example,
                // {"error":0,"errorMessage":"none.","result":[{"modelPath":"...","modelType":"1"}]},
                // using the JSONField names below.
                JSONObject resObj = (JSONObject) JSON.toJSON(modelFileResult);
                h5BridgeContext.sendBridgeResult(resObj);
            }
        });

        // The fixed business id places models under base/modelmanager/<id>. The return value tells
        // the container whether the event was handled; the model data arrives only through the
        // callback.
        return ModelManager.getInstance().downloadModelFile("modelmanager", params.fileId, params.md5, params.forceUpdate);
    }

    @Override
    public boolean handleEvent(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        Logger.debug(TAG, "handleEvent action: " + h5Event.getAction() + ", params: " + h5Event.getParam());
        if (h5Event.getAction().equals(ACTION_DOWNLOAD_MODEL_FILE)) {
            return handleDownloadModelFile(h5Event, h5BridgeContext);
        }
        return false;
    }

    @Override
    public void onPrepare(H5EventFilter h5EventFilter) {
        super.onPrepare(h5EventFilter);
        h5EventFilter.setEventsList(list);
    }

    public static class DownloadModelFileParams {
        /**
         * The page sends the id as "modelId", which becomes ModelManager's fileId.
         */
        @JSONField(name = "modelId")
        public String fileId;
        @JSONField(name = "forceUpdate")
        public boolean forceUpdate;
        @JSONField(name = "md5")
        public String md5;
    }

    public static class DownloadModelFileResult {
        /**
         * The numeric code is serialized under "error" and the message under "errorMessage".
         */
        @JSONField(name = "error")
        public int code;
        @JSONField(name = "errorMessage")
        public String error;
        @JSONField(name = "result")
        public List<LinkedHashMap<String, String>> result;
    }
}
