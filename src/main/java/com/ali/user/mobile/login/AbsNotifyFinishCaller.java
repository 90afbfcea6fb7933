/*
 * Gives an empty base implementation of NotifyFinishCaller plus a no-op user-info update hook that
 * subclasses may override.
 */
package com.ali.user.mobile.login;

import android.os.Parcelable;

import java.io.Serializable;

public class AbsNotifyFinishCaller implements NotifyFinishCaller{

	@Override
	public void notifyPacelable(Parcelable object) {
		
	}

	@Override
	public void notifySerializable(Serializable object) {
		
	}
	
	/**
	 * 通知用户更新信息
	 */
	public void notifyUpdateUserInfo() {
		
	}

}
