/*
 * Brings one user's contact data and preferences up to version 13, storing the reached versions
 * under keys that end with the constructor's suffix. upgradeDatabaseManually reads the stored
 * database version and runs a cumulative tail of steps chosen by how old it is, then records 13.
 * The steps are the new-friend entry move, group name pinyin, the combined list and recommendation
 * clearing. movePreferenceManually moves values once from a device-wide store into three social
 * stores. The steps fetch their DAO ops from UserIndependentCache without a user id.
 */
package com.alipay.mobile.socialcommonsdk.bizdata.contact.data;

import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.model.MobileRecordAccount;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecentSession;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.GroupInfoDaoOp;

import java.util.List;
import java.util.Map;

public class ContactDbUpgrader {
	public    static 	ChangeQuickRedirect 	changeQuickRedirect;
    /**
     * Appended to every preference key used here, so each suffix keeps its own versions and flags.
     */
    private String suffix;
    private String versionKey;
    private String preMovedVersionKey;

    public ContactDbUpgrader(String suffix) {
        // The database version and the preference-move version are tracked under separate keys.
        this.versionKey = "contact_db_version" + suffix;
        this.preMovedVersionKey = "pre_moved_version" + suffix;
        this.suffix = suffix;
    }

    /**
     * A single call to updateGroupNamePinyin, wrapped in start and done log lines.
     */
    private void upgradeGroupNamePinyin2() {
    	if (PatchProxy.proxy(new Object[]{ },this, changeQuickRedirect, false, "upgradeGroupNamePinyin()", new Class[]{ },Void.TYPE).isSupported) {
    		return;
	 	}
        SocialLogger.info("cm", "迁移群名称拼音Start");
        UserIndependentCache.getCacheObj(GroupInfoDaoOp.class).updateGroupNamePinyin();
        SocialLogger.info("cm", "迁移群名称拼音Done");
    }

    /**
     * Combines the mobile and friend lists only when at least one of the two V2 markers is set. It
     * chooses the path from the mm_done and fm_done flags.
     */
    private void upgradeCombinedList2() {
    	if (PatchProxy.proxy(new Object[]{ },this, changeQuickRedirect, false, "upgradeCombinedList()", new Class[]{ },Void.TYPE).isSupported) {
    		return;
	 	}
        SocialLogger.info("cm", "迁移混合列表Start");
        boolean mobileRecordTryV2 = SocialPreferenceManager.getBoolean("mobile_record_try_v2" + suffix, false);
		// Any non-zero stored long counts as true; a missing key reads as 0.
		boolean friendUpdateV2 = SocialPreferenceManager.getLong("friend_update_v2" + suffix, 0L) != 0L;

		// With neither marker set there is nothing to combine, and the done log line is not
		// written.
		if (!mobileRecordTryV2 && !friendUpdateV2) {
			return;
		}

        boolean mmDone = SocialPreferenceManager.getBoolean("mm_done" + suffix, false);
		boolean fmDone = SocialPreferenceManager.getBoolean("fm_done" + suffix, false);
        CombinedMobileRecordDaoOp combineOp = UserIndependentCache.getCacheObj(CombinedMobileRecordDaoOp.class);
		// The mobile list is skipped when it was never tried or is already combined; the friend
		// list is then combined unless fm_done is already set.
		if (!mobileRecordTryV2 || mmDone) {
			if (!fmDone) {
				combineOp.combineFriendList(
						UserIndependentCache.getCacheObj(AliAccountDaoOp.class).queryFriendsForMobile(null));
			}
		} else {
			// Example: tryV2 true, mm_done false, friend update 5 and no mobile rows gives
			// combineMobileList with an empty list, then combineFriendList, then fm_done true.
			List<MobileRecordAccount> mobileRecordAccounts =
					UserIndependentCache.getCacheObj(MobileRecordDaoOp.class).loadMobileAccountForUpgrade();
			combineOp.combineMobileList(mobileRecordAccounts, true);
			if (friendUpdateV2) {
				// The friend list is combined here only when no mobile rows were loaded, yet
				// fm_done is set either way.
				if (mobileRecordAccounts.isEmpty()) {
	                combineOp.combineFriendList(
	                        UserIndependentCache.getCacheObj(AliAccountDaoOp.class).queryFriendsForMobile(null));
	            }
                SocialPreferenceManager.putBoolean("fm_done" + suffix, true);
                SocialLogger.info("cm", "好友列表一起混合完毕");
			}
		}
        SocialLogger.info("cm", "迁移混合列表列表Done");
    }

