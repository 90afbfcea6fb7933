/*
 * Carries the reply to a head-image upload as a Wire message: a success flag, result code,
 * message, image URL and version number. equals compares all five fields, and hashCode folds them
 * in the same order into a value cached on first use.
 */
package com.alipay.mobilesecurity.core.model.headimg;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class HeadImgUploadResult extends Message {

	/**
	 * Only the two non-string fields get DEFAULT_ constants here, unlike WatchOpResultPB, which
	 * also defines empty-string defaults.
	 */
	public static final Boolean DEFAULT_SUCCESS = false;

	public static final Long DEFAULT_VERSION = 0L;

	@ProtoField(tag = 1, type = Datatype.BOOL)
	public Boolean success;

	@ProtoField(tag = 2, type = Datatype.STRING)
	public String resultCode;

	@ProtoField(tag = 3, type = Datatype.STRING)
	public String message;

	@ProtoField(tag = 4, type = Datatype.STRING)
	public String headImgUrl;

	/**
	 * Sent as INT64 and held as a nullable Long, so an unset version is null rather than 0.
	 */
	@ProtoField(tag = 5, type = Datatype.INT64)
	public Long version;

	public HeadImgUploadResult() {
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof HeadImgUploadResult))
			return false;
		HeadImgUploadResult other = (HeadImgUploadResult) o;
		return equals(success, other.success)
				&& equals(resultCode, other.resultCode)
				&& equals(message, other.message)
				&& equals(headImgUrl, other.headImgUrl)
				&& equals(version, other.version);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			result = success != null ? success.hashCode() : 0;
			result = result * 37 + (resultCode != null ? resultCode.hashCode() : 0);
			result = result * 37 + (message != null ? message.hashCode() : 0);
			result = result * 37 + (headImgUrl != null ? headImgUrl.hashCode() : 0);
			// Long.hashCode folds the high and low 32 bits, so version 5 adds 5, after the running
			// result has been multiplied by 37 four times.
			result = result * 37 + (version != null ? version.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

}
