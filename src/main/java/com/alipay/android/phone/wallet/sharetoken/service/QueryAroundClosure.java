/*
 * AspectJ around-closure that unpacks its captured state array in fixed slot order into typed
 * query arguments and a JoinPoint, then passes them to ShareTokenServiceImpl.query_aroundBody0.
 */
package com.alipay.android.phone.wallet.sharetoken.service;

@SuppressWarnings("all")
public final class QueryAroundClosure extends org.aspectj.runtime.internal.AroundClosure {

	public QueryAroundClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = (Object[]) this.state;
		return ShareTokenServiceImpl.query_aroundBody0((ShareTokenServiceImpl) state[0], (android.content.ContentResolver) state[1], (android.net.Uri) state[2], (java.lang.String[]) state[3], (java.lang.String) state[4], (java.lang.String[]) state[5],
				(java.lang.String) state[6], (org.aspectj.lang.JoinPoint) state[7]);
	}
}
