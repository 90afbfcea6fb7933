/*
 * Records a native page's cold-start onCreate against the app node that StartAppRunnable has put
 * in TIME_START. For each OPEN bizNode whose current app node (children[index-1]) matches the
 * fixed app id, the node is marked created and not warm, the refer id is put into its chain, and a
 * first page node timed from this timestamp is added. An app node in any other status is only
 * marked invalid. The page node added here is the single child that the layout and ready handlers
 * later validate.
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
 * Native page onCreate
 * 
 */
public class OnCreateRunnable extends TimeStamperRunnable {

	/**
	 * All three values are captured when the runnable is built; appId is replaced by the fixed id
	 * when execute runs.
	 */
	private String appId;
	private String pageId;
	private String referId;
	
    public OnCreateRunnable(String appId, String pageId, long timeStamp, String referId){
    	super(timeStamp);
    	this.appId = appId;
    	this.pageId = pageId;
    	this.referId = referId;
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
                // created is set only after the status check, so a node rejected as not started
                // stays uncreated and is invalidated again on a repeated onCreate.
                if (appNode.created) {//multiple onCreate
                    continue;
                }
                
                if (appNode.status != NodeStatus.TIME_START) {//not start
                    appNode.invalid = true;
                    continue;
                }
                
                appNode.created = true;
                appNode.warmStart = false;//cold start

                LoggerFactory.getTraceLogger().info("UeoFullLink", "OnCreateRunnable, bizNode: " + bizNode.id + 
                        ", appId: " + appNode.id + ", cold start");
                
                // String.valueOf turns a null referId into the text "null" instead of skipping the
                // put.
                EnvHelper.putInChain(appNode, "__fltReferId__", String.valueOf(referId), true);
                
                // If the app node already has a page, for example one added by an earlier onStart,
                // the node is invalidated instead of getting a second page.
                if (appNode.children.isEmpty()) {
                    ConfigNode pageNode = new ConfigNode();
                    //fill necessary values
                    pageNode.id = pageId;
                    pageNode.level = NodeLevel.PAGE;
                    // The page's timing starts at the onCreate timestamp, not at the app node's
                    // start time.
                    pageNode.startTime = timeStamp;
                    pageNode.status = NodeStatus.TIME_START;
                    pageNode.created = true;
                    pageNode.warmStart = false;
                    //add it
                    appNode.children.add(pageNode);
                }else{
                    appNode.invalid = true;//entry appPage must be first pageNode
                    LoggerFactory.getTraceLogger().error("UeoFullLink", "OnCreateRunnable, appNode must be first page, bizNode: " + bizNode.id + 
                            ", appId: " + appNode.id + ", pageSize: " + appNode.children.size());
                }
            }catch(Throwable e){
                LoggerFactory.getTraceLogger().error("UeoFullLink", e);
            }
        }
    }
}
