/*
 * Holds a seven-field response message for Wire's protobuf Message runtime: a Boolean success flag
 * plus code, resultView, followAction, codeMessage, token and tokenSuffix strings. Each field has
 * a DEFAULT_ constant and a TAG_ wire number. Values arrive one tag at a time through fillTagValue
 * or all at once through the copy constructor. equals and hashCode span all seven fields, and the
 * hash is cached in the hashCode field inherited from Message.
 */
package com.alipay.giftprod.biz.wufu.access.rpc.response;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class WufuGenCodeResPB extends Message {

	public static final Boolean DEFAULT_SUCCESS = false;
	public static final String DEFAULT_CODE = "";
	public static final String DEFAULT_RESULTVIEW = "";
	public static final String DEFAULT_FOLLOWACTION = "";
	public static final String DEFAULT_CODEMESSAGE = "";
	public static final String DEFAULT_TOKEN = "";
	public static final String DEFAULT_TOKENSUFFIX = "";

	/**
	 * Tags 1 to 7 identify the fields on the wire. Each must match both the annotation and the
	 * switch case for its field; renumbering one loses that field when reading older data.
	 */
	public static final int TAG_SUCCESS = 1;
	public static final int TAG_CODE = 2;
	public static final int TAG_RESULTVIEW = 3;
	public static final int TAG_FOLLOWACTION = 4;
	public static final int TAG_CODEMESSAGE = 5;
	public static final int TAG_TOKEN = 6;
	public static final int TAG_TOKENSUFFIX = 7;

	@ProtoField(tag = TAG_SUCCESS, type = Message.Datatype.BOOL)
	public Boolean success;

	@ProtoField(tag = TAG_CODE, type = Message.Datatype.STRING)
	public String code;

	@ProtoField(tag = TAG_RESULTVIEW, type = Message.Datatype.STRING)
	public String resultView;

	@ProtoField(tag = TAG_FOLLOWACTION, type = Message.Datatype.STRING)
	public String followAction;

	@ProtoField(tag = TAG_CODEMESSAGE, type = Message.Datatype.STRING)
	public String codeMessage;

	@ProtoField(tag = TAG_TOKEN, type = Message.Datatype.STRING)
	public String token;

	@ProtoField(tag = TAG_TOKENSUFFIX, type = Message.Datatype.STRING)
	public String tokenSuffix;

	public WufuGenCodeResPB() {
	}

	/**
	 * Copies the base state first. A null source returns early with all fields left null;
	 * otherwise each String and the Boolean are shared by reference with the source.
	 */
	public WufuGenCodeResPB(WufuGenCodeResPB builder) {
		super(builder);
		if (builder == null) {
			return;
		}
		success = builder.success;
		code = builder.code;
		resultView = builder.resultView;
		followAction = builder.followAction;
		codeMessage = builder.codeMessage;
		token = builder.token;
		tokenSuffix = builder.tokenSuffix;
	}

	/**
	 * Casts value to the selected field's type, so a mismatch throws ClassCastException. An
	 * unrecognised tag leaves the instance unchanged, and the return of this allows chaining.
	 */
	public final WufuGenCodeResPB fillTagValue(int tag, Object value) {
		switch (tag) {
		case TAG_SUCCESS:
			success = (Boolean) value;
			break;
		case TAG_CODE:
			code = (String) value;
			break;
		case TAG_RESULTVIEW:
			resultView = (String) value;
			break;
		case TAG_FOLLOWACTION:
			followAction = (String) value;
			break;
		case TAG_CODEMESSAGE:
			codeMessage = (String) value;
			break;
		case TAG_TOKEN:
			token = (String) value;
			break;
		case TAG_TOKENSUFFIX:
			tokenSuffix = (String) value;
			break;
		default:
			break;
		}
		return this;
	}

	@Override
	public final boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if (!(other instanceof WufuGenCodeResPB)) {
			return false;
		}
		WufuGenCodeResPB o = (WufuGenCodeResPB) other;
		// Two instances are equal only when all seven fields match pairwise through the inherited
		// equals helper.
		return equals(success, o.success) && equals(code, o.code)
				&& equals(resultView, o.resultView) && equals(followAction, o.followAction)
				&& equals(codeMessage, o.codeMessage) && equals(token, o.token)
				&& equals(tokenSuffix, o.tokenSuffix);
	}

	@Override
	public final int hashCode() {
		// Because 0 marks "not computed", changes to fields after the first call are not reflected
		// in later results. With only success set to true, the result is 1231 times 37 to the
		// sixth power, 3158409209479, which wraps in int arithmetic to 1608246919.
		int result = hashCode;
		if (result == 0) {
			result = (success != null ? success.hashCode() : 0);
			result = result * 37 + (code != null ? code.hashCode() : 0);
			result = result * 37 + (resultView != null ? resultView.hashCode() : 0);
			result = result * 37 + (followAction != null ? followAction.hashCode() : 0);
			result = result * 37 + (codeMessage != null ? codeMessage.hashCode() : 0);
			result = result * 37 + (token != null ? token.hashCode() : 0);
			result = result * 37 + (tokenSuffix != null ? tokenSuffix.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}
}
