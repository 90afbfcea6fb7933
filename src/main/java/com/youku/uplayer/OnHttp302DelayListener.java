package com.youku.uplayer;

/**
 * Set on the native player for the redirect time; nothing in the tree implements or calls it.
 */
public interface OnHttp302DelayListener {
}
