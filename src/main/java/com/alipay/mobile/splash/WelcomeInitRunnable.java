/*
 * Runs the post-login sync of splash images on the receiver's single-thread pool. It reports the
 * user id as a client event and loads the receiver's dataHelper, dao and downloadService. It
 * queries the server only when the saved cacheTime is not later than now. With a non-empty result
 * it may store a new cacheTime, then reconciles stored records against the first space's object
 * list.
 */
package com.alipay.mobile.splash;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.cdp.biz.rpc.space.query.SpaceQueryFacade;
import com.alipay.cdp.common.service.facade.space.domain.SpaceQueryReq;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.DownloadService;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class WelcomeInitRunnable implements Runnable{
	/**
	 * Receiver whose package-private fields this runnable fills and then relies on through
	 * isDeleteWelcome and addOrUpdateWelcome.
	 */
	final WelcomeBroadcastReceiver receiver;
	
	WelcomeInitRunnable(WelcomeBroadcastReceiver r) {
		receiver = r;
	}
	
    public void run() {
		  AuthService authService = (AuthService) AlipayApplication.getInstance()
	                    .getMicroApplicationContext()
	                    .getExtServiceByInterface(AuthService.class.getName());
		   if (authService == null) {
			   return;
		   }
		   UserInfo userInfo = authService.getUserInfo();
	       
		   String KEY_USER_ID = "userLogin";
	       if (userInfo != null) {
	           	LoggerFactory.getLogContext().notifyClientEvent(KEY_USER_ID,
	                userInfo.getUserId());
	       }
		
			receiver.dataHelper = WelcomeDataHelper.getInstance(receiver.mContext);
			long time = System.currentTimeMillis();
			receiver.dao = receiver.dataHelper.getSpaceObjectModelDao();
			LogCatLog.d("welcome","init time "+(System.currentTimeMillis() - time));
			receiver.downloadService = (DownloadService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(DownloadService.class.getName());
			SharedPreferences preferences = receiver.mContext.getSharedPreferences("welcome", Context.MODE_PRIVATE);			
			long currentTime = System.currentTimeMillis();
			LogCatLog.d("welcome","init cacheTime "+(System.currentTimeMillis() - time));
			// cacheTime defaults to 0, so the first run, or one after an RPC order reset it,
			// always queries. A future value skips the query; for example, cacheTime = now +
			// 3600000 skips it for an hour.
			if(currentTime >= preferences.getLong("cacheTime", 0)){
				RpcService rpcService = (RpcService) AlipayApplication.getInstance()
	                    .getMicroApplicationContext()
	                    .findServiceByInterface(RpcService.class.getName());
				SpaceQueryFacade proxy = rpcService.getRpcProxy(SpaceQueryFacade.class);
				receiver.spaceQueryReq = new SpaceQueryReq();
				List<String> codeList = new ArrayList<String>();
				codeList.add("STARTPAGE");  
				receiver.spaceQueryReq.spaceCodeList = codeList;
				if(authService.getLastLoginedUserInfo() == null){
					LoggerFactory.getTraceLogger().warn(receiver.TAG, "authService.getLastLoginedUserInfo()==null");
					return;
				}
				receiver.spaceQueryReq.userId = authService.getLastLoginedUserInfo().getUserId();	
				// Query failures are swallowed; spaceQueryResult then keeps its previous value,
				// which is null on a fresh receiver.
				try{
					receiver.spaceQueryResult = proxy.queryBySpaceCode(receiver.spaceQueryReq);
				}catch(Exception e){
				}
				// No result or an empty space list closes the helper and stops; otherwise only the
				// first space info is used.
				if(receiver.spaceQueryResult == null || receiver.spaceQueryResult.spaceInfoList == null || !(receiver.spaceQueryResult != null && receiver.spaceQueryResult.spaceInfoList.size() > 0)){		
					receiver.dataHelper.close();
					return;
				}
				receiver.spaceInfo = receiver.spaceQueryResult.spaceInfoList.get(0);
				if(receiver.spaceInfo == null){
					return;
				}
				// For TIMER, reqRpcTime becomes the next cacheTime and is compared with
				// System.currentTimeMillis() on later runs, so it acts as an absolute time.
				if(receiver.spaceInfo.updatePolicy.equals("TIMER")){
					long cacheTime = receiver.spaceInfo.reqRpcTime;
					long currentTimeNow = System.currentTimeMillis();
					preferences.edit().putLong("cacheTime", cacheTime).commit();
					preferences.edit().putLong("currentTime", currentTimeNow).commit();
				}
				if(receiver.spaceInfo.spaceObjectList != null){
					try{
						// Both calls share one dbList read before any deletion; errors from either
						// are swallowed.
						List<SpaceObjectInfoModel> dbList = receiver.dao.queryForAll();
						receiver.isDeleteWelcome(receiver.spaceInfo.spaceObjectList, dbList);
						receiver.addOrUpdateWelcome(receiver.spaceInfo.spaceObjectList,dbList);
					}catch(Throwable e){
					}
				}	
				receiver.dataHelper.close();
			}
	}
}
