/*
 * Downloads the current user's phone-contact list from the server and stores it locally, either in
 * one request or page by page, and keeps per-user bookkeeping in preferences. tryToRefreshData and
 * forceToPullAllMobile decide whether and how to pull, then hand off to downloadingSync or
 * downloadingWhileSync. Those two convert each contact through the record DAO, write the results
 * to the contact stores, and update the shared flags. Every flag is stored under a tag followed by
 * the user id, and records whether a load ever succeeded, whether the last one failed, when data
 * was last stored, and whether the full list is present. The full-list flag is set either directly
 * after a pull or by trySetMobileListAllLoaded, once every upload batch number up to a stored
 * count appears in the recorded order set.
 */
package com.alipay.mobile.socialcontactsdk.contact.processer;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.common.rpc.impl.RpcInterceptorAdaptor;
import com.alipay.mobile.common.rpc.util.RpcInvokerUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.service.PinyinSearchService;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.CombinedMobileRecordDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.MobileRecordDaoOp;
import com.alipay.mobile.socialcontactsdk.contact.util.ContactCommonUtils;
import com.alipay.mobilerelation.biz.shared.rpc.pb.AlipayMobileContact;
import com.alipay.mobilerelation.rpc.FriendRecommendRpc;
import com.alipay.mobilerelation.rpc.protobuf.request.Request;
import com.alipay.mobilerelation.rpc.protobuf.result.MobileContactListResult;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Every method first asks PatchProxy whether changeQuickRedirect routes the call elsewhere. When
 * the returned result reports isSupported, the method returns that result and skips its own body,
 * so the logic below each guard runs only otherwise.
 */
public class MobileRecordProcesser {
    public static final String MOBILERECORD_TRYLOAD_9_TAG = "mobile_record_try";
    /**
     * Tag for the full-list flag read by isMobileListAllLoaded. Code in this class only ever
     * writes true to it, from the download paths and from trySetMobileListAllLoaded.
     */
    public static final String MOBILERECORD_TRYLOAD_TAG = "mobile_record_try_v2";
    /**
     * Tag for the time of the last store, in epoch milliseconds; getLastModileLoadedTimestamp
     * reads it with a default of 0.
     */
    public static final String MOBILE_LOADED_TAG = "mobile_loaded_time";
    public static final String MOBILE_LOAD_FAIL_TAG = "mobile_load_fail";
    public static final String MOBILE_LOAD_TAG = "mobile_load_tag92";
    /**
     * Tag for the comma-joined set of batch numbers that getOrderPreferences parses and
     * addOrderPreferences writes.
     */
    public static final String MOBILE_ORDER_TAG = "mobile_loaded_order";
    /**
     * Holds the same text as the literal key that askToPullAllBySync and tryToRefreshData use in
     * preference scope 1.
     */
    public static final String NEED_PULL_ALL_SYNC = "need_pull_all_sync";
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FriendRecommendRpc friendRecommendRpc;
    /**
     * Guards only the write in addOrderPreferences; the pull entry points synchronize on the
     * instance instead.
     */
    private Object lock = new Object();
    private final PinyinSearchService pinyinSearchService;
    private final String userId;
    private final TraceLogger traceLogger;
    private final MobileRecordDaoOp mobileRecordDao;
    /**
     * In-memory copy of the MOBILE_LOAD_TAG preference. It is loaded by the constructor, set true
     * by any successful response, and must be true before tryToRefreshData will skip a pull
     * because the interval has not passed.
     */
    private boolean mobileLoaded = false;

