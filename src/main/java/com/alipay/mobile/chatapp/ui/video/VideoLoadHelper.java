/*
 * Binds one list item's video id to a SightVideoPlayView, a progress view and a play icon, and
 * decides whether the item plays from local cache, downloads, or only shows its thumbnail.
 * loadVideo is the entry point: it checks the shared VideoViewManger, the local cache and the
 * network type, then goes to playVideo, downVideo, onVideoPrepare or onFling. Download callbacks
 * post to the main thread, record progress in a static map shared by all helpers, and on success
 * call loadVideo again. The public view fields must be set by the caller before any load, since
 * the constructor does not assign them.
 */
package com.alipay.mobile.chatapp.ui.video;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.video.APVideoDownloadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.widget.SightVideoPlayView;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.util.ErrorReporter;
import com.alipay.mobile.personalbase.util.ImgResLoadUtil;

import java.util.HashMap;

public class VideoLoadHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    public enum VIDEO_STATE {
        STATE_UPLOADING, STATE_UPLOAD_FAIL, STATE_DOWNLOADING, STATE_PLAYING, STATE_PREPARED;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Set to PREPARED, PLAYING or DOWNLOADING by onVideoPrepare, playVideo and downVideo
     * respectively.
     */
    public VIDEO_STATE state = VIDEO_STATE.STATE_PREPARED;
    public MultimediaVideoService videoService;
    public Context context;
    public static final TraceLogger logger = LoggerFactory.getTraceLogger();

    public SightVideoPlayView playView;

    public View progressView;

    public APImageView playIcon;

    private Drawable placeholder;
    private String sourceId;

    public View container;

    /**
     * Item position, used within this class only in log messages.
     */
    public int position;

    /**
     * Copy of the id last passed to setVideoId; the download callbacks compare against
     * playView.getVideoId() rather than this field.
     */
    String videoId;

    /**
     * Download callback work that touches views or progressMap is posted through this handler to
     * run on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public VideoLoadHelper(MultimediaVideoService videoService, Context context, Drawable placeholder, String sourceId) {
        this.videoService = videoService;
        this.context = context;
        this.placeholder = placeholder;
        this.sourceId = sourceId;
    }

    /**
     * Static and shared by every helper: maps a video id to its last stored download percentage.
     * An entry is added at download start and removed on finish or error by a helper still bound
     * to that id, and its presence lets loadVideo continue a download on mobile data.
     */
    private static volatile HashMap<String, Integer> progressMap = new HashMap<String, Integer>();

    /**
     * Network types on which a new download is not started automatically; only mobile data is
     * listed.
     */
    private final static int[] networkTypes = {
            ConnectivityManager.TYPE_MOBILE
    };

    /**
     * Returns false when there is no available active network or its type is in networkTypes, and
     * true otherwise; for example Wi-Fi gives true, mobile data gives false, and no connection
     * gives false.
     */
    private boolean isNetworkGood(final int[] networkTypes) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{networkTypes}, this, changeQuickRedirect, false, "isNetworkGood(int[])", new Class[]{int[].class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        boolean isGoodNetwork = true;
        ConnectivityManager cm = (ConnectivityManager) AlipayApplication.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network.
        final boolean isConnected = (netInfo != null) && (netInfo.isAvailable());
        if (!isConnected) {
            isGoodNetwork = false;
        } else {
            for (int networkType : networkTypes) {
                if (networkType == netInfo.getType()) {
                    isGoodNetwork = false;
                    break;
                }
            }
        }
        return isGoodNetwork;
    }

