/*
 * Handles public-account news sync messages. Each SyncMessage is reported as received, and only
 * the "public-gplugin" biz type is then scheduled on a shared executor after a random delay. The
 * delayed task reads msgData as a JSON array of TunnelMessageDown items and reads each item's
 * payload as a WholeMsgGlobalNotice. It skips users who turned off messages for that account,
 * fetches the full message by RPC and passes it to MsgRecv as a chat message. A single lazily
 * created instance owns the executor and caches the long-link sync service.
 */
package com.alipay.mobile.publicplatform.news;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.publicplatform.common.api.DaoHelper;
import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountBaseInfo;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.chatsdk.api.ChatMessage;
import com.alipay.mobile.chatsdk.api.MessagePayload;
import com.alipay.mobile.chatsdk.model.TunnelMessageDown;
import com.alipay.mobile.chatsdk.msg.MsgRecv;
import com.alipay.mobile.chatsdk.service.SyncServiceHelper;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.publiccore.client.result.MessageQueryResult;

import java.util.Random;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

public class NewsRecv {

	public static final String TAG = "NewsRecv";

	private LongLinkSyncService longLinkSyncService;
	/**
	 * Acquired once in the constructor; every delayed news load runs on this executor, not on the
	 * sync callback thread.
	 */
	ScheduledExecutorService pool;

	public static final String WHOLE_MSG_BIZ_TYPE = "public-gplugin";
	private NewsBiz newsBiz = new NewsBiz();

	private NewsRecv() {
        pool  =  ((TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName())).acquireScheduledExecutor() ;
	}

	/**
	 * Volatile so the double-checked locking in getInstance never hands out a partly built
	 * instance.
	 */
	private static volatile NewsRecv instance;

	public static NewsRecv getInstance() {
		if (instance == null) {
			synchronized (NewsRecv.class) {
				if (instance == null)
					instance = new NewsRecv();
			}
		}
		return instance;
	}
    
    /**
     * Defaults to true, so a missing follow record or a DAO exception lets the message through;
     * only a stored acceptMsg of false blocks it.
     */
    private boolean  isAcceptMsg(String userId ,String  publicId){
        boolean  accept  = true  ; 
        try {
			 FollowAccountBaseInfo  info = DaoHelper.getFollowAccountInfoDaoInstance().getFollowAccountBaseInfo(userId, publicId) ;
			 if(info!=null){
			 	accept =  info.acceptMsg ;
			 }
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().error("RelationUtils","load baseInfo exception",e);
		}
        return accept ; 
    }
    private LongLinkSyncService obtainLongLinkSyncService(){
    	
		// Cached after the first non-null lookup; a null lookup is retried on the next call.
		if(longLinkSyncService == null)
			longLinkSyncService = (LongLinkSyncService) AlipayApplication.getInstance()
					.getMicroApplicationContext()
					.getExtServiceByInterface(LongLinkSyncService.class.getName());

		return longLinkSyncService ;
		
	} 
    private void processNewsLoad(String userId ,TunnelMessageDown tunnelMsg ,WholeMsgGlobalNotice notice){
    	
        // A null notice or a null userId stops processing before any database lookup or RPC.
        if(notice==null||userId==null){
        	LoggerFactory.getTraceLogger().debug(TAG,"notice is null or  tunnelMsg is null");
        	return ; 
        }
        if(!isAcceptMsg(userId, notice.publicId)){
        	LoggerFactory.getTraceLogger().debug(TAG," user set acceptMsg is false ,return");
        	return  ; 
        }
    	// Blocking RPC, run on the scheduled executor thread.
    	MessageQueryResult  messageQueryResult =  newsBiz.loadNewsbyId(notice.publicId, notice.msgId) ;
    	// A null result, a false success flag or an empty pl each drop the notice without building
    	// a chat message.
    	if(messageQueryResult==null||!messageQueryResult.success||StringUtils.isEmpty(messageQueryResult.pl)){
            LoggerFactory.getTraceLogger().debug(TAG,"loadNewsbyId RPC response is fiald");
            return ; 
    	}
    	ChatMessage chatMsg = new ChatMessage() ;
    	MessagePayload chatMsgPl ;
    	try {
    		// pl holds the full message payload as JSON; a parse failure drops only this notice.
    		chatMsgPl = JSON.parseObject(messageQueryResult.pl, MessagePayload.class) ;
        } catch (Exception e) {
        	 LoggerFactory.getTraceLogger().info(TAG, "MessagePayload:[ parseObject MessagePayload failed ]"); 
             return ;
        } 
    	// These fields mark the message as a single news item with no further pages, with _source
    	// "news", before MsgRecv handles it.
    	chatMsg.hasMore = false ; 
    	chatMsg.appId = "20000042";  
    	chatMsg.userId= userId ; 
    	chatMsg.hasMore=false ;
    	chatMsg.bMsgId = chatMsgPl.bMsgId ;
    	chatMsg._source ="news" ;
    	// MsgRecv receives the original tunnel message together with the built chat message and
    	// its parsed payload.
    	MsgRecv.getInstance().processOneMsgSt1(tunnelMsg, chatMsg, chatMsgPl);
    }

