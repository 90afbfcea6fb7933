/*
 * Keeps the arguments of one pending follow or unfollow request, so that the adapter's
 * handleFollow runs with exactly these values when the notice dialog's positive button is pressed.
 */
package com.lorrezo.android.o2ohome.resolver;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;

// Forwards the dialog's positive click to the adapter's follow handling.
class FollowDialogClickListener implements AUNoticeDialog.OnClickPositiveListener {
	final LcFollowTalentResolver.MyPagerAdapter adapter;
	final boolean followed;
	final String authorId;
	final View view;
	final JSONObject jsonObject;

	FollowDialogClickListener(LcFollowTalentResolver.MyPagerAdapter adapter, boolean followed, String authorId, View view, JSONObject jsonObject) {
		this.adapter = adapter;
		this.followed = followed;
		this.authorId = authorId;
		this.view = view;
		this.jsonObject = jsonObject;
	}

	@Override
	public void onClick() {
		// Passes the captured state along unchanged, so the adapter decides what followed means
		// and how the view and JSON are updated.
		adapter.handleFollow(followed, authorId, view, jsonObject);
	}
}