    /**
     * Removes all recommendation-friend data in a single call.
     */
    private void updateRecommendFriend2() {
    	if (PatchProxy.proxy(new Object[]{ },this, changeQuickRedirect, false, "updateRecommendFriend()", new Class[]{ },Void.TYPE).isSupported) {
    		return;
	 	}
        SocialLogger.info("cm", "移除推荐好友数据Start");
        UserIndependentCache.getCacheObj(RecommendationFriendDaoOp.class).clearRecommendFriendData();
        SocialLogger.info("cm", "移除推荐好友数据End");
    }

    /**
     * Version table: -1 runs all four steps; 0 to 5 runs the last three; 6 runs combined list and
     * recommendation; 7 to 12 runs only recommendation; 13 or more runs nothing. For example, a
     * stored 6 runs two steps and then records 13.
     */
    public void upgradeDatabaseManually() {
    	if (PatchProxy.proxy(new Object[]{},this, changeQuickRedirect, false, "upgradeDatabaseManually()", new Class[]{},Void.TYPE).isSupported) {
    		return;
	 	}
        int oldVersion = SocialPreferenceManager.getInt(versionKey, -1);
        SocialLogger.info("cm", "手动数据库迁移" + oldVersion);

        if (oldVersion == -1) {
            upgradeNewFriendRecent();
            upgradeGroupNamePinyin2();
            upgradeCombinedList2();
            updateRecommendFriend2();
        } else if (oldVersion < 6) {
            upgradeGroupNamePinyin2();
            upgradeCombinedList2();
            updateRecommendFriend2();
        } else if (oldVersion < 7) {
            upgradeCombinedList2();
            updateRecommendFriend2();
        } else if (oldVersion < 13) {
            // 只更新升级好友相关数据
            updateRecommendFriend2();
        }

        // Written whether or not a step ran. An exception from a step skips it, so the next call
        // starts from the same stored version.
        SocialPreferenceManager.putInt(versionKey, 13);
    }

    /**
     * Moves the recent session whose id is composed from "-2" and "3" into the
     * recommendation-friend store. It then deletes that session from recent sessions; nothing
     * happens if the session is absent.
     */
    private void upgradeNewFriendRecent() {
    	if (PatchProxy.proxy(new Object[]{},this, changeQuickRedirect, false, "upgradeNewFriendRecent()", new Class[]{},Void.TYPE).isSupported) {
    		return;
	 	}
        SocialLogger.info("cm", "迁移新的朋友入口Start");
        String sessionId = BaseHelperUtil.composeId("-2", "3");
        RecentSessionDaoOp recentSessionDaoOp = UserIndependentCache.getCacheObj(RecentSessionDaoOp.class);
        RecentSession recentSession = recentSessionDaoOp.getRecentSessionBySessionId(sessionId);
        if (recentSession != null) {
            RecommendationFriendDaoOp recommendationFriendDaoOp = UserIndependentCache.getCacheObj(RecommendationFriendDaoOp.class);
            recommendationFriendDaoOp.createOrUpdateRecentFriend(recentSession);
            // The delete comes after the copy, so a failed copy leaves the session in place.
            recentSessionDaoOp.deleteRecentSession(recentSession.sessionId);
            SocialLogger.info("cm", "迁移新的朋友入口Done");
        }
    }

