/*
 * Holds the current user's portfolio in memory as one process-wide instance: a concurrent map from
 * group id to GroupInfo, whose dataInfoList carries the entries, plus plain maps and a list for
 * event details and notifications. Writers either replace the whole map or refill one group's
 * list, and the delete methods strip an entry from every group it appears in. The user id taken at
 * creation or at the last full replace is compared with the logged-in id on each group read. A
 * user switch therefore empties the cache, and that read returns null until data is set again.
 */
package com.belrovia.wealth.stock.portfolio.data;

import android.text.TextUtils;

import com.alipay.finscbff.information.event.EventQuotationQueryModelPB;
import com.alipay.finscbff.portfolio.operation.GroupKeyInfoPB;
import com.alipay.mobile.common.androidannotations.UserInfoUtil;
import com.belrovia.wealth.stock.portfolio.data.bean.GroupInfo;
import com.belrovia.wealth.stock.portfolio.data.bean.NotifyEventModel;
import com.belrovia.wealth.stock.portfolio.data.bean.PortfolioDataInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @Description: 自选Data内存实体,存放当前用户的自选数据
 */
public class PortfolioDataBean {
    /**
     * Created lazily under the class lock in getInstance.
     */
    private static PortfolioDataBean instance;
    private String currentUserId;//当前登录用户的userId,用于控制登录加载数据

    public Map<String,EventQuotationQueryModelPB> mEventListMap = new HashMap<String,EventQuotationQueryModelPB>();//存放自选事件详情
    public Map<String,NotifyEventModel> mEventNotifyMap = new HashMap<String,NotifyEventModel>();//存放所有Symbol的event通知
    public List<String> mShowedEventNotifyList = new ArrayList<String>();//已经显示过的event通知
    public boolean isOnPortfolioTab = true;//当前是否在自选tab,用于event通知

    //自选列表对外暴露接口
    public ConcurrentHashMap<String, GroupInfo> mAllPortfolioDataMap;

    private PortfolioDataBean(){
        if (mAllPortfolioDataMap == null){
            mAllPortfolioDataMap = new ConcurrentHashMap<>();
        }

        // Recorded so getOneGroupList can detect a later change of the logged-in user.
        currentUserId = UserInfoUtil.getUserId();
    }

    public static PortfolioDataBean getInstance(){
        synchronized(PortfolioDataBean.class){
            if (instance == null){
                instance = new PortfolioDataBean();
            }

            return instance;
        }
    }

    /**
     * 清除mAllPortfolioDataMap内部数据
     */
    public void clearAllList() {
        mAllPortfolioDataMap.clear();
    }

    /**
     * 删除单个自选item信息
     *
     * @param pb
     */
    public void deleteOneFromAll(GroupKeyInfoPB pb) {
        if (pb == null) {
            return;
        }

        // 逐一循环每个group分组
        for (GroupInfo info : mAllPortfolioDataMap.values()) {
            List<PortfolioDataInfo> list = info.dataInfoList;

            // 如果该分组为空, 则跳过该分组
            if (null == list || list.isEmpty()) {
                continue;
            }

            // 查询当前分组中的item
            for (PortfolioDataInfo dataInfo : list) {
                // An entry matches by stockID for STOCK keys and by productId for FUND keys, with
                // the type compared case-insensitively; any other dataType removes nothing.
                // Breaking right after remove limits removal to the first match per group and
                // stops the for-each from going on over a list it just changed.
                if ("STOCK".equalsIgnoreCase(pb.dataType) && TextUtils.equals(pb.assetId, dataInfo.stockID)) {
                    // 如果是股票类型且assetId相等则删除当前分组中对应的item后直接break该分组后直接跳转到循环下一个分组
                    list.remove(dataInfo);
                    break;
                } else if ("FUND".equalsIgnoreCase(pb.dataType) && TextUtils.equals(pb.assetId, dataInfo.productId)) {
                    // 如果是基金类型且assetId相等则删除当前分组中对应的item后直接break该分组后直接跳转到循环下一个分组
                    list.remove(dataInfo);
                    break;
                }
            }
        }
    }

