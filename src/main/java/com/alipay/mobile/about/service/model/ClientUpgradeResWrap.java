/*
 * Serializable holder pairing a ClientUpgradeRes with a dataSourceType string; both fields are
 * public and start null.
 */
package com.alipay.mobile.about.service.model;

import com.alipay.mobileappcommon.biz.rpc.upgrade.model.ClientUpgradeRes;

import java.io.Serializable;

public class ClientUpgradeResWrap
  implements Serializable
{
  private static final long serialVersionUID = 6426222262822793603L;
  public ClientUpgradeRes clientUpgradeRes;
  public String dataSourceType;
}
