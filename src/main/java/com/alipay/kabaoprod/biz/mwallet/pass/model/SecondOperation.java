/*
 * Mutable secondary action with title, url and altText, plus a needWriteOff flag defaulting to
 * false.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.model;

public class SecondOperation {
    public String altText;
    public boolean needWriteOff = false;
    public String title;
    public String url;
}
