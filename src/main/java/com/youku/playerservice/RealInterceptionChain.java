/*
 * Runs a list of interceptors in order. proceed gives the interceptor at the current index a new
 * chain that points one step further and carries the same input, so each interceptor continues the
 * run by calling proceed on the chain it receives. Index and input are fixed per chain object;
 * advancing always builds a new one.
 */
package com.youku.playerservice;

import java.util.List;

public class RealInterceptionChain<T> implements Chain<T> {
    private final List<? extends Interceptor<T>> interceptors;
    private final int index;
    private T input;

    /**
     * Starts at index 0 with a null input.
     */
    public RealInterceptionChain(List<? extends Interceptor<T>> interceptors) {
        this.interceptors = interceptors;
        index = 0;
    }

    public RealInterceptionChain(List<? extends Interceptor<T>> interceptors, int index, T input) {
        this.interceptors = interceptors;
        this.index = index;
        this.input = input;
    }

    @Override
    public final void proceed() {
        // Calling proceed past the last interceptor throws AssertionError, so the last interceptor
        // must not call proceed.
        if (index >= interceptors.size()) {
            throw new AssertionError();
        }

        Interceptor<T> interceptor = interceptors.get(index);
        RealInterceptionChain<T> next = new RealInterceptionChain<>(interceptors, index + 1, input);
        interceptor.intercept(next);

    }

}
