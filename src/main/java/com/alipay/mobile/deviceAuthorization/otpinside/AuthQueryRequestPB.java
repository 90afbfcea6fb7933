/*
 * Wire request message for querying authorization entries page by page. It holds a page number and
 * size, four repeated string lists of scopes split into precise and vague, included and excluded,
 * and a single scope string. Like the other messages here it has a copy constructor, equality
 * across all seven fields, a cached hash, and fillTagValue to set one field by tag number. The
 * four list fields are handled alike throughout.
 */
package com.alipay.mobile.deviceAuthorization.otpinside;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * Request message for querying auth items.
 */

public final class AuthQueryRequestPB extends Message {

	@ProtoField(tag = 1, type = Datatype.INT32)
	public Integer pageNum;

	@ProtoField(tag = 2, type = Datatype.INT32)
	public Integer pageSize;

	@ProtoField(tag = 3, label = Label.REPEATED, type = Datatype.STRING)
	public List<String> preciseIncludedScopes;

	@ProtoField(tag = 4, label = Label.REPEATED, type = Datatype.STRING)
	public List<String> preciseExcludedScopes;

	@ProtoField(tag = 5, label = Label.REPEATED, type = Datatype.STRING)
	public List<String> vagueIncludedScopes;

	@ProtoField(tag = 6, label = Label.REPEATED, type = Datatype.STRING)
	public List<String> vagueExcludedScopes;

	@ProtoField(tag = 7, type = Datatype.STRING)
	public String scope;

	public AuthQueryRequestPB() {
	}

	/**
	 * A null source leaves all seven fields null.
	 */
	public AuthQueryRequestPB(AuthQueryRequestPB authQueryRQMsg) {
		super(authQueryRQMsg);
		if (authQueryRQMsg != null) {
			pageNum              = authQueryRQMsg.pageNum;
			pageSize             = authQueryRQMsg.pageSize;
			// The four list fields go through the base class copyOf helper, while the scalar
			// fields are assigned as they are.
			preciseIncludedScopes = copyOf(authQueryRQMsg.preciseIncludedScopes);
			preciseExcludedScopes = copyOf(authQueryRQMsg.preciseExcludedScopes);
			vagueIncludedScopes   = copyOf(authQueryRQMsg.vagueIncludedScopes);
			vagueExcludedScopes   = copyOf(authQueryRQMsg.vagueExcludedScopes);
			scope                 = authQueryRQMsg.scope;
		}
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof AuthQueryRequestPB)) {
			return false;
		}
		AuthQueryRequestPB other = (AuthQueryRequestPB) o;
		// All seven fields must match, lists included, and they are checked in tag order, stopping
		// at the first mismatch.
		return equals(pageNum, other.pageNum)
				&& equals(pageSize, other.pageSize)
				&& equals(preciseIncludedScopes, other.preciseIncludedScopes)
				&& equals(preciseExcludedScopes, other.preciseExcludedScopes)
				&& equals(vagueIncludedScopes, other.vagueIncludedScopes)
				&& equals(vagueExcludedScopes, other.vagueExcludedScopes)
				&& equals(scope, other.scope);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			result = pageNum != null ? pageNum.hashCode() : 0;
			result = result * 37 + (pageSize != null ? pageSize.hashCode() : 0);
			// Null lists contribute 1, matching List.hashCode of an empty list. With every field
			// null the steps are 0, 0, then 1, 38, 1407, 52060, and finally 52060*37 = 1926220
			// once the null scope adds 0.
			result = result * 37 + (preciseIncludedScopes != null ? preciseIncludedScopes.hashCode() : 1);
			result = result * 37 + (preciseExcludedScopes != null ? preciseExcludedScopes.hashCode() : 1);
			result = result * 37 + (vagueIncludedScopes != null ? vagueIncludedScopes.hashCode() : 1);
			result = result * 37 + (vagueExcludedScopes != null ? vagueExcludedScopes.hashCode() : 1);
			result = result * 37 + (scope != null ? scope.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	public AuthQueryRequestPB fillTagValue(int tag, Object value) {
		switch (tag) {
			case TAG_PAGENUM:
				pageNum = (Integer)value;
				break;
			case TAG_PAGESIZE:
				pageSize = (Integer)value;
				break;
			case TAG_PRECISEINCLUDEDSCOPES:
				// Each list case wraps the value in immutableCopyOf, and the cast to List<String>
				// is unchecked.
				preciseIncludedScopes = immutableCopyOf((List<String>)value);
				break;
			case TAG_PRECISEEXCLUDEDSCOPES:
				preciseExcludedScopes = immutableCopyOf((List<String>)value);
				break;
			case TAG_VAGUEINCLUDEDSCOPES:
				vagueIncludedScopes = immutableCopyOf((List<String>)value);
				break;
			case TAG_VAGUEEXCLUDEDSCOPES:
				vagueExcludedScopes = immutableCopyOf((List<String>)value);
				break;
			case TAG_SCOPE:
				// Tag 7 is the only string scalar here, and tags outside 1 to 7 change nothing.
				scope = (String)value;
				break;
		}
		return this;
	}

	public static final int TAG_PAGENUM = 1;
	public static final int TAG_PAGESIZE = 2;
	public static final int TAG_PRECISEINCLUDEDSCOPES = 3;
	public static final int TAG_PRECISEEXCLUDEDSCOPES = 4;
	public static final int TAG_VAGUEINCLUDEDSCOPES = 5;
	public static final int TAG_VAGUEEXCLUDEDSCOPES = 6;
	public static final int TAG_SCOPE = 7;


	/**
	 * The defaults are a page number and size of 0, empty scope lists and an empty scope string.
	 */
	public static final Integer DEFAULT_PAGENUM = 0;
	public static final Integer DEFAULT_PAGESIZE = 0;
	public static final List<String> DEFAULT_PRECISEINCLUDEDSCOPES = Collections.emptyList();
	public static final List<String> DEFAULT_PRECISEEXCLUDEDSCOPES = Collections.emptyList();
	public static final List<String> DEFAULT_VAGUEINCLUDEDSCOPES = Collections.emptyList();
	public static final List<String> DEFAULT_VAGUEEXCLUDEDSCOPES = Collections.emptyList();
	public static final String DEFAULT_SCOPE = "";
}
