package com.alipay.fido.message;

/** A message of the authenticator protocol that can't be read. */
public class MessageException extends Exception {

    public MessageException(String message) {
        super(message);
    }
}
