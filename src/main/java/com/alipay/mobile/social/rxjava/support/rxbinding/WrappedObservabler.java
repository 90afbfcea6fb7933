/*
 * The result of map. It owns a mapped copy of the source's chain and delegates listener setup to
 * the source, so events enter through the source's postEvent and emitter and reach this instance's
 * consumers already converted.
 */
package com.alipay.mobile.social.rxjava.support.rxbinding;

import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.social.rxjava.functions.Function;

public class WrappedObservabler<T, U> extends RxViewObservable<U> {
	private RxViewObservable<T> source;

	public WrappedObservabler(RxViewObservable<T> source, Function<? super T, ? extends U> function) {
		super(source.view);
		// Built from the source's chain as it stands at construction.
		observable = source.observable.map(function);
		this.source = source;
	}

	@Override
	final void addViewListener2(View view) {
		if(PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "addViewListener(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported){
			return;
		}
		// The source's listener posts into the source's emitter, which feeds this instance's
		// mapped chain.
		source.addViewListener2(view);
	}


	public static ChangeQuickRedirect changeQuickRedirect;
}