    /**
     * Removes the same object, matched by equals, from every non-empty group; List.remove(Object)
     * drops only the first occurrence in each group.
     */
    public void deleteOneFromAll(PortfolioDataInfo portfolioDataInfo) {
        if(portfolioDataInfo == null){
            return;
        }
        for (GroupInfo info : mAllPortfolioDataMap.values()) {
            List<PortfolioDataInfo> list = info.dataInfoList;
            if(list != null && !list.isEmpty()){
                list.remove(portfolioDataInfo);
            }
        }
    }

    /**
     * 根据分组ID，获取目标自选列表数据
     *
     * @param groupId
     * @return
     */
    public List<PortfolioDataInfo> getOneGroupList(String groupId) {
        List<PortfolioDataInfo> list = null;
        // A user switch clears every group and returns null even if groupId was cached, so callers
        // must treat null as no data.
        if (!TextUtils.equals(currentUserId, UserInfoUtil.getUserId())){
            mAllPortfolioDataMap.clear();
            currentUserId = UserInfoUtil.getUserId();
        }else{
            // Null, empty and unknown ids also yield null; a hit returns the stored list itself,
            // so changes made by the caller show up in the cache.
            if (!TextUtils.isEmpty(groupId) && (mAllPortfolioDataMap.containsKey(groupId))){
                list = mAllPortfolioDataMap.get(groupId).dataInfoList;
            }
        }

        return list;
    }

    /**
     * 判断当前自选列表的股票是否为0
     *
     * @return
     */
    public boolean isStockListEmpty(){
        // A missing or empty all group "0" means no stocks. Otherwise, if group "-4" exists and
        // holds as many entries as "0", for example 5 and 5, the result is also true; for 5 and 2
        // it is false.
        if(mAllPortfolioDataMap == null
                || mAllPortfolioDataMap.size() == 0
                || mAllPortfolioDataMap.get("0") == null
                || mAllPortfolioDataMap.get("0").dataInfoList == null
                || mAllPortfolioDataMap.get("0").dataInfoList.size() == 0){
            return true;
        }else if (mAllPortfolioDataMap.get("-4") != null && (mAllPortfolioDataMap.get("0").dataInfoList.size() == mAllPortfolioDataMap.get("-4").dataInfoList.size())){
            return true;
        }else{
            return false;
        }
    }

    /**
     * 把所有自选列表数据保存到内存实体
     *
     * @param map
     */
    public void setAllPortfolioDataList(ConcurrentHashMap<String, GroupInfo> map) {
        // Taking the user id here marks the stored data as belonging to the current login, which
        // getOneGroupList checks later.
        currentUserId = UserInfoUtil.getUserId();
        if (!mAllPortfolioDataMap.isEmpty()){
            mAllPortfolioDataMap.clear();
        }
        // Copies the entries into the existing map rather than adopting the argument, so later
        // changes to the caller's map do not appear here; a null map throws from putAll.
        mAllPortfolioDataMap.putAll(map);
    }

    /**
     * 把各个子分组自选列表数据保存到内存实体
     *
     * @param list
     * @param groupId
     */
    public void setOneGroupList(List<PortfolioDataInfo> list, String groupId) {
        if(!TextUtils.isEmpty(groupId)){
            List<PortfolioDataInfo> dataInfoList = new ArrayList<>();
            // An existing group keeps its list object, which is cleared and refilled, so holders
            // of that list see the new contents; a new group gets a fresh GroupInfo and a fresh
            // ArrayList. In both cases list must be non-null, since addAll throws on null, and an
            // empty groupId is ignored.
            if (mAllPortfolioDataMap.containsKey(groupId)){
                dataInfoList = mAllPortfolioDataMap.get(groupId).dataInfoList;
                dataInfoList.clear();
            } else {
                mAllPortfolioDataMap.put(groupId, new GroupInfo());
            }
            dataInfoList.addAll(list);
            mAllPortfolioDataMap.get(groupId).dataInfoList = dataInfoList;
        }
    }


}
