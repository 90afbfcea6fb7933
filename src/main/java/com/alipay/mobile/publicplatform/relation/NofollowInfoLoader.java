/*
 * Keeps, for each user public id, a comma-separated list of account ids whose follow info is
 * missing, stored in CacheSet under "pp_part_load_faild_items" plus that id.
 * recordNoFollowInfoPublicId appends ids to the list. loadNoFollowInfoList schedules a background
 * load after 3000 ms that drops ids already stored locally, queries the rest remotely, saves them,
 * dispatches update notifications and removes the handled ids from the cache. The record, clear,
 * remove and schedule methods synchronize on the singleton, but load itself runs unsynchronized on
 * the background thread.
 */
package com.alipay.mobile.publicplatform.relation;

import com.alipay.android.phone.publicplatform.common.api.DaoHelper;
import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountShowModel;
import com.alipay.mobile.chatsdk.msg.MsgEventDispatch;
import com.alipay.mobile.chatsdk.notify.NotifyCenter;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.CacheSet;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.publicplatform.relation.biz.FollowAccountBiz;
import com.alipay.publiccore.client.model.FollowAccountInfo;
import com.alipay.publiccore.client.result.OfficialHomeListResult;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载缺失的没有关注数据
 */
public class NofollowInfoLoader {

    /**
     * Used for local base-info checks, the remote query and saving the loaded accounts.
     */
    private FollowAccountBiz            followAccountBiz                 = new FollowAccountBiz();
  
    public static final String          TAG                           = "NofollowInfoLoader" ; 

    private static volatile NofollowInfoLoader   instance ;

    public static NofollowInfoLoader getInstance() {
        if (instance == null) {
            synchronized (NofollowInfoLoader.class) {
                if (instance == null) {
                    instance = new NofollowInfoLoader();
                }
            }
        }
        return instance;
    }   
    
    /**
     * 获取没有关注数据的ID
     */
    private List<String> getNoFollowInfoIdList(String userPublicId) {
    	// Returns null when the entry is missing or blank, otherwise the trimmed non-empty items;
    	// for example " a, ,b" gives [a, b]. Duplicates are kept.
    	final  CacheSet cache = CacheSet.getInstance(AlipayApplication.getInstance().getApplicationContext());
    	String  itemsStrings = cache.getString("pp_part_load_faild_items"+userPublicId) ;
    	List<String> ret =null;
    	if(itemsStrings!=null&&!itemsStrings.trim().isEmpty())
    	{
    		ret = new ArrayList<String>() ;
           String[] items =  itemsStrings.split(",") ;
           for(String item :items){
        	   if(item!=null&&!item.trim().isEmpty()){
        		   ret.add(item.trim()) ;
        	   }
           }
    	}
    	return ret;
    }
    
    /**
     * 过滤掉 已经重新加载的 数据
     */
    private List<String>  refilter(String userPublicId ,List<String> itemIds){

    	  // Keeps only ids that still have no local base info for this user, so an id saved since
    	  // it was recorded is not queried again.
    	  List<String> ret = new ArrayList<String>() ;
    	  for(String itemId : itemIds   ){
    		  if(followAccountBiz.getFollowAccountBaseInfo(userPublicId, itemId)==null){
    			  ret.add(itemId) ;
    		  }
    	  }
    	  return ret ;
    }
    
    /**
     * 清楚未加载 没有关注的数据的缓存
     */
    public  synchronized void  cleardNoFollowInfoPublicId(final String userPublicId ){
    	final  CacheSet cache = CacheSet.getInstance(AlipayApplication.getInstance().getApplicationContext());
    	cache.remove("pp_part_load_faild_items"+userPublicId);
    }
    
    
    public boolean  hasNoFollowInfoNeedLoad(final String userPublicId){
    	final  CacheSet cache = CacheSet.getInstance(AlipayApplication.getInstance().getApplicationContext());
    	String itemsStrings =  cache.getString("pp_part_load_faild_items"+userPublicId);
    	// Unlike getNoFollowInfoIdList this does not trim, so a whitespace-only entry counts as
    	// needing a load.
    	if(itemsStrings!=null&&!itemsStrings.isEmpty()){
    		return true ;
    	}
    	return false ;
    }
    
