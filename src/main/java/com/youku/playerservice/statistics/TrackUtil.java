/*
 * Turns SdkVideoInfo fields and quality codes into the strings and enums reported in VPM
 * statistics, and formats VPM base and statistics records for debug logging. All methods are
 * static and keep no state. A null video info falls back to H264 and software decoding.
 */
package com.youku.playerservice.statistics;

import android.text.TextUtils;

import com.alibaba.motu.videoplayermonitor.MotuStatisticsInfo;
import com.alibaba.motu.videoplayermonitor.model.MotuMediaBase;
import com.alibaba.motu.videoplayermonitor.model.MotuVideoCode;
import com.youku.player.util.Logger;
import com.youku.playerservice.data.SdkVideoInfo;

import java.util.Iterator;
import java.util.Map;

public class TrackUtil {

	/**
	 * The result is HEVC only when the current stream exists and is flagged H265; a null info or
	 * stream gives H264.
	 */
	public static MotuVideoCode getVideoCode(SdkVideoInfo playVideoInfo) {
		MotuVideoCode videoCode;
		if (playVideoInfo != null && playVideoInfo.currentStream != null && playVideoInfo.currentStream.isH265) {
			videoCode = MotuVideoCode.HEVC;
		} else {
			videoCode = MotuVideoCode.H264;
		}

		return videoCode;
	}

	/**
	 * 画质部分字段
	 */
	public static String getVideoQuality(int format,String stream) {
		String fm = null;

		// Codes not listed here, including 3, return "-1".
		switch (format) {
		case 0:
			fm = "超清";
			break;
		case 1:
			fm = "高清";
			break;
		case 2:
			fm = "标清";
			break;
		case 4:
			fm = "1080P";
			break;
		case 5:
			fm = "省流";
			break;
		// Code 99 returns the piece after the first "hd3v2", up to any second one; an empty
		// stream, or one without the marker, leaves null.
		case 99:
			//handle drm stream , eg:xxxxhd3v2val, we break them into val to report
			if(!TextUtils.isEmpty(stream)){
		    	String[] drmStreamSpilt = stream.split("hd3v2");
		        if(drmStreamSpilt!=null && drmStreamSpilt.length > 1){
		        	fm = drmStreamSpilt[1];
		        }
		    }
			break;
		default:
			fm = "-1";
		}

		return fm;
	}
	
	/**
	 * Writes one key=value line per entry and skips entries whose key or value is null; an empty
	 * map gives an empty string.
	 */
	private static <T> String mapToString(Map<String, T> map) {
		StringBuffer sb = new StringBuffer();
		Iterator<Map.Entry<String, T>> ite = map.entrySet().iterator();
		while(ite.hasNext()) {
			Map.Entry<String, T> entry = ite.next();
			String k = entry.getKey();
			T v = entry.getValue();
			if (k== null || v == null) {
				continue;
			}
			sb.append(k);
			sb.append("=");
			sb.append(v);
			sb.append("\n");
		}

		return sb.toString();
	}


	public static String getDecodingType(SdkVideoInfo videoInfo) {
		// Returns the enum ordinal as text; it is hardware only when info is non-null and
		// usingHardwareDecode is set.
		return "" + (videoInfo != null && videoInfo.usingHardwareDecode ? DecodingType.HARDWARE : DecodingType.SOFTWARE).ordinal();
	}

	/**
	 * Builds one banner-framed block with the labeled fields and both maps, logs it at debug level
	 * and always returns true.
	 */
	public static boolean logVpmInfo(String TAG, String title, MotuMediaBase baseInfo, MotuStatisticsInfo statisticsInfo) {
		StringBuffer sBuffer = new StringBuffer(" \n");
		sBuffer.append("#################################开始 VPM " + title + " #####################################").append("\n");
		sBuffer.append("baseInfo.videoFormat=" + baseInfo.j).append("\n");
		sBuffer.append("baseInfo.videoFormat=" + baseInfo.j).append("\n");
		sBuffer.append("baseInfo.mediaType=" + baseInfo.i).append("\n");
		sBuffer.append("baseInfo.playerCore=" + baseInfo.l).append("\n");
		sBuffer.append("statisticsInfo.impairmentDuration=" + statisticsInfo.g).append("\n");
		sBuffer.append(mapToString(baseInfo.m));
		sBuffer.append(mapToString(statisticsInfo.t));
		sBuffer.append("##################################结束 VPM " + title + " ####################################");

		Logger.debug(TAG, sBuffer.toString());

		return true;
	}

	/**
	 * Makes the same choice as getVideoCode but returns a plain name.
	 */
	public static String getVideoCodeName(SdkVideoInfo info) {
		if(info != null && info.currentStream != null &&  info.currentStream.isH265) {
			return "HEVC";
		} else {
			return "H264";
		}
	}
}
