/*
 * Static factory methods that wrap a widget in the matching RxViewObservable subclass: clicks for
 * any View, switchChanges for the two switch widgets, and textChanges for a TextView. Each method
 * first offers the call to PatchProxy with its signature string and returns the proxy's result
 * when it reports the call as supported. Otherwise it just constructs the observable, which
 * attaches no listener until subscribe is called on it.
 */
package com.alipay.mobile.social.rxjava.support.rxbinding;

import android.view.View;
import android.widget.TextView;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.tablelist.AUSwitchListItem;
import com.alipay.mobile.commonui.widget.APRadioTableView;

public class RxView {

    public static ViewClickObservable clicks(View view) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, "clicks(android.view.View)", new Class[]{View.class}, ViewClickObservable.class);
		if(proxyResult.isSupported){
			return (ViewClickObservable) proxyResult.result;
		}
        return new ViewClickObservable(view);
    }

	/**
	 * Both switchChanges overloads return the same SwitchChangeObservable type. The overload only
	 * fixes the widget type, which the observable later checks with instanceof to pick a listener.
	 */
	public static SwitchChangeObservable switchChanges(AUSwitchListItem aUSwitchListItem){
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{aUSwitchListItem}, null, changeQuickRedirect, true, "switchChanges(com.alipay.mobile.antui.tablelist.AUSwitchListItem)", new Class[]{AUSwitchListItem.class}, SwitchChangeObservable.class);
		if(proxyResult.isSupported){
			return (SwitchChangeObservable) proxyResult.result;
		}
		return new SwitchChangeObservable(aUSwitchListItem);
	}

	public static SwitchChangeObservable switchChanges(APRadioTableView aPRadioTableView){
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{aPRadioTableView}, null, changeQuickRedirect, true, "switchChanges(com.alipay.mobile.commonui.widget.APRadioTableView)", new Class[]{APRadioTableView.class}, SwitchChangeObservable.class);
		if(proxyResult.isSupported){
			return (SwitchChangeObservable) proxyResult.result;
		}
		return new SwitchChangeObservable(aPRadioTableView);
	}

	public static TextChangeObservable textChanges(TextView textView){
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{textView}, null, changeQuickRedirect, true, "textChanges(android.widget.TextView)", new Class[]{TextView.class}, TextChangeObservable.class);
		if(proxyResult.isSupported){
			return (TextChangeObservable) proxyResult.result;
		}
		return new TextChangeObservable(textView);
	}


	/**
	 * Read by every PatchProxy.proxy call in this class; because the methods are static, those
	 * calls pass null as the target object.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
}
