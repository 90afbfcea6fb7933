package com.alipay.mobile.rome.voicebroadcast.util;

/**
 * Marks the voice broadcast classes whose names and members must stay as they are: the models
 * read from JSON by their field names and the classes called by name.
 */
public interface Keep {
}
