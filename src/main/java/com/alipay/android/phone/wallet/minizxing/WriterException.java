package com.alipay.android.phone.wallet.minizxing;

/** A code could not be encoded (content too long, unsupported characters ...). */
public final class WriterException extends Exception {

    public WriterException() {
    }

    public WriterException(String message) {
        super(message);
    }

    public WriterException(Throwable cause) {
        super(cause);
    }
}
