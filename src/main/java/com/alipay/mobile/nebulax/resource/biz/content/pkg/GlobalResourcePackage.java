/*
 * Resource package built from an app id alone, with no start context.
 */
package com.alipay.mobile.nebulax.resource.biz.content.pkg;

/**
 * 全局资源包
 *
 */
public class GlobalResourcePackage extends NormalResourcePackage {

  public GlobalResourcePackage(String appId) {
    super(appId, null);
  }
}
