package com.alipay.android.phone.mobilecommon.multimediabiz.biz.service.impl;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaAudioService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.OnPermissionResultHandler;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.PermissionResult;
import com.alipay.android.phone.mobilecommon.multimedia.audio.APAudioDownloadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.audio.APAudioPlayCallback;
import com.alipay.android.phone.mobilecommon.multimedia.audio.APAudioPlayOutputModeChangeListener;
import com.alipay.android.phone.mobilecommon.multimedia.audio.APAudioRecordCallback;
import com.alipay.android.phone.mobilecommon.multimedia.audio.APAudioRecordUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.audio.APAudioUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.audio.data.APAudioConfiguration;
import com.alipay.android.phone.mobilecommon.multimedia.audio.data.APAudioDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.audio.data.APAudioInfo;
import com.alipay.android.phone.mobilecommon.multimedia.audio.data.APAudioPlayRsp;
import com.alipay.android.phone.mobilecommon.multimedia.audio.data.APAudioRecordRsp;
import com.alipay.android.phone.mobilecommon.multimedia.audio.data.APAudioUploadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.audio.data.APRequestParam;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the voice-clip service, whose recorder, codecs and clip server are not shipped:
 * a clip whose save path is a local file plays with the system's MediaPlayer; downloads and
 * uploads fail as without network, and recording ends at once with an error.
 */
public class MultimediaAudioServiceImpl extends MultimediaAudioService {
    private static final int CODE_ERR_NETWORK = 2;
    private static final int CODE_ERR_RECORD = 3;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<APAudioPlayOutputModeChangeListener> modeListeners =
            new CopyOnWriteArrayList<APAudioPlayOutputModeChangeListener>();
    private APAudioConfiguration configuration = new APAudioConfiguration();
    private MediaPlayer player;
    private APAudioInfo playing;

    @Override
    protected void onCreate(android.os.Bundle bundle) {
    }

    @Override
    protected void onDestroy(android.os.Bundle bundle) {
        stopPlay();
    }

    private static boolean local(APAudioInfo info) {
        return info != null && info.getSavePath() != null && new File(info.getSavePath()).isFile();
    }

    @Override
    public boolean checkAudioReady(APAudioInfo audioInfo) {
        return local(audioInfo);
    }

    private APAudioDownloadRsp download(APAudioInfo info) {
        APAudioDownloadRsp rsp = new APAudioDownloadRsp();
        rsp.setAudioInfo(info);
        if (!local(info)) {
            rsp.setRetCode(CODE_ERR_NETWORK);
            rsp.setMsg("not downloaded: the clip server can't be had");
        }
        return rsp;
    }

    @Override
    public APAudioDownloadRsp downloadAudio(APAudioInfo audioInfo, String bizTag) {
        return download(audioInfo);
    }

    @Override
    public APAudioDownloadRsp downloadAudio(String audioId, String bizTag) {
        return download(APAudioInfo.fromCloudId(audioId));
    }

