/*
 * Declares the client version-update check RPC: a ClientUpgradeReq describing the device and
 * installed version goes in, and a ClientUpgradeRes comes back.
 */
package com.alipay.mobileappcommon.biz.rpc.upgrade;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobileappcommon.biz.rpc.upgrade.model.ClientUpgradeReq;
import com.alipay.mobileappcommon.biz.rpc.upgrade.model.ClientUpgradeRes;

public interface ClientUpgradeFacade {
    /**
     * 客户端版本检查更新
     */
    @OperationType("alipay.client.updateVersion")
    ClientUpgradeRes versionUpdateCheck(ClientUpgradeReq req);
}
