/*
 * Hands out shared DAO instances for the public message, follow, chat, life and TM-life tables,
 * creating each on demand by loading a fixed implementation class name through reflection. Every
 * getter follows the same steps: it reads its static weak reference, and if that is empty it
 * instantiates the class with its no-arg constructor, stores it in a new weak reference and
 * returns it. Because the references are weak, an instance lives only as long as some caller holds
 * it; once it is collected, the next call builds a fresh one. Failures are logged and yield null,
 * so callers must check the result.
 */
package com.alipay.android.phone.publicplatform.common.api;

import com.alipay.mobile.android.main.publichome.dao.FollowAccountInfoDao;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.life.model.dao.IBroadcastMsgDao;
import com.alipay.mobile.life.model.dao.IHomeDao;
import com.alipay.mobile.life.model.dao.ILifeStatusDao;
import com.alipay.mobile.life.model.dao.ISettingDao;
import com.alipay.mobile.life.model.dao.ITMLifeAppInfoDao;
import com.alipay.mobile.life.model.dao.ITMLifeHomeInfoDao;
import com.alipay.mobile.life.model.dao.ITMLifeHomeMsgDao;
import com.alipay.mobile.life.model.dao.ITMLifeMerchantsMsgDao;
import com.alipay.mobile.life.model.dao.ITMLifeSettingInfoDao;
import com.alipay.mobile.life.model.dao.ITMLifeSysMsgDao;
import com.alipay.mobile.publicplatform.common.data.dao.IPublicMessageDao;

import java.lang.ref.WeakReference;

public class DaoHelper {

    private static final String TAG = "DaoHelper";

    /**
     * Each field starts as an empty reference, so the first get() returns null and triggers
     * creation; no field holds its DAO strongly.
     */
    private static WeakReference<PPChatDao> ppchatDaoReference = new WeakReference<PPChatDao>(
            null);
    private static WeakReference<FollowAccountInfoDao> followAccountInfoDaoReference = new WeakReference<FollowAccountInfoDao>(
            null);

    private static WeakReference<IHomeDao> lifeHomeDaoReference = new WeakReference<IHomeDao>(null);
    private static WeakReference<IBroadcastMsgDao> broadcastMsgDaoReference = new WeakReference<IBroadcastMsgDao>(
            null);
    private static WeakReference<ISettingDao> lifeSettingDaoReference = new WeakReference<ISettingDao>(
            null);
    private static WeakReference<IPublicMessageDao> publicMessageDaoReference = new WeakReference<IPublicMessageDao>(
            null);
    private static WeakReference<ILifeStatusDao> lifeStatusDaoReference = new WeakReference<ILifeStatusDao>(
            null);
    // the TM-life tables (followed apps, their homes and messages, settings, system messages)
    private static WeakReference<ITMLifeAppInfoDao> tmLifeAppInfoDaoReference = new WeakReference<ITMLifeAppInfoDao>(null);
    private static WeakReference<ITMLifeHomeInfoDao> tmLifeHomeInfoDaoReference = new WeakReference<ITMLifeHomeInfoDao>(null);
    private static WeakReference<ITMLifeHomeMsgDao> tmLifeHomeMsgDaoReference = new WeakReference<ITMLifeHomeMsgDao>(null);
    private static WeakReference<ITMLifeMerchantsMsgDao> tmLifeMerchantsMsgDaoReference = new WeakReference<ITMLifeMerchantsMsgDao>(null);
    private static WeakReference<ITMLifeSettingInfoDao> tmLifeSettingInfoDaoReference = new WeakReference<ITMLifeSettingInfoDao>(null);
    private static WeakReference<ITMLifeSysMsgDao> tmLifeSysMsgDaoReference = new WeakReference<ITMLifeSysMsgDao>(null);

    public static IBroadcastMsgDao getBroadcastMsgDaoInstance() {
        IBroadcastMsgDao broadcastMsgDao = broadcastMsgDaoReference.get();
        if (broadcastMsgDao == null) {
            try {
                broadcastMsgDao = (IBroadcastMsgDao) Class.forName(
                                "com.alipay.mobile.life.model.dao.impl.BroadcastMsgDaoImpl")
                        .newInstance();
                // A WeakReference cannot be repointed, so a new reference object replaces the old
                // one.
                broadcastMsgDaoReference = new WeakReference<IBroadcastMsgDao>(broadcastMsgDao);
            } catch (Exception e) {
                // Any exception is logged and null is returned. This includes
                // ClassNotFoundException for an absent class, InstantiationException or
                // IllegalAccessException for a class without a usable no-arg constructor, and
                // ClassCastException for a class that does not implement the interface. The
                // reference stays empty, so the next call tries again.
                LogCatUtil.error(TAG, e);
            }
        }
        return broadcastMsgDao;
    }

