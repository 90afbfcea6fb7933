/*
 * Supplies a login callback that never saves history. On cancel, failure, filtering or finished
 * login it tells the given finish caller, when one is passed, with a null Parcelable.
 */
package com.ali.user.mobile.login;

import com.ali.user.mobile.rpc.vo.mobilegw.login.UnifyLoginRes;

//实现类
public class DefaultLoginCaller implements OnLoginCaller {

	@Override
	public boolean isSaveHistory() {
		// Tells the login flow not to keep account history for this caller.
		return false;
	}

	@Override
	public void cancelLogin(AbsNotifyFinishCaller finish) {
		if(finish != null){
			finish.notifyPacelable(null);
		}
	}

	@Override
	public void failLogin(UnifyLoginRes response,
			AbsNotifyFinishCaller finish) {
		if(finish != null){
			finish.notifyPacelable(null);
		}
	}

	@Override
	public void filterLogin(UnifyLoginRes response,
			AbsNotifyFinishCaller finish) {
		if(finish != null){
			finish.notifyPacelable(null);
		}
	}

	@Override
	public void postFinishLogin(UnifyLoginRes response,
			AbsNotifyFinishCaller finish) {
		if(finish != null){
			finish.notifyPacelable(null);
		}
	}

}
