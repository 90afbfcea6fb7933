/*
 * Handles a native page's ready callback by walking every configured bizNode and stopping the
 * timing of the app node currently expected in it, along with that app node's single page node.
 * The ready time and app id come from a Bundle in args[0], and without an app id nothing happens.
 * For the home id (isHome), no timing is done: the code either resets a limited bizNode that has
 * moved past its start, or marks the first home app node ready and opens the bizNode. For other
 * ids, the app node at index-1 must match, must already be laid out (unless FLUtils exempts the
 * id), and must not be ready yet.
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.runnable;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.monitor.ueo.UeoFullLinkOperator;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.core.ConfigNode;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.core.ConfigNode.NodeLevel;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.core.ConfigNode.NodeStatus;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper.EnvHelper;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper.FLUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

/**
 * Handles the ready callback of a native page: stops the timing of the matching app node and its page node.
 * A ready callback of the home app marks the home app node of each bizNode as done.
 */
public class NativeBizReadyRunnable extends PointCutRunnable {

    public NativeBizReadyRunnable(long baseTime, String pointCut, Object entity, Object[] args){
        super(baseTime, pointCut, entity, args);
    }

    @Override
    public final void execute(long baseTime, Object entity, Object[] args) {
        
        // A null list means nothing is configured, so the method returns before args are touched.
        List<ConfigNode> configNodes = UeoFullLinkOperator.getInstance().getConfigNodes();
        if (configNodes == null) {
            return;
        }
        
        String bizId = null;
        
        // A non-Bundle args[0] or an empty args array throws here; the error is logged and bizId
        // stays null, so the method returns below. The readyTime value replaces the passed
        // baseTime only when the Bundle holds it.
        try {
            if (args [0] != null) {
                Bundle param = (Bundle) args [0];
                baseTime = param.getLong("readyTime", baseTime);
                bizId = param.getString("appId", null);
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("UeoFullLink", "NativeBizReady, fail to parse param. " + e);
        }
        if (TextUtils.isEmpty(bizId)) {
            return;
        }
        
        // pageId is the entity's simple class name, compared with pageNode.id below. isHome is
        // computed before getFixedAppId rewrites bizId, so the home check uses the raw id.
        String pageId = entity.getClass().getSimpleName();
        boolean isHome = "20000001".equals(bizId);
        bizId = FLUtils.getFixedAppId(pageId, bizId);
        
        for (ConfigNode bizNode : configNodes) {
            
            try {
                // Both branches below read children, so bizNodes with no children are skipped.
                if (bizNode.children.isEmpty()) {
                    continue;
                }
                // The home branch always ends with continue and never reaches the timing code
                // below. Frozen bizNodes, and bizNodes whose first child is not the home id, are
                // left untouched.
                if (isHome) {
                    if (bizNode.status != NodeStatus.FREEZE) {
                        ConfigNode appNode = bizNode.children.get(0);
                        if ("20000001".equals(appNode.id)) {// home is first entry
                            // A limited bizNode with a non-zero index has moved past home, so a
                            // home ready releases its tasks and resets it to home. For example,
                            // index 2 leads to a reset. Unlimited bizNodes, and bizNodes at index
                            // 0, are marked instead.
                            if (!bizNode.unlimited && bizNode.index != 0) {
                                EnvHelper.releaseLinkTasks(bizNode);
                                bizNode.resetToHome();
                            } else {
                                if (!appNode.readyDone) {
                                    EnvHelper.fillNodeEnvData(appNode);
                                    
                                    // readyDone makes a second home ready a no-op. Raising index
                                    // from 0 to 1 makes children[0] the node that other handlers
                                    // find through index-1.
                                    bizNode.index ++;
                                    appNode.status = NodeStatus.TIME_STOP;
                                    appNode.eventId = 10;
                                    appNode.readyDone = true;
                                    appNode.parent.status = NodeStatus.OPEN;
                                    if (bizNode.unlimited) {
                                        // Example: a node with id "X", handled when
                                        // currentTimeMillis is 1000, gets the traceId "X_1000".
                                        appNode.traceId = appNode.id + "_" + System.currentTimeMillis();
                                    }
                                    LoggerFactory.getTraceLogger().info("UeoFullLink", "Homepage matched, bizNode: " + bizNode.id);
                                }
                            }
                        }
                    }
                    continue;// next bizNode for home app
                }
                if (bizNode.status != NodeStatus.OPEN) {
                    continue;
                }
                // index points one past the current app node. For example, index 1 selects
                // children[0], and index 0 gives -1, so that bizNode is skipped.
                int index = bizNode.index - 1;
                if (index < 0 || index >= bizNode.children.size()) {//out of current bizNode
                    continue;
                }
                ConfigNode appNode = bizNode.children.get(index);
                if (!appNode.id.equals(bizId) || appNode.status == NodeStatus.FREEZE || appNode.status == NodeStatus.CLEAR) {//not matched or released
                    continue;
                }
                // Ready is accepted only after layout, unless FLUtils exempts this id. An eventId
                // above 10 means a later event is already recorded, so the ready is ignored.
                if (!FLUtils.ignoreGlobalLayoutEvent(bizId) && !appNode.layoutDone) {
                    continue;
                }
                if (appNode.readyDone) {//multiple ready callbacks
                    continue;
                }
                if (appNode.eventId > 10) {
                    continue;
                }
                
                // pageLimited only flags the node as invalid; its timing is still recorded below.
                if (appNode.pageLimited) {//has page limit flag
                    appNode.invalid = true;
                }
                
                try {
                    LoggerFactory.getTraceLogger().info("UeoFullLink", "NativeBizReady, bizNode: " + bizNode.id + 
                            ", appId: " + appNode.id + 
                            ", startTime: " + appNode.startTime + 
                            ", endTime: " + baseTime + 
                            ", old endTime: " + appNode.endTime);
                    
                    // The app node is stopped before the page checks, so it keeps this end time
                    // even when the page checks below fail.
                    appNode.endTime = baseTime;
                    appNode.readyDone = true;
                    appNode.status = NodeStatus.TIME_STOP;
                    appNode.eventId = 10;
                    
                    // Exactly one page node is expected, the one OnCreateRunnable or
                    // OnStartRunnable adds. Zero pages or two or more pages invalidate the app
                    // node and skip page timing.
                    if (appNode.children.size() != 1) {
                        appNode.invalid = true;
                        LoggerFactory.getTraceLogger().error("UeoFullLink", "NativeBizReady, invalid pageSize, bizNode: " + bizNode.id + 
                                ", appNode: " + appNode.id + ", pageSize: " + appNode.children.size());
                        continue;
                    }
                    
                    ConfigNode pageNode = appNode.children.get(0);
                    if (pageNode.level != NodeLevel.PAGE) {
                        appNode.invalid = true;
                        LoggerFactory.getTraceLogger().error("UeoFullLink", "NativeBizReady, invalid nodeLevel, bizNode: " + bizNode.id + 
                                ", appNode: " + appNode.id + 
                                ", pageNode: " + pageNode.id + 
                                ", pageLevel: " + pageNode.level);
                        continue;
                    }
                    
                    // A missing or different pageId invalidates only the page node, not the app
                    // node.
                    if (pageId == null || !pageId.equals(pageNode.id)) {//must be same page
                        pageNode.invalid = true;
                        LoggerFactory.getTraceLogger().error("UeoFullLink", "NativeBizReady, invalid pageId, oldId: " + 
                                pageNode.id + 
                                ", newId: " + pageId);
                        continue;
                    }
                    
                    if (pageNode.readyDone) {//multiple ready callbacks
                        continue;
                    }
                    if (pageNode.pageLimited) {
                        pageNode.invalid = true;
                    }
                    
                    pageNode.eventId = 10;
                    pageNode.readyDone = true;
                    pageNode.endTime = baseTime;
                    pageNode.status = NodeStatus.TIME_STOP;
                }finally{
                    // The finally block also runs on each continue inside the try, so env data is
                    // filled even when page validation fails.
                    EnvHelper.fillNodeEnvData(appNode);//on ready
                }
            } catch (Throwable e) {
                // The catch is per bizNode, so one failing node does not stop the loop over the
                // rest.
                LoggerFactory.getTraceLogger().error("UeoFullLink", e);
            }
        }
    }

}
