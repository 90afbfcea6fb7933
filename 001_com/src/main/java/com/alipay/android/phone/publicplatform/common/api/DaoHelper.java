package com.alipay.android.phone.publicplatform.common.api;

import com.alipay.mobile.android.main.publichome.dao.FollowAccountInfoDao;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.life.model.dao.IBroadcastMsgDao;
import com.alipay.mobile.life.model.dao.IHomeDao;
import com.alipay.mobile.life.model.dao.ILifeStatusDao;
import com.alipay.mobile.life.model.dao.ISettingDao;
import com.alipay.mobile.publicplatform.common.data.dao.IPublicMessageDao;

import java.lang.ref.WeakReference;

/**
 * Each getter creates its DAO by reflection on first use and keeps it only through a weak
 * reference. Once no caller holds the instance it can be collected, and the next call builds a new
 * one. Nothing is synchronized, so simultaneous first calls may each create their own instance. If
 * loading or instantiation fails, the error is logged and null is returned, so callers must check
 * for null.
 */
public class DaoHelper {

    private static final String TAG = "DaoHelper";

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

    /**
     * The same pattern as every getter below: read the weak reference, build on a miss, store a
     * new reference.
     */
    public static IBroadcastMsgDao getBroadcastMsgDaoInstance() {
        IBroadcastMsgDao broadcastMsgDao = broadcastMsgDaoReference.get();
        if (broadcastMsgDao == null) {
            try {
                broadcastMsgDao = (IBroadcastMsgDao) Class.forName(
                                "com.alipay.mobile.life.model.dao.impl.BroadcastMsgDaoImpl")
                        .newInstance();
                broadcastMsgDaoReference = new WeakReference<IBroadcastMsgDao>(broadcastMsgDao);
            } catch (Exception e) {
                LogCatUtil.error(TAG, e);
            }
        }
        return broadcastMsgDao;
    }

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
     * Resets only the public message DAO reference. The other references are untouched, and
     * callers that still hold the old instance can keep using it.
     */
    public static void releaseDaoReference() {
        publicMessageDaoReference.clear();
        publicMessageDaoReference = new WeakReference<IPublicMessageDao>(null);
    }
}
