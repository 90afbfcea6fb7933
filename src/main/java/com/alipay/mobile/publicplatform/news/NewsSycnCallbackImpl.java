/*
 * A sync callback that forwards each non-null received SyncMessage to the NewsRecv singleton,
 * which reports it and schedules news biz types. Commands are accepted and ignored. Each message's
 * biz and data are logged at debug level before forwarding.
 */
package com.alipay.mobile.publicplatform.news;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

public class NewsSycnCallbackImpl implements ISyncCallback{

	@Override
	public void onReceiveCommand(SyncCommand command) {
	     	
		 
	}

	@Override
	public void onReceiveMessage(SyncMessage msg) {
		   LoggerFactory.getTraceLogger().debug("NewsSycnCallbackImpl", "NewsSycnCallbackImpl onReceiveMessage");
	       if(msg!=null) {
			 LoggerFactory.getTraceLogger().debug("NewsSycnCallbackImpl", "NewsSycnCallbackImpl onReceiveMessage biz="+msg.biz+" data="+msg.msgData);
		     NewsRecv.getInstance().processSyncMsg(msg) ;
	       }
	}

}
