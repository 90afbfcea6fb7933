/*
 * Keeps one pass list per user on disk and changes single passes in it by reading the stored list,
 * editing it, and writing the whole list back. The list is split into three groups (expired,
 * nearby and other), and every edit searches them in that order. Reads go straight to disk each
 * time, so changes made to a returned object are not persisted unless it is saved again.
 */
package com.alipay.mobile.alipassapp.biz.cache;

import com.alipay.android.phone.o2o.o2ocommon.util.DiskCacheHelper;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.PassListInfoDTO;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.SimplePassListResult;
import com.alipay.mobile.alipassapp.biz.helper.AlipassHelper;
import com.alipay.mobile.alipassapp.util.ListUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PassListCache implements ListCache<SimplePassListResult, PassListInfoDTO> {
	
	private static final String TAG = PassListCache.class.getSimpleName();

	private static void markAllRead(List<PassListInfoDTO> passList) {
        if (passList != null) {
            for (PassListInfoDTO passInfo : passList) {
                passInfo.isRead = true;
            }
        }
    }

    private static boolean saveListToDisk(SimplePassListResult list) {
    	// The write does not report failure, so this method and the save methods that return its
    	// result always give true.
    	DiskCacheHelper.writeToDisk(list, getListCacheKey());
        return true;
    }

    private static boolean removePassFromList(List<PassListInfoDTO> list, String passId) {
        if (!ListUtils.isEmpty(list)) {
            for (PassListInfoDTO passInfo : list) {
                if (passId.equals(passInfo.passId)) {
                    // The method returns as soon as it has removed the pass, which ends the
                    // for-each loop before it could go on over the changed list.
                    return list.remove(passInfo);
                }
            }
        }
        return false;
    }

    private static boolean updatePassStatusInList(List<PassListInfoDTO> list, String passId, String status) {
        if (!ListUtils.isEmpty(list)) {
            for (PassListInfoDTO passInfo : list) {
                if (passId.equals(passInfo.passId)) {
                    passInfo.status = status;
                    return true;
                }
            }
        }
        return false;

    }

    private static SimplePassListResult readList() {
    	return DiskCacheHelper.readFromCache(SimplePassListResult.class, getListCacheKey());
    }

    private static String getListCacheKey() {
        // Built from the current user ID, so each account has its own stored list.
        return AlipassHelper.getUserId() + "KB_ALIPASS_LIST";
    }

    @Override
    public final SimplePassListResult loadList() {
    	return readList();
    }

    @Override
    public final boolean saveList(SimplePassListResult list) {
    	return saveListToDisk(list);
    }

    @Override
    public final boolean deleteListPass(String passId) {
        
    	LoggerFactory.getTraceLogger().info(TAG, "deleteListPass, passId: " + passId);
    	
        // A null or empty ID returns false before any disk read.
        if (StringUtils.isEmpty(passId)) {
            return false;
        }
        
        SimplePassListResult passList = readList();
        
        if (passList == null) {
        	return false;
        }
        
        // Each non-null group is copied into a new ArrayList, so the removal and the write-back
        // work on a list that can be changed, whatever list type came from the disk read.
        passList.expirePassList = passList.expirePassList == null ? null : new ArrayList<PassListInfoDTO>(passList.expirePassList);
        passList.nearbyPassList = passList.nearbyPassList == null ? null : new ArrayList<PassListInfoDTO>(passList.nearbyPassList);
        passList.otherPassList = passList.otherPassList == null ? null : new ArrayList<PassListInfoDTO>(passList.otherPassList);
        
        // Because || short-circuits, the search stops at the first group that held the pass. If
        // the same ID were in both nearby and other, only the nearby entry would be removed.
        boolean isDelete = removePassFromList(passList.expirePassList, passId) || removePassFromList(passList.nearbyPassList, passId) || removePassFromList(passList.otherPassList, passId);
        
        LoggerFactory.getTraceLogger().info(TAG, "deleteListPass, success: " + isDelete);
        
        // Nothing is written to disk when no entry matched.
        if (isDelete) {
        	return saveListToDisk(passList);
        } else {
        	return false;
        }
    }

    @Override
    public final boolean updateListPassStatus(String passId, String status) {
    	
    	LoggerFactory.getTraceLogger().info(TAG, "updateListPassStatus, passId: " + passId + ", status: " + status);
    	
        SimplePassListResult list = readList();
        
        if (list == null) {
            return false;
        }

        list.expirePassList = list.expirePassList == null ? null : new ArrayList<PassListInfoDTO>(list.expirePassList);
        list.nearbyPassList = list.nearbyPassList == null ? null : new ArrayList<PassListInfoDTO>(list.nearbyPassList);
        list.otherPassList = list.otherPassList == null ? null : new ArrayList<PassListInfoDTO>(list.otherPassList);
        
        boolean isChangeStatus = updatePassStatusInList(list.expirePassList, passId, status) || updatePassStatusInList(list.nearbyPassList, passId, status) || updatePassStatusInList(list.otherPassList, passId, status);
        
        LoggerFactory.getTraceLogger().info(TAG, "updateListPassStatus, success: " + isChangeStatus);
        
        // The list is written back, and the save result returned, whether or not a pass matched;
        // the match result only goes to the log.
        return saveListToDisk(list);
    }

    @Override
    public final SimplePassListResult loadListAndMarkRead() {
        // The isRead flags are set only on this loaded object and are not written back to disk.
        SimplePassListResult list = readList();
        if (list != null) {
            markAllRead(list.expirePassList);
            markAllRead(list.nearbyPassList);
            markAllRead(list.otherPassList);
        }
        return list;
    }
}
