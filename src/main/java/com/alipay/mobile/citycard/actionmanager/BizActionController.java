package com.alipay.mobile.citycard.actionmanager;

/**
 * Base of the controllers that drive a city card business flow from state to state. Its class
 * object is the lock that keeps one flow step running at a time.
 */
public abstract class BizActionController {
}