    /**
     * Returns the concrete FollowAccountInfoDao type, which is imported directly; otherwise it
     * follows the same lazy steps as the other getters.
     */
    public static FollowAccountInfoDao getFollowAccountInfoDaoInstance() {
        FollowAccountInfoDao followAccountInfoDao = followAccountInfoDaoReference.get();
        if (followAccountInfoDao == null) {
            try {
                followAccountInfoDao = (FollowAccountInfoDao) Class
                        .forName("com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountInfoDaoImpl")
                        .newInstance();
                followAccountInfoDaoReference = new WeakReference<FollowAccountInfoDao>(
                        followAccountInfoDao);
            } catch (Exception e) {
                LogCatUtil.error(TAG, e);
            }
        }
        return followAccountInfoDao;
    }

    /**
     * Example: the first call finds get() null, builds HomeDaoImpl and returns it. A second call
     * while that object is still held elsewhere returns the same instance. After every holder
     * drops it and the collector clears the reference, a third call builds a new HomeDaoImpl.
     */
    public static IHomeDao getLifeHomeDaoInstance() {
        IHomeDao lifeHomeDao = lifeHomeDaoReference.get();
        if (lifeHomeDao == null) {
            try {
                lifeHomeDao = (IHomeDao) Class.forName(
                                "com.alipay.mobile.life.model.dao.impl.HomeDaoImpl")
                        .newInstance();
                lifeHomeDaoReference = new WeakReference<IHomeDao>(lifeHomeDao);
            } catch (Exception e) {
                LogCatUtil.error(TAG, e);
            }
        }
        return lifeHomeDao;
    }

    public static ISettingDao getLifeSettingDaoInstance() {
        ISettingDao lifeSettingDao = lifeSettingDaoReference.get();
        if (lifeSettingDao == null) {
            try {
                lifeSettingDao = (ISettingDao) Class.forName(
                                "com.alipay.mobile.life.model.dao.impl.SettingDaoImpl")
                        .newInstance();
                lifeSettingDaoReference = new WeakReference<ISettingDao>(lifeSettingDao);
            } catch (Exception e) {
                LogCatUtil.error(TAG, e);
            }
        }
        return lifeSettingDao;
    }

    /**
     * The class name string is the only link to the implementation, so renaming or moving
     * LifeStatusDaoImpl breaks this lookup at run time, not at compile time.
     */
    public static ILifeStatusDao getLifeStatusDaoInstance() {
        ILifeStatusDao lifeStatusDao = lifeStatusDaoReference.get();
        if(lifeStatusDao == null) {
            try {
                lifeStatusDao = (ILifeStatusDao) Class.forName("com.alipay.mobile.life.model.dao.impl.LifeStatusDaoImpl")
                        .newInstance();
                lifeStatusDaoReference = new WeakReference<ILifeStatusDao>(lifeStatusDao);
            } catch (Exception e) {
                LogCatUtil.error(TAG, e);
            }
        }
        return lifeStatusDao;
    }

    /**
     * PPChatDao is used here without an import, so it is resolved from this package, while its
     * implementation is loaded by name from another package.
     */
    public static PPChatDao getPpchatDaoInstance() {
        PPChatDao ppchatDao = ppchatDaoReference.get();
        if (ppchatDao == null) {
            try {
                ppchatDao = (PPChatDao) Class.forName("com.alipay.mobile.pubsvc.db.PPChatDaoImpl")
                        .newInstance();
                ppchatDaoReference = new WeakReference<PPChatDao>(ppchatDao);
            } catch (Exception e) {
                LogCatUtil.error(TAG, e);
            }
        }
        return ppchatDao;
    }

    /**
     * This is the only reference that releaseDaoReference resets, so after a release this getter
     * builds a new PublicMessageDaoImpl even if the old one is still in use elsewhere.
     */
    public static IPublicMessageDao getPublicMessageDao() {
        IPublicMessageDao publicMessageDao = publicMessageDaoReference.get();
        if (publicMessageDao == null) {
            try {
                publicMessageDao = (IPublicMessageDao) Class
                        .forName("com.alipay.mobile.publicplatform.common.data.daoimpl.PublicMessageDaoImpl")
                        .newInstance();
                publicMessageDaoReference = new WeakReference<IPublicMessageDao>(
                        publicMessageDao);
            } catch (Exception e) {
                LogCatUtil.error(TAG, e);
            }
        }
        return publicMessageDao;
    }

