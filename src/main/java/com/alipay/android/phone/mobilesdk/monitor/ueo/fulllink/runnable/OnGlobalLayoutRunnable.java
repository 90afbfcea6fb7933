/*
 * Records the first global layout of a native page. For each OPEN bizNode whose current app node
 * matches the fixed app id, is still in TIME_START and has an eventId of at most 1, the node's
 * timing is stopped at the layout timestamp with eventId 1. The same is then done for its single
 * page node, if that node is a PAGE with the same pageId. NativeBizReadyRunnable requires the
 * layoutDone flags set here before it accepts most ready callbacks, and StartAppRunnable reads
 * layoutDone to decide whether a repeated start counts. Each app node handled here also has its
 * task trace stopped and its env data filled.
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.runnable;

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
 * Page onGlobalLayout event
 * 
 */
public class OnGlobalLayoutRunnable extends TimeStamperRunnable {

	/**
	 * appId is replaced by the fixed id when execute runs; pageId is compared with the stored page
	 * node.
	 */
	private String appId;
	private String pageId;
	
    public OnGlobalLayoutRunnable(String appId, String pageId, long timeStamp){
    	super(timeStamp);
    	this.appId = appId;
    	this.pageId = pageId;
    }

    @Override
    public final void execute(long timeStamp) {

        List<ConfigNode> configNodes = UeoFullLinkOperator.getInstance().getConfigNodes();
        if (configNodes == null || configNodes.isEmpty()) {
            return;
        }
        if (TextUtils.isEmpty(appId)) {//no useful param
            return;
        }
        
        appId = FLUtils.getFixedAppId(pageId, appId);
        for (ConfigNode bizNode : configNodes) {
            
            try{
                if (bizNode.status != NodeStatus.OPEN) {
                    continue;
                }
                int index = bizNode.index - 1;
                if (index < 0 || index >= bizNode.children.size()) {//out of current bizNode
                    continue;
                }
                ConfigNode appNode = bizNode.children.get(index);
                // A node already stopped, for example by a ready event (eventId 10) or by
                // StartAppRunnable (TIME_STOP), is skipped. An eventId above 1 also means a later
                // event was already recorded.
                if (appNode.status != NodeStatus.TIME_START || appNode.eventId > 1) {
                    continue;
                }
                if (!appId.equals(appNode.id)) {//not matched
                    continue;
                }
                if (appNode.layoutDone) {//layout already handled
                    continue;
                }
                
                // pageLimited invalidates the node, but the layout time is still recorded.
                if (appNode.pageLimited) {//has page limit flag
                    appNode.invalid = true;
                }
                
                try {
                    LoggerFactory.getTraceLogger().info("UeoFullLink", "OnGlobalLayout, bizNode: " + bizNode.id + 
                            ", appId: " + appNode.id + 
                            ", startTime: " + appNode.startTime + 
                            ", endTime: " + timeStamp + ", old endTime: " + appNode.endTime);
                    
                    // The app node is stopped before the page checks, so its end time stands even
                    // if the checks below fail.
                    appNode.endTime = timeStamp;
                    appNode.layoutDone = true;
                    appNode.status = NodeStatus.TIME_STOP;
                    appNode.eventId = 1;
                    
                    // Exactly one page node is expected. Zero pages or two or more pages
                    // invalidate the app node and skip page timing.
                    if (appNode.children.size() != 1) {
                        appNode.invalid = true;
                        LoggerFactory.getTraceLogger().error("UeoFullLink", "OnGlobalLayout, invalid pageSize, bizNode: " + bizNode.id + 
                                ", appNode: " + appNode.id + ", pageSize: " + appNode.children.size());
                        continue;
                    }
                    
                    ConfigNode pageNode = appNode.children.get(0);
                    if (pageNode.level != NodeLevel.PAGE) {
                        appNode.invalid = true;
                        LoggerFactory.getTraceLogger().error("UeoFullLink", "OnGlobalLayout, invalid nodeLevel, bizNode: " + bizNode.id + 
                                ", appNode: " + appNode.id + 
                                ", pageNode: " + pageNode.id + 
                                ", pageLevel: " + pageNode.level);
                        continue;
                    }
                    
                    // A missing or different pageId invalidates only the page node.
                    if (pageId == null || !pageId.equals(pageNode.id)) {//must be same page
                        pageNode.invalid = true;
                        LoggerFactory.getTraceLogger().error("UeoFullLink", "OnGlobalLayout, invalid pageId, oldId: " + 
                                pageNode.id + 
                                ", newId: " + pageId);
                        continue;
                    }
                    if (pageNode.layoutDone) {//layout already handled
                        continue;
                    }
                    if (pageNode.pageLimited) {
                        pageNode.invalid = true;
                    }
                    
                    pageNode.layoutDone = true;
                    pageNode.eventId = 1;
                    pageNode.endTime = timeStamp;
                    pageNode.status = NodeStatus.TIME_STOP;
                }finally{
                    // The finally block runs on every path past this try, including the continues
                    // above, so the task trace stop and the env fill happen even when page
                    // validation fails.
                    EnvHelper.stopTaskTrace(appNode, 6);
                    EnvHelper.fillNodeEnvData(appNode);//on global layout
                }
            }catch(Throwable e){
                LoggerFactory.getTraceLogger().error("UeoFullLink", e);
            }
        }
    }
}
