/*
 * Handles an app start against each bizNode, where children is an ordered list of app nodes and
 * index points one past the current one. args[0] is the source id and args[1] the started app id,
 * and an empty app id ends the call. For each non-frozen bizNode, the current app node is checked
 * first: the same id counts as a new start only after layout, while a different id arriving during
 * timing stops and invalidates that node. If a start is due, unlimited bizNodes reuse their first
 * app node for the new id, and limited bizNodes advance to the expected next node or reset.
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.runnable;

import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.monitor.ueo.UeoFullLinkOperator;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.core.ConfigNode;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.core.ConfigNode.NodeStatus;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper.EnvHelper;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper.FLUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

/**
 * App start. Notify for all bizNode
 * 
 */
public class StartAppRunnable extends PointCutRunnable {

    public StartAppRunnable(long baseTime, String pointCut, Object entity, Object[] args){
        super(baseTime, pointCut, entity, args);
    }
    
    @Override
    public final void execute(long baseTime, Object entity, Object[] args) {
        
        List<ConfigNode> configNodes = UeoFullLinkOperator.getInstance().getConfigNodes();
        if (configNodes == null || configNodes.isEmpty()) {
            return;
        }
        // Precondition: args holds at least two entries, with the source id (which may be null)
        // and the app id as Strings.
        String sourceId = (String) args[0];
        String appId = (String) args[1];
        if (TextUtils.isEmpty(appId)) {
            return;
        }

        for (ConfigNode bizNode : configNodes) {
            
            try{
                // whether the new app may be handled as a start in this bizNode
                boolean outRangeFlag = true;
                if (bizNode.status != NodeStatus.FREEZE) {
                    int index = bizNode.index - 1;
                    if (index >= 0 && index < bizNode.children.size()) {
                        ConfigNode appNode = bizNode.children.get(index);
                        if (appId.equals(appNode.id)) {
                            // Started again after layout but not resumed, the node is flagged
                            // invalid. outRangeFlag takes layoutDone: before layout the repeat is
                            // ignored, and after layout it goes to the start logic below.
                            if (appNode.layoutDone && !appNode.resumed) {
                                appNode.invalid = true;
                                LoggerFactory.getTraceLogger().debug("UeoFullLink", "StartApp, same app called and sign problem state, bizNode: " + bizNode.id + ", appNode: " + appNode.id);
                            }
                            outRangeFlag = appNode.layoutDone;//matched
                        }else if(appNode.status == NodeStatus.TIME_START){
                            if ("20000666".equals(appId)) {
                                // This id only sets verifyIdentityStarted and leaves the current
                                // node timing; the start logic below then only logs it.
                                appNode.verifyIdentityStarted = true;
                            }else if(appNode.id.length() == 16) {//lite-process app
                                //release flows
                                EnvHelper.releaseLinkTasks(bizNode);
                                // Ids of length 16 get the same release and stop as the branch
                                // below; only the log level and message differ.
                                appNode.invalid = true;
                                //fill necessary values
                                appNode.endTime = baseTime;
                                appNode.status = NodeStatus.TIME_STOP;
                                appNode.eventId = 0;
                                
                                LoggerFactory.getTraceLogger().error("UeoFullLink", "StartApp, unsupported lite-process app, bizNode: " + 
                                        bizNode.id + ", appId: " + appNode.id);
                            }else{
                                //release flows
                                EnvHelper.releaseLinkTasks(bizNode);
                                appNode.invalid = true;
                                //fill necessary values
                                appNode.endTime = baseTime;
                                appNode.status = NodeStatus.TIME_STOP;
                                appNode.eventId = 0;
                                
                                LoggerFactory.getTraceLogger().debug("UeoFullLink", "StartApp, invalid status. bizNode: " + 
                                        bizNode.id + ", appNode: " + appNode.id);
                            }
                            // The current node has been stopped, so the new app is handled as a
                            // start.
                            outRangeFlag = true;
                        }
                    }
                    //start 
                    if (outRangeFlag) {
                        if ("20000666".equals(appId)) {
                            LoggerFactory.getTraceLogger().debug("UeoFullLink", "StartApp, found verify identity");
                        }else {
                            if (bizNode.unlimited) {
                                if (!bizNode.children.isEmpty()) {
                                    ConfigNode appNode = bizNode.children.get(0);//unlimited appNode is recorded in first appNode
                                    // Only a first app node flagged unlimited is reused; otherwise
                                    // nothing happens for this bizNode.
                                    if (appNode.unlimited) {
                                        String oldId = appNode.id;
                                        String oldNick = appNode.traceId;
                                        if (oldNick == null) {
                                            // Without a traceId there is no earlier run, so both
                                            // previousId and previousTraceId become null.
                                            oldId = oldNick = null;
                                        }
                                        
                                        // A bizNode that is not OPEN is only reset. An OPEN one is
                                        // reported and then reset, even when the index or status
                                        // check flags the node invalid.
                                        if (bizNode.status != NodeStatus.OPEN) {
                                            bizNode.reset();
                                        }else{
                                            //before open app
                                            if (bizNode.index != 1) {
                                                LoggerFactory.getTraceLogger().error("UeoFullLink", "StartApp, invalid index for unlimited bizNode, bizNode: " + 
                                                        bizNode.id + ", nodeIndex: " + bizNode.index);
                                                appNode.invalid = true;
                                            }else if (appNode.status != NodeStatus.TIME_STOP) {//old appNode must ended
                                                LoggerFactory.getTraceLogger().error("UeoFullLink", "StartApp, invalid status for unlimited bizNode, bizNode: " + 
                                                        bizNode.id + ", appNode: " + appNode.id + ", status: " + appNode.status);
                                                appNode.invalid = true;
                                            }
                                            
                                            UeoFullLinkOperator.getInstance().reportNode(bizNode, true);
                                            bizNode.reset();
                                        }
                                        
                                        //homeStatus
                                        if ("10000007".equals(appId)) {
                                            // Only bit 0x10 is touched: it is set for "10000007"
                                            // and cleared for any other id, and the other
                                            // homeStatus bits are kept.
                                            appNode.homeStatus |= 0x10;
                                        }else {
                                            //clear status
                                            appNode.homeStatus &= ~0x10;
                                        }
                                        //re-init appNode
                                        appNode.id = appId;
                                        appNode.previousId = oldId;
                                        appNode.previousTraceId = oldNick;
                                        appNode.traceId = appNode.id + "_" + System.currentTimeMillis();
                                        appNode.startTime = baseTime;
                                        appNode.status = NodeStatus.TIME_START;
                                        appNode.parent.status = NodeStatus.OPEN;
                                        appNode.sourceId = sourceId;
                                        //next transfer
                                        bizNode.index++;
                                        
                                        LoggerFactory.getTraceLogger().debug("UeoFullLink", "StartApp, bizNode: " + bizNode.id + ", appId: " + appId + 
                                                ", startTime: " + baseTime + ", endTime: " + appNode.endTime + ", old startTime: " + appNode.startTime);
                                    }
                                }
                            }else{//limited bizNode                        
                                // In a limited bizNode, index itself is the next expected node.
                                // For example, index 1 expects children[1].
                                index = bizNode.index;
                                if (index >= 0 && index < bizNode.children.size()) {
                                    ConfigNode appNode = bizNode.children.get(index);
                                    if (appNode.id.equals(appId)) {// next expected appNode started
                                        LoggerFactory.getTraceLogger().debug("UeoFullLink", "StartApp, bizNode: " + bizNode.id + ", appId: " + appId + 
                                                ", startTime: " + baseTime + ", endTime: " + appNode.endTime + ", old startTime: " + appNode.startTime);
                                        
                                        appNode.startTime = baseTime;
                                        appNode.status = NodeStatus.TIME_START;
                                        appNode.parent.status = NodeStatus.OPEN;
                                        //next transfer
                                        bizNode.index++;
                                    } else if (!"20000001".equals(appId)) {

                                        if (index != 0) {
                                            EnvHelper.releaseLinkTasks(bizNode);
                                            if ("20000001".equals(bizNode.children.get(0).id)) {
                                                bizNode.resetToHome();
                                            }else{
                                                bizNode.reset();
                                            }
                                        }else if ("20000001".equals(appNode.id)) {
                                            if (!"20000008".equals(appId)
                                                    && !"20000009".equals(appId)) {
                                                EnvHelper.releaseLinkTasks(bizNode);
                                                bizNode.resetToHome();
                                            }
                                        }
                                    }
                                }else if(index >= bizNode.children.size()){
                                    // All app nodes have started. A different app then reports the
                                    // bizNode if FLUtils finds it complete, otherwise releases its
                                    // tasks, and then resets it. The same id as the last node is
                                    // ignored.
                                    index = bizNode.children.size() -1;
                                    if (index >= 0) {
                                        ConfigNode appNode = bizNode.children.get(index);
                                        if (!appNode.id.equals(appId)) {
                                            if (FLUtils.isBizNodeComplete(bizNode)) {
                                                UeoFullLinkOperator.getInstance().reportNode(bizNode, true);
                                            }else{
                                                EnvHelper.releaseLinkTasks(bizNode);
                                            }
                                            if ("20000001".equals(bizNode.children.get(0).id)) {
                                                bizNode.resetToHome();
                                            }else{
                                                bizNode.reset();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }catch(Throwable e){
                // The catch is per bizNode, so one failing node does not stop the loop over the
                // rest.
                LoggerFactory.getTraceLogger().error("UeoFullLink", e);
            }
        }
    }
}
