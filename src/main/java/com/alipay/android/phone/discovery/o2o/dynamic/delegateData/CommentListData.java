/*
 * Plain mutable container for a batch of comment rows as fastjson objects, plus a last comment id
 * and a grade string; the row list starts empty.
 */
package com.alipay.android.phone.discovery.o2o.dynamic.delegateData;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.hackbyte.ClassVerifier;

import java.util.ArrayList;
import java.util.List;

public class CommentListData {
	public List<JSONObject> commentDetails = new ArrayList<>();
	public String lastCommentId;
	public String commentGrade;

	public CommentListData() {
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}
}
