package com.youku.uplayer;

/**
 * Set on the native player for hardware decode failures; nothing in the tree implements or calls it.
 */
public interface OnHwDecodeErrorListener {
}
