package com.drabelio.android.phone.zdoc.activities;

import com.alipay.mobile.security.bio.service.BioUploadCallBack;
import com.alipay.mobile.security.bio.service.BioUploadResult;

import java.util.HashMap;

/**
 * A page's upload result, on the main thread: none is a network error; 1001 (passed) moves on to
 * the next page, and after the last one the run ends with the result; any other code is a
 * quality failure that may be retried.
 */
final class UploadCallback implements BioUploadCallBack {
    final ZdocCaptureActivity activity;

    UploadCallback(ZdocCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(final BioUploadResult result) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                HashMap<String, String> metaData = new HashMap<String, String>(4);
                metaData.put("pageNumber", Integer.toString(activity.mCurrentPageNumber));
                if (result == null) {
                    ZdocCaptureActivity.onUploadNetworkError(activity, metaData);
                } else if (result.productRetCode == 1001) {
                    ZdocCaptureActivity.onUploadSuccess(activity, metaData);
                    if (activity.mCurrentPageNumberIndex >= activity.mZdocRemoteConfig.getModules().size()) {
                        ZdocCaptureActivity.deliverResult(activity, result.productRetCode, result);
                    }
                } else {
                    ZdocCaptureActivity.onUploadQualityFail(activity, metaData);
                }
            }
        });
    }
}
