package com.alipay.pushsdk.push.connection;

/** An error of the push connection, handed to its listeners' onError. */
public class PushException extends Exception {
}
