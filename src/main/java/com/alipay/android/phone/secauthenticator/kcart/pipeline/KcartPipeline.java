/*
 * Runs the kcart startup steps as one task: it registers the config service first, then the local
 * broadcast receiver, logging before and after each step under a fixed tag.
 */
package com.alipay.android.phone.secauthenticator.kcart.pipeline;

import com.alipay.android.phone.secauthenticator.kcart.Broadcast.EdgeBroadcastManager;
import com.alipay.android.phone.secauthenticator.kcart.KcartConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;

public class KcartPipeline implements Runnable
{
    public final String TAG;
    
    public KcartPipeline() {
        this.TAG = "KcartServiceImpl";
    }
    
    @Override
    public void run() {
        LoggerFactory.getTraceLogger().info("KcartServiceImpl", "pipe before registerConfigService");
        KcartConfigService.registerConfigService();
        LoggerFactory.getTraceLogger().info("KcartServiceImpl", "pipe before registerReceiver");
        // The first use of EdgeBroadcastManager here also runs its static setup, which looks up
        // the local broadcast bus.
        EdgeBroadcastManager.registerReceiver();
        LoggerFactory.getTraceLogger().info("KcartServiceImpl", "pipe end registerReceiver");
    }
}
