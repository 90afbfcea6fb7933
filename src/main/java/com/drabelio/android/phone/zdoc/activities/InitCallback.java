package com.drabelio.android.phone.zdoc.activities;

import com.alipay.zoloz.toyger.doc.ToygerDocAttr;
import com.alipay.zoloz.toyger.doc.ToygerDocCallback;
import com.alipay.zoloz.toyger.doc.ToygerDocState;
import com.drabelio.android.phone.zdoc.ui.UIState;

import java.util.HashMap;
import java.util.Map;

/**
 * The doc service's answers to the capture page, handed to the main thread: each frame's state
 * asks for the next frame; a finished scan is uploaded; the compress event is recorded.
 */
final class InitCallback implements ToygerDocCallback {
    final ZdocCaptureActivity activity;

    InitCallback(ZdocCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateUpdated(final ToygerDocState state, ToygerDocAttr attr, Map<String, Object> extInfo) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZdocCaptureActivity.onDocStateUpdate(activity, state);
            }
        });
    }

    @Override
    public void onComplete(final int error, final byte[] data, final byte[] key, boolean isUTF8) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (error != 0) {
                    ZdocCaptureActivity.sendEndScan(activity, false);
                    ZdocCaptureActivity.changeUiState(activity, UIState.ALERT);
                    ZdocCaptureActivity.showSystemError(activity);
                    return;
                }
                activity.content = data;
                activity.key = key;
                ZdocCaptureActivity.sendEndScan(activity, true);
                ZdocCaptureActivity.changeUiState(activity, UIState.UPLOADING);
                activity.uploadPage();
            }
        });
    }

    @Override
    public void onEvent(int event, Map<String, Object> extra) {
        if (event != -9 || extra == null || activity.mZdocRecordService == null) {
            return;
        }
        HashMap<String, String> frameJson = new HashMap<String, String>(3);
        for (Map.Entry<String, Object> entry : extra.entrySet()) {
            frameJson.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        activity.mZdocRecordService.record("compressResult", frameJson);
    }
}