    /**
     * The user id is fixed for the instance's lifetime and becomes the suffix of every preference
     * key. The DAO, RPC proxy and pinyin service are looked up once here.
     */
    public MobileRecordProcesser(String userId) {
        this.userId = userId;
        this.traceLogger = LoggerFactory.getTraceLogger();
        this.mobileRecordDao = UserIndependentCache.getCacheObj(MobileRecordDaoOp.class);
        MicroApplicationContext microApplicationContext = AlipayApplication.getInstance().getMicroApplicationContext();
        RpcService rpcService = (RpcService) microApplicationContext.findServiceByInterface(RpcService.class.getName());
        this.pinyinSearchService = (PinyinSearchService) microApplicationContext.findServiceByInterface(PinyinSearchService.class.getName());
        // The interceptor added below belongs to this proxy's invoke context, so it sees every
        // call made through friendRecommendRpc.
        this.friendRecommendRpc = rpcService.getBgRpcProxy(FriendRecommendRpc.class);
        // Aborts the contact pull RPC when the logged-in account has changed since this processor was created.
        rpcService.getRpcInvokeContext(this.friendRecommendRpc).addRpcInterceptor(new RpcInterceptorAdaptor() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean preHandle(Object target, ThreadLocal<Object> returnValue, byte[] rawValue, Class<?> clazz, Method method, Object[] args, Annotation annotation, ThreadLocal<Map<String, Object>> extras) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{target, returnValue, rawValue, clazz, method, args, annotation, extras}, this, changeQuickRedirect, false, "preHandle(java.lang.Object,java.lang.ThreadLocal,byte[],java.lang.Class,java.lang.reflect.Method,java.lang.Object[],java.lang.annotation.Annotation,java.lang.ThreadLocal)", new Class[]{Object.class, ThreadLocal.class, byte[].class, Class.class, Method.class, Object[].class, Annotation.class, ThreadLocal.class}, Boolean.TYPE);
                if (proxy.isSupported) {
                    return ((Boolean) proxy.result).booleanValue();
                }
                // Any other operation is let through. The contact-list operation is also let
                // through while the currently signed-in user id still equals the one this instance
                // was built with.
                if (!TextUtils.equals(RpcInvokerUtil.getOperationTypeValue(method, args), "alipay.mobilerelation.friend.pb.getMobileContact") || TextUtils.equals(BaseHelperUtil.obtainUserId(), MobileRecordProcesser.this.userId)) {
                    return true;
                }
                LoggerFactory.getTraceLogger().error("cm", "getMobileContact\u8d26\u53f7\u5207\u6362\u7ec8\u6b62RPC,newUid=" + BaseHelperUtil.obtainUserId() + ",oldUid=" + MobileRecordProcesser.this.userId);
                return false;
            }
        });
        // Restores whether a contact list was ever received for this user, so the interval check
        // in tryToRefreshData still works after a restart.
        this.mobileLoaded = SocialPreferenceManager.getBoolean(MOBILE_LOAD_TAG + this.userId, false);
    }

    /**
     * Pulls the whole list in one request. A result code of 100 stores the list, 406 only stamps
     * the time and clears the fail flag, and any other code or a null result marks the fail flag.
     */
    private void downloadingSync(boolean checkInterval, boolean lastFailed, boolean simple) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(checkInterval ? (byte) 1 : (byte) 0), Byte.valueOf(lastFailed ? (byte) 1 : (byte) 0), Byte.valueOf(simple ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "downloadingSync(boolean,boolean,boolean)", new Class[]{Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        try {
            long currentTimeMillis = System.currentTimeMillis();
            Request request = new Request();
            request.simple = Boolean.valueOf(simple);
            MobileContactListResult mobileContactList = this.friendRecommendRpc.getMobileContactList(request);
            if (mobileContactList == null || mobileContactList.resultCode.intValue() != 406) {
                // This branch is reached for a null result or any code other than 406 and 100. It
                // still re-checks the batch record, so the full-list flag can turn on even though
                // this request failed.
                if (mobileContactList == null || mobileContactList.resultCode.intValue() != 100) {
                    this.traceLogger.debug("SocialSdk_Sdk", "MobilePull:\u83b7\u53d6\u624b\u673a\u901a\u8baf\u5f55\u8bf7\u6c42\u5931\u8d25");
                    setLastDownloadFailed(true);
                    trySetMobileListAllLoaded();
                } else {
                    boolean failed = false;
                    // Both the persisted and in-memory loaded flags are set as soon as code 100
                    // arrives, before the contents are processed or saved.
                    SocialPreferenceManager.putBoolean(MOBILE_LOAD_TAG + this.userId, true);
                    this.mobileLoaded = true;
                    // An empty or missing list is still written, as an empty list, to both stores,
                    // and counts as a success.
                    if (mobileContactList.resultList == null || mobileContactList.resultList.isEmpty()) {
                        ArrayList emptyList = new ArrayList();
                        this.mobileRecordDao.addAllMobileInfo(emptyList);
                        UserIndependentCache.getCacheObj(CombinedMobileRecordDaoOp.class).combineMobileList(emptyList, isMobileListAllLoaded());
                        this.traceLogger.debug("SocialSdk_Sdk", "MobilePull:\u901a\u8baf\u5f55\u63a5\u6536\u7a7a\u54cd\u5e94");
                        setLastDownloadFailed(false);
                    } else {
                        this.traceLogger.debug("SocialSdk_Sdk", "MobilePull:\u901a\u8baf\u5f55\u63a5\u6536\u6b63\u5e38" + mobileContactList.resultList.size() + " cost " + (System.currentTimeMillis() - currentTimeMillis));
                        ArrayList accountList = new ArrayList(mobileContactList.resultList.size());
                        ArrayList mobileInfoList = new ArrayList(mobileContactList.resultList.size());
                        // The pinyin library is loaded for the duration of the conversion loop and
                        // released right after it.
                        this.pinyinSearchService.loadPinyinLib();
                        Iterator<AlipayMobileContact> iterator = mobileContactList.resultList.iterator();
                        while (iterator.hasNext()) {
                            AlipayMobileContact contact = iterator.next();
                            // Each contact is converted twice, into two separate lists:
                            // accountList goes to the combined store and printTwoWayOfContactList,
                            // and mobileInfoList goes to addAllMobileInfo.
                            this.mobileRecordDao.convertMobileToAccount(contact, accountList, 0, null);
                            this.mobileRecordDao.convertMobileToAccount(contact, mobileInfoList, 0, null);
                        }
                        this.pinyinSearchService.releasePinyinLib();
                        // When the caller checked the interval or the previous pull failed, the
                        // full-list flag is set outright. Otherwise it is set only if the batch
                        // record is complete.
                        if (checkInterval || lastFailed) {
                            SocialPreferenceManager.putBoolean(MOBILERECORD_TRYLOAD_TAG + this.userId, true);
                        } else {
                            trySetMobileListAllLoaded();
                        }
                        this.traceLogger.debug("SocialSdk_Sdk", "MobilePull:\u51c6\u5907\u4fdd\u5b58\u901a\u8baf\u5f55" + mobileInfoList.size());
                        // This runs after the flag update above, so combineMobileList receives the
                        // value just written.
                        UserIndependentCache.getCacheObj(CombinedMobileRecordDaoOp.class).combineMobileList(accountList, isMobileListAllLoaded());
                        setMobileLoadedTimestamp();
                        this.traceLogger.debug("SocialSdk_Sdk", "MobilePull:\u624b\u673a\u901a\u8baf\u5f55\u4fdd\u5b58\u5b8c\u6bd5");
                        // Only the DAO save result decides the fail flag on this path.
                        if (!this.mobileRecordDao.addAllMobileInfo(mobileInfoList)) {
                            failed = true;
                        }
                        setLastDownloadFailed(failed);
                        this.mobileRecordDao.printTwoWayOfContactList(accountList);
                    }
                }
            } else {
                // The 406 branch returns early, so the upload report at the end of the method is
                // skipped for it.
                this.traceLogger.error("SocialSdk_Sdk", "MobilePull:\u901a\u8baf\u5f55\u5b8c\u6574\u62c9\u53d6\u5931\u8d25406\u9519\u8bef");
                setMobileLoadedTimestamp();
                setLastDownloadFailed(false);
                trySetMobileListAllLoaded();
                return;
            }
        } catch (Exception e) {
            // An exception from the RPC, the conversion or the saves marks the fail flag but still
            // falls through to the report check below.
            this.traceLogger.error("SocialSdk_Sdk", e);
            setLastDownloadFailed(true);
        }
        // The report is sent whenever the full-list flag is set, including after a failed request.
        if (isMobileListAllLoaded()) {
            ContactCommonUtils.getInstance().reportUploadedMobileEvent(this.userId, this.mobileRecordDao, true);
        }
    }

    /**
     * Pulls the list page by page and collects every page before storing anything. allLoaded is
     * the caller's view of the full-list flag and decides whether a failed page discards what was
     * gathered.
     */
    private void downloadingWhileSync(boolean checkInterval, boolean lastFailed, boolean simple, boolean allLoaded) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(checkInterval ? (byte) 1 : (byte) 0), Byte.valueOf(lastFailed ? (byte) 1 : (byte) 0), Byte.valueOf(simple ? (byte) 1 : (byte) 0), Byte.valueOf(allLoaded ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "downloadingWhileSync(boolean,boolean,boolean,boolean)", new Class[]{Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Pages are numbered from 1, and the counter moves on only after a page with result code
        // 100.
        int pageNum = 1;
        boolean hasMore = false;
        boolean failed = false;
        long currentTimeMillis = System.currentTimeMillis();
        ArrayList contactList = new ArrayList();
        // set when the server answered a page with code 406
        boolean rejected = false;
        try {
            do {
                Request request = new Request();
                request.simple = Boolean.valueOf(simple);
                request.pageNum = pageNum;
                MobileContactListResult mobileContactList = this.friendRecommendRpc.getMobileContactList(request);
                if (mobileContactList != null && mobileContactList.resultCode.intValue() == 100) {
                    // A missing hasMore keeps the previous page's value. On the first page that
                    // value is false, so the loop stops after one page.
                    if (mobileContactList.hasMore != null) {
                        hasMore = mobileContactList.hasMore.booleanValue();
                    }
                    if (mobileContactList.resultList != null && !mobileContactList.resultList.isEmpty()) {
                        contactList.addAll(mobileContactList.resultList);
                        this.traceLogger.debug("SocialSdk_Sdk", "MobilePull:\u901a\u8baf\u5f55\u5206\u9875\u63a5\u6536" + pageNum + "-\u6570\u91cf" + mobileContactList.resultList.size() + " hasMore " + hasMore);
                    } else {
                        this.traceLogger.debug("SocialSdk_Sdk", "MobilePull:\u901a\u8baf\u5f55\u5206\u9875\u63a5\u6536" + pageNum + "\u7a7ahasMore " + hasMore);
                    }
                    pageNum++;
                } else {
                    this.traceLogger.debug("SocialSdk_Sdk", "MobilePull:\u901a\u8baf\u5f55\u5206\u9875\u63a5\u6536\u5931\u8d25" + (mobileContactList == null ? null : mobileContactList.resultCode));
                    failed = true;
                    // Any code other than 100 ends the loop. Pages already collected stay in
                    // contactList.
                    rejected = mobileContactList != null && mobileContactList.resultCode.intValue() == 406;
                    break;
                }
            } while (hasMore);
        } catch (Exception e) {
            this.traceLogger.error("SocialSdk_Sdk", e);
            failed = true;
        }
        // The fail flag is written from the loop outcome first. For a 406 stop it is then cleared
        // again, and the time is stamped. For example, page 1 returns 100 and page 2 returns 406:
        // failed and rejected are both true, so the stored flag ends false.
        setLastDownloadFailed(failed);
        if (rejected) {
            setLastDownloadFailed(false);
            setMobileLoadedTimestamp();
        }
        // When the caller saw the full list as already present, any failure drops the collected
        // pages, sends the report, and returns without storing.
        if (failed && allLoaded) {
            this.traceLogger.error("SocialSdk_Sdk", "MobilePull:\u5df2\u7ecf\u5168\u90e8\u4e0b\u8f7d,\u65b0\u7684\u5206\u9875\u5931\u8d25\u4e86\u4e22\u5f03");
            ContactCommonUtils.getInstance().reportUploadedMobileEvent(this.userId, this.mobileRecordDao, true);
            return;
        }
        // With no DAO, the fail flag is set and nothing is stored, even when every page succeeded.
        if (this.mobileRecordDao == null) {
            setLastDownloadFailed(true);
            this.traceLogger.debug("SocialSdk_Sdk", "MobilePull:\u6570\u636e\u5e93\u5f02\u5e38\u653e\u5f03\u4fdd\u5b58");
            return;
        }
        // Only a run with no failed page marks the list as loaded. Only such a run may store an
        // empty list and stamp the time for it.
        if (!failed) {
            this.mobileLoaded = true;
            SocialPreferenceManager.putBoolean(MOBILE_LOAD_TAG + this.userId, true);
            if (contactList.isEmpty()) {
                this.traceLogger.debug("SocialSdk_Sdk", "MobilePull:\u901a\u8baf\u5f55\u63a5\u6536\u7a7a\u54cd\u5e94");
                ArrayList emptyList = new ArrayList();
                this.mobileRecordDao.addAllMobileInfo(emptyList);
                UserIndependentCache.getCacheObj(CombinedMobileRecordDaoOp.class).combineMobileList(emptyList, isMobileListAllLoaded());
                trySetMobileListAllLoaded();
                setMobileLoadedTimestamp();
                this.traceLogger.debug("SocialSdk_Sdk", "MobilePull:\u901a\u8baf\u5f55\u7a7a\u54cd\u5e94\u4fdd\u5b58\u5b8c\u6bd5");
            }
        }
        // This block also runs after a failed page when allLoaded was false. For example, if pages
        // 1 and 2 bring 50 contacts each and page 3 errors, those 100 contacts are still converted
        // and saved.
        if (!contactList.isEmpty()) {
            ArrayList accountList = new ArrayList(contactList.size());
            ArrayList mobileInfoList = new ArrayList(contactList.size());
            this.pinyinSearchService.loadPinyinLib();
            Iterator iterator = contactList.iterator();
            while (iterator.hasNext()) {
                AlipayMobileContact alipayMobileContact = (AlipayMobileContact) iterator.next();
                this.mobileRecordDao.convertMobileToAccount(alipayMobileContact, accountList, 0, null);
                this.mobileRecordDao.convertMobileToAccount(alipayMobileContact, mobileInfoList, 0, null);
            }
            this.pinyinSearchService.releasePinyinLib();
            // Same rule as the single-request path: checkInterval or a previous failure sets the
            // full-list flag outright, and otherwise the batch record decides.
            if (checkInterval || lastFailed) {
                SocialPreferenceManager.putBoolean(MOBILERECORD_TRYLOAD_TAG + this.userId, true);
            } else {
                trySetMobileListAllLoaded();
            }
            this.traceLogger.debug("SocialSdk_Sdk", "MobilePull:\u5206\u9875\u51c6\u5907\u4fdd\u5b58\u901a\u8baf\u5f55" + mobileInfoList.size());
            // The full-list flag is updated first, so combineMobileList gets the value just
            // written.
            UserIndependentCache.getCacheObj(CombinedMobileRecordDaoOp.class).combineMobileList(accountList, isMobileListAllLoaded());
            setMobileLoadedTimestamp();
            this.traceLogger.debug("SocialSdk_Sdk", "MobilePull:\u5206\u9875\u62c9\u53d6\u7ed3\u675fcost" + (System.currentTimeMillis() - currentTimeMillis));
            // This write replaces whatever fail flag was stored after the loop, so the stored flag
            // ends up reflecting only this save.
            setLastDownloadFailed(!this.mobileRecordDao.addAllMobileInfo(mobileInfoList));
            this.traceLogger.debug("SocialSdk_Sdk", "MobilePull:\u901a\u8baf\u5f55\u5206\u9875\u624b\u673a\u4fdd\u5b58\u5b8c\u6bd5");
            this.mobileRecordDao.printTwoWayOfContactList(accountList);
        } else {
            this.traceLogger.debug("SocialSdk_Sdk", "MobilePull:\u5206\u9875\u62c9\u53d6\u7ed3\u675fcost" + (System.currentTimeMillis() - currentTimeMillis));
        }
        // The report is sent whenever the stored full-list flag is set at this point.
        if (isMobileListAllLoaded()) {
            ContactCommonUtils.getInstance().reportUploadedMobileEvent(this.userId, this.mobileRecordDao, true);
        }
    }

    /**
     * Reads a comma-joined preference under tag plus userId and returns its entries as a set. For
     * example, "1,2,,3" gives {"1","2","3"}, and a missing value gives an empty set.
     */
    public static HashSet<String> getOrderPreferences(String userId, String tag) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{userId, tag}, null, changeQuickRedirect, true, "getOrderPreferences(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, HashSet.class);
        if (proxy.isSupported) {
            return (HashSet) proxy.result;
        }
        String[] split = SocialPreferenceManager.getString(tag + userId, "").split(",");
        HashSet<String> hashSet = new HashSet<>(split.length);
        Collections.addAll(hashSet, split);
        // Splitting an empty string or a string with doubled commas yields empty entries, and they
        // are removed here.
        hashSet.remove("");
        return hashSet;
    }

    /**
     * Replaces the whole stored value with the set joined by commas. It does not merge with the
     * stored set. Set iteration order is not fixed, so the stored order can vary, but
     * getOrderPreferences reads the value back as a set.
     */
    public void addOrderPreferences(String tag, HashSet<String> orders) {
        if (PatchProxy.proxy(new Object[]{tag, orders}, this, changeQuickRedirect, false, "addOrderPreferences(java.lang.String,java.util.HashSet)", new Class[]{String.class, HashSet.class}, Void.TYPE).isSupported) {
            return;
        }
        synchronized (this.lock) {
            SocialPreferenceManager.putString(tag + this.userId, TextUtils.join(",", orders));
        }
    }

    /**
     * Only records the request in preference scope 1. The next tryToRefreshData picks it up and
     * turns it into a full pull.
     */
    public void askToPullAllBySync() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "askToPullAllBySync()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.traceLogger.debug("SocialSdk_Sdk", "MobileSync:\u6536\u5230Sync\u901a\u77e5\u5168\u91cf\u62c9\u53d6");
        SocialPreferenceManager.putBoolean(1, "need_pull_all_sync" + this.userId, true);
    }

    /**
     * Synchronized on the instance, like tryToRefreshData, so the two never pull at the same time.
     * It always passes false for checkInterval and lastFailed, so the full-list flag can be set
     * only through the batch check.
     */
    public synchronized void forceToPullAllMobile() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "forceToPullAllMobile()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        SocialConfigManager instance = SocialConfigManager.getInstance();
        String string = instance.getString("mobilePullPage", "");
        this.traceLogger.info("SocialSdk_Sdk_SCM", "mobilePullPage = " + string);
        // Only the exact config value "0" selects the single request. An empty or any other value
        // selects paging.
        if ("0".equals(string)) {
            this.traceLogger.debug("SocialSdk_Sdk", "MobilePull:\u901a\u8baf\u5f55\u5b8c\u6574\u8bf7\u6c42");
            downloadingSync(false, false, false);
        } else {
            this.traceLogger.debug("SocialSdk_Sdk", "MobilePull:\u901a\u8baf\u5f55\u5206\u9875\u8bf7\u6c42");
            downloadingWhileSync(false, false, false, isMobileListAllLoaded());
        }
    }

    /**
     * Returns 0 when nothing was ever stored, which makes the elapsed time in tryToRefreshData as
     * large as the current epoch time.
     */
    public long getLastModileLoadedTimestamp() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getLastModileLoadedTimestamp()", new Class[0], Long.TYPE);
        return proxy.isSupported ? ((Long) proxy.result).longValue() : SocialPreferenceManager.getLong(MOBILE_LOADED_TAG + this.userId, 0L);
    }

    /**
     * Defaults to false, so a user with no recorded pull is not treated as having failed.
     */
    public boolean isLastDownloadFailed() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "isLastDownloadFailed()", new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        boolean failed = SocialPreferenceManager.getBoolean(MOBILE_LOAD_FAIL_TAG + this.userId, false);
        this.traceLogger.debug("SocialSdk_Sdk", "Mobile:\u4e0a\u6b21\u62c9\u53d6\u5931\u8d25" + failed);
        return failed;
    }

    /**
     * True as soon as the order set holds at least one batch number.
     */
    public boolean isMobileFirstLoaded() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "isMobileFirstLoaded()", new Class[0], Boolean.TYPE);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : !getOrderPreferences(this.userId, MOBILE_ORDER_TAG).isEmpty();
    }

    /**
     * Reads only the persisted flag and logs it. Callers that need a stable value across several
     * steps read it once and keep it.
     */
    public boolean isMobileListAllLoaded() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "isMobileListAllLoaded()", new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        boolean allLoaded = SocialPreferenceManager.getBoolean(MOBILERECORD_TRYLOAD_TAG + this.userId, false);
        this.traceLogger.debug("SocialSdk_Sdk", "Mobile:\u901a\u8baf\u5f55\u5168\u90e8" + allLoaded);
        return allLoaded;
    }

    /**
     * Persists the flag per user; tryToRefreshData reads it to bypass the interval.
     */
    public void setLastDownloadFailed(boolean failed) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(failed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "setLastDownloadFailed(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        SocialPreferenceManager.putBoolean(MOBILE_LOAD_FAIL_TAG + this.userId, failed);
    }

    /**
     * Stamps the current wall-clock time in milliseconds per user.
     */
    public void setMobileLoadedTimestamp() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "setMobileLoadedTimestamp()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        SocialPreferenceManager.putLong(MOBILE_LOADED_TAG + this.userId, System.currentTimeMillis());
    }

    /**
     * Uses the stored order set and the batch count stored under "first_upload_size" plus the user
     * id. A missing count reads as 0, and the overload then does nothing.
     */
    public void trySetMobileListAllLoaded() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "trySetMobileListAllLoaded()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        trySetMobileListAllLoaded(getOrderPreferences(this.userId, MOBILE_ORDER_TAG), SocialPreferenceManager.getInt("first_upload_size" + this.userId, 0));
    }

    /**
     * Sets the full-list flag only when every batch number from 1 through batchCount is in orders,
     * and never clears it. For example, batchCount 3 with orders {"1","2","3"} sets it, while
     * orders {"1","3"} stops at batch 2 and leaves the flag unchanged.
     */
    public void trySetMobileListAllLoaded(HashSet<String> orders, int batchCount) {
        if (PatchProxy.proxy(new Object[]{orders, Integer.valueOf(batchCount)}, this, changeQuickRedirect, false, "trySetMobileListAllLoaded(java.util.HashSet,int)", new Class[]{HashSet.class, Integer.TYPE}, Void.TYPE).isSupported || batchCount == 0) {
            return;
        }
        boolean allDone = true;
        // Extra entries in orders beyond batchCount, or entries that are not numbers, do not
        // affect the result.
        int batch = 1;
        while (true) {
            if (batch > batchCount) {
                break;
            }
            if (!orders.contains(String.valueOf(batch))) {
                this.traceLogger.debug("SocialSdk_Sdk", "Mobile:\u6279\u6b21" + batch + "\u6ca1\u6709\u6d17\u5b8c");
                allDone = false;
                break;
            }
            batch++;
        }
        if (allDone) {
            SocialPreferenceManager.putBoolean(MOBILERECORD_TRYLOAD_TAG + this.userId, true);
            this.traceLogger.debug("SocialSdk_Sdk", "Mobile:\u8bbe\u7f6e\u901a\u8baf\u5f55\u5168\u90e8\u62ff\u5230");
        }
    }

    /**
     * Synchronized on the instance, so only one pull runs per processor at a time. checkInterval
     * lets a recent successful pull suppress this one, simple is passed into each request, and
     * ignoreUploading bypasses the uploader check.
     */
    public synchronized void tryToRefreshData(boolean checkInterval, boolean simple, boolean ignoreUploading) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(checkInterval ? (byte) 1 : (byte) 0), Byte.valueOf(simple ? (byte) 1 : (byte) 0), Byte.valueOf(ignoreUploading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "tryToRefreshData(boolean,boolean,boolean)", new Class[]{Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Pulls are skipped while MobileContactUploader reports a full upload in progress, unless
        // the caller asked to ignore that.
        if (ignoreUploading || !MobileContactUploader.sIsAllUploading) {
            long lastModileLoadedTimestamp = getLastModileLoadedTimestamp();
            long currentTimeMillis = System.currentTimeMillis();
            boolean isLastDownloadFailed = isLastDownloadFailed();
            SocialConfigManager instance = SocialConfigManager.getInstance();
            String string = instance.getString("mobileContactInterval", "");
            this.traceLogger.info("SocialSdk_Sdk_SCM", "MobilePull: fullInterval\u914d\u7f6e\u7684\u65f6\u95f4\u95f4\u9694\u4e3afullInterval= " + string + "\u5c0f\u65f6");
            // The config value is in hours and the default is 72 hours (259,200,000 ms). For
            // example, "24" gives 24*1000*60*60 = 86,400,000 ms, and a value that does not parse
            // keeps the default.
            long millis = TimeUnit.HOURS.toMillis(72L);
            try {
                if (!TextUtils.isEmpty(string)) {
                    millis = Long.parseLong(string) * 1000 * 60 * 60;
                }
            } catch (NumberFormatException e) {
                // keep the default interval
            }
            boolean isMobileFirstLoaded = isMobileFirstLoaded();
            boolean isMobileListAllLoaded = isMobileListAllLoaded();
            this.traceLogger.verbose("SocialSdk_Sdk", "MobilePull:\u901a\u8baf\u5f55\u9996\u6b21" + isMobileFirstLoaded + "\u5168\u90e8" + isMobileListAllLoaded);
            // When at least one batch is recorded but the full list is not yet present, a short
            // timeout replaces the hourly interval, so pulls are retried more often.
            if (isMobileFirstLoaded && !isMobileListAllLoaded) {
                long millis2 = TimeUnit.MINUTES.toMillis(3L);
                String string2 = instance.getString("mobileContactTimeout", "");
                this.traceLogger.info("SocialSdk_Sdk_SCM", "mobileContactTimeout: " + string2);
                try {
                    if (!TextUtils.isEmpty(string2)) {
                        // The timeout config is in seconds. For example, "60" becomes 60,000 ms,
                        // while an empty value or one that does not parse leaves 3 minutes
                        // (180,000 ms).
                        millis2 = Integer.parseInt(string2) * 1000;
                    } else {
                        millis2 = TimeUnit.MINUTES.toMillis(3L);
                    }
                } catch (NumberFormatException e2) {
                    // keep the default timeout
                }
                // Zero or negative timeouts fall back to 3 minutes.
                if (millis2 <= 0) {
                    millis2 = TimeUnit.MINUTES.toMillis(3L);
                }
                millis = millis2;
            }
            // A request recorded by askToPullAllBySync forces a full pull: the interval is
            // ignored, simple is off, and the paged path is told the list is already complete.
            // That last setting makes a failed page discard what was collected. Because it is set
            // after the timeout choice, it does not change the interval.
            boolean needPullAllBySync = SocialPreferenceManager.getBoolean(1, "need_pull_all_sync" + this.userId, false);
            if (needPullAllBySync) {
                this.traceLogger.verbose("SocialSdk_Sdk", "MobilePull:\u670d\u52a1\u7aef\u4e0b\u53d1Sync\u8981\u6c42\u901a\u8baf\u5f55\u5168\u91cf\u4e0b\u8f7d");
                checkInterval = false;
                simple = false;
                isMobileListAllLoaded = true;
            }
            // The pull is skipped only when all four hold. For example, with a 72-hour interval, a
            // successful pull 10 hours ago and checkInterval true, nothing happens. Math.abs also
            // treats a timestamp in the future as recent.
            if (!isLastDownloadFailed && checkInterval && Math.abs(currentTimeMillis - lastModileLoadedTimestamp) < millis && this.mobileLoaded) {
                this.traceLogger.verbose("SocialSdk_Sdk", "MobilePull:\u901a\u8baf\u5f55\u5168\u91cf\u8865\u507f\u65f6\u95f4\u672a\u5230");
            } else if (MobileRecordDaoOp.getSystemContactCount() == 0) {
                this.traceLogger.verbose("SocialSdk_Sdk", "MobilePull:\u624b\u673a\u65e0\u7cfb\u7edf\u901a\u8baf\u5f55, \u4e0d\u62c9\u53d6");
            } else {
                if (needPullAllBySync) {
                    // The sync request is cleared only once a pull is about to start, so a skipped
                    // refresh keeps it for the next call.
                    SocialPreferenceManager.remove(1, "need_pull_all_sync" + this.userId);
                }
                String string3 = SocialConfigManager.getInstance().getString("mobilePullPage", "");
                this.traceLogger.info("SocialSdk_Sdk_SCM", "mobilePullPage = " + string3);
                // Same switch as in forceToPullAllMobile: only "0" selects the single request, and
                // the last failure state and the possibly forced flags are passed on.
                if ("0".equals(string3)) {
                    this.traceLogger.debug("SocialSdk_Sdk", "MobilePull:\u901a\u8baf\u5f55\u5b8c\u6574\u8bf7\u6c42");
                    downloadingSync(checkInterval, isLastDownloadFailed, simple);
                } else {
                    this.traceLogger.debug("SocialSdk_Sdk", "MobilePull:\u901a\u8baf\u5f55\u5206\u9875\u8bf7\u6c42");
                    downloadingWhileSync(checkInterval, isLastDownloadFailed, simple, isMobileListAllLoaded);
                }
            }
        } else {
            // While uploading, no request is made and no flag or timestamp changes.
            this.traceLogger.verbose("SocialSdk_Sdk", "MobilePull:\u901a\u8baf\u5f55\u4e0a\u4f20ing, \u5148\u4e0d\u62c9\u53d6");
        }
    }
}
