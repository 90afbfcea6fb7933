/*
 * Wire request message holding an auth token and a scope as string fields with tags 1 and 2. It
 * has a copy constructor, value equality, a cached hash, and fillTagValue to set either field by
 * tag number.
 */
package com.alipay.mobile.deviceAuthorization.otpinside;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Request message for an auth operation.
 */

public final class AuthOperateRequestPB extends Message {

	@ProtoField(tag = 1, type = Datatype.STRING)
	public String authToken;

	@ProtoField(tag = 2, type = Datatype.STRING)
	public String scope;

	public AuthOperateRequestPB() {
	}

	/**
	 * A null source leaves both fields null.
	 */
	public AuthOperateRequestPB(AuthOperateRequestPB authOperateRQMsg) {
		super(authOperateRQMsg);
		if (authOperateRQMsg != null) {
			authToken = authOperateRQMsg.authToken;
			scope = authOperateRQMsg.scope;
		}
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof AuthOperateRequestPB)) {
			return false;
		}
		AuthOperateRequestPB other = (AuthOperateRequestPB) o;
		return equals(authToken, other.authToken)
				&& equals(scope, other.scope);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			// Example: with authToken null and scope "a" the hash is 0*37 + 97 = 97, which is then
			// cached.
			result = authToken != null ? authToken.hashCode() : 0;
			result = result * 37 + (scope != null ? scope.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	public AuthOperateRequestPB fillTagValue(int tag, Object value) {

		// Tags other than 1 and 2 are ignored, and the message itself is returned.
		switch (tag) {
			case TAG_AUTHTOKEN: authToken = (String) value;
				break;
			case TAG_SCOPE: scope = (String) value;
				break;
		}
		return this;
	}

	public static final int TAG_AUTHTOKEN = 1;
	public static final int TAG_SCOPE = 2;

	public static final String DEFAULT_AUTHTOKEN = "";
	public static final String DEFAULT_SCOPE = "";

}
