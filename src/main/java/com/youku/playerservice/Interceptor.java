package com.youku.playerservice;

/** One link of a player step (seek, start, play ...): it does its part and may let the chain proceed. */
public interface Interceptor<T> {
    void intercept(Chain<T> chain);
}
