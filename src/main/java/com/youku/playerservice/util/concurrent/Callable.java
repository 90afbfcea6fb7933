package com.youku.playerservice.util.concurrent;

/**
 * Answers a value for a key; the player config's host resolver is one (the host app tells the
 * player its user's cookie, tokens, vip and login state by key).
 */
public interface Callable<T> {
    T call(String key);

    /** Same as {@link #call}. */
    default T getValue(String key) {
        return call(key);
    }

    /** Same as {@link #call}. */
    default T resolve(String key) {
        return call(key);
    }
}
