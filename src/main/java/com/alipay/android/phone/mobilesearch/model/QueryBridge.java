/*
 * Shared holder for the query, convert and engine-changed callbacks. The setters are abstract so
 * that each subclass can return itself as T, which lets calls be chained; SqliteDbModel and
 * SqliteTableModel both do this.
 */
package com.alipay.android.phone.mobilesearch.model;

import com.alipay.android.phone.mobilesearch.biz.IConvertListener;
import com.alipay.android.phone.mobilesearch.biz.IQueryListener;
import com.alipay.android.phone.mobilesearch.biz.ISearchEngineChangedListener;

public abstract class QueryBridge<T> {

	protected IQueryListener queryListener;

	protected IConvertListener convertListener;

	protected ISearchEngineChangedListener engineChangedListener;

	/**
	 * Implementations assign the protected field and return this; the getters below read the value
	 * back, and it is null until set.
	 */
	abstract public T setQueryListener(IQueryListener queryListener);

	public IQueryListener getQueryListener() {
		return queryListener;
	}

	abstract public T setConvertListener(IConvertListener convertListener);

	public IConvertListener getConvertListener() {
		return convertListener;
	}

	abstract public T setEngineChangedListener(ISearchEngineChangedListener engineChangedListener);

	public ISearchEngineChangedListener getEngineChangedListener() {
		return engineChangedListener;
	}

}
