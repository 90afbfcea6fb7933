/*
 * Runnable whose run() calls TallyDaoImpl.create2() and then TallyDaoImpl.closeDbHelper(), in that
 * order, on whatever thread executes it.
 */
package com.alipay.android.phone.wealth.tally.app;

import com.alipay.android.phone.wealth.tally.dao.impl.TallyDaoImpl;

public final class CloseDbHelperTask implements Runnable {
    final TallyMemoryCacheSingleton singleton;

	public CloseDbHelperTask(TallyMemoryCacheSingleton singleton) {
		this.singleton = singleton;
	}

	@Override
	public final void run() {
	    TallyDaoImpl.create2();
	    TallyDaoImpl.closeDbHelper();
	}
}
