/*
 * Wire message for one authorization entry, made of five optional string fields with tags 1 to 5.
 * Built on the Wire Message base class, it offers a copy constructor, value equality over all five
 * fields, a cached hash, and fillTagValue, which sets one field by its tag number.
 */
package com.alipay.mobile.deviceAuthorization.otpinside;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Data model protocol for authItem.
 */

public final class AuthInfoPB extends Message {

	@ProtoField(tag = 1, type = Datatype.STRING)
	public String authId;

	@ProtoField(tag = 2, type = Datatype.STRING)
	public String title;

	@ProtoField(tag = 3, type = Datatype.STRING)
	public String targetLogo;

	@ProtoField(tag = 4, type = Datatype.STRING)
	public String content;

	@ProtoField(tag = 5, type = Datatype.STRING)
	public String authType;


	public AuthInfoPB() {
	}

	/**
	 * A null model leaves every field null.
	 */
	public AuthInfoPB(AuthInfoPB model) {
		super(model);
		if (model != null) {
			this.authId = model.authId;
			this.title = model.title;
			this.targetLogo = model.targetLogo;
			this.content = model.content;
			this.authType = model.authType;
		}
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof AuthInfoPB)) {
			return false;
		}
		AuthInfoPB other = (AuthInfoPB) o;
		// Compares the fields one by one in tag order through the base class's two-argument equals
		// helper.
		return equals(authId, other.authId)
				&& equals(title, other.title)
				&& equals(targetLogo, other.targetLogo)
				&& equals(content, other.content)
				&& equals(authType, other.authType);
	}

	@Override
	public int hashCode() {
		// The hashCode field is the base class's cache, and 0 means not yet computed. A message
		// whose fields are all null hashes to 0 and is recomputed on each call, and a field
		// changed after caching does not update the cached value.
		int result = hashCode;
		if (result == 0) {
			result = authId != null ? authId.hashCode() : 0;
			result = result * 37 + (title != null ? title.hashCode() : 0);
			result = result * 37 + (targetLogo != null ? targetLogo.hashCode() : 0);
			result = result * 37 + (content != null ? content.hashCode() : 0);
			result = result * 37 + (authType != null ? authType.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	public AuthInfoPB fillTagValue(int tag, Object value) {
		switch (tag) {
			// A tag that matches no case leaves the message unchanged, and a value of the wrong
			// type throws ClassCastException. Returning this lets calls chain.
			case TAG_AUTHID:
				this.authId = (String)value;
				break;
			case TAG_TITLE:
				this.title = (String)value;
				break;
			case TAG_TARGETLOGO:
				this.targetLogo = (String)value;
				break;
			case TAG_CONTENT:
				this.content = (String)value;
				break;
			case TAG_AUTHTYPE:
				this.authType = (String)value;
				break;
		}
		return this;
	}

	/**
	 * These tag numbers match the ProtoField tags on the fields above.
	 */
	public static final int TAG_AUTHID = 1;
	public static final int TAG_TITLE = 2;
	public static final int TAG_TARGETLOGO = 3;
	public static final int TAG_CONTENT = 4;
	public static final int TAG_AUTHTYPE = 5;

	public static final String DEFAULT_AUTHID      = "";
	public static final String DEFAULT_TITLE       = "";
	public static final String DEFAULT_TARGETLOGO  = "";
	public static final String DEFAULT_CONTENT     = "";
	public static final String DEFAULT_AUTHTYPE    = "";
}
