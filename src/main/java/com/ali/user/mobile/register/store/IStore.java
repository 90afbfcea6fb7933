/*
 * Store contract: given a request and the current State, fetchState returns a resulting State.
 */
package com.ali.user.mobile.register.store;

import com.ali.user.mobile.register.model.SimpleRequest;
import com.ali.user.mobile.register.model.State;

public interface IStore {

	public State fetchState(final SimpleRequest request, final State state);

}
