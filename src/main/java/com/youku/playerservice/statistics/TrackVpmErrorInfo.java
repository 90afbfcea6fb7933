/*
 * Holds a request error, a numeric error code and a reported flag; every new instance starts
 * unreported.
 */
package com.youku.playerservice.statistics;

import com.youku.playerservice.error.VideoRequestError;

public class TrackVpmErrorInfo {
	public TrackVpmErrorInfo(VideoRequestError videoRequestError, int errorCode) {
		super();
		this.videoRequestError = videoRequestError;
		this.errorCode = errorCode;
		this.hasReported = false;
	}
	public VideoRequestError videoRequestError;
	public int errorCode;
	public boolean hasReported;
}
