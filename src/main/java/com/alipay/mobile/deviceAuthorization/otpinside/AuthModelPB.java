/*
 * Wire message for one page of authorization entries: a page title, a repeated list of AuthInfoPB,
 * the current page number and a has-next flag. Copying, equality, cached hashing and tag-driven
 * field filling follow the same pattern as AuthInfoPB, and the list field goes through the base
 * class list helpers.
 */
package com.alipay.mobile.deviceAuthorization.otpinside;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * Paged list of auth items.
 */

public final class AuthModelPB extends Message {

	@ProtoField(tag = 1, type = Datatype.STRING)
	public String pageTitle;

	@ProtoField(tag = 2, label = Label.REPEATED)
	public List<AuthInfoPB> authModels;

	@ProtoField(tag = 3, type = Datatype.INT32)
	public Integer currentPageNum;

	@ProtoField(tag = 4, type = Datatype.BOOL)
	public Boolean hasNext;

	public AuthModelPB() {
	}

	public AuthModelPB(AuthModelPB models) {
		super(models);
		if (models != null) {
			this.pageTitle = models.pageTitle;
			this.authModels = copyOf(models.authModels);
			this.currentPageNum = models.currentPageNum;
			this.hasNext = models.hasNext;
		}
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof AuthModelPB)) {
			return false;
		}
		AuthModelPB other = (AuthModelPB) o;
		return equals(pageTitle, other.pageTitle)
				&& equals(authModels, other.authModels)
				&& equals(currentPageNum, other.currentPageNum)
				&& equals(hasNext, other.hasNext);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			result = pageTitle != null ? pageTitle.hashCode() : 0;
			// A null list contributes 1, the same value List.hashCode gives an empty list, so null
			// and empty lists hash alike. With every field null the steps are 0, then 0*37+1 = 1,
			// then 37, then 1369.
			result = result * 37 + (authModels != null ? authModels.hashCode() : 1);
			result = result * 37 + (currentPageNum != null ? currentPageNum.hashCode() : 0);
			result = result * 37 + (hasNext != null ? hasNext.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	public AuthModelPB fillTagValue(int tag, Object value) {
		switch (tag) {
			case TAG_PAGETITLE:
				this.pageTitle = (String) value;
				break;
			case TAG_AUTHMODELS:
				// The cast to List<AuthInfoPB> is unchecked.
				this.authModels = Message.immutableCopyOf((List<AuthInfoPB>) value);
				break;
			case TAG_CURRENTPAGENUM:
				this.currentPageNum = (Integer) value;
				break;
			case TAG_HASNEXT:
				this.hasNext = (Boolean) value;
				break;
		}
		return this;
	}

	public static final int TAG_PAGETITLE = 1;
	public static final int TAG_AUTHMODELS = 2;
	public static final int TAG_CURRENTPAGENUM = 3;
	public static final int TAG_HASNEXT = 4;

	public static final String DEFAULT_PAGETITLE         = "";
	public static final List<AuthInfoPB> DEFAULT_AUTHMODELS        = Collections.emptyList();
	/**
	 * The defaults are page 0, no next page, an empty list and an empty title.
	 */
	public static final Integer          DEFAULT_CURRENTPAGENUM    = 0;
	public static final Boolean          DEFAULT_HASNEXT           = false;

}
