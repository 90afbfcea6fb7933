/*
 * Coordinates portfolio loading and change notices around the PortfolioDataBean cache. Network
 * loads go out through RpcManagerFactory, the saved copy is read from PortfolioSPManager on a
 * background thread, and symbol registration and saving are handed to QEngine. Callers subscribe
 * IPortfolioListDataCenter listeners under string keys. The success notices are posted to the
 * handler's looper, while the fail notices run at once on the calling thread. getGroupData reads
 * one group from the cache and returns it sorted for the requested state.
 */
package com.belrovia.wealth.stock.portfolio.data;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.finscbff.information.event.EventQuotationQueryListResultPB;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.qengine.api.QEngineServer;
import com.belrovia.wealth.stock.portfolio.data.bean.GroupInfo;
import com.belrovia.wealth.stock.portfolio.data.bean.PortfolioDataInfo;
import com.belrovia.wealth.stock.portfolio.data.bean.PortfolioState;
import com.belrovia.wealth.stock.portfolio.data.dbmanager.PortfolioSPManager;
import com.belrovia.wealth.stock.portfolio.data.rpc.PortfolioRpcType;
import com.belrovia.wealth.stock.portfolio.data.rpc.RpcManagerFactory;
import com.belrovia.wealth.stockcommon.utils.ThreadHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @Description: 自选顶层数据中心
 */
public class PortfolioDataCenter {
    private static final String TAG = PortfolioDataCenter.class.getSimpleName();
    /**
     * Shared instance, created lazily under the class lock in getInstence.
     */
    private static PortfolioDataCenter instence;
    /**
     * Bound to Looper.myLooper() of the thread that constructs this object, so posted success
     * callbacks run on that thread's looper.
     */
    private Handler mainThreadHandler = new Handler(Looper.myLooper());
    /**
     * Listeners are held weakly, so registering does not keep them alive. A collected listener
     * stays in the map and is only skipped when notifying, until its key is removed.
     */
    private HashMap<String, WeakReference<IPortfolioListDataCenter>> mDataCenterListeners = new HashMap<>();

    public static PortfolioDataCenter getInstence(){
        synchronized(PortfolioDataCenter.class){
            if (instence == null){
                instence = new PortfolioDataCenter();
            }

            return instence;
        }
    }

    public PortfolioDataCenter() {
        super();
    }

    /**
     * In the load-success callback, the three flags carry the isForceUpdate, needControlTime and
     * isNetworkRPC values given to sendPortfolioListDataMassageSuccess, in that order.
     */
    public interface IPortfolioListDataCenter {
        void onQueryPortfolioListSuccess(boolean isForce, boolean needWait, boolean isFromNet);
        void onQueryPortfolioListFail();
        void onPortfolioListChangedSuccess();
        void onPortfolioListChangedFail();
    }

    /**
     * Empty keys and null listeners are ignored, and reusing a key replaces the earlier listener.
     */
    public void addPortfolioListDataListener(String listenerKey,IPortfolioListDataCenter listener) {
        if (TextUtils.isEmpty(listenerKey)) {
            return;
        }

        if (listener == null) {
            return;
        }
        if(mDataCenterListeners != null){
            mDataCenterListeners.put(listenerKey, new WeakReference<IPortfolioListDataCenter>(listener));
        }
    }

    /**
     * Only drops the entry; otherwise a listener stays registered until removed by key, even after
     * it has been collected.
     */
    public void removePortfolioListDataListenerByKey(String listenerKey) {
        if (TextUtils.isEmpty(listenerKey)) {
            return;
        }
        if(mDataCenterListeners != null && mDataCenterListeners.containsKey(listenerKey)){
            mDataCenterListeners.remove(listenerKey);
        }
    }

