/*
 * Describes a video by local path, thumbnail, cloud id, duration, rotation and size under
 * TYPE_VIDEO, and fromJson rebuilds it for that code. unSerialize reads nothing and checkArgs
 * accepts any contents.
 */
package com.alipay.mobile.personalbase.share.inner;

import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.mobile.personalbase.share.inner.SocialMediaMessage.ISocialMediaObject;

public class VideoObject implements ISocialMediaObject{
    public static ChangeQuickRedirect changeQuickRedirect;
    public String videoType;
    public String videoLocalPath;
    public String videoThumb;
    public long videoDuration;
    public String videoClouId;
    @Deprecated
    public boolean isAlipayRecordVideo;
	public int videoRotation;
    public int videoWidth;
    public int videoHeight;

	/**
	 * String constants for the video channel; they are separate from the int code that type()
	 * returns.
	 */
	public static final  String TYPE_VIDEO_CHANNEL_VIDEOSHOOT = "videoShoot";
    public static final  String TYPE_VIDEO_CHANNEL_UPLOAD = "upload";

	public int type() {
		return ISocialMediaObject.TYPE_VIDEO;
	}

	@Override
	public void unSerialize(Bundle bundle) {

	}

	@Override
	public boolean checkArgs() {
		return true;
	}
}
