/*
 * Adapts a video play view to the BasePlayerProxy player interface. Control calls (start, pause,
 * seek, stop, release, speed, mute) go to the view first and then to the superclass, which tracks
 * state. The view's callbacks come back through the implemented listener interfaces and are
 * forwarded to stateInfoListener. setVideoConfig must run before playing: it registers this
 * controller on the view and turns VideoConfig and its extraInfo JSON into the video and config
 * Bundles the view plays from. reportEvent.reserved, stamped on a fresh start, is the base for the
 * UPS and first-frame costs, and bufferState links onInfo to isBuffering.
 */
package com.alipay.mobile.beehive.video.base;

import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.mobile.beehive.video.base.view.YoukuVideoPlayView;
import com.alipay.mobile.beehive.video.statistics.ReportEvent;
import com.alipay.mobile.beehive.video.utils.LogUtils;

/**
 * 优酷视频播放控制器
 */
public class YoukuVideoPlayController extends BasePlayerProxy
	implements YoukuVideoPlayView.OnPreparedListener,
	YoukuVideoPlayView.OnCompletionListener,YoukuVideoPlayView.OnPlayErrorListener,
	YoukuVideoPlayView.OnProgressUpdateListener,YoukuVideoPlayView.OnInfoListener,
	YoukuVideoPlayView.OnSeekCompleteListener,YoukuVideoPlayView.OnVideoSizeChangedListener,
	YoukuVideoPlayView.OnUpsInfoListener,
	YoukuVideoPlayView.OnVideoFileSizeChangedListener{

    private static final String TAG = "YoukuVideoPlayController";

	/**播放控件*/
    private YoukuVideoPlayView playView;
    /**缓冲状态，10表示缓冲中，11表示缓冲结束*/
    private volatile int bufferState;
    /**当前播放倍速，1.0表示正常速度*/
    private volatile float playbackSpeed = 1.0F;

    public YoukuVideoPlayController(YoukuVideoPlayView playView) {
        super();
        this.playView = playView;
    }

    /**
     * 开始播放
     */
	@Override
	public final void startPlay() {
		LogUtils.info(TAG, "startPlay");
		// Calling this while already playing does nothing. A paused player is resumed, not
		// restarted, so reserved is not re-stamped and no buffering start is posted.
		if (!isPlaying2()) {
			if (isPaused()) {
				LogUtils.info(TAG, "startPlay, call resume");
				playView.resume();
				super.startPlay();
			} else {
				LogUtils.info(TAG, "startPlay, call start");
				//记录开始播放的时间
				if(reportEvent!= null){
					// reserved is the start timestamp that onUpsInfo and the rendering-start
					// branch of onInfo subtract from the current time.
					reportEvent.reserved = System.currentTimeMillis();
				}
				playView.start();
				super.startPlay();
				playView.postBufferingStart();
			}
		}
	}

	/**
	 * 设置播放倍速，限制在0.5到2.0之间
	 * @param rate	播放速度：1.0表示正常速度
	 */
	@Override
    public final void setPlaybackSpeed(float rate) {
        // Clamps to the range 0.5 to 2.0; for example 3.0 becomes 2.0, 0.25 becomes 0.5 and 1.5
        // passes unchanged.
        if (rate < 0.5F) {
            rate = 0.5F;
        } else if (rate > 2F) {
            rate = 2F;
        }
		LogUtils.info(TAG, "setPlayRate, rate=" + rate);
        playbackSpeed = rate;
        playView.setPlaySpeed(rate);
    }

	/**
	 * 从指定位置开始播放
	 * <p>
	 * <P>		同{@link #startPlay()}
	 * @param startMs	开始位置，以毫秒为单位
	 */
	@Override
    public final void startPlay(final int startMs) {
		LogUtils.info(TAG, "startPlay from " + startMs + " ms");
		if (!isPlaying2()) {
			// When paused, startMs is ignored and playback resumes where it stopped; call seekTo2
			// first to move elsewhere.
			if (isPaused()) {
				LogUtils.info(TAG, "startPlay from " + startMs
						+ " ms, call resume");
				playView.resume();
				super.startPlay();
			} else {
				LogUtils.info(TAG, "startPlay from " + startMs
						+ " ms, call start(ms)");
				//记录开始播放的时间
				if(reportEvent!= null){
					reportEvent.reserved = System.currentTimeMillis();
				}
				playView.start(startMs);
				super.startPlay();
				playView.postBufferingStart();
			}
		}
	}
	
	/**
	 * 设置播放位置
	 * @param msec	位置，以毫秒为单位(ms)
	 */
	@Override
	public final void seekTo2(final long msec){
		LogUtils.info(TAG, "seekTo, " + msec);
		super.seekTo2(msec);
		playView.seekTo(msec);
	}

	/**
	 * 播放进度回调
	 */
	@Override
	public final void onProgressUpdate(long current, long total) {
		if (stateInfoListener != null) {
			stateInfoListener.onProgressUpdate(current, total);
		}
	}

	/**
	 * 获取当前播放的位置
	 * 
	 * @return 当前播放的位置,以毫秒为单位
	 */
	@Override
	public final long getCurrentPosition2(){
		// Read live from the view on every call; nothing is cached here.
		return playView.getCurrentPosition();
	}
	
	/**
	 * 获取View的大小
	 * 
	 * @return Player的宽和高(view的宽和高)，单位:像素(px)
	 */
	@Override
    public final Point getVideoSize() {
        // This is the view's on-screen size in pixels, not the decoded frame size, which
        // onVideoSizeChanged2 reports instead.
        int w = playView.getWidth();
        int h = playView.getHeight();
        return new Point(w, h);
    }
    
	/**
	 * 返回当前播放倍速
	 */
	@Override
    public final double getPlaybackSpeed() {
		return playbackSpeed;
    }

	/**
	 * 返回视频的帧率
	 */
	@Override
	public final double getVideoFps() {
		return playView.getVideoFps();
	}

	/**
	 * 加载视频缩略图，videoId为空时使用配置中的videoId
	 */
    @Override
    public final void loadVideoThumb2(String videoId) {
    	LogUtils.info(TAG, "loadVideoThumb, videoId=" + videoId);
    	// A null or empty id falls back to config.videoId, so setVideoConfig must have set config
    	// before this is called.
    	if (TextUtils.isEmpty(videoId)) {
			videoId = config.videoId;
		}

    	APImageDownLoadCallback downloadCallback = new APImageDownLoadCallback() {
    	    public void onSucc(APImageDownloadRsp resp) {
				LogUtils.info(TAG,
						"loadVideoThumb success, resp=" + resp);
    	    }

    	    public void onProcess(String pictureId,int progress) {
    	    	
    	    }

    	    public void onError(APImageDownloadRsp resp, Exception e) {
    	    	LogUtils.warn(TAG, "loadVideoThumb error, resp=" + resp);
    	    }
    	};
    	// The callbacks only log; the service is given playView as the target for the thumbnail.
    	getVideoService().loadVideoThumb(videoId, playView, null, downloadCallback, config.businessId);
    }
	
    @Override
	public final boolean isBuffering() {
        // True from a 701 info event until a 702 event, or until a rendering-start event that ends
        // the buffering itself.
        return (bufferState == 10);
    }
    
    /**
     * 设置是否静音
     */
    @Override
    public final void setMute2(boolean mute) {
		// Stored so that onPrepared2 can apply the same value again once the player is prepared.
		muted = mute;
        playView.setMute(mute);
    }
    
    @Override
    public final void onVideoSizeChanged2(int width, int height) {
    	LogUtils.info(TAG, "onVideoSizeChanged, " + width + "x" + height);
    	if (stateInfoListener != null) {
    		// The extra Bundle argument is always null on this path.
    		stateInfoListener.onVideoSizeChanged(width, height, null);
		}
    }
    
    /**
     * 当前视频是否在本地，始终返回false
     */
    @Override
    public final boolean isCurrentVideoInLocal() {
		return false;
	}
    
    /**
     * 视频是否已在本地
     */
    @Override
    public final boolean isVideoInLocal(String videoId) {
		// Asks the video service about any id, unlike isCurrentVideoInLocal, which is fixed at
		// false.
		boolean isInLocal = getVideoService().isVideoAvailable(videoId);
		LogUtils.info(TAG, "isVideoInLoacl, videoId=" + videoId + ", isInLocal=" + isInLocal);
		return isInLocal;
	}
    
    /**
     * 播放信息回调
     */
    @Override
    public final boolean onInfo(int what, String info, Bundle repM) {
        LogUtils.info(TAG, "onInfo: event = " + what);
		// The branches follow the codes named in the log lines: 701 starts buffering, 702 ends it,
		// 3 starts rendering, 0 is passed on as is, and 1000 carries the file size.
		if (what == 701) {
			LogUtils.info(TAG, "onInfo, MEDIA_INFO_BUFFERING_START");
			bufferState = 10;
			// 此处开始缓冲
			if (stateInfoListener != null) {
				stateInfoListener.onBufferingStart();
			}
		} else if (what == 702) {
			LogUtils.info(TAG, "onInfo, MEDIA_INFO_BUFFERING_END");
			bufferState = 11;
			// 此处结束缓冲
			if (stateInfoListener != null) {
				stateInfoListener.onBufferingComplete(repM);
			}
		} else if (what == 3) {
			LogUtils.info(TAG, "onInfo, MEDIA_INFO_VIDEO_RENDERING_START");
			// If rendering starts while still marked as buffering, a buffering end is sent here
			// with a null Bundle, so listeners always see each buffering start closed.
			if (bufferState == 10) {
				LogUtils.info(TAG, "onInfo, MEDIA_INFO_VIDEO_RENDERING_START, " +
						"so send MEDIA_INFO_BUFFERING_END by myself");
				bufferState = 11;
				if (stateInfoListener != null) {
					stateInfoListener.onBufferingComplete(null);
				}
			}
			if(reportEvent != null){
				// Example: reserved stamped at 1000 and rendering starting at 1850 gives
				// firstPlayCost 850 ms. A resume leaves reserved at its earlier value.
				reportEvent.firstPlayCost = System.currentTimeMillis() - reportEvent.reserved;
			}
			if (stateInfoListener != null) {
				stateInfoListener.onRealVideoStart();
			}
		} else if (what == 0) {
			LogUtils.info(TAG, "onInfo, OTHER_INFORMATION");
			if (stateInfoListener != null) {
				stateInfoListener.onInfo(what, info, repM);
            } 
		} else if(what == 1000){
			LogUtils.info(TAG, "onInfo, VIDEO_SIZE, info=" + info);
			if(stateInfoListener != null){
                // info holds the size as decimal text, which is parsed to a Long before it is
                // forwarded.
                stateInfoListener.onVideoFileSizeChanged(Long.valueOf(info));
            }
		}
		// Returns true for every code; a code that matches no branch is only logged.
		return true;
	}
    
    /**
     * 暂停播放
     */
    @Override
    public final void pausePlay() {
		LogUtils.info(TAG, "pausePlay");
        // Nothing returns early here, so pause is sent to the view again even when the player is
        // already paused.
        if (isPaused()) {
			LogUtils.info(TAG, "pausePlay, has already called pause, call pause again!");
        }
        playView.pause();
		super.pausePlay();
    }

	/**
	 * 调用播放器的停止接口
	 * 
	 * @see #startPlay()
	 */
	@Override
	public final void stopPlay() {
		LogUtils.info(TAG + "-ReleaseCall", "stopPlay, this=" + this);
		playView.stop();
		super.stopPlay();
		LogUtils.info(TAG + "-ReleaseCall", "stopPlay finished, this=" + this);
	}
	
	/**
	 * 释放播放器并清除回调
	 */
	@Override
	public final void releasePlayer(){
		LogUtils.info(TAG + "-ReleaseCall", "releasePlayer, this=" + this);
		// The view is released before its listeners are detached, and the superclass release runs
		// last.
		playView.release();
		playView.setOnPreparedListener(null);
		playView.setOnCompletionListener(null);
		playView.setOnErrorListener(null);
		playView.setOnProgressUpateListener(null);
		playView.setOnInfoListener(null);
		playView.setOnSeekCompleteListener(null);
		playView.setOnVideoSizeChangedListener(null);
		super.releasePlayer();
		LogUtils.info(TAG + "-ReleaseCall", "releasePlayer finished, this=" + this);
	}
	
	/**
	 * 设置触摸监听，为null时忽略
	 * @param onTouchListener
	 */
	@Override
	public final void setOnTouchListener(View.OnTouchListener onTouchListener){
		// A null listener is ignored, so this method cannot clear a touch listener that is already
		// set.
		if(onTouchListener != null){
			playView.setOnTouchListener(onTouchListener);
		}
	}


    /**
     * 设置视频配置
     */
	@Override
	public final void setVideoConfig(VideoConfig configure) {
		if (configure == null) {
            return;
        }
		// Per the comment below, states 2 and 3 are playing and paused; in those states the old
		// config stays and only a warning is logged.
		final int state = getState();
		// 正在播放或暂停时不允许重设配置
        if (state == 2 || state == 3) {
            LogUtils.warn(
                    TAG,
                    "setVideoConfigure, player state is "
                            + PlayerState.getStateName(state)
                            + ", please stop player and setVideoConfigure");
        } else {
			// config is replaced before the videoId check, so an invalid config still overwrites
			// the old one.
			this.config = configure;
            // 初始化
            playView.setKeepScreenOn(config.keepScreenOn);
            playView.setLooping(config.isLooping);
            
            // The view's callbacks reach this controller only after a setVideoConfig call that
            // gets past the null and state checks.
            playView.setOnPreparedListener(this);
            playView.setOnCompletionListener(this);
            playView.setOnErrorListener(this);
            playView.setOnProgressUpateListener(this);
            playView.setOnInfoListener(this);
            playView.setOnSeekCompleteListener(this);
            playView.setOnVideoSizeChangedListener(this);
            playView.setUpsListener(this);
            
            playView.setOnVideoFileSizeChangedListener(this);
            
            playView.setVideoRotation(config.videoRotation);
            // needFullScreen picks a center-crop fill; otherwise the video is fitted and centered.
            if (config.needFullScreen) {
                playView.setCenterCropped();
            } else {
                playView.setAutoFitCenter();
            }
            // Only stored here; the value reaches the view in onPrepared2 or setMute2.
            muted = config.isMuteWhenPlaying;
            if (!TextUtils.isEmpty(config.videoId)) {
                final String videoIdForLog = config.videoId;
                
                final Bundle configParams = new Bundle();
                configParams.putString("appId", appId);
                configParams.putString("appVersion", appKey);

                final Bundle videoParams = new Bundle();
                videoParams.putString("videoId", videoIdForLog);
                // For this one businessId, ccode is one of two fixed codes chosen by appId; every
                // other business passes config.youkuCCode.
                if("NBVideoPlayerComponent".equals(config.businessId)){
                	if("YOUR_APP_ID".equals(appId)){
                		videoParams.putString("ccode", "01010113");                		
                	}else{
                		videoParams.putString("ccode", "01010112");
                	}
                }else{
                	videoParams.putString("ccode", config.youkuCCode);
                }
                // An id starting with http, rtmp or / is treated as a direct source: videoId is
                // overwritten with a fixed id, isHttp is set, and the raw value goes into httpUrl.
                if(videoIdForLog.startsWith("http") || videoIdForLog.startsWith("rtmp") || videoIdForLog.startsWith("/")) {
                    videoParams.putString("videoId", "XMTMyMDg3MjAyNA");
                    videoParams.putBoolean("isHttp", true);
                    videoParams.putString("httpUrl", videoIdForLog);
                }

                if (!TextUtils.isEmpty(config.extraInfo)) {
                    try {
                        // getIntValue and getBooleanValue yield 0 or false for absent keys, so
                        // definition is always put and isLive defaults to false. A parse failure
                        // is caught and logged, and playback goes on with whatever keys were
                        // already put.
                        final JSONObject jo = JSON.parseObject(config.extraInfo);
                        final String ptoken = jo.getString("ptoken");
                        final String stoken = jo.getString("stoken");
                        final String upsUrl = jo.getString("upsUrl");
                        final int definition = jo.getIntValue("definition");
                        videoParams.putInt("definition", definition);
                        final int srcType = jo.getIntValue("srcType");
                        
                        if (!TextUtils.isEmpty(ptoken)) {
                            videoParams.putString("ptoken", ptoken);
                        }
                        if (!TextUtils.isEmpty(stoken)) {
                            videoParams.putString("stoken", stoken);
                        }
                        // srcType为1时按showId播放
                        if(1 == srcType){
                            videoParams.putString("showId", videoIdForLog);
                        }
                        videoParams.putBoolean("isLive", jo.getBooleanValue("live"));
                        boolean isAuthrorized = jo.getBooleanValue("isAuthrorized");
						// needInfo is set only when the JSON marks the request as authorized and
						// appId equals the fixed constant.
						if (isAuthrorized && "YOUR_APP_ID".equals(appId)) {
							configParams.putBoolean("needInfo", true);
						}
                        if (!TextUtils.isEmpty(upsUrl)) {
                            configParams.putString("ups_domain", upsUrl);
                        }
                    } catch (Exception e) {
						LogUtils.exception(TAG, e);
                    }
                }

                // Both Bundles are handed over only on the valid-videoId path.
                playView.setVideoParams(videoParams);
                playView.setConfigParams(configParams);
                // The thumbnail also needs a businessId, which loadVideoThumb2 does not check.
                if (config.needThumbnail &&
                		!TextUtils.isEmpty(config.videoId)  && 
                		!TextUtils.isEmpty(config.businessId)) {
                	APImageDownLoadCallback cb = new APImageDownLoadCallback() {
						@Override
						public void onSucc(APImageDownloadRsp resp) {
							LogUtils.info(TAG, "loadVideoThumb success, resp=" + resp);
						}
						@Override
						public void onProcess(String id, int progress) {
						}
						@Override
						public void onError(APImageDownloadRsp resp, Exception e) {
							LogUtils.error(TAG, "loadVideoThumb error, resp=" + resp);
						}
                	};
                	getVideoService().loadVideoThumb(config.videoId, playView, null, cb, config.businessId);
                }
                // The superclass sees the config only when a videoId was present.
                super.setVideoConfig(configure);
            } else {
                LogUtils.warn(TAG,
                        "setConfigure, has not set VideoParams or videoId");
                // A transparent-effect player with no id is hidden rather than left as an empty
                // view.
                if (config.videoEffect == VideoConfig.EFFECT_TRANSPARENT) {
                	playView.setVisibility(View.GONE);
                }
                // Per the callback comments below, -1 is the error state; listeners get code -1
                // with the text "Invalid videoId".
                switchState(-1);
                if (stateInfoListener != null) {
                    stateInfoListener.onError(-1,
                            "Invalid videoId", null);
                }
            }
		}
	}


	//---------------------------优酷SDK起播回调---------------------------
	
	/**
	 * 播放器准备完成回调，并恢复静音设置
	 * 
	 * @param bundle
	 */
	@Override
	public final void onPrepared2(final Bundle bundle) {
		LogUtils.info(TAG, "onPrepared, mIsMute=" + muted);
        // Applies the muted flag again, as stored by setVideoConfig or setMute2, once the player
        // is ready.
        playView.setMute(muted);
		if (stateInfoListener != null) {
            stateInfoListener.onPrepared(bundle); 
        }
	}

	@Override
	public final void onUpsInfo(final boolean isUpsInfo) {
		if (isUpsInfo) {
			if (reportEvent != null) {
				// 记录UPS耗时，小于10ms时记为0
				reportEvent.upsCost = System.currentTimeMillis()
						- reportEvent.reserved;
				// Costs under 10 ms count as 0; for example 7 ms becomes 0, while 12 ms stays 12.
				if (reportEvent.upsCost < 10L) {
					reportEvent.upsCost = 0L;
				}
			}
		}
	}
	
	/**
	 * 播放完成回调，非循环播放时切换为停止状态
	 * 
	 * @param bundle
	 */
	@Override
	public final void onCompletion2(final Bundle bundle) {
		LogUtils.info(TAG, "onCompletion");
		if (stateInfoListener != null) {
			stateInfoListener.onCompletion(bundle);
		}
        // The looping flag comes from the callback Bundle and defaults to false, so a missing key
        // leads to the stop path.
        final boolean isLooping = bundle.getBoolean("isLopping", false);
		if (!isLooping) {
            // Per the method comment, 4 is the stopped state, and onStopped follows onCompletion.
            switchState(4);
            if (stateInfoListener != null) {
                stateInfoListener.onStopped();
            }
        }
	}
	
	/**
	 * 播放出错回调，切换为错误状态
	 * 
	 * @param code
	 * @param mes
	 * @param repM
	 */
	@Override
	public final void onError2(final int code, final String mes, final Bundle repM) {
        final int idx = code;
        final String message = mes;
        LogUtils.warn(TAG, "onError, code=" + idx + ", msg=" + message);

        // The state switches before listeners are told, so onError handlers already see the error
        // state.
        switchState(-1);

		if (stateInfoListener != null) {
			stateInfoListener.onError(idx, message, repM);
        }
	}
	
	//---------------------------调用接口后，SDK回调接口---------------------------
	
	/**
	 * 播放seek结束后回调函数
	 * <p>
	 */
	@Override
	public final void onSeekComplete2() { 
		LogUtils.info(TAG, "onSeekComplete");
		if (stateInfoListener != null) {
            // The Bundle is always null for seek completion.
            stateInfoListener.onSeekComplete(null);
        }
	}

	@Override
	public final void onVideoFileSizeChanged(long fileSize) {
		LogUtils.info(TAG, "onVideoFileSizeChanged, fileSize=" + fileSize);
		if(stateInfoListener != null){
            // Same forwarding as the 1000 branch of onInfo, but here the size arrives already as a
            // long.
            stateInfoListener.onVideoFileSizeChanged(fileSize);
        }
	}

}
