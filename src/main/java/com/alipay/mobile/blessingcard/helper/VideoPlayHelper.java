/*
 * Plays a video URL in PhotoService's browser after a network check. playVideo drops empty URLs
 * and activities that are not a BaseFragmentActivity. checkNetworkFirst asks
 * MultimediaVideoService whether the video is available. When it is not and the device is on a
 * connected non-WiFi network, an alert appears whose continue button reaches doPlayVideo through
 * ContinuePlayClickListener. Otherwise, unless the video service is missing, doPlayVideo runs
 * directly. It wraps the URL in a single PhotoInfo and passes it to PhotoService.browsePhoto.
 */
package com.alipay.mobile.blessingcard.helper;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.beehive.service.PhotoService;
import com.alipay.mobile.blessingcard.R;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;

import java.util.LinkedList;
import java.util.List;

/**
 * Helper class to play video
 *
 */
public class VideoPlayHelper {
    public static ChangeQuickRedirect patchRedirect;


    /**
     * Play video
     */
    public static void playVideo(Activity activity, String videoUrl) {
        // The public entry passes true for finishCurrent.
        playVideo(activity, videoUrl, true);
    }

    /**
     * Play video
     */
    private static void playVideo(Activity activity, String videoUrl, boolean finishCurrent) {
        if (PatchProxy.proxy(new Object[]{activity, videoUrl, new Byte(finishCurrent ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, "playVideo(android.app.Activity,java.lang.String,boolean)", new Class[]{Activity.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // A null or empty URL does nothing and shows no message.
        if(TextUtils.isEmpty(videoUrl)){
            return;
        }
        // The alert used below is called on BaseFragmentActivity, so any other activity is ignored
        // without a message.
        if (!(activity instanceof BaseFragmentActivity)) {
            return;
        }

        checkNetworkFirst((BaseFragmentActivity) activity, videoUrl);
    }

    private static void checkNetworkFirst(BaseFragmentActivity activity, String videoUrl) {
        if (PatchProxy.proxy(new Object[]{activity, videoUrl}, null, patchRedirect, true, "checkNetworkFirst(com.alipay.mobile.framework.app.ui.BaseFragmentActivity,java.lang.String)", new Class[]{BaseFragmentActivity.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        //check network and cache
        MultimediaVideoService multimediaVideoService = MicroServiceUtil.getMicroService(MultimediaVideoService.class);
        // Without the video service there is no availability check, and the method returns without
        // playing.
        if (multimediaVideoService == null) {
            return;
        }
        // A video the service reports as available plays at once, whatever the network type.
        if (!multimediaVideoService.isVideoAvailable(videoUrl)) {
            if (isNetConnectedButNotWiFi(activity)) {
                // show alert
                String alertTitle = "";
                // The alert has an empty title, and its cancel button gets a null listener, so
                // nothing plays on cancel.
                activity.alert(alertTitle, activity.getString(R.string.str_no_wifi_warning), activity.getString(R.string.str_continue_play), new ContinuePlayClickListener(activity, videoUrl), activity.getString(R.string.str_cancel), null);
                return;
            }
        }

        doPlayVideo(activity, videoUrl);
        return;
    }

    private static boolean isNetConnectedButNotWiFi(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "isNetConnectedButNotWiFi(android.content.Context)", new Class[]{Context.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        // Returns true only when an active network exists, is connected, and is not TYPE_WIFI.
        // Mobile data gives true, WiFi gives false, and no network gives false, so an offline
        // device skips the alert and tries to play.
        boolean flag = false;
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            flag = info.getType() != ConnectivityManager.TYPE_WIFI;
        }
        return flag;
    }

    /**
     * Package-private; ContinuePlayClickListener also calls it after the user chooses to continue.
     */
    static void doPlayVideo(BaseFragmentActivity activity, String videoUrl) {

        if (PatchProxy.proxy(new Object[]{activity, videoUrl}, null, patchRedirect, true, "doPlayVideo(com.alipay.mobile.framework.app.ui.BaseFragmentActivity,java.lang.String)", new Class[]{BaseFragmentActivity.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        ActivityApplication activityApplication = activity.getActivityApplication();
        PhotoInfo photoInfo = new PhotoInfo(videoUrl);
        photoInfo.setMediaType(2); //video
        photoInfo.bizExtraParams = new Bundle();
        photoInfo.bizExtraParams.putBoolean("isLoop", false);
        List<PhotoInfo> photoInfos = new LinkedList<PhotoInfo>();
        photoInfos.add(photoInfo);

        // The options are boolean flags under fixed string keys that PhotoService reads.
        Bundle bundle = new Bundle();
        bundle.putBoolean("autoPlayOriginalVideo", true);
        bundle.putBoolean("ENABLE_PHOTO_LANDSCAPE_BROWSE", true);
        bundle.putBoolean("previewClickExit", true);
        bundle.putBoolean("ENABLE_ORIGINAL_VIDEO_STREAM_PLAY", true);


        // The list holds only this one PhotoInfo. The last argument is passed as null.
        MicroServiceUtil.getMicroService(PhotoService.class).browsePhoto(activityApplication,photoInfos, bundle, null);
    }


}
