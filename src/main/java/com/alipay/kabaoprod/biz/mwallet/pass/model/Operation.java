/*
 * Mutable operation record holding message, format, messageEncoding and altText strings.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.model;

public class Operation {
    public String altText;
    public String format;
    public String message;
    public String messageEncoding;
}
