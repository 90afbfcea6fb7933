/*
 * Holds static helpers for the message box: refreshing the message box entry on the friend tab,
 * sending a server-side delete request, and clearing all messages of one service. The clear path
 * runs as a background task. When MsgboxInfoService is present, it clears the local messages,
 * refreshes the home data and the friend tab, and only then sends the delete request through
 * RpcRunner with RemoveMsgRunnable. No state is kept between calls.
 */
package com.alipay.mmmbbbxxx.operation;

import com.alipay.android.phone.ThreadHandler;
import com.alipay.android.phone.messageboxstatic.api.FriendstabAccessService;
import com.alipay.android.phone.messageboxstatic.api.MsgboxInfoService;
import com.alipay.gotone.biz.service.rpc.request.MsgBoxRemoveRequest;
import com.alipay.messagebox.action.MsgboxServiceHelper;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;

public final class MessageOperator {
	
	private static final String LOG = "MessageOperator";
	
	/**
	 * 更新朋友tab上消息盒子入口的显示
	 */
	public static void updateFriendTab(){
		LogCatUtil.debug(LOG, "updateFriendTab: 更新朋友tab上的显示");
		SocialSdkContactService contactService =  MicroServiceUtil.getExtServiceByInterface(SocialSdkContactService.class);
		// A missing contact service ends the method after a warning, so the friend tab is not
		// refreshed.
		if(contactService == null){
			LogCatUtil.warn(LOG, "updateFriendTab: SocialSdkContactService is null");
		}else {
			// 寻找朋友tab是否有消息盒子入口
			if(contactService.queryRecentStatusExternal("105", "105") != null){
				// 通知朋友tab界面实时更新消息盒子入口的内容
				MicroApplicationContext microApplicationContext = AlipayApplication.getInstance().getMicroApplicationContext();
		        // Either a null application context or a missing FriendstabAccessService leaves
		        // service null, and the refresh is then skipped without a log.
		        FriendstabAccessService service = microApplicationContext == null ? null :
		            (FriendstabAccessService) microApplicationContext.getExtServiceByInterface(FriendstabAccessService.class.getName());
		        if(service != null){
		        	service.updateFriendTab();
		        }
			} else {
				LogCatUtil.warn(LOG, "updateFriendTab: 朋友tab中没有显示，不需要更新");
			}
		}
	}
	
	/**
	 * 请求删除
	 */
	public static void requestDeleteMessage(final MsgBoxRemoveRequest request, Object context) {
        RpcRunConfig config = RpcRunConfig.createBackgroundConfig();
        RemoveMsgRunnable runnable = new RemoveMsgRunnable();
        // Only success is handled here, by logging the operate type; the subscriber is built with
        // the caller's context object.
        RpcSubscriber subscriber = new RpcSubscriber(context) {
            @Override
            protected void onSuccess(Object result) {
                LogCatUtil.debug(LOG, "requestDeleteMessage: success, type="+request.operateType);
            }
        };
        // RemoveMsgRunnable reads its first argument as the MsgBoxRemoveRequest, so request is
        // handed to the runner as the RPC argument.
        RpcRunner.run(config, runnable, subscriber, request);
    }
	
	/**
	 * 后台清空指定服务的全部消息，成功后更新首页与朋友tab并通知服务端删除
	 */
	public static void showClearConfirmDialog(final String serviceCode, final Object token){
		// Clearing runs off the calling thread; the method returns at once and gives no result to
		// the caller.
		ThreadHandler.getInstance().addBgTask(new Runnable() {
            @Override
            public void run() {
                MsgboxInfoService msgboxInfoService = MsgboxServiceHelper.getMsgboxInfoService();
        		if (null != msgboxInfoService) {
                	int count = msgboxInfoService.clearMessageInfo(serviceCode);
                	LogCatUtil.debug(LOG, "showClearConfirmDialog: delete all messages, count="+count);
                	// A count of zero or less means nothing was cleared, so home data, the friend
                	// tab and the server are left alone.
                	if(count <= 0) {
                		LogCatUtil.debug(LOG, "showClearConfirmDialog: delete all messages fail");
                		return;
                	}
                	String userid = MsgboxServiceHelper.getCurrentUserId();
        			msgboxInfoService.updateHomeMsgData(serviceCode, userid);
        			MessageOperator.updateFriendTab();
        			// The remove request only sets operateType to USER_ID; token becomes the
        			// RpcSubscriber context for that call.
        			MsgBoxRemoveRequest removeRequest = new MsgBoxRemoveRequest();
        			removeRequest.operateType = "USER_ID";
        			MessageOperator.requestDeleteMessage(removeRequest, token);
        		}
            }
        });
	}
}
