/*
 * Mutable holder for one tab's list state: tab index 0, type "A", empty last comment id, and a
 * more-data flag starting true.
 */
package com.alipay.android.phone.discovery.o2o.dynamic.adapter;

import com.alipay.android.hackbyte.ClassVerifier;

public class CommentMainAdapter$TabStates {
	public int currentTab = 0;

	public String mLastCommentId = "";

	public String currentTabType = "A";

	/** 时候还有更多数据 */
	public boolean mHasMore = true;

	public CommentMainAdapter$TabStates() {
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}
}
