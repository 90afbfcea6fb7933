/*
 * Single-method listener that receives a State when it changes.
 */
package com.ali.user.mobile.register.store;

import com.ali.user.mobile.register.model.State;

public interface IStorageCallback {

	void onStateChanged(final State state);
}