    public void movePreferenceManually() {
    	if (PatchProxy.proxy(new Object[]{},this, changeQuickRedirect, false, "movePreferenceManually()", new Class[]{},Void.TYPE).isSupported) {
    		return;
	 	}
        // Read from and written to the store selected by 1, the same selector copyPreferences2
        // uses for dominatorPreferences.
        int oldVersion = SocialPreferenceManager.getInt(1, preMovedVersionKey, -1);
        SocialLogger.info("cm", "手动Preferences迁移" + oldVersion);
        
        if (oldVersion == -1) {
            APSharedPreferences devicePreferences = 
            		SharedPreferencesManager.getInstance(AlipayApplication.getInstance().
            				getMicroApplicationContext().getApplicationContext(), "com.alipay.android.phone.social");
            Map<String, ?> oldValues = devicePreferences.getAll();
            try {
                // An empty device store needs no copy, but the version below is still recorded.
                if (!oldValues.isEmpty()) {
                    copyPreferences2(devicePreferences, oldValues);
                    SocialLogger.info("cm", "手动Preferences迁移完成");
                }
            } catch (Exception e) {
            	// The error is only logged. The version is still written, so the move is not
            	// attempted again.
            	SocialLogger.error("cm", e);
            }
        }

        SocialPreferenceManager.putInt(1, preMovedVersionKey, 13);
    }

    /**
     * Each entry's code from switchPreKeys decides its fate. A code of 0 or a null value leaves
     * the entry in the device store. Otherwise the tens digit picks the target store, and the
     * units digit the type written. For example, code 23 writes a boolean into globalPreferences
     * and removes the key from the device store.
     */
    private void copyPreferences2(APSharedPreferences devicePreferences, Map<String, ?> oldValues) {
    	
    	if (PatchProxy.proxy(new Object[]{ devicePreferences, oldValues },this, changeQuickRedirect, false, "copyPreferences(com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences,java.util.Map)", new Class[]{ APSharedPreferences.class, Map.class },Void.TYPE).isSupported) {
    		return;
	 	}
		APSharedPreferences dominatorPreferences = SocialPreferenceManager.getSocialSharedPreferences(1);
		APSharedPreferences globalPreferences = SocialPreferenceManager.getSocialSharedPreferences(2);
		APSharedPreferences importantPreferences = SocialPreferenceManager.getSocialSharedPreferences(3);
                for (Map.Entry<String, ?> oldValue : oldValues.entrySet()) {
                    APSharedPreferences newPreferences = devicePreferences;
            		
            		Object value = oldValue.getValue();
                	String key = oldValue.getKey();
                    int switchPreKeys = SocialPreferenceManager.switchPreKeys(key);
                    // Skipped entries are neither copied nor removed.
                    if (switchPreKeys == 0 || value == null) {
                            continue;
                    }
                    
                    // 十位选择目标存储，个位表示值类型
                    switch (switchPreKeys / 10) {
                    case 1:
                        newPreferences = dominatorPreferences;
                        break;
                        
                    case 2:
                        newPreferences = globalPreferences;
                        break;

                    case 3:
                        newPreferences = importantPreferences;
                        break;
                    }
                    
                    switch (switchPreKeys % 10) {
                    case 1:
                            // Any value type is accepted here, because it is turned into text with
                            // String.valueOf.
                            newPreferences.putString(key, String.valueOf(value));
                            break;
                    case 2:
                            // A stored value of another type throws ClassCastException out of the
                            // loop before any of the commits below run.
                            int valueInt = (Integer) value;
                            newPreferences.putInt(key, valueInt);
                            break;
                    case 3:
                            boolean valueBoolean = (Boolean) value;
                            newPreferences.putBoolean(key, valueBoolean);
                            break;
                    case 4:
                            long valueLong = (Long) value;
                            newPreferences.putLong(key, valueLong);
                            break;
                    // Unknown units digits write nothing, but the key is still removed below.
                    default:
                            break;
                    }
                    devicePreferences.remove(key);
                }
            
            // Changes are committed only after the whole loop has finished.
            dominatorPreferences.commit();
            globalPreferences.commit();
            importantPreferences.commit();
            devicePreferences.commit();
		
	}

    /**
     * Records 13 without running any step, so a later upgradeDatabaseManually finds nothing to do.
     */
    public void saveCurrentDbVersion() {
    	if (PatchProxy.proxy(new Object[]{},this, changeQuickRedirect, false, "saveCurrentDbVersion()", new Class[]{},Void.TYPE).isSupported) {
    		return;
	 	}
        SocialPreferenceManager.putInt(versionKey, 13);
    }

}
