/*
 * Callback contract whose implementers must supply both jump and onUnlogin.
 */
package com.alipay.mobile.nfc.strategy;

/**
 * 启动业务
 *
 */
public interface BusinessJumpable {

    void jump();
    void onUnlogin();

}
