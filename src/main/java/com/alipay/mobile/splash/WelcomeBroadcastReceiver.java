/*
 * Keeps a local cache of splash images in step with a server space query and with pushed sync
 * orders. A login broadcast enters through onReceive, which wraps the call for the aspect center;
 * onReceiveBody then stores the context, registers one sync callback on two channels and queues a
 * WelcomeInitRunnable on a single-thread pool. That runnable fills the shared dataHelper, dao and
 * downloadService fields before calling isDeleteWelcome and then addOrUpdateWelcome. Images are
 * saved under files/welcome as "<widgetId>_<last URL segment>", scaled ten seconds after download,
 * and mirrored as rows in an ORM table. Sync messages set or reset the "cacheTime" preference, or
 * delete records by object id on the same pool.
 */
package com.alipay.mobile.splash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceQueryReq;
import com.alipay.cdp.common.service.facade.space.domain.SpaceQueryResult;
import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.cdp.core.model.sync.domain.CdpSyncOrder;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.TransportCallback;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.DownloadService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.j256.ormlite.dao.Dao;

import java.io.File;
import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class WelcomeBroadcastReceiver extends BroadcastReceiver {

	/**
	 * Set by WelcomeInitRunnable and by the delete task in processCMD, and closed by them when
	 * their work ends.
	 */
	WelcomeDataHelper dataHelper;

	/**
	 * DAO for the stored image records, keyed by String; taken from dataHelper on the pool thread
	 * before any add, update or delete runs.
	 */
	Dao<SpaceObjectInfoModel, String> dao;
	
	/**
	 * Captured from the login broadcast; every preference, directory and file-name lookup here
	 * needs it, so the other methods assume onReceiveBody has run first.
	 */
	Context mContext;
	
	String TAG = "WelcomeBroadcastReceiver";
	
	/**
	 * Static, so each registration replaces the callback object held here.
	 */
	private static WelSyncCallbackImpl syncCallback;
	
    /**
     * Also used by the callback to acknowledge messages; when the lookup returns null no callback
     * is registered.
     */
    private LongLinkSyncService syncService;
	
	/**
	 * These three fields are written by WelcomeInitRunnable during a server query.
	 */
	SpaceQueryReq spaceQueryReq;
	
	SpaceQueryResult spaceQueryResult;
	
	SpaceInfo spaceInfo;
	
	/**
	 * Null until WelcomeInitRunnable or updateWelcome looks it up; addWelcome relies on that
	 * lookup having already run.
	 */
	DownloadService downloadService = null;

	/**
	 * Main-looper handler used only to delay image scaling.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	
	/**
	 * One worker thread with an unbounded queue, so init and delete tasks run one at a time in
	 * submission order; being static, it is shared by all receiver instances.
	 */
	private static ExecutorService singlePool = new ThreadPoolExecutor(1, 1, 10l, TimeUnit.MILLISECONDS,
        new LinkedBlockingQueue<Runnable>() , new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r);
				t.setPriority(Thread.NORM_PRIORITY);
				t.setName("welcome-broadcast-receiver");
				return t;
			}
        });
	
	private static String TAG_WEL = "welcome";
	
	static {
        // Lets the single core thread die after 10 ms idle, so no thread lingers between
        // broadcasts; any failure here is swallowed.
        try {
            ((ThreadPoolExecutor) singlePool).setKeepAliveTime(10l, TimeUnit.MILLISECONDS);
            ((ThreadPoolExecutor) singlePool).allowCoreThreadTimeOut(true);
        } catch (Throwable e) {
        }
	}
	
	/**
	 * Looks up the long-link sync service and routes both the per-user and the global init channel
	 * to one callback instance.
	 */
	private void registerSyncCallback() {
        syncService = (LongLinkSyncService) AlipayApplication.getInstance().getMicroApplicationContext()
            .getExtServiceByInterface(LongLinkSyncService.class.getName());
        if (syncService != null) {
            syncCallback = new WelSyncCallbackImpl();
            syncService.registerBizCallback("CDPINIT-USER", syncCallback);
            syncService.registerBizCallback("CDPINIT-GLOBAL", syncCallback);
        }
    }
	
	/**
	 * Compares every pushed object with every stored record and deletes each record whose objectId
	 * matches; null lists end it at once and null entries are skipped. Any exception, including
	 * one from deleteWelcome, stops the remaining loop and is only logged.
	 */
	private void deleteWelcomeByObjectId(final List<SpaceObjectInfo> spaceObjectInfoList,List<SpaceObjectInfoModel> list){
		try{
			if(spaceObjectInfoList == null || list == null){
				return;
			}
	    	for(int i = 0;i<spaceObjectInfoList.size();i++){
	    		SpaceObjectInfo info = spaceObjectInfoList.get(i);
	    		for(int j = 0;j<list.size();j++){
	    			SpaceObjectInfoModel model = list.get(j);
	    			if(info == null || model == null){
	    				continue;
	    			}
	    			if(info.objectId.equals(model.objectId)){
	    				deleteWelcome(model);
	    			}
	    		}
	    	}	
		}catch(Exception e){
			LoggerFactory.getTraceLogger().error(TAG_WEL, e);
		}
	}
	
	/**
	 * Parses the message as a JSON array whose items carry the order JSON under "pl", walking it
	 * from last item to first. Add and update orders are ignored here. Only the first UPDATE_SPACE
	 * met in this backward walk (the last one in the array) writes its reqRpcTime as cacheTime;
	 * RPC sets cacheTime to 0. Example: [RPC, UPDATE_SPACE with 500] writes 500 first, then RPC
	 * writes 0, so 0 remains.
	 */
	private void processCMD(String msgData){
		try{
			JSONArray orderArray = JSONArray.parseArray(msgData);
	    	boolean update = false;
	    	for(int i = orderArray.size()-1;i>=0;i--){
	    		CdpSyncOrder order = JSON.parseObject(orderArray.getJSONObject(i).getString("pl"), CdpSyncOrder.class);
	    		if(order.cmd.equals("ADD_SPACE_OB") || order.cmd.equals("UPDATE_SPACE_OB")){
	    			continue;
	    		}else if(order.cmd.equals("UPDATE_SPACE") && !update){
	    			SharedPreferences preferences = mContext.getSharedPreferences("welcome", Context.MODE_PRIVATE);
	    			SharedPreferences.Editor editor =  preferences.edit();
		    		editor.putLong("cacheTime", order.spaceInfo.reqRpcTime).commit();	    			
	    			update  = true;
	    		}else if(order.cmd.equals("RPC")){
	    			LogCatLog.d("welcome", "cmd = RPC,clear cache time");
	    			SharedPreferences preferences = mContext.getSharedPreferences("welcome", Context.MODE_PRIVATE);
	    			SharedPreferences.Editor editor =  preferences.edit();
	    			editor.putLong("cacheTime", 0);
	    			editor.commit();
	    		}else if (order.cmd.equals("DELETE_OB_BY_ID")) {
	    			final List<SpaceObjectInfo> objects = order.spaceInfo.spaceObjectList;
	    			// The delete runs on the pool rather than the sync callback thread; it takes
	    			// its own helper and DAO, reads all records, and closes the helper in finally
	    			// even when the query fails.
	    			Thread task = new Thread(new Runnable() {
	    							
	    							@Override
	    							public void run() {
	    								try {
	    									dataHelper = WelcomeDataHelper.getInstance(mContext);
	    									dao = dataHelper.getSpaceObjectModelDao();
	    									List<SpaceObjectInfoModel> list = dao
	    											.queryForAll();
	    									deleteWelcomeByObjectId(objects,list);
	    									
	    								} catch (Exception e) {
	    									LoggerFactory.getTraceLogger().error(TAG_WEL, e);
	    									return;
	    								}finally{
	    									dataHelper.close();
	    								}
	    							}
	    						});
	    			if(singlePool != null){
	    				singlePool.execute(task);
	    			}
	    		}
	    	}
		}catch(Throwable e){
			LoggerFactory.getTraceLogger().error(TAG_WEL, e);
		}
	}
	
	/**
	 * Each message is acknowledged to the sync service before its payload is processed, so errors
	 * inside processCMD, which are caught and logged, do not affect the acknowledgement; commands
	 * are ignored.
	 */
	class  WelSyncCallbackImpl implements ISyncCallback{
		@Override
        public void onReceiveMessage(SyncMessage msg) {
            LogCatLog.d("welcome","onReceiveMessage "+msg.msgData);
            syncService.reportMsgReceived(msg.userId, msg.biz, msg.id);	
			processCMD(msg.msgData);
        }
		
		@Override
        public void onReceiveCommand(SyncCommand command) {

        }
	}
	
	/**
	 * Starts the download into the widget's file path, then inserts the record without waiting for
	 * the download. On success the callback schedules scaling; failure and cancel are ignored, so
	 * a row can exist without its file, and isCurImageNotExist later makes addOrUpdateWelcome
	 * download it again.
	 */
	private void addWelcome(SpaceObjectInfo res) throws SQLException {
			String filePath = getFileName(res.hrefUrl,res.widgetId);
			downloadService.addDownload(res.hrefUrl, filePath, null, new TransportCallback() {
    			@Override
    			public void onPreExecute(Request paramRequest) {				
    			}	
    			@Override
    			public void onProgressUpdate(Request paramRequest, double paramDouble) {
    			}			
    			@Override
    			public void onPostExecute(Request paramRequest, Response paramResponse) {
    				doScaleImage(filePath);
    			}
    			
    			@Override
    			public void onFailed(Request paramRequest, int paramInt, String paramString) {
    			}
    			
    			@Override
    			public void onCancelled(Request paramRequest) {
    			}		
    		});
			SpaceObjectInfoModel temp = SpaceObjectModelUtil
					.spaceObjectInfo2Model(res);
			// Flags in preferences that the table holds data before the row is inserted.
			tagDbExist();
			dao.createIfNotExists(temp);
			
	}
	///////////////////////AOP BEGIN/////////////////////////

	// Pointcuts
	private static final JoinPoint.StaticPart onReceiveJoinPoint;

	// Declare pointcut
	static {
		// Describes onReceive as a method-execution join point so the aspect center can wrap it.
		Factory factory = new Factory("WelcomeBroadcastReceiver.java",
				WelcomeBroadcastReceiver.class);
		onReceiveJoinPoint = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("1", "onReceive",
								WelcomeBroadcastReceiver.class.getName(),
								"android.content.Context:android.content.Intent",
								"context:intent", "", "void"), 94);
	}

	// run
	@Override
	public void onReceive(Context context, Intent intent) {
		// The actual work is in onReceiveBody; here the receiver, context, intent and join point
		// are packed into a closure and handed to the aspect center.
		org.aspectj.lang.JoinPoint jp = org.aspectj.runtime.reflect.Factory
				.makeJP(onReceiveJoinPoint, this, this, context, intent);
		AliAspectCenter.aspectOf().doAspect(
				new OnReceiveClosure(new Object[] { this, context, intent, jp })
						.linkClosureAndJoinPoint(69648));
	}

	// implementation
	final static void onReceiveBody(WelcomeBroadcastReceiver _this,
			Context context, Intent intent, org.aspectj.lang.JoinPoint jp) {
		// Only the login action does work; the CMD_TRANSFERD branch does nothing.
		if (intent != null
				&& intent.getAction().equals("com.alipay.security.login")) {
			_this.mContext = context;
			_this.registerSyncCallback();

			// The runnable reads mContext, so it is queued only after the context is stored;
			// failures to queue are logged.
			WelcomeInitRunnable initTask = new WelcomeInitRunnable(_this);
			if (singlePool != null) {
				try {
					singlePool.execute(initTask);
				} catch (Throwable e) {
					LoggerFactory.getTraceLogger().error(TAG_WEL, e);
				}
			}
		} else if (intent != null
				&& intent.getAction().equals(
						"com.alipay.mobile.push.CMD_TRANSFERD")) {

		}
	}

	/**
	 * Static parts for the four File.delete call sites, each filled by its own static block below.
	 */
	private static final JoinPoint.StaticPart deleteWelcomeFileJoinPoint;

	private static final JoinPoint.StaticPart deleteWelcomeEntryJoinPoint;
	
	private static final JoinPoint.StaticPart deleteOldEntryJoinPoint;
	
	private static final JoinPoint.StaticPart deleteOldFileJoinPoint;
	
	/**
	 * Deletes the file at the record's computed path, then every file in the welcome directory
	 * whose name before the first "_" equals widgetId, which also catches files saved from older
	 * URLs, and finally the table row. Example: widgetId "w1" and file "w1_a.png" give prefix
	 * "w1", so that file is deleted.
	 */
	private void deleteWelcome(SpaceObjectInfoModel object) throws SQLException {
		LogCatLog.d("welcome", "delete info = " + object.widgetId);
		File file = new File(getFileName(object.hrefUrl, object.widgetId));
		if(file.exists()){
			JoinPoint jp = Factory.makeJP(deleteWelcomeFileJoinPoint, this,file);
			Conversions.booleanValue(AliAspectCenter.aspectOf().doAspect(
					new DeleteWelcomeFileClosure(new Object[] { this , file , jp}).linkClosureAndJoinPoint(4112)));
		}
		
		File files = new File(getFilePath());
		LogCatLog.d("welcome",getFilePath());
		if (files.exists() && files.isDirectory()){
			File[] entries = files.listFiles();
			for (int i=0;i<entries.length;i++){
				File f = entries[i];
				LogCatLog.d("welcome",f.getName());
				String currentWidgetId = f.getName().split("_")[0];
				if (currentWidgetId.equals(object.widgetId)) {
					LogCatLog.d("welcome", "f widget "+currentWidgetId);
					JoinPoint jp = Factory.makeJP(deleteWelcomeEntryJoinPoint, this,f);
					Conversions.booleanValue(AliAspectCenter.aspectOf().doAspect(
							new DeleteWelcomeEntryClosure(new Object[] { this , f , jp}).linkClosureAndJoinPoint(4112)));
				}
			} 
		}
		dao.delete(object);
	}
	
	/**
	 * With an empty table every server item is added. Otherwise each server item is matched by
	 * widgetId: a match is updated when the server resVersion is higher, the birthday rule fires,
	 * or its image file is missing, and is left alone otherwise; no match means add. Example:
	 * server "1.2.1" against stored "1.2" gives true, so it updates.
	 */
	final void addOrUpdateWelcome(List<SpaceObjectInfo> resList,
			List<SpaceObjectInfoModel> dbList) throws SQLException {
		if (dbList.size() == 0) {
			for (int j = 0; j < resList.size(); j++) {
				addWelcome(resList.get(j));
			}
		} else {
			for (int j = 0; j < resList.size(); j++) {
				// Marks that a stored record with this widgetId was found, whether or not it was
				// updated.
				boolean exit = false;
				for (int i = 0; i < dbList.size(); i++) {
					if (dbList.get(i).widgetId.equals(resList.get(j).widgetId)) {
						boolean needUpdate = compareVersionPrecise(resList.get(j).resVersion,dbList.get(i).resVersion);
						if (needUpdate || isUpdateByBirthday(resList.get(j).userId, dbList.get(i).userId) || isCurImageNotExist(dbList.get(i).hrefUrl, dbList.get(i).widgetId)) {
							updateWelcome(resList.get(j));
							exit = true;
							break;
						} else {
							exit = true;
						}
					}
				}
				if (!exit) {
					addWelcome(resList.get(j));
				}
			}
		}
	}

	/**
	 * Returns true only when appVersion is strictly higher than currVersion, comparing
	 * dot-separated parts as integers from the left and treating missing parts as 0. Example:
	 * "1.2.1" vs "1.2" compares 1=1, 2=2, 1>0, giving true; "1.2" vs "1.2.0" is equal, giving
	 * false. A non-numeric part makes Integer.parseInt throw NumberFormatException up to the
	 * caller.
	 */
	private boolean compareVersionPrecise(String appVersion, String currVersion) {
		boolean bRet = false;
		final String splitKey = "\\.";
		String[] aryOld = appVersion.split(splitKey);
		String[] aryNew = currVersion.split(splitKey);
		
		int oldVerCount = aryOld.length;
		int newVerCount = aryNew.length;
		// 取得版本节数大的一方
		int nCount = oldVerCount > newVerCount ? oldVerCount : newVerCount;
		// 逐节比较，以确定版本的高低
		for (int i = 0; i < nCount; i++) {
			int n1 = (i < oldVerCount) ? Integer.parseInt(aryOld[i]) : 0;
			int n2 = (i < newVerCount) ? Integer.parseInt(aryNew[i]) : 0;

			if (n1 > n2) {
				// 旧版本高于新版本
				bRet = true;
				break;
			} else if (n1 < n2) {
				// 旧版本低于新版本
				bRet = false;
				break;
			} else
				continue;
		}

		return bRet;
	}
	
	/**
	 * True when the URL is null or empty, or when the file it maps to is absent.
	 */
	private boolean isCurImageNotExist(String url,String id){
		boolean notExist = true;
		LoggerFactory.getTraceLogger().info(TAG_WEL, "isCurImageNotExist="+id);
		if (!TextUtils.isEmpty(url)) {
			String currentImagePath = getFileName(url,id);
			LoggerFactory.getTraceLogger().info(TAG_WEL, "current Image path = "+currentImagePath);
			File file = new File(currentImagePath);
			if (file.exists()) {
				notExist = false;
			}
		}		
		return notExist;
	}
	
	/**
	 * Empty server user id means no refresh; a server id that differs from the stored one means
	 * refresh. When the two match, a refresh happens only if AuthService exists, the last
	 * logged-in user id is non-empty, and it differs from the server id.
	 */
	private boolean isUpdateByBirthday(String resUserId,String dbUserId){
		boolean isUpdateByBirthday = false;
		String currentId;
		//服务器返回的userId为空时，不按生日更新
		if (TextUtils.isEmpty(resUserId)) {
			LoggerFactory.getTraceLogger().info(TAG, "isUpdateByBirthday resUserId is null");
			isUpdateByBirthday = false;
		} else {
			if (!resUserId.equals(dbUserId)) {
				isUpdateByBirthday = true;
			}else {
				AuthService authService = (AuthService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(AuthService.class.getName());
				if (authService == null) {
					LoggerFactory.getTraceLogger().info(TAG, "isUpdateByBirthday authService is null");
					isUpdateByBirthday = false;
				} else {
					currentId = authService.getLastLoginedUserInfo().getUserId();
					if (TextUtils.isEmpty(currentId)) {
						LoggerFactory.getTraceLogger().info(TAG, "isUpdateByBirthday currentId is null");
						isUpdateByBirthday = false;
					} else {
						if (resUserId.equals(currentId)) {
							LoggerFactory.getTraceLogger().info(TAG, "isUpdateByBirthday currentId=resUserId");
							isUpdateByBirthday = false;
						} else {
							LoggerFactory.getTraceLogger().info(TAG, "isUpdateByBirthday currentId!=resUserId");
							isUpdateByBirthday = true;
						}
					}
				}
			}
		}
		return isUpdateByBirthday;
	}

	/**
	 * Deletes every file in the welcome directory with this widgetId prefix, clears the
	 * preferences file named after the widgetId, deletes the target path if still present, then
	 * downloads again and updates the row. Each directory entry has its own try, so one failing
	 * file does not stop the others.
	 */
	@SuppressWarnings("deprecation")
	private void updateWelcome(SpaceObjectInfo model) throws SQLException {
		File file = new File(getFileName(model.hrefUrl,model.widgetId));
		File files = new File(getFilePath());
    	LoggerFactory.getTraceLogger().info(TAG_WEL, "updateWelcome "+getFilePath());
		if (files.exists() && files.isDirectory()){
			File[] entries = files.listFiles();
			for (int i=0;i<entries.length;i++){
				try {
					File f = entries[i];
					LoggerFactory.getTraceLogger().info(TAG_WEL, "updateWelcome"+f.getName());
					LoggerFactory.getTraceLogger().info(TAG_WEL, "needUpdate_widgetId"+model.widgetId);
					String currentWidgetId = f.getName().split("_")[0];
					if (currentWidgetId.equals(model.widgetId) && f.exists()) {
						LoggerFactory.getTraceLogger().info(TAG_WEL, "delete f widget "+currentWidgetId);
						JoinPoint jp = Factory.makeJP(deleteOldEntryJoinPoint, this,f);
						Conversions.booleanValue(AliAspectCenter.aspectOf().doAspect(
								new DeleteOldEntryClosure(new Object[] { this , f , jp}).linkClosureAndJoinPoint(4112)));
					}
				} catch (Exception e) {
					LoggerFactory.getTraceLogger().error(TAG_WEL, e);
				}
			}
		}
		
		// Whatever was stored under this widget's name is dropped together with the old image.
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(model.widgetId, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor2 = sharedPreferences.edit();
		editor2.clear();
		editor2.commit();
		
		try {
			if (file.exists()) {
				JoinPoint jp = Factory.makeJP(deleteOldFileJoinPoint, this, file);
				Conversions.booleanValue(AliAspectCenter.aspectOf().doAspect(
						new DeleteOldFileClosure(new Object[] { this, file, jp }).linkClosureAndJoinPoint(4112)));
			}
		} catch (Exception e) {
		}
		
		// Looked up here if WelcomeInitRunnable has not set it.
		if(downloadService == null){
			downloadService = (DownloadService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(DownloadService.class.getName());
		} 
		String filePath = getFileName(model.hrefUrl,model.widgetId);
		downloadService.addDownload(model.hrefUrl, filePath, null, new TransportCallback() {
			@Override
			public void onPreExecute(Request paramRequest) {				
			}	
			@Override
			public void onProgressUpdate(Request paramRequest, double paramDouble) {
			}			
			@Override
			public void onPostExecute(Request paramRequest, Response paramResponse) {
				doScaleImage(filePath);
			}
			
			@Override
			public void onFailed(Request paramRequest, int paramInt, String paramString) {
			}
			
			@Override
			public void onCancelled(Request paramRequest) {
			}		
		});
		SpaceObjectInfoModel temp = SpaceObjectModelUtil
				.spaceObjectInfo2Model(model);
		// Update rather than create, because a stored record with this widgetId was matched.
		dao.update(temp);
	}
	
	/**
	 * Records in welcome_DB_exist that at least one row has been written.
	 */
	private void tagDbExist(){
		SharedPreferences preferences = mContext.getSharedPreferences("welcome_DB_exist", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor =  preferences.edit();
		editor.putBoolean("exist", true);
		editor.commit();
	}

	// Declare deleteWelcomeFile around pointcut//////////////////////////////////////////////////////////////////////////////////////////////////////
	static {
		// Describes the File.delete call used when deleteWelcome removes the record's own file.
		Factory factory = new Factory("WelcomeBroadcastReceiver.java",
				WelcomeBroadcastReceiver.class);
		deleteWelcomeFileJoinPoint = factory.makeSJP(
				"method-call",
				factory.makeMethodSig("1", "delete", "java.io.File", "", "",
						"", "boolean"), 353); 
	}
	
	
	/**
	 * The plain delete the aspect closure performs; callers unwrap the result and discard it.
	 */
	final static boolean deleteWelcomeFileBody(WelcomeBroadcastReceiver _this,File file, org.aspectj.lang.JoinPoint jp){
		return file.delete();
	}

	/**
	 * Returns false for an empty table. A stored record is kept only if some server item shares
	 * its widgetId and passes the resVersion != test; the first record not kept is deleted and
	 * true is returned, so a call removes at most one record.
	 */
	final boolean isDeleteWelcome(List<SpaceObjectInfo> resList,List<SpaceObjectInfoModel> dbList) throws SQLException {
		if(dbList.size() == 0){
			return false;
		}else {
			for(int i=0;i<dbList.size();i++){
				boolean exit = false;
				for(int j=0;j<resList.size();j++){
					LogCatLog.d("welcome","dbinfo = "+dbList.get(i).widgetId+" resinfo = "+ resList.get(j).widgetId);
					if(dbList.get(i).widgetId.equals(resList.get(j).widgetId)){
						if(dbList.get(i).resVersion != resList.get(j).resVersion){
							exit = true;
						}
					}
				}
				if(!exit){
					deleteWelcome(dbList.get(i));
					return true;
				}
			}	
			return false;
		}
	}

	// Declare deleteWelcomeEntry around pointcut//////////////////////////////////////////////////////////////////////////////////////////////////////

	static {
		Factory factory = new Factory("WelcomeBroadcastReceiver.java",
				WelcomeBroadcastReceiver.class);
		deleteWelcomeEntryJoinPoint = factory.makeSJP(
				"method-call",
				factory.makeMethodSig("1", "delete", "java.io.File", "", "",
						"", "boolean"), 364); 

	}
	/**
	 * Deletes a directory entry matched by widgetId prefix in deleteWelcome.
	 */
	final static boolean deleteWelcomeEntryBody(WelcomeBroadcastReceiver _this,File f, org.aspectj.lang.JoinPoint jp){
		return f.delete();
	}
	
	// Declare deleteOldEntry around pointcut//////////////////////////////////////////////////////////////////////////////////////////////////////

	static {
		Factory factory = new Factory("WelcomeBroadcastReceiver.java",
				WelcomeBroadcastReceiver.class);
		deleteOldEntryJoinPoint = factory.makeSJP("method-call",
				factory.makeMethodSig("1", "delete", "java.io.File", "", "",
						"", "boolean"), 404); 
	}
	
	/**
	 * Deletes a prefix-matched entry during updateWelcome.
	 */
	final static boolean deleteOldEntryBody(WelcomeBroadcastReceiver _this,File f, org.aspectj.lang.JoinPoint jp){
		return f.delete();
	}
	
	// Declare deleteOldFile around pointcut//////////////////////////////////////////////////////////////////////////////////////////////////////

	static {
		Factory factory = new Factory("WelcomeBroadcastReceiver.java",
				WelcomeBroadcastReceiver.class);
		deleteOldFileJoinPoint = factory.makeSJP("method-call",
				factory.makeMethodSig("1", "delete", "java.io.File", "", "",
						"", "boolean"), 420); 
	}
	
	/**
	 * Deletes the target path itself during updateWelcome.
	 */
	final static boolean deleteOldFileBody(WelcomeBroadcastReceiver _this,File f, org.aspectj.lang.JoinPoint jp){
		return f.delete();
	}

	/**
	 * Waits 10 s on the main looper, then passes the work to the task-schedule service's ordered
	 * executor, so decoding does not run on the main thread. Scaling to the screen size is skipped
	 * when either screen dimension is not positive.
	 */
	private void doScaleImage(final String filePath) {
		handler.postDelayed(new Runnable() {
			@SuppressWarnings("deprecation")
			@Override
			public void run() {
				TaskScheduleService taskScheduleService = (TaskScheduleService) AlipayApplication.getInstance()
						.getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
				taskScheduleService.getOrderedExecutorCore().execute(new Runnable() {
					@SuppressWarnings("deprecation")
					@Override
					public void run() {
						int maxImageHeight = DeviceInfo.getInstance().getScreenHeight();
						int maxImageWidth = DeviceInfo.getInstance().getScreenWidth();
						if (maxImageHeight > 0 && maxImageWidth > 0) {
							LoggerFactory.getTraceLogger().info(TAG, "scaleBitmapToFile begin");
							BitmapTool.scaleBitmapToFile(new File(filePath), maxImageWidth, maxImageHeight);
							LoggerFactory.getTraceLogger().info(TAG, "scaleBitmapToFile end");
						}
					}
				});
			}
		}, 10000);
	}
	
	/**
	 * 获取欢迎图片的存储目录，不存在时创建
	 */
	private String getFilePath(){
		// Creates the directory on each call if it is missing, so callers can write or list
		// without checking.
		String filePath = mContext.getFilesDir().getAbsolutePath()+"/welcome";
		File dir = new File(filePath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}
	
	/**
	 * Builds "<dir>/<id>_<last path segment of url>". Example: url "a/b/c.png" and id "w1" give
	 * ".../welcome/w1_c.png". deleteWelcome and updateWelcome match files by the text before the
	 * first "_".
	 */
	private String getFileName(String url,String id){
		String[] splitUrl = url.split("/");
		StringBuilder sb = new StringBuilder();
		sb.append(getFilePath());
		sb.append("/");
		sb.append(id);
		sb.append("_");
		sb.append(splitUrl[splitUrl.length-1]);
		return sb.toString();
	}
}
