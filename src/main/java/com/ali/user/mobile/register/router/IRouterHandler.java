/*
 * Contract through which a router passes state changes, dialog completion and verify results, and
 * reaches its BaseActivity.
 */
package com.ali.user.mobile.register.router;

import com.ali.user.mobile.base.BaseActivity;
import com.ali.user.mobile.register.model.State;

public interface IRouterHandler {

	boolean handleStateChange(State state);
	
	void afterDialog();
	
	void handleVerifySuccess(String result);
	
	BaseActivity getActivity();
}
