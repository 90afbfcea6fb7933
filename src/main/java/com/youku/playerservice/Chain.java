package com.youku.playerservice;

/** Where an interceptor of a player step hands on: proceed runs the next interceptor. */
public interface Chain<T> {
    void proceed();
}
