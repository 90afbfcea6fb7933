package com.youku.uplayer;

/**
 * Set on the native player for network errors; nothing in the tree calls a member of it.
 */
public interface OnNetworkErrorListener {
}
