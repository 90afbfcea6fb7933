/*
 * Unchecked exception that the method-replacement code throws when a replacement fails or the
 * platform is unsupported.
 */
package com.alipay.euler.andfix.a;

/**
 * 异常
 * 
 */
public class a_2 extends RuntimeException {

    public a_2() {
        super();
    }

    public a_2(String message) {
        super(message);
    }

    public a_2(String message, Throwable cause) {
        super(message, cause);
    }

}
