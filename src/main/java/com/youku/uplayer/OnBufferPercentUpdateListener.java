package com.youku.uplayer;

/**
 * Set on the native player for its buffer percent; nothing in the tree implements or calls it.
 */
public interface OnBufferPercentUpdateListener {
}
