package com.belrovia.wealth.transformer.config.api;

/**
 * The user a user-sensitive transformer page keeps its templates for: its cache key carries the
 * user id.
 */
public interface ITransformerConfigUserInfo {
    String getUserId();
}