    /**
     * This and the five TM-life getters after it differ only in interface, field and class name;
     * each caches its own instance independently.
     */
    public static ITMLifeAppInfoDao getTMLifeAppInfoDao() {
        ITMLifeAppInfoDao tmLifeAppInfoDao = tmLifeAppInfoDaoReference.get();
        if (tmLifeAppInfoDao == null) {
            try {
                tmLifeAppInfoDao = (ITMLifeAppInfoDao) Class.forName(
                                "com.alipay.mobile.life.model.dao.impl.TMLifeAppInfoDaoImpl")
                        .newInstance();
                tmLifeAppInfoDaoReference = new WeakReference<ITMLifeAppInfoDao>(tmLifeAppInfoDao);
            } catch (Exception e) {
                LogCatUtil.error(TAG, e);
            }
        }
        return tmLifeAppInfoDao;
    }

    public static ITMLifeHomeInfoDao getTMLifeHomeInfoDao() {
        ITMLifeHomeInfoDao tmLifeHomeInfoDao = tmLifeHomeInfoDaoReference.get();
        if (tmLifeHomeInfoDao == null) {
            try {
                tmLifeHomeInfoDao = (ITMLifeHomeInfoDao) Class.forName(
                                "com.alipay.mobile.life.model.dao.impl.TMLifeHomeInfoDaoImpl")
                        .newInstance();
                tmLifeHomeInfoDaoReference = new WeakReference<ITMLifeHomeInfoDao>(tmLifeHomeInfoDao);
            } catch (Exception e) {
                LogCatUtil.error(TAG, e);
            }
        }
        return tmLifeHomeInfoDao;
    }

    public static ITMLifeHomeMsgDao getTMLifeHomeMsgDao() {
        ITMLifeHomeMsgDao tmLifeHomeMsgDao = tmLifeHomeMsgDaoReference.get();
        if (tmLifeHomeMsgDao == null) {
            try {
                tmLifeHomeMsgDao = (ITMLifeHomeMsgDao) Class.forName(
                                "com.alipay.mobile.life.model.dao.impl.TMLifeHomeMsgDaoImpl")
                        .newInstance();
                tmLifeHomeMsgDaoReference = new WeakReference<ITMLifeHomeMsgDao>(tmLifeHomeMsgDao);
            } catch (Exception e) {
                LogCatUtil.error(TAG, e);
            }
        }
        return tmLifeHomeMsgDao;
    }

    public static ITMLifeMerchantsMsgDao getTMLifeMerchantsMsgDao() {
        ITMLifeMerchantsMsgDao tmLifeMerchantsMsgDao = tmLifeMerchantsMsgDaoReference.get();
        if (tmLifeMerchantsMsgDao == null) {
            try {
                tmLifeMerchantsMsgDao = (ITMLifeMerchantsMsgDao) Class.forName(
                                "com.alipay.mobile.life.model.dao.impl.TMLifeMerchantsMsgDaoImpl")
                        .newInstance();
                tmLifeMerchantsMsgDaoReference = new WeakReference<ITMLifeMerchantsMsgDao>(tmLifeMerchantsMsgDao);
            } catch (Exception e) {
                LogCatUtil.error(TAG, e);
            }
        }
        return tmLifeMerchantsMsgDao;
    }

    public static ITMLifeSettingInfoDao getTMLifeSettingInfoDao() {
        ITMLifeSettingInfoDao tmLifeSettingInfoDao = tmLifeSettingInfoDaoReference.get();
        if (tmLifeSettingInfoDao == null) {
            try {
                tmLifeSettingInfoDao = (ITMLifeSettingInfoDao) Class.forName(
                                "com.alipay.mobile.life.model.dao.impl.TMLifeSettingInfoDaoImpl")
                        .newInstance();
                tmLifeSettingInfoDaoReference = new WeakReference<ITMLifeSettingInfoDao>(tmLifeSettingInfoDao);
            } catch (Exception e) {
                LogCatUtil.error(TAG, e);
            }
        }
        return tmLifeSettingInfoDao;
    }

    public static ITMLifeSysMsgDao getTMLifeSysMsgDao() {
        ITMLifeSysMsgDao tmLifeSysMsgDao = tmLifeSysMsgDaoReference.get();
        if (tmLifeSysMsgDao == null) {
            try {
                tmLifeSysMsgDao = (ITMLifeSysMsgDao) Class.forName(
                                "com.alipay.mobile.life.model.dao.impl.TMLifeSysMsgDaoImpl")
                        .newInstance();
                tmLifeSysMsgDaoReference = new WeakReference<ITMLifeSysMsgDao>(tmLifeSysMsgDao);
            } catch (Exception e) {
                LogCatUtil.error(TAG, e);
            }
        }
        return tmLifeSysMsgDao;
    }

    /**
     * Clears the current public message reference and installs a new empty one. The old instance
     * is only dropped from this cache, and callers still holding it keep using it. All other
     * references are left as they are.
     */
    public static void releaseDaoReference() {
        publicMessageDaoReference.clear();
        publicMessageDaoReference = new WeakReference<IPublicMessageDao>(null);
    }
}
