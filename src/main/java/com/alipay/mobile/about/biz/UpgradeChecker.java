package com.alipay.mobile.about.biz;

import android.os.Bundle;

import com.alipay.mobile.about.service.UpdateUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobileappcommon.biz.rpc.upgrade.ClientUpgradeFacade;
import com.alipay.mobileappcommon.biz.rpc.upgrade.model.ClientUpgradeRes;

/**
 * Asks the server whether this client has an upgrade (the upgrade check RPC); the bundle names
 * the scene ("manual", "sync" ...).
 */
public class UpgradeChecker {

    public ClientUpgradeRes requestUpgrade(Bundle ext) {
        RpcService rpcService = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
            .findServiceByInterface(RpcService.class.getName());
        ClientUpgradeFacade facade = rpcService.getRpcProxy(ClientUpgradeFacade.class);
        ClientUpgradeRes res = facade.versionUpdateCheck(UpdateUtils.buildClientUpgradeReq(ext));
        LoggerFactory.getTraceLogger().info("UPDATE", "upgrade check: " + (res != null ? res.resultStatus + " " + res.upgradeVersion : "null"));
        return res;
    }

    public ClientUpgradeRes checkUpgrade(Bundle ext) {
        return requestUpgrade(ext);
    }
}
