package com.alipay.mobile.nebulacore.api;

/**
 * What the back key does on a page, from the start parameter "backBehavior": "back" goes back in
 * the page's history, "pop" closes the page.
 */
public enum BackBehavior {
    BACK,
    POP
}