    /**
     * Resets the item to its idle look: playback stopped, bound to videoId, thumbnail shown,
     * progress hidden and the play icon visible for a manual start.
     */
    private void onVideoPrepare(String videoId) {
        if (PatchProxy.proxy(new Object[]{videoId}, this, changeQuickRedirect, false, "onVideoPrepare(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        stopVideo();
        setVideoId(videoId);
        state = VIDEO_STATE.STATE_PREPARED;
        showThumb(videoId);
        progressView.setVisibility(View.GONE);
        playIcon.setVisibility(View.VISIBLE);
        ImgResLoadUtil.loadResSync(playIcon, R.drawable.ic_play);
    }

    /**
     * Stops playView; most load paths reach this directly or through showThumb, so playView must
     * be assigned before any load.
     */
    public final void stopVideo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "stopVideo()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        logger.info("VIDEO_MANAGER", playView + " stopVideo");
        playView.stop();
    }

    /**
     * The order of checks decides the outcome: manager loading without a user-forced play, then
     * list fling, then local cache, then download, then idle. Checking the cache before the
     * network lets a cached video play even on mobile data.
     */
    public final void loadVideo(final String videoId) {
        if (PatchProxy.proxy(new Object[]{videoId}, this, changeQuickRedirect, false, "loadVideo(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        logger.info("VIDEO_MANAGER", "playVideo " + position);
        //停止自由播放，点击重新开始播放
        if (VideoViewManger.getInstance(context).loading && !VideoViewManger.getInstance(context).isUserForcePlayed(videoId)) {
            onVideoPrepare(videoId);
            return;
        }
        // A manager playState of 2 shows only the thumbnail, with no icon or progress, and starts
        // nothing.
        boolean isListFling = VideoViewManger.getInstance(context).playState == 2;
        if (isListFling) {
            onFling(videoId);
            return;
        }
        final boolean isNetworkGood = isNetworkGood(networkTypes);
        logger.info("VIDEO_MANAGER", "VideoLoader loadVideo position is " + position + " videoId is " + videoId + " isWifi: " + isNetworkGood);
        // 本地存在缓存，走本地播放逻辑
        if (videoService.isVideoAvailable(videoId)) {
            playVideo(videoId);
        } else if (isNetworkGood || progressMap.containsKey(videoId)) {
            downVideo(videoId);
        } else {
            onVideoPrepare(videoId);
        }
    }

    /**
     * Thumbnail-only look used while playState is 2: no play icon or progress, and state is left
     * unchanged.
     */
    private void onFling(String videoId) {
        if (PatchProxy.proxy(new Object[]{videoId}, this, changeQuickRedirect, false, "onFling(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        showThumb(videoId);
        progressView.setVisibility(View.GONE);
        playIcon.setVisibility(View.GONE);
    }

    /**
     * The play view's own id is what playVideo and the download callbacks compare against, so both
     * are updated together to keep the helper and a rebound view in step.
     */
    public final void setVideoId(String videoId) {
        if (PatchProxy.proxy(new Object[]{videoId}, this, changeQuickRedirect, false, "setVideoId(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        logger.info("VIDEO_MANAGER", playView + " setVideoId " + videoId);
        this.videoId = videoId;
        playView.setVideoId(videoId);
    }

    /**
     * Marks the item as playing and hides the controls, then starts playback only if the manager
     * allows auto play for container; otherwise the item keeps its thumbnail with no play icon.
     */
    public final void playVideo(final String videoId) {
        if (PatchProxy.proxy(new Object[]{videoId}, this, changeQuickRedirect, false, "playVideo(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        logger.info("VIDEO_MANAGER", "================================================");
        logger.info("VIDEO_MANAGER", "playVideo start...videoId is " + videoId + " curId is " + playView.getVideoId() + " position is " + position + " playView is " + playView);
        logger.info("VIDEO_MANAGER", "================================================");
        state = VIDEO_STATE.STATE_PLAYING;
        progressView.setVisibility(View.GONE);
        playIcon.setVisibility(View.GONE);
        if (VideoViewManger.getInstance(this.context).canAutoPlay(container)) {
            logger.info("VIDEO_MANAGER", "playVideo canAutoPlay..................." + videoId);
            // The thumbnail is reloaded only when the view is bound to a different id, so
            // restarting the same video does not load its thumbnail again.
            if (!TextUtils.equals(videoId, playView.getVideoId())) {
                showThumb(videoId);
            }
            setVideoId(videoId);
            playView.start();
        } else {
            if (!videoId.equals(playView.getVideoId())) {
                showThumb(videoId);
            }
        }
    }

    /**
     * Binds the view, shows the progress ring at the stored percentage or at 0, and asks the video
     * service to fetch the video; the callbacks drive the ring and, on success, call loadVideo
     * again.
     */
    public final void downVideo(final String videoId) {
        if (PatchProxy.proxy(new Object[]{videoId}, this, changeQuickRedirect, false, "downVideo(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        stopVideo();
        setVideoId(videoId);
        state = VIDEO_STATE.STATE_DOWNLOADING;
        playIcon.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
        // Restoring from progressMap keeps the ring at, say, 40 rather than 0 when an item rebinds
        // to a download already under way.
        if (progressMap.containsKey(videoId) && progressView instanceof CircleProgressBar) {
            ((CircleProgressBar) progressView).setProgress(progressMap.get(videoId));
        } else if (progressView instanceof CircleProgressBar) {
            ((CircleProgressBar) progressView).setProgress(0);
        }
        // placeholder and sourceId are passed to the service as given in the constructor.
        videoService.loadShortVideo(videoId, playView, placeholder, new APVideoDownloadCallback() {
            @Override
            public void onThumbDownloadFinished(APVideoDownloadRsp apVideoDownloadRsp) {
            }

            @Override
            public void onDownloadStart(APMultimediaTaskModel apMultimediaTaskModel) {
                if (PatchProxy.proxy(new Object[]{apMultimediaTaskModel}, this, changeQuickRedirect, false, "onDownloadStart(com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel)", new Class[]{APMultimediaTaskModel.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The start entry is recorded whatever the view now shows, so a later loadVideo
                // for this id takes the download branch even on mobile data.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressMap.put(videoId, 0);
                    }
                });
            }

            @Override
            public void onDownloadProgress(APMultimediaTaskModel apMultimediaTaskModel, final int progress) {
                if (PatchProxy.proxy(new Object[]{apMultimediaTaskModel, new Integer(progress)}, this, changeQuickRedirect, false, "onDownloadProgress(com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel,int)", new Class[]{APMultimediaTaskModel.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Skipped once the view is bound to another id, so progressMap then keeps the last
                // percentage stored before the rebind.
                if (videoId.equals(playView.getVideoId())) {
                    mainHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            progressMap.put(videoId, progress);
                            // setProgress checks the id again because the view may be rebound
                            // between the post and the run.
                            setProgress(progress, videoId);
                        }
                    });
                }
            }

            @Override
            public void onDownloadError(APVideoDownloadRsp apVideoDownloadRsp) {
                if (PatchProxy.proxy(new Object[]{apVideoDownloadRsp}, this, changeQuickRedirect, false, "onDownloadError(com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoDownloadRsp)", new Class[]{APVideoDownloadRsp.class}, Void.TYPE).isSupported) {
                    return;
                }
                logger.error("VIDEO_MANAGER", "下载小视频失败  " + apVideoDownloadRsp.getFileReq().getCloudId());
                // Return code 8 is not reported; every other failure is reported with its code.
                if (apVideoDownloadRsp.getRetCode() != 8) {
                    ErrorReporter.mtBizReport("BIZ_SOCIALF", "MSG_RECV_DOWNLOADVIDEO", apVideoDownloadRsp.getRetCode() + "", null);
                }
                // Only a helper still showing this id clears the entry and falls back to the idle
                // look; otherwise the progressMap entry stays.
                if (videoId.equals(playView.getVideoId())) {
                    mainHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            progressMap.remove(videoId);
                            onVideoPrepare(videoId);
                        }
                    });
                }
            }

            @Override
            public void onDownloadFinished(APVideoDownloadRsp apVideoDownloadRsp) {
                if (PatchProxy.proxy(new Object[]{apVideoDownloadRsp}, this, changeQuickRedirect, false, "onDownloadFinished(com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoDownloadRsp)", new Class[]{APVideoDownloadRsp.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (videoId.equals(playView.getVideoId())) {
                    mainHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            progressMap.remove(videoId);
                            // The entry is removed first, so this loadVideo is decided by cache
                            // and network state alone rather than by a leftover progress entry.
                            loadVideo(videoId);
                        }
                    });
                }
            }
        }, true, sourceId);
    }

    /**
     * Updates the ring only when progressView is a CircleProgressBar still bound to videoId; any
     * other kind of progress view is only shown or hidden.
     */
    private void setProgress(int progress, String videoId) {
        if (PatchProxy.proxy(new Object[]{new Integer(progress), videoId}, this, changeQuickRedirect, false, "setProgress(int,java.lang.String)", new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (progressView instanceof CircleProgressBar && videoId.equals(playView.getVideoId())) {
            ((CircleProgressBar) progressView).setProgress(progress);
        }
    }

    /**
     * Stops playback and binds the id before asking the service for the thumbnail, so the still
     * image replaces whatever the view was showing.
     */
    public final void showThumb(String videoId) {
        if (PatchProxy.proxy(new Object[]{videoId}, this, changeQuickRedirect, false, "showThumb(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        stopVideo();
        setVideoId(videoId);
        logger.info("VIDEO_MANAGER", "loadVideoThumb drawBitmap" + playView + " videoId is " + videoId + " position : " + position);
        videoService.loadVideoThumb(videoId, playView, placeholder, null, sourceId);
    }
}
