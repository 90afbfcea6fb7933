/*
 * Records which portfolio groups still need syncing and applies sync results to the local
 * portfolio store. The key NEED_SYNC_GROUP_IDS holds a map from group id to that group's pending
 * delete list. signSyncGroupList adds or replaces one entry, getSyncGroupList turns the map into
 * request items, and clearSyncGroupList resets it to an empty map. The sync* methods change the
 * in-memory PortfolioDataBean and then save its full mAllPortfolioDataMap through
 * PortfolioSPManager, with the disk write done by ThreadHelper.runAtBg.
 */
package com.belrovia.wealth.stock.portfolio.util;

import com.alipay.finscbff.portfolio.operation.GroupKeyInfoPB;
import com.alipay.finscbff.portfolio.operation.SyncRequestItemPB;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.stock.portfolio.data.PortfolioDataBean;
import com.belrovia.wealth.stock.portfolio.data.bean.PortfolioDataInfo;
import com.belrovia.wealth.stock.portfolio.data.dbmanager.PortfolioSPManager;
import com.belrovia.wealth.stockcommon.utils.ThreadHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 应用级数据持久化
 */
public class PFSaveUtils {

    /**
     * Stores a map of group id to the list of keys waiting to be deleted; signSyncGroupList,
     * getSyncGroupList and clearSyncGroupList use it.
     */
    private static final String NEED_SYNC_GROUP_IDS = "need_sync_group_ids";
    /**
     * Stores a map of stock code to news type, written entry by entry by saveNewsRecommend.
     */
    public static final String NEWS_RECOMMEND_KEY = "news_recommand_key";

    /**
     * 清空待同步的分组列表
     */
    public static void clearSyncGroupList(){
        try{
            // An empty map is saved rather than the key being removed, so a later getSyncGroupList
            // returns an empty list, not null.
            PortfolioSPManager.saveCustomObject(NEED_SYNC_GROUP_IDS, new HashMap<String, List<GroupKeyInfoPB>>());
        }catch(Exception ex){
            if(ex.getMessage() != null)LoggerFactory.getTraceLogger().debug("PFSaveUtils_clearSyncGroupList", ex.getMessage());
        }
    }

    /**
     * 获取所有待同步的分组列表，出错时返回null
     */
    public static List<SyncRequestItemPB> getSyncGroupList(){
    	List<SyncRequestItemPB> list = null;
        try{

        	// The list is created inside the try, so any failure, including the unchecked cast
        	// below, discards partial items and the method returns null instead.
        	list = new ArrayList<SyncRequestItemPB>();
        	Object obj = PortfolioSPManager.getCustomObject(NEED_SYNC_GROUP_IDS);
        	Map<String, List<GroupKeyInfoPB>> mapCaches = new HashMap<String, List<GroupKeyInfoPB>>();
        	if (obj == null) {
				mapCaches = new HashMap<String, List<GroupKeyInfoPB>>();
			} else {
				mapCaches = (Map<String, List<GroupKeyInfoPB>>) obj;
			}
        	
            if (!mapCaches.isEmpty()) {
				List<PortfolioDataInfo> portfolioDataInfos;
				Iterator iter = mapCaches.keySet().iterator();
				while (iter.hasNext()) {
					SyncRequestItemPB requestItemPB = new SyncRequestItemPB();
					String key = (String) iter.next();
					// Each pending group is paired with its current members, so every request item
					// carries the full watchlist plus the deletions. Example: a stored map {"g1":
					// [a]} gives one item with groupId "g1", deleteList [a] and watchlistKeys
					// converted from g1's current entries.
					portfolioDataInfos = PortfolioDataBean.getInstance().getOneGroupList(key);
					requestItemPB.groupId = key;
					requestItemPB.deleteList = mapCaches.get(key);
					requestItemPB.watchlistKeys = CommonUtils.convertDataInfoToGroupKeyInfo(portfolioDataInfos);
					list.add(requestItemPB);
				}

			}
        }catch(Exception ex){
            if(ex.getMessage() != null)LoggerFactory.getTraceLogger().warn("PFSaveUtils_getSyncGroupList", ex.getMessage());
            // A null result marks a failure, while an empty list means nothing is pending.
            list = null;
        }
        return list;
    }

