/*
 * Records on the activity, as lastCustomLimitEdited, the EditText that most recently gained focus;
 * losing focus and views that are not EditTexts leave it unchanged.
 */
package com.alipay.android.phone.watch;

import android.view.View;
import android.widget.EditText;

class CustomLimitFocusChangeListener implements View.OnFocusChangeListener{
	final WatchManagerActivity activity;
	
	CustomLimitFocusChangeListener(WatchManagerActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus){
			if(v == null || !(v instanceof EditText)){
				return;
			}
			activity.lastCustomLimitEdited = (EditText)v;
		}
	}
}
