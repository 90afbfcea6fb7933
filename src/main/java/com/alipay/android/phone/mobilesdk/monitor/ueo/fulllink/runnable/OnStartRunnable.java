/*
 * Records a native page's onStart. For each OPEN bizNode whose current app node
 * (children[index-1]) matches the fixed app id and is in TIME_START, the node is marked started
 * and, if it has no page yet, gets a first page node timed from this timestamp. Unlike
 * OnCreateRunnable, it accepts one existing page, such as one added by onCreate, and invalidates
 * the app node only when two or more pages exist. No timing is stopped here; that is left to the
 * layout and ready handlers.
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.runnable;

import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.monitor.ueo.UeoFullLinkOperator;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.core.ConfigNode;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.core.ConfigNode.NodeLevel;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.core.ConfigNode.NodeStatus;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper.FLUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

/**
 * Native page onStart.
 * 
 */
public class OnStartRunnable extends TimeStamperRunnable {

	/**
	 * appId is overwritten with the fixed id at the start of execute.
	 */
	private String appId;
	private String pageId;
	
    public OnStartRunnable(String appId, String pageId, long timeStamp){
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
                if (!appId.equals(appNode.id)) {//not matched 
                    continue;
                }
                // started makes a repeated onStart for the same app node a no-op.
                if (appNode.started) {//multiple onStarts
                    continue;
                }
                
                // started is set only after this check, so a node that is not in TIME_START is
                // invalidated on each onStart, never marked started.
                if (appNode.status != NodeStatus.TIME_START) {//not start
                    appNode.invalid = true;
                    continue;
                }
                
                appNode.started = true;

                LoggerFactory.getTraceLogger().info("UeoFullLink", "OnStartRunnable, bizNode: " + bizNode.id + ", appId: " + appNode.id);
                
                if (appNode.children.isEmpty()) {
                    ConfigNode pageNode = new ConfigNode();
                    //fill necessary values
                    pageNode.id = pageId;
                    // The new page sets only started, not created or warmStart, which
                    // OnCreateRunnable sets on its page.
                    pageNode.level = NodeLevel.PAGE;
                    pageNode.startTime = timeStamp;
                    pageNode.status = NodeStatus.TIME_START;
                    pageNode.started = true;
                    //add it
                    appNode.children.add(pageNode);
                }else{// the app node must contain only its first page
                    // A single existing page is accepted as the entry page. For example, a size of
                    // 2 invalidates the app node, but no page is removed.
                    if (appNode.children.size() != 1) {
                        appNode.invalid = true;
                        LoggerFactory.getTraceLogger().error("UeoFullLink", "OnStartRunnable, appNode must contain only first page, bizNode: " + 
                                bizNode.id + " appNode: + " + appNode.id + ", pageSize: " + appNode.children.size());
                    }
                }
            }catch(Throwable e){
                LoggerFactory.getTraceLogger().error("UeoFullLink", e);
            }
        }
    }
}
