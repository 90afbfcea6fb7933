package com.lorrezo.android.asyncdisplay.util;

/** Thrown by an engine call that the async display nodes do not support. */
public class NotImplementedException extends RuntimeException {

    public NotImplementedException(String message) {
        super(message);
    }
}
