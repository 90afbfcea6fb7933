/*
 * Handles login and logout broadcasts on the IntentService worker thread, one intent at a time.
 * Logout cancels pending sends, clears chat registrations and releases the per-user public
 * database and DAO references. Login opens the chat, home and public databases, forces the
 * public-follow init and rebuilds the notify center. An account switch runs the logout steps
 * before the login steps, so the previous user's helpers are released before the new user's are
 * opened.
 */
package com.alipay.mobile.publicplatform.common.receiver;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.android.phone.publicplatform.common.api.DaoHelper;
import com.alipay.mobile.android.main.publichome.dbhelper.PublicHomeBaseHelper;
import com.alipay.mobile.chatsdk.apiimpl.InitStatusCheck;
import com.alipay.mobile.chatsdk.db.init.ChatDbMsgStatus;
import com.alipay.mobile.chatsdk.db.mgr.ChatMsgDbManager;
import com.alipay.mobile.chatsdk.msg.ChatApiMgr;
import com.alipay.mobile.chatsdk.msg.MsgSend;
import com.alipay.mobile.chatsdk.notify.NotifyCenter;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.publicplatform.common.data.dbhelper.PublicSQLiteOpenHelper;
import com.alipay.mobile.publicplatform.common.util.ConfigHelper;

public class BroadcastHandlerService extends IntentService {
	
	private static final String TAG = "BroadcastHandlerService";
	
	/**
	 * Created on the first login handled and reused for later logins while this service instance
	 * lives.
	 */
	private InitStatusCheck initStatusCheck;
	public BroadcastHandlerService() {
		this(TAG);
		
	}
	
	public BroadcastHandlerService(String name) {
		super(name);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LogCatUtil.info(TAG, "intent service onCreate");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		LogCatUtil.info(TAG, "intent service onDestroy");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null) {
			LogCatUtil.error(TAG, "login and logout, onHandleIntent, intent is null");
			return;
		}
		
		String action = intent.getAction();
		LogCatUtil.info(TAG, "onHandleIntent, intent action = " + action);
		// Actions other than these three are ignored.
		if (TextUtils.equals(action, "com.alipay.security.logout")) {
			onLogout();
		} else if (TextUtils.equals(action, "com.alipay.security.startlogin")) {
			startLogin();
		} else if (TextUtils.equals(action, "com.alipay.security.login")) {
			String userId = intent.getStringExtra("userId");
			boolean isSwitchAccount = intent.getBooleanExtra("switchaccount", false);
			// The old user's state is released first so getHelper in onLogin builds a helper for
			// the new account; getHelper reads the user id from PublicServiceUtil, not from this
			// extra.
			if (isSwitchAccount) {
				onLogout();
			}
			onLogin(userId, isSwitchAccount);
		}
	}
	
	private void onLogin(String userId,boolean isSwitchAccount){
		LogCatUtil.debug(TAG, "on login userId = " + userId + " isSwitchAccount = " + isSwitchAccount);
		// Each block has its own try, so a failure while opening one database does not stop the
		// later steps.
		try {
			
			// 初始化数据库
			ChatMsgDbManager.getInstance();
			PublicHomeBaseHelper.getInstance().getWritableDatabase();
			
			DaoHelper.getFollowAccountInfoDaoInstance().initWhenDbUpgrade();
			// Message-status repair runs here when the new DB query is on, and in startLogin when
			// it is off, so each flag value triggers it at one of the two points.
			if (ConfigHelper.getInstance().isNewDbQuery()) {
				ChatDbMsgStatus.repairMsgStatus();
			}
		} catch (Exception e) {
			LogCatUtil.error(TAG, "初始化数据库 failure", e);
		}
		
		try{
			// Opening the writable database creates the per-user file and runs onCreate or
			// onUpgrade now instead of at the first query.
			PublicSQLiteOpenHelper.getHelper().getWritableDatabase();
		}catch (Exception e){
			LogCatUtil.error(TAG, "onLogout， get PublicSQLiteOpenHelper fail", e);
		}
		
		// force one init public follow action after login
		forceInitPublicFollow();
		
		// Rebuilt after the databases are open, then the merged item for this user is refreshed.
		NotifyCenter.reInitInstance();
		NotifyCenter.getInstance().notifyMergeItem(userId, false, false);
	}
	
	private void onLogout(){
		clearChatEnv();
		try{
			// getHelper may create a helper only to release it, and throws when the user id is
			// empty; both end here as a logged error.
			PublicSQLiteOpenHelper.getHelper().releaseDBHelper();
		}catch (Exception e){
			LogCatUtil.error(TAG, "onLogout， get PublicSQLiteOpenHelper fail", e);
		}
		// Runs even when releasing the public helper failed.
		DaoHelper.releaseDaoReference();
	}
	
	private void clearChatEnv(){
	    MsgSend.getInstance().cancelAllSendingMsg();
	    ChatApiMgr.clearAllRegisters();
	}
	
	/**
	 * 切换帐号,监听登陆
	 */
	private void startLogin(){
		MsgSend.getInstance().cancelAllSendingMsg();
		
		if (!ConfigHelper.getInstance().isNewDbQuery()) {
			ChatDbMsgStatus.repairMsgStatus();
		}
	}

	private void forceInitPublicFollow(){
        if(initStatusCheck == null){
            initStatusCheck = new InitStatusCheck();
        }
        initStatusCheck.registerMsgBox();
        initStatusCheck.checkInitCmdReceived();
        initStatusCheck.initLifeStatus();
    }
	
}
