/*
 * Emits the clicked View on every click of the wrapped view, through a click listener set when
 * subscribe runs.
 */
package com.alipay.mobile.social.rxjava.support.rxbinding;

import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public class ViewClickObservable extends RxViewObservable<View> {

    public ViewClickObservable(View view) {
        super(view);
    }

    @Override
	final void addViewListener2(View view) {
		if(PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "addViewListener(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported){
			return;
		}
		// setOnClickListener replaces any click listener already on the view, and any listener set
		// later replaces this one.
		view.setOnClickListener(new View.OnClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;
			@Override
			public void onClick(View view) {
				if(PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported){
					return;
				}
				// Posts the callback's own argument, which is the view the listener was set on.
				postEvent(view);
			}
		});
    }


	public static ChangeQuickRedirect changeQuickRedirect;
}
