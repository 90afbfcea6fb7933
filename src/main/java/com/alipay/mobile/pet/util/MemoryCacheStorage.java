/*
 * Holds the latest home page response, the prop group list and two flags in static fields, so
 * every caller in the process shares one copy and nothing survives a restart. The getters and
 * updaters for sub-models reach into the cached response. When no response is cached, those
 * getters return null and those updaters do nothing, so updateHomePageQueryResp must run before
 * partial updates can take effect. The flags stay set until cleared one at a time or reset with
 * everything else by clear.
 */
package com.alipay.mobile.pet.util;

import com.alipay.distinguishprod.common.service.pet.model.AccountModelPB;
import com.alipay.distinguishprod.common.service.pet.model.JournalModelPB;
import com.alipay.distinguishprod.common.service.pet.model.PetBasicModelPB;
import com.alipay.distinguishprod.common.service.pet.model.PetModelPB;
import com.alipay.distinguishprod.common.service.pet.model.PropGroupModelPB;
import com.alipay.distinguishprod.common.service.pet.response.HomePageQueryRespPB;
import com.alipay.instantrun.ChangeQuickRedirect;

import java.util.List;

public class MemoryCacheStorage {
    public static ChangeQuickRedirect changeQuickRedirect;
    /******************************
     * cache info, memory only
     *******************************/
    private static boolean newPropFlag; //首页返回是否有道具更新
    /**
     * Set through setUpgradeFlag and cleared through clearUpgradeFlag or clear; nothing else
     * changes it.
     */
    private static boolean upgradeFlag; //首页返回是否有升级
    private static HomePageQueryRespPB cacheHomePageQueryResp; //缓存当前数据
    /**
     * Kept separate from the home page response, so it is filled only by updatePropGroups and is
     * null until then.
     */
    private static List<PropGroupModelPB> cachePropGroups;

    /**
     * Resets all four cached values at once, so afterwards every getter returns false or null.
     */
    public static void clear() {
        upgradeFlag = false;
        newPropFlag = false;
        cacheHomePageQueryResp = null;
        cachePropGroups = null;
    }

    public static void clearNewPropFlag() {
        newPropFlag = false;
    }

    public static void clearUpgradeFlag() {
        upgradeFlag = false;
    }

    public static HomePageQueryRespPB getHomePageQueryResp() {
        return cacheHomePageQueryResp;
    }

    public static boolean getNewPropFlag() {
        return newPropFlag;
    }

    public static PetBasicModelPB getPetBasicModel() {
        // Returns null if either the response or its pet is missing, so callers must handle null
        // even after a response was cached.
        if (cacheHomePageQueryResp != null && cacheHomePageQueryResp.pet != null)
            return cacheHomePageQueryResp.pet.userPetBasicInfo;
        return null;
    }

    public static PetModelPB getPetModel() {
        if (cacheHomePageQueryResp != null) return cacheHomePageQueryResp.pet;
        return null;
    }

    public static List<PropGroupModelPB> getPropGroups() {
        return cachePropGroups;
    }

    public static boolean getUpgradeFlag() {
        return upgradeFlag;
    }

    public static AccountModelPB getUserAccountModel() {
        if (cacheHomePageQueryResp != null) return cacheHomePageQueryResp.user;
        return null;
    }

    public static void setNewPropFlag() {
        newPropFlag = true;
    }

    public static void setUpgradeFlag() {
        upgradeFlag = true;
    }

    /**
     * Keeps the caller's object itself, so the later update calls below change fields on that same
     * response instance.
     */
    public static void updateHomePageQueryResp(HomePageQueryRespPB resp) {
        cacheHomePageQueryResp = resp;
    }

    public static void updateLatestJournal(JournalModelPB latestJournal) {
        // If no response is cached, the journal is dropped silently instead of being kept for
        // later.
        if (cacheHomePageQueryResp != null) cacheHomePageQueryResp.latestJournal = latestJournal;
    }

    public static void updatePetBasicModel(PetBasicModelPB petBasicModel) {
        // Needs both a cached response and a pet on it; otherwise the new basic model is
        // discarded.
        if (cacheHomePageQueryResp != null && cacheHomePageQueryResp.pet != null)
            cacheHomePageQueryResp.pet.userPetBasicInfo = petBasicModel;
    }

    public static void updatePetModel(PetModelPB petModel) {
        if (cacheHomePageQueryResp != null) cacheHomePageQueryResp.pet = petModel;
    }

    public static void updatePropGroups(List<PropGroupModelPB> propGroups) {
        cachePropGroups = propGroups;
    }
}