    private  void  load(String mPublicId) {
 
        LoggerFactory.getTraceLogger().debug(TAG, "start loading no follow info  public itmes  ");
    	
        List<String> publicItemIds =  getNoFollowInfoIdList(mPublicId);
        
        if(publicItemIds==null||publicItemIds.isEmpty()){
            LoggerFactory.getTraceLogger().debug(TAG, "no follow info item is empty ,exit! ");
        	return; 
        }
        
        List<String> needLoadId  =  refilter(mPublicId, publicItemIds) ;
        if(needLoadId==null||needLoadId.isEmpty()){
            LoggerFactory.getTraceLogger().debug(TAG, "after  refilter  no follow info item is empty ,exit! ");
        	return; 
        }
        
        OfficialHomeListResult officialHomeListResult = null ; 
       
        try {
			// A remote failure leaves the result null, so nothing is saved and the cached ids stay
			// for a later attempt.
			officialHomeListResult = followAccountBiz.queryFewUserFollowAccountFromRemote(needLoadId);
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().error("StackTrace",e);
		} 
        // Only resultCode 200 counts as success; in that case the ids are removed from the cache
        // even when followAccounts is empty.
        if(officialHomeListResult!=null&&officialHomeListResult.resultCode==200){
        if(officialHomeListResult.followAccounts!=null&&!officialHomeListResult.followAccounts.isEmpty()){
            LoggerFactory.getTraceLogger().debug(TAG, "load no follow info  public itmes success ,start to save  ");
            // Saved under the userId from the response, which is also used for the show-model
            // lookups and dispatches below.
            followAccountBiz.initFollowAccountInfos(officialHomeListResult.userId, officialHomeListResult.followAccounts);
        	//发送 通知更新  
        	for (FollowAccountInfo followObject : officialHomeListResult.followAccounts) {
                if (followObject != null) {
                    FollowAccountShowModel followAccountShowModel;
					try {
						// Each account is read back from the DAO after saving; a failure for one
						// account skips only that account's notifications.
						followAccountShowModel = DaoHelper.getFollowAccountInfoDaoInstance().getFollowAccountShowModel(officialHomeListResult.userId,
						        followObject.followObjectId);
						 if (followAccountShowModel != null) {
						        MsgEventDispatch.getInstance().dispatchAddOrUpdate(officialHomeListResult.userId, followAccountShowModel);
						    	NotifyCenter.getInstance().notityShowModel(followAccountShowModel, false, false, true);
						  } 
					} catch (RuntimeException e) {
						 LoggerFactory.getTraceLogger().error(TAG, "getFollowAccountShowModel",e);
					}
                }
            }
         }
        	// Removes every id read at the start, including those refilter found already loaded.
        	removeLoadedIds(mPublicId, publicItemIds) ;
        } 
    }  

    /**
     * Rereads the cached list instead of writing back the start-of-load snapshot, so ids recorded
     * during the load survive; for example, cached "a,b,c" with loaded [a, b] leaves "c". Each
     * loaded entry removes one occurrence, and an empty result deletes the key.
     */
    private synchronized void removeLoadedIds(String userPublicId, List<String> loadedIds) {
    	List<String> current = getNoFollowInfoIdList(userPublicId);
    	if (current != null) {
    		for (String id : loadedIds) {
    			current.remove(id);
    		}
    	}
    	if (current == null || current.isEmpty()) {
    		cleardNoFollowInfoPublicId(userPublicId);
    		return;
    	}
    	final  CacheSet cache = CacheSet.getInstance(AlipayApplication.getInstance().getApplicationContext());
    	cache.putString("pp_part_load_faild_items"+userPublicId, TextUtils.join(",", current));
    }
    
    /**
     * 异步加载未关注数据
     */
    public  synchronized void  loadNoFollowInfoList(final String userId){
    	
    	// The load runs after 3000 ms on BackgroundExecutor; the lock covers only the scheduling,
    	// not the load.
    	BackgroundExecutor.execute(new Runnable(){
			@Override
			public void run() {
				 load(userId) ;  
			}  		
    	}, 3000);
    }
    
    /**
     * 记录个人号没有关注数据
     */
    public  synchronized   void  recordNoFollowInfoPublicId(final String userPublicId ,String publicId ){

    	// Appends without a duplicate check, so the same id recorded twice is stored twice; for
    	// example "a" then "b" gives "a,b".
    	final  CacheSet cache = CacheSet.getInstance(AlipayApplication.getInstance().getApplicationContext());
    	String faildItems =  cache.getString("pp_part_load_faild_items"+userPublicId);
    	if(faildItems==null||faildItems.trim().isEmpty()){
    		faildItems = publicId ; 
    	}else{
    		faildItems = faildItems.trim().concat(",").concat(publicId);
    	}
    	cache.putString("pp_part_load_faild_items"+userPublicId, faildItems) ;
        
    }
}
