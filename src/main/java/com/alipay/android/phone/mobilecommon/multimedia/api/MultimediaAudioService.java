/*
 * Abstract external-service contract for audio messages. It covers readiness checks, downloads,
 * playback control, recording with or without upload, format conversion, uploads, configuration,
 * cache deletion and record-permission handling. Most operations come in two shapes: a synchronous
 * call that returns a response object, and an asynchronous one whose result arrives through a
 * callback. Many overloads differ only by an extra APAudioInfo or APRequestParam. Calls that start
 * work take a bizTag string alongside their other arguments.
 */
package com.alipay.android.phone.mobilecommon.multimedia.api;

import android.os.Bundle;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.OnPermissionResultHandler;
import com.alipay.android.phone.mobilecommon.multimedia.audio.APAudioDownloadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.audio.APAudioPlayCallback;
import com.alipay.android.phone.mobilecommon.multimedia.audio.APAudioPlayOutputModeChangeListener;
import com.alipay.android.phone.mobilecommon.multimedia.audio.APAudioRecordCallback;
import com.alipay.android.phone.mobilecommon.multimedia.audio.APAudioRecordUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.audio.APAudioUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.audio.data.APAudioConfiguration;
import com.alipay.android.phone.mobilecommon.multimedia.audio.data.APAudioDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.audio.data.APAudioInfo;
import com.alipay.android.phone.mobilecommon.multimedia.audio.data.APAudioUploadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.audio.data.APRequestParam;
import com.alipay.mobile.framework.service.ext.ExternalService;

import java.io.File;

public abstract class MultimediaAudioService extends ExternalService{

    /**
     * The bundle is ignored and nothing is set up at creation, so implementations do all their own
     * initialisation.
     */
    @Override
    protected void onCreate(Bundle bundle) {

    }

    public abstract boolean checkAudioReady(APAudioInfo audioInfo);

    /**
     * Blocks until the download finishes and returns its response. The overloads differ only in
     * whether the audio is named by info or by id.
     */
    public abstract APAudioDownloadRsp downloadAudio(APAudioInfo audioInfo, String bizTag);

    public abstract APAudioDownloadRsp downloadAudio(String audioId, String bizTag);

    /**
     * Non-blocking counterpart of downloadAudio. It returns a task model at once and reports the
     * outcome to the callback.
     */
    public abstract APMultimediaTaskModel submitAudioDownloadTask(APAudioInfo audioInfo, APAudioDownloadCallback callback, String bizTag);

    public abstract APMultimediaTaskModel submitAudioDownloadTask(String audioId, APAudioDownloadCallback callback, String bizTag);

    public abstract void startPlay(APAudioInfo audioInfo, APAudioPlayCallback callback, String bizTag);

    /**
     * Same as the three-argument startPlay, with an extra request parameter passed along.
     */
    public abstract void startPlay(APAudioInfo audioInfo, APRequestParam requestParam, APAudioPlayCallback callback, String bizTag);

    /**
     * Pause, resume and stop take no audio argument, so they act on whatever playback the
     * implementation currently holds.
     */
    public abstract void pausePlay();

    public abstract void resumePlay();

    public abstract void stopPlay();

    public abstract String getAudioPath(String audioId);

    public abstract boolean isPlaying();

    /**
     * Position within the playback currently held by the implementation.
     */
    public abstract long getPlayCurrentPosition();

    /**
     *
     * @return current playing audio,null means no playing
     */
    public abstract APAudioInfo getPlayingAudioInfo();

    /**
     * Registration is paired with the unregister call below, which takes the same listener
     * instance.
     */
    public abstract void registerAudioPlayOutputModeChangeListenr(APAudioPlayOutputModeChangeListener outputModeChangeListener);

    public abstract void unregisterAudioPlayOutputModeChangeListenr(APAudioPlayOutputModeChangeListener outputModeChangeListener);
    /**
     * start to record audio
     */
    public abstract void startRecord(APAudioRecordCallback callback, String bizTag);

    /**
     * start to record audio with the given audio info
     */
    public abstract void startRecord(APAudioInfo audioInfo,APAudioRecordCallback callback, String bizTag);

    /**
     * Recording overloads that take an upload callback rather than a plain record callback.
     */
    public abstract void startRecord(APAudioRecordUploadCallback callback, String bizTag);

    public abstract void startRecord(APAudioInfo audioInfo, APAudioRecordUploadCallback callback, String bizTag);

    public abstract void startRecord(APAudioInfo audioInfo, APRequestParam requestParam, APAudioRecordUploadCallback callback, String bizTag);

    /**
     * return the converted audio file
     */
    public abstract File convertToFormat(String originalPath, String format);

    /**
     * stopRecord and cancelRecord both end the recording started by startRecord and take no
     * argument naming it.
     */
    public abstract void stopRecord();

    public abstract void cancelRecord();

    /**
     * Asynchronous upload that reports through the callback. uploadRecordSync is the blocking form
     * that returns the response directly.
     */
    public abstract void uploadRecord(APAudioInfo audioInfo, APAudioUploadCallback callback, String bizTag);

    public abstract APAudioUploadRsp uploadRecordSync(APAudioInfo audioInfo, String bizTag);

    public abstract APAudioUploadRsp uploadRecordSync(APAudioInfo audioInfo, APRequestParam requestParam, String bizTag);

    public abstract void uploadRecord(APAudioInfo audioInfo, APRequestParam requestParam, APAudioUploadCallback callback, String bizTag);

    /**
     * Getter and setter for the shared audio configuration object used by the implementation.
     */
    public abstract APAudioConfiguration getAudioConfiguration();

    public abstract void setAudioConfiguration(APAudioConfiguration APAMRAudioConfiguration);

    /**
     * Removes cached data for the given audio id and returns an int result whose meaning the
     * signature does not define.
     */
    public abstract int deleteCache(String audioId);

    /**
     * request the permission for recording
     */

    public abstract void requestRecordAudioPermission(Object callbackTarget);

    /**
     * 录音权限等permission请求的消息处理。如果是其他权限请求码请自行处理。
     */
    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object callbackCtx, OnPermissionResultHandler permissionResultHandler);

}
