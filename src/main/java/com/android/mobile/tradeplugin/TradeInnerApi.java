package com.android.mobile.tradeplugin;

import android.app.Activity;
import android.content.Intent;

import com.android.mobile.tradeplugin.model.SingleRecordNativeParam;
import com.android.mobile.tradeplugin.model.VideoRemoteParam;

import java.io.Serializable;

/** Opens the video account-opening pages with the param under the key each page reads. */
public class TradeInnerApi {

    public static void startSingleRecordVideo(Activity activity, SingleRecordNativeParam param) {
        start(activity, "activity.SingleRecordVideoActivity", "start_single_video_param", param);
    }

    /** The call bundle is there: straight to the call page. */
    public static void startRemoteVideo(Activity activity, VideoRemoteParam param) {
        openVideoPage(activity, param);
    }

    /** The call bundle is not there: its download page fetches it, then opens the call page. */
    public static void downloadBundleAndStartRemoteVideo(Activity activity, VideoRemoteParam param) {
        start(activity, "activity.DownloadMRTCActivity", "start_remote_video_param", param);
    }

    public static void openVideoPage(Activity activity, VideoRemoteParam param) {
        start(activity, "activity.mrtc.apprtc.CallActivity", "start_remote_video_param", param);
    }

    private static void start(Activity activity, String page, String key, Serializable param) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.android.mobile.tradeplugin." + page);
        intent.putExtra(key, param);
        activity.startActivity(intent);
    }
}