    private   void  processNewsMsg(SyncMessage syncMsg ){
        // msgData 字段是个列表
    	if(TextUtils.isEmpty(syncMsg.msgData)){
    		LoggerFactory.getTraceLogger().debug(TAG, "extract news  msg faild  becouse msgData is empty");
            return ; 
    	}
    	try {
			// msgData must be a JSON array of JSON strings; if it is not an array, the outer catch
			// logs the error and the whole batch is dropped.
			JSONArray    msgSyncVals = new JSONArray(syncMsg.msgData) ;
	    	int  valLen =  msgSyncVals.length() ;
	    	for(int i = 0 ; i < valLen ;i++)
	    
	    	{
	    		// Per-item try, so one malformed item is logged and the loop goes on to the next.
	    		try {
	    			String    msgSyncVale =  msgSyncVals.getString(i) ;
	    			if(msgSyncVale==null){
	    				LoggerFactory.getTraceLogger().debug(TAG, "msgData array item is null  ");
	   	    		    continue ;  
	    	    	}
	    			LoggerFactory.getTraceLogger().debug(TAG, "process news msg tunnelMessageDown :"+msgSyncVale);
	    			TunnelMessageDown tunnelMessageDown =   JSON.parseObject(msgSyncVale, TunnelMessageDown.class);
	    			if(tunnelMessageDown.pl==null){
	    				LoggerFactory.getTraceLogger().debug(TAG, "news sync msg pl is null  ");
	        	        continue ; 
	    			}
	    			LoggerFactory.getTraceLogger().debug(TAG, "pl string "+tunnelMessageDown.pl);
	    			// The tunnel payload is itself JSON, a notice that names the publicId and
	    			// msgId to fetch.
	    			WholeMsgGlobalNotice wholeMsgGlobalNotice = JSON.parseObject(tunnelMessageDown.pl, WholeMsgGlobalNotice.class) ;
	   		        processNewsLoad(syncMsg.userId, tunnelMessageDown, wholeMsgGlobalNotice) ;
				} catch (Exception e) {
					 LoggerFactory.getTraceLogger().error(TAG, "extract news  msg  faild ",e) ;
				}
	    	}
		} catch (Exception e) {
		    LoggerFactory.getTraceLogger().error(TAG, "extract new  msg faild ",e) ;
		}
    }

	/**
	 * Returns a random delay in milliseconds in [0, range). The range defaults to 100000 ms.
	 * Config PPNEWS_RPC_DELAY gives seconds: "30" gives a range of 30000, so the delay falls in
	 * 0..29999. Zero, negative or unparsable values keep 100000.
	 */
	private   int randomDepayTime(){
	   int  delayRange  =  100*1000  ;
	   ConfigService configService = (ConfigService) AlipayApplication
				.getInstance().getMicroApplicationContext()
				.findServiceByInterface(ConfigService.class.getName());
	   if(configService!=null){
		     String delayRangeStr =  configService.getConfig("PPNEWS_RPC_DELAY") ;
		     if(delayRangeStr!=null){
		    	 try {
		    	 int delaySeconds =  Integer.parseInt(delayRangeStr) ;
		    	 delayRange = delaySeconds<=0 ? 100*1000 : delaySeconds*1000 ;
		    	 } catch (Exception e) {
		    		 LoggerFactory.getTraceLogger().error(TAG, "delayRange parse exception");
				}
		     }	   
	   }
	   Random random = new Random(System.currentTimeMillis());
	   return  random.nextInt(delayRange);
	}

	public void processSyncMsg(final SyncMessage syncMessage) {

		if (syncMessage == null) {
			LoggerFactory.getTraceLogger().debug(TAG, "processSyncMsg  is empty");
			return;
		}

		// Without the long-link sync service the message is neither reported nor processed.
		if (obtainLongLinkSyncService() == null) {

			return;
		}
        // Receipt is reported for every message here, including biz types that are not scheduled
        // below.
        SyncServiceHelper.reportMsgReceived(syncMessage.userId,syncMessage.id,
        		syncMessage.biz);
        
        int delayTime =  randomDepayTime() ;
        
		LoggerFactory.getTraceLogger().info(TAG, "on news notice,delay "+delayTime +" to execute");
		// Only WHOLE_MSG_BIZ_TYPE is scheduled; other biz types are reported and dropped, although
		// a delay is still computed and logged for them.
		if (StringUtils.equals(syncMessage.biz, WHOLE_MSG_BIZ_TYPE)) {
			pool.schedule(new Runnable() {
				@Override
				public void run() {
					LoggerFactory.getTraceLogger().info(TAG, "start load  notice ");
					processNewsMsg(syncMessage);
				}
			}, delayTime, TimeUnit.MILLISECONDS);
		}
	}
}
