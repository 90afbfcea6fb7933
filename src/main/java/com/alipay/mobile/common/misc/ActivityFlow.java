/*
 * Keeps a stack of keyed activities and finishes them as they are popped. Activities are held by
 * weak reference, so the list does not keep them alive. pop, popAll and popTo work from the top;
 * an activity that was already collected is skipped, but its entry is still removed.
 */
package com.alipay.mobile.common.misc;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ActivityFlow {
	private List items = new ArrayList();

	public int getSize() {
		return items.size();
	}

	public Activity pop() {
		Activity activity = null;
		int count = this.items.size();
		if (count > 0) {
			activity = ((ActivityItem) items.remove(count - 1)).getActivity();
			if (activity != null) {
				activity.finish();
			}
		}
		return activity;
	}

	public void popAll() {
		for (int i = items.size() - 1; i >= 0; i--) {
			Activity activity = ((ActivityItem) items.get(i)).getActivity();
			if (activity != null) {
				activity.finish();
			}
		}
		items.clear();
	}

	/**
	 * Removes and finishes entries from the top down through the topmost entry whose key matches,
	 * that entry included. With no match the whole stack is emptied, and key must be non-null.
	 */
	public void popTo(String key) {
		for (int i = items.size() - 1; i >= 0; i--) {
			ActivityItem acti = (ActivityItem) items.remove(i);
			Activity activity = acti.getActivity();
			if (activity != null) {
				activity.finish();
			}
			if (acti != null && key.equals(acti.getKey())) {
				break;
			}
		}
	}

	public void push(String key, Activity activity) {
		ActivityItem item = new ActivityItem();
		item.setKey(key);
		item.setActivity(activity);
		items.add(item);
	}

	public class ActivityItem {
		protected WeakReference actRef;
		protected String key;

		public ActivityItem() {
		}

		public Activity getActivity() {
			return (Activity) actRef.get();
		}

		public String getKey() {
			return key;
		}

		public void setActivity(Activity activity) {
			this.actRef = new WeakReference(activity);
		}

		public void setKey(String key) {
			this.key = key;
		}
	}
}
