/*
 * Carries an activity id and a URL as two optional protobuf strings under tags 6 and 7. They are
 * set by copy or per tag through fillTagValue, and equals and hashCode cover both fields.
 */
package com.alipay.distinguishprod.common.service.pet.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ActivityModelPB extends Message {
	public static final String DEFAULT_ACTIVITYID = "";
	public static final String DEFAULT_URL = "";
	public static final int TAG_ACTIVITYID = 6;
	public static final int TAG_URL = 7;

	@ProtoField(tag = 6, type = Message.Datatype.STRING)
	public String activityId;
	@ProtoField(tag = 7, type = Message.Datatype.STRING)
	public String url;

	public ActivityModelPB() {
	}

	public ActivityModelPB(ActivityModelPB src) {
		super(src);
		if (null != src) {
			this.activityId = src.activityId;
			this.url = src.url;
		}
	}

	/**
	 * Casts value to String for either tag, so a value of another type throws ClassCastException.
	 * Tags other than 6 and 7 leave the message unchanged.
	 */
	public final ActivityModelPB fillTagValue(int tag, Object value) {
		switch (tag) {
		case 6:
			activityId = (String) value;
			break;
		case 7:
			url = (String) value;
			break;
		default:
			break;
		}
		return this;
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof ActivityModelPB)) {
			return false;
		}
		ActivityModelPB activityModel = (ActivityModelPB) obj;
		return (equals(activityId, activityModel.activityId) && equals(url,
				activityModel.url));
	}

	@Override
	public final int hashCode() {
		// Example: activityId "a" and url null gives 97, then 97*37 + 0 = 3589, which is stored in
		// the cache.
		int result = hashCode;
		if (result == 0) {
			result = (null != activityId ? activityId.hashCode() : 0);
			result = result * 37 + (null != url ? url.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}
}
