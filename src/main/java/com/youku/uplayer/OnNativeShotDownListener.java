package com.youku.uplayer;

/**
 * Set on the native player for its shut-down; nothing in the tree implements or calls it.
 */
public interface OnNativeShotDownListener {
}