    public void sendPortfolioListDataMassageSuccess(final boolean isForceUpdate, final boolean needControlTime, final boolean isNetworkRPC){
        // Posting defers the listener calls to the handler's thread, so this method returns before
        // any listener runs, and listeners get the flag values captured at call time.
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if(mDataCenterListeners == null || mDataCenterListeners.isEmpty()){
                    return;
                }

                for (Map.Entry<String, WeakReference<IPortfolioListDataCenter>> listenerEntry : mDataCenterListeners.entrySet()) {
                    // Entries whose listener has been garbage collected are passed over.
                    if(listenerEntry.getValue() == null || listenerEntry.getValue().get() == null){
                        continue;
                    }
                    if (listenerEntry != null) {
                        listenerEntry.getValue().get().onQueryPortfolioListSuccess(isForceUpdate,needControlTime,isNetworkRPC);
                    }
                }
            }
        });
    }
    public void sendPortfolioListDataMassageChangedSuccess(){
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if(mDataCenterListeners == null || mDataCenterListeners.isEmpty()){
                    return;
                }

                for (Map.Entry<String, WeakReference<IPortfolioListDataCenter>> listenerEntry : mDataCenterListeners.entrySet()) {
                    if(listenerEntry.getValue() == null || listenerEntry.getValue().get() == null){
                        continue;
                    }
                    if (listenerEntry != null) {
                        listenerEntry.getValue().get().onPortfolioListChangedSuccess();
                    }
                }
            }
        });
    }

    /**
     * Unlike the success senders, this calls the listeners directly on the current thread before
     * returning.
     */
    public void sendPortfolioListDataMassageFail(){
        if(mDataCenterListeners == null || mDataCenterListeners.isEmpty()){
            return;
        }

        for (Map.Entry<String, WeakReference<IPortfolioListDataCenter>> listenerEntry : mDataCenterListeners.entrySet()) {
            if(listenerEntry.getValue()== null || listenerEntry.getValue().get() == null){
                continue;
            }
            if (listenerEntry != null) {
                listenerEntry.getValue().get().onQueryPortfolioListFail();
            }
        }
    }

    /**
     * Delivered directly and synchronously in the same way as sendPortfolioListDataMassageFail,
     * through onPortfolioListChangedFail.
     */
    public void sendPortfolioListDataMassageChangedFail(){
        if(mDataCenterListeners == null || mDataCenterListeners.isEmpty()){
            return;
        }

        for (Map.Entry<String, WeakReference<IPortfolioListDataCenter>> listenerEntry : mDataCenterListeners.entrySet()) {
            if(listenerEntry.getValue() == null || listenerEntry.getValue().get() == null){
                continue;
            }
            if (listenerEntry != null) {
                listenerEntry.getValue().get().onPortfolioListChangedFail();
            }
        }
    }


    //list列表数据强制存储到本地磁盘
    public void forceSaveAll(boolean needControlTime){
        // Delegates saving to QEngineServer and passes needControlTime through unchanged.
        QEngineServer.getInstance().forceSaveAllData(needControlTime,6);
    }

    public void requestPortfolioListData(){
        LoggerFactory.getTraceLogger().info(TAG,"requestPortfolioListData");
        // No subscriber is passed, and the STOCK and FUND asset types are requested together; the
        // result is not handled in this method.
        RpcManagerFactory.getRpcManager(PortfolioRpcType.PORTFOLIO_LIST).doRpcRequest(null, "STOCK", "FUND");
    }

    /**
     * 先读取缓存，然后通知页面直接显示
     */
    public void requestPortfolioListCacheData(){
        // With an empty cache the saved copy is loaded off the calling thread; with a filled cache
        // listeners are told at once. Both paths report isForce true, needWait false and isFromNet
        // false.
        if(PortfolioDataBean.getInstance().mAllPortfolioDataMap == null ||
           PortfolioDataBean.getInstance().mAllPortfolioDataMap.size() == 0){
            ThreadHelper.runAtBg(new Runnable() {
                @Override
                public void run() {
                    ConcurrentHashMap<String, GroupInfo> map = PortfolioSPManager.getPortfolioData();
                    if (map != null){
                        // Checked again after the disk read, because another load may have filled
                        // the cache in the meantime; in that case the disk copy does not overwrite
                        // it and no notice is sent.
                        if (PortfolioDataBean.getInstance().mAllPortfolioDataMap.size() == 0){
                            PortfolioDataBean.getInstance().setAllPortfolioDataList(map);
                            sendPortfolioListDataMassageSuccess(true, false,false);
                        }
                    }
                }
            });
        }else{
            if(PortfolioDataBean.getInstance().mAllPortfolioDataMap.size() > 0){
                sendPortfolioListDataMassageSuccess(true, false,false);
            }
        }
    }

    public void requestPortfolioNotifyEvent(List<String> symbolNameList, RpcSubscriber<EventQuotationQueryListResultPB> rpcSubscriber) {
        // A null or empty symbol list sends no request and never calls the subscriber.
        if(symbolNameList == null || symbolNameList.size() == 0){
            return;
        }
        RpcManagerFactory.getRpcManager(PortfolioRpcType.EVENT_NOTIFY_RPC).doRpcRequest(rpcSubscriber,symbolNameList);
    }

    public void unRegisterOldSymbolList(){
        QEngineServer.getInstance().unRegisterBatchData("qengine_portfolio_register_tag",6);
    }
    /**
     * 将symbol队列发送至qengine中进行注册
     *
     *
     * @param symbolList
     */
    public void registerSymbolList(List<String> symbolList)
    {
        QEngineDataManager.getInstance().registerSymbolList(symbolList);
    }

    public void removeEventListMapBySymbol(String symbol){
        if(PortfolioDataBean.getInstance().mEventListMap != null && PortfolioDataBean.getInstance().mEventListMap.containsKey(symbol)){
            PortfolioDataBean.getInstance().mEventListMap.remove(symbol);
        }
    }

    /**
     * 获取分组数据
     * @param portfolioState
     * @return
     */
    public List<PortfolioDataInfo> getGroupData(PortfolioState portfolioState){
        // getOneGroupList returns null for an empty or unknown id or after a user switch, so a
        // null groupId never reaches the switch below and the caller gets an empty list instead.
        List<PortfolioDataInfo> list = PortfolioDataBean.getInstance().getOneGroupList(portfolioState.groupId);
        if(list == null){
            list = new ArrayList<>();
        }else{
            // Each of the five system ids is sorted using the given state; any other id returns a
            // new empty list even when the cache holds data for it.
            switch (portfolioState.groupId) {
                case "0": {
                    list = PortfolioDataManager.generateSortlist(portfolioState,list);
                    break;
                }

                case "-1": {
                    list = PortfolioDataManager.generateSortlist(portfolioState,list);
                    break;
                }

                case "-2": {
                    list = PortfolioDataManager.generateSortlist(portfolioState,list);
                    break;
                }

                case "-3": {
                    list = PortfolioDataManager.generateSortlist(portfolioState,list);
                    break;
                }

                case "-4": {
                    list = PortfolioDataManager.generateSortlist(portfolioState,list);
                    break;
                }

                default:{
                    list = new ArrayList<>();
                }
            }
        }

        return list;
    }
}
