package com.alipay.kabaoprod.core.model.model;

/**
 * A pass received as a present: the base facts of the pass (presentUserName, presentStatus and
 * gmtCreate tell who gave it and when).
 */
public class PassPresentInfo extends PassBaseInfo {
}