    @Override
    public APMultimediaTaskModel submitAudioDownloadTask(final APAudioInfo audioInfo,
                                                         final APAudioDownloadCallback callback, String bizTag) {
        APMultimediaTaskModel task = new APMultimediaTaskModel();
        task.setCloudId(audioInfo == null ? null : audioInfo.getCloudId());
        final APAudioDownloadRsp rsp = download(audioInfo);
        task.setStatus(rsp.getRetCode() == 0 ? APMultimediaTaskModel.STATUS_SUCCESS : APMultimediaTaskModel.STATUS_FAIL);
        if (callback != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onDownloadStart(audioInfo);
                    if (rsp.getRetCode() == 0) {
                        callback.onDownloadFinished(audioInfo);
                    } else {
                        callback.onDownloadError(audioInfo, rsp);
                    }
                }
            });
        }
        return task;
    }

    @Override
    public APMultimediaTaskModel submitAudioDownloadTask(String audioId, APAudioDownloadCallback callback, String bizTag) {
        return submitAudioDownloadTask(APAudioInfo.fromCloudId(audioId), callback, bizTag);
    }

    @Override
    public void startPlay(final APAudioInfo audioInfo, final APAudioPlayCallback callback, String bizTag) {
        stopPlay();
        if (!local(audioInfo)) {
            if (callback != null) {
                APAudioPlayRsp rsp = new APAudioPlayRsp();
                rsp.setAudioInfo(audioInfo);
                rsp.setRetCode(CODE_ERR_NETWORK);
                rsp.setMsg("no local clip");
                callback.onPlayError(rsp);
            }
            return;
        }
        try {
            MediaPlayer mp = new MediaPlayer();
            mp.setDataSource(audioInfo.getSavePath());
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer m) {
                    releasePlayer();
                    if (callback != null) {
                        callback.onPlayCompletion(audioInfo);
                    }
                }
            });
            mp.prepare();
            mp.start();
            player = mp;
            playing = audioInfo;
            if (callback != null) {
                callback.onPlayStart(audioInfo);
            }
        } catch (Exception e) {
            releasePlayer();
            if (callback != null) {
                APAudioPlayRsp rsp = new APAudioPlayRsp();
                rsp.setAudioInfo(audioInfo);
                rsp.setRetCode(1);
                rsp.setMsg(String.valueOf(e.getMessage()));
                callback.onPlayError(rsp);
            }
        }
    }

    @Override
    public void startPlay(APAudioInfo audioInfo, APRequestParam requestParam, APAudioPlayCallback callback, String bizTag) {
        startPlay(audioInfo, callback, bizTag);
    }

    private void releasePlayer() {
        if (player != null) {
            try {
                player.release();
            } catch (Exception ignored) {
                // released already
            }
        }
        player = null;
        playing = null;
    }

    @Override
    public void pausePlay() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    public void resumePlay() {
        if (player != null) {
            player.start();
        }
    }

    @Override
    public void stopPlay() {
        if (player != null) {
            try {
                player.stop();
            } catch (Exception ignored) {
                // not started
            }
        }
        releasePlayer();
    }

    @Override
    public String getAudioPath(String audioId) {
        return null;
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    @Override
    public long getPlayCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    @Override
    public APAudioInfo getPlayingAudioInfo() {
        return playing;
    }

    @Override
    public void registerAudioPlayOutputModeChangeListenr(APAudioPlayOutputModeChangeListener listener) {
        if (listener != null) {
            modeListeners.add(listener);
        }
    }

    @Override
    public void unregisterAudioPlayOutputModeChangeListenr(APAudioPlayOutputModeChangeListener listener) {
        modeListeners.remove(listener);
    }

    private void failRecord(final APAudioInfo info, final APAudioRecordCallback callback) {
        if (callback == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                APAudioRecordRsp rsp = new APAudioRecordRsp();
                rsp.setAudioInfo(info);
                rsp.setRetCode(CODE_ERR_RECORD);
                rsp.setMsg("no recorder");
                callback.onRecordError(rsp);
            }
        });
    }

    @Override
    public void startRecord(APAudioRecordCallback callback, String bizTag) {
        failRecord(new APAudioInfo(), callback);
    }

    @Override
    public void startRecord(APAudioInfo audioInfo, APAudioRecordCallback callback, String bizTag) {
        failRecord(audioInfo, callback);
    }

    @Override
    public void startRecord(APAudioRecordUploadCallback callback, String bizTag) {
        failRecord(new APAudioInfo(), callback);
    }

    @Override
    public void startRecord(APAudioInfo audioInfo, APAudioRecordUploadCallback callback, String bizTag) {
        failRecord(audioInfo, callback);
    }

    @Override
    public void startRecord(APAudioInfo audioInfo, APRequestParam requestParam, APAudioRecordUploadCallback callback,
                            String bizTag) {
        failRecord(audioInfo, callback);
    }

    @Override
    public File convertToFormat(String originalPath, String format) {
        return null;
    }

    @Override
    public void stopRecord() {
    }

    @Override
    public void cancelRecord() {
    }

    private APAudioUploadRsp failUpload(APAudioInfo info) {
        APAudioUploadRsp rsp = new APAudioUploadRsp();
        rsp.setAudioInfo(info);
        rsp.setRetCode(CODE_ERR_NETWORK);
        rsp.setMsg("not uploaded: the clip server can't be had");
        return rsp;
    }

    @Override
    public void uploadRecord(final APAudioInfo audioInfo, final APAudioUploadCallback callback, String bizTag) {
        if (callback != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onUploadError(failUpload(audioInfo));
                }
            });
        }
    }

    @Override
    public APAudioUploadRsp uploadRecordSync(APAudioInfo audioInfo, String bizTag) {
        return failUpload(audioInfo);
    }

    @Override
    public APAudioUploadRsp uploadRecordSync(APAudioInfo audioInfo, APRequestParam requestParam, String bizTag) {
        return failUpload(audioInfo);
    }

    @Override
    public void uploadRecord(APAudioInfo audioInfo, APRequestParam requestParam, APAudioUploadCallback callback,
                             String bizTag) {
        uploadRecord(audioInfo, callback, bizTag);
    }

    @Override
    public APAudioConfiguration getAudioConfiguration() {
        return configuration;
    }

    @Override
    public void setAudioConfiguration(APAudioConfiguration configuration) {
        APAudioConfiguration.PlayOutputMode old = this.configuration.getPlayOutputMode();
        this.configuration = configuration == null ? new APAudioConfiguration() : configuration;
        if (old != this.configuration.getPlayOutputMode()) {
            for (APAudioPlayOutputModeChangeListener l : modeListeners) {
                l.onAudioPlayOutputModeChange(this.configuration.getPlayOutputMode());
            }
        }
    }

    @Override
    public int deleteCache(String audioId) {
        return 0;
    }

    @Override
    public void requestRecordAudioPermission(Object callbackTarget) {
    }

    /** The recorder is not shipped: the permission counts as not granted. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object callbackCtx,
                                           OnPermissionResultHandler handler) {
        if (handler != null) {
            PermissionResult result = new PermissionResult();
            result.granted = false;
            handler.onRequestPermission(result);
        }
    }
}
