/*
 * Receives a finish result as either a Serializable or a Parcelable.
 */
package com.ali.user.mobile.login;

import android.os.Parcelable;

import java.io.Serializable;

public interface NotifyFinishCaller {

	public void notifySerializable(Serializable serializable);
	
	public void notifyPacelable(Parcelable parcelable);
}
