package com.alipay.android.app.birdnest.data;

/** The files of a template app's package, by name. */
public interface BNContent {
    /** The file's bytes, or null when the package has no such file. */
    byte[] get(String filename);

    /** Keeps the file's bytes; false for an empty name or no bytes. */
    boolean set(String filename, byte[] content);
}
