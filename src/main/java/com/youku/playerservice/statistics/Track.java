/*
 * Collects and reports playback statistics for one Player and owns the sub-trackers for play time,
 * impairment, errors, VV and quality changes. The impairment, error and VV trackers are given a
 * reference back to this Track. handlePlayError sorts error types into a playCode and forwards
 * them to the error tracker. commitPlayTime sends key play statistics through the VV tracker and
 * then ends the tracking session. commitOneChange gathers player metrics into the quality-change
 * tracker, reports them through VpmProxy and resets that tracker.
 */
package com.youku.playerservice.statistics;

import android.content.Context;

import com.alibaba.motu.videoplayermonitor.model.MotuMediaType;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.Player;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.statistics.proxy.VpmProxy;
import com.youku.playerservice.statistics.track.OneChangeTrack;
import com.youku.upsplayer.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class Track extends AbsTrack {

	final Player player;

	public boolean isCached;
	public boolean isSeeking;
	/**
	 * While true, handlePlayError only records the error code, and commitPlayTime reports only
	 * while it is true and clears it afterwards.
	 */
	public boolean isTracking;

	public final PlayTimeTrack playTimeTrack;
	public final ImpairmentTrack impairmentTrack;
	public final ErrorTrack errorTrack;
	public final VVTrack vvTrack;
	public final OneChangeTrack oneChangeTrack;

	public double playTimeCost;

	public final String playTypeLabel = "回看或预约";
	public static String cdnTag = "cdn";

	public boolean isPending = false;

	/**
	 * Starts at -1 so the first nextIndex call returns 0.
	 */
	private int indexCounter = -1;

	protected final String getFlagString() {
		if (isCached) {
			return "1";
		} else {
			return "0";
		}
	}

    Context context;
    public Track(Context context, Player player, PlayerTrack playerTrack) {
        this.context = context;
        this.player = player;
        playTimeTrack = new PlayTimeTrack();
        // These trackers are built with a reference back to this Track.
        impairmentTrack = new ImpairmentTrack(this);
        errorTrack = new ErrorTrack(this);
        vvTrack = new VVTrack(playerTrack, this);
        oneChangeTrack = new OneChangeTrack();
    }

	public final void handlePlayError(int type, int errorCode, PlayVideoInfo info, SdkVideoInfo videoInfo) {
		// The code is stored before any early return, so it is kept even when videoInfo is null or
		// a session is being tracked.
		errorTrack.setErrorCode(errorCode);
		if (videoInfo == null) {
			return;
		}

		if (isTracking) {
			return;
		}

		// This test reads the player's current video info, not the videoInfo argument; for a
		// non-local net type the listed types get playCode -996.
		if (!"local".equals(player.getVideoInfo().getNetType())
				&&(type == 1006 || type == 2004 || type == 1005 || type == 1111 || type == 1008 || type == 1010 || type == 1023 || type == 3001 || type == 3002)) {
	            videoInfo.getExtras().putString("playCode", "-996");
	            trackError(info, videoInfo, new TrackVpmErrorInfo(null, errorCode));
	    }else{
	        // Because && binds tighter than ||, -106 applies to type 1006 only when videoInfo is
	        // local, but to 2004, 1005, 1009, 3001 and 3002 whatever its net type.
	        if ("local".equals(videoInfo.getNetType()) && type == 1006 || type == 2004 || type == 1005 || type == 1009 || type == 3001 || type == 3002) {
	            videoInfo.getExtras().putString("playCode", "-106");
	            trackError(info, videoInfo, new TrackVpmErrorInfo(null, errorCode));
	        }else if(type == 1){
                videoInfo.getExtras().putString("playCode", "-996");
                trackError(info, videoInfo, new TrackVpmErrorInfo(null, errorCode));
	        }
	    }
		
	}

	public final void trackError(PlayVideoInfo playVideoInfo, SdkVideoInfo info, TrackVpmErrorInfo trackVpmErrorInfo) {
		errorTrack.trackError(playVideoInfo, info, trackVpmErrorInfo);
	}

	public final void commitPlayTime(SdkVideoInfo videoInfo) {
		if (!isTracking) {
			return;
		}

		// A missing playVideoInfo is filled from the player before it is read on the next line.
		if (videoInfo != null && videoInfo.playVideoInfo == null) {
			videoInfo.playVideoInfo = player.getPlayVideoInfo();
		}
		PlayVideoInfo playVideoInfo = videoInfo != null ? videoInfo.playVideoInfo : player.getPlayVideoInfo();

		// Play time is paused first, before either commit path runs.
		vvTrack.pausePlayTime();

		// 当videoInfo为null时,传入当前的videoInfo
		if(videoInfo==null){
			videoInfo = this.player.getVideoInfo();
		}
		
		// vrDisabled selects the live commit path; commitOneChange uses the same flag to report
		// the LIVE media type.
		if(videoInfo!=null && videoInfo.vrDisabled){
			vvTrack.trackCommitPlayKeyStatisticsForLive(playVideoInfo, videoInfo);
		}else{
			vvTrack.trackCommitPlayKeyStatistics(playVideoInfo, videoInfo);
		}

		// Clearing both flags ends the session, so a repeated call returns at the first check
		// until isTracking is set again.
		isPending = false;
		isTracking = false;
	}

	public final void commitOneChange(boolean isSuccess) {
		// The tracker's fields are reused as carriers: bufferDuration holds the average bitrate,
		// playDuration the frame rate, seekDuration the position and errorCount the next VPM
		// index, and each is reported under those metric names below.
		oneChangeTrack.bufferDuration = this.player.getAvgVideoBitrate();
		oneChangeTrack.playDuration   = this.player.getVideoFrameRate();
		oneChangeTrack.seekDuration   = this.player.getCurrentPosition();
		oneChangeTrack.errorCount     = this.nextIndex();

		SdkVideoInfo videoInfo = player.getVideoInfo();
		boolean isLive = videoInfo != null && videoInfo.vrDisabled;
		if (videoInfo == null) {
			Logger.e("", "commit oneChange --> videoInfo is null.");
		} else {
			// Elapsed milliseconds since startTime, which must use the same nanoTime/1,000,000
			// base; for example, startTime 5000 and a current 5350 give 350.
			oneChangeTrack.timeConsume = System.nanoTime() / 1000000L - oneChangeTrack.startTime;
			Logger.d(OneChangeTrack.TAG,
					"trackVpmCommitOneChangeStatistics----> isLive :" + isLive + " / oldQuality :" + oneChangeTrack.oldQuality
					+ " / newQuality :" + oneChangeTrack.newQuality);
			Map extInfoData = new HashMap<>();
			extInfoData.put("mediaType", "" + (isLive ? MotuMediaType.LIVE.c : MotuMediaType.VOD.c));
			extInfoData.put("videoCode", "" + TrackUtil.getVideoCode(videoInfo).g);
			extInfoData.put("videoFormat", TrackUtil.getVideoQuality(videoInfo.currentQuality, videoInfo.streamType));
			extInfoData.put("changeType", "0");
			extInfoData.put("playWay", videoInfo.isLocalPlay() ? "local" : videoInfo.getNetType());
			extInfoData.put("decodingType", TrackUtil.getDecodingType(videoInfo));
			extInfoData.put("vid", videoInfo.vid);
			extInfoData.put("changeStateBefore", TrackUtil.getVideoQuality(oneChangeTrack.oldQuality, videoInfo.streamType));
			extInfoData.put("changeStateAfter", TrackUtil.getVideoQuality(oneChangeTrack.newQuality, videoInfo.streamType));
			extInfoData.put("psid", videoInfo.getPsid());
			extInfoData.put("isSuccess", isSuccess ? "1" : "0");
			extInfoData.put("VPMIndex", "" + oneChangeTrack.errorCount);
			Logger.d(OneChangeTrack.TAG, "trackVpmCommitOneChangeStatistics----> extInfoData :" + extInfoData.toString());
			Map extStatisticsData = new HashMap<>();
			extStatisticsData.put("timeConsume", oneChangeTrack.timeConsume);
			extStatisticsData.put("videoPlayDuration", (double) videoInfo.duration);
			extStatisticsData.put("videoFrameRate", oneChangeTrack.playDuration);
			extStatisticsData.put("avgVideoBitrate", oneChangeTrack.bufferDuration);
			// playTime is scaled by 1000, so 2.5 is reported as 2500.0.
			extStatisticsData.put("PlayTime", oneChangeTrack.playTime * 1000.0);
			extStatisticsData.put("currentPosition", oneChangeTrack.seekDuration);
			Logger.d(OneChangeTrack.TAG, "trackVpmCommitOneChangeStatistics----> extStatisticsData :" + extStatisticsData.toString());
			VpmProxy.commitOneChangeStatistics(extInfoData, extStatisticsData);
		}
		// The reset runs even when videoInfo was null, and startTime goes back to 0, so it must be
		// set again before the next commit.
		oneChangeTrack.playDuration = 0.0;
		oneChangeTrack.bufferDuration = 0.0;
		oneChangeTrack.playTime = 0.0;
		oneChangeTrack.timeConsume = 0.0;
		oneChangeTrack.oldQuality = -1;
		oneChangeTrack.newQuality = -1;
		oneChangeTrack.errorCount = 0;
		oneChangeTrack.startTime = 0L;
		oneChangeTrack.seekDuration = 0.0;
	}

	/**
	 * Each call advances the counter and nothing here resets it, so VPMIndex counts 0, 1, 2 across
	 * the quality-change commits on this Track.
	 */
	public final int nextIndex() {
		indexCounter++;

		return indexCounter;
	}
}