    /**
     * 缓存推荐信息
     */
    public static void saveNewsRecommend(String stockCode, String newsType){
        try{
        	Object obj = PortfolioSPManager.getCustomObject(NEWS_RECOMMEND_KEY);
        	Map<String, String> mapCaches;
        	if (obj == null) {
				mapCaches = new HashMap<String, String>();
			} else {
				mapCaches = (Map<String, String>) obj;
			}
            // Read, modify, write: earlier entries are kept, and a repeated stockCode overwrites
            // its old type.
            mapCaches.put(stockCode, newsType);
            PortfolioSPManager.saveCustomObject(NEWS_RECOMMEND_KEY, mapCaches);
        }catch(Exception ex){
            if(ex.getMessage() != null)LoggerFactory.getTraceLogger().debug("PFSaveUtils_saveNewsRecommend", ex.getMessage());
        }
    }

    /**
     * 记录分组待同步删除的数据
     * @param deleteList 待删除的列表
     * @param groupId 分组id
     */
    public static void signSyncGroupList(List<GroupKeyInfoPB> deleteList,String groupId){
        try{
        	Object obj = PortfolioSPManager.getCustomObject(NEED_SYNC_GROUP_IDS);
        	Map<String, List<GroupKeyInfoPB>> mapCaches;
        	if (obj == null) {
				mapCaches = new HashMap<String, List<GroupKeyInfoPB>>();
			} else {
				mapCaches = (Map<String, List<GroupKeyInfoPB>>) obj;
			}
        	// A second call for the same groupId replaces the earlier delete list rather than
        	// merging with it.
        	mapCaches.put(groupId, deleteList);
            PortfolioSPManager.saveCustomObject(NEED_SYNC_GROUP_IDS, mapCaches);

        }catch(Exception ex){
            if(ex.getMessage() != null)LoggerFactory.getTraceLogger().debug("PFSaveUtils_signSyncGroupList", ex.getMessage());
        }
    }

    /**
     * 同步时删除操作的数据
     * @param deleteList GroupKeyInfoPB的列表
     */
    public static void syncDeleteGroupData(final List<GroupKeyInfoPB> deleteList){
        // Deletion and saving run in the background, so this method returns before the data
        // changes.
        ThreadHelper.runAtBg(new Runnable() {
            @Override
            public void run() {
                if (deleteList != null && !deleteList.isEmpty()) {
                    for (GroupKeyInfoPB groupKeyInfoPB : deleteList) {
                        PortfolioDataBean.getInstance().deleteOneFromAll(groupKeyInfoPB);
                    }
                }
                // The full map is saved even when deleteList is null or empty.
                PortfolioSPManager.savePortfolioData(PortfolioDataBean.getInstance().mAllPortfolioDataMap);
            }
        });
    }

    /**
     * 删除本地数据
     * @param deleteList PortfolioDataInfo的列表
     */
    public static void syncDeleteNativeGroupData(final List<PortfolioDataInfo> deleteList) {
        // Unlike syncDeleteGroupData, a null or empty list schedules nothing, not even a save.
        if (deleteList != null && !deleteList.isEmpty()) {
            ThreadHelper.runAtBg(new Runnable() {
                @Override
                public void run() {
                    for (PortfolioDataInfo groupKeyInfoPB : deleteList) {
                        PortfolioDataBean.getInstance().deleteOneFromAll(groupKeyInfoPB);
                    }
                    PortfolioSPManager.savePortfolioData(PortfolioDataBean.getInstance().mAllPortfolioDataMap);
                }
            });
        }
    }

    /**
     * 更新本地分组数据
     *@param newDatas PortfolioDataInfo的列表
     * @param  groupId 本地的分组id
     */
    public static void syncNativeGroupData(final List<PortfolioDataInfo> newDatas,String groupId){
        // The in-memory group is replaced on the caller's thread, so reads made right after this
        // call see the new data; only the disk write is deferred.
        PortfolioDataBean.getInstance().setOneGroupList(newDatas, groupId);
        ThreadHelper.runAtBg(new Runnable() {
            @Override
            public void run() {
                PortfolioSPManager.savePortfolioData(PortfolioDataBean.getInstance().mAllPortfolioDataMap);
            }
        });
    }
}
