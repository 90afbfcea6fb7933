/*
 * Accumulates the stock news feed across pages. addResult appends items whose infoId is new and
 * tracks those ids in mInfoIdSet; a first page that did not come from cache clears both the list
 * and the ids first. The red-point and next-page flags are copied only when present, and the
 * timestamp comes from the response.
 */
package com.belrovia.wealth.stock.stockdetail.model;

import android.text.TextUtils;

import com.alipay.wealthbffweb.stock.information.IndividualShareInfoListGWV50ResultPB;
import com.alipay.wealthbffweb.stock.information.IndividualShareInfoV50PB;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 用来存当前数据，是否结束,分页信息
 */
public class SDStockNewsModel {

    /**
     * 消息数据
     */
    public List<IndividualShareInfoV50PB> individualShareInfoList = new ArrayList<>();

    /**
     * 记录所有id
     */
    public Set<String> mInfoIdSet = new HashSet<>();

    /**
     * 后台返回的红点标记
     */
    public boolean showRedPoint;

    /**
     * 当前是否真正还有分页
     */
    public boolean hasNextPage;

    /**
     *  请求个股要闻的时间戳
     */
    public long timestamp = 0;

    /**
     * respPB 转化为 model
     */
    public void addResult(IndividualShareInfoListGWV50ResultPB entity, int currPageNum, boolean fromCache) {
        // A null response or a null item list changes nothing, including the flags.
        if (entity == null || entity.individualShareInfoList == null) {
            return;
        }

        //清空数据
        if(currPageNum == 1 && !fromCache){
            individualShareInfoList.clear();
            mInfoIdSet.clear();
        }

        for (IndividualShareInfoV50PB portfolioPbEntity : entity.individualShareInfoList) {

            if (!TextUtils.isEmpty(portfolioPbEntity.infoId)) {
                if (mInfoIdSet.add(portfolioPbEntity.infoId)) {
                    individualShareInfoList.add(portfolioPbEntity);
                }
            }
        }

        if (entity.showRedPoint != null) {
            showRedPoint = entity.showRedPoint.booleanValue();
        }
        if (entity.hasNextPage != null) {
            hasNextPage = entity.hasNextPage.booleanValue();
        }

        timestamp = entity.timestamp;

        //如果是缓存数据的话，时间戳置为0；hasNextPage置为false
        if(fromCache){
            // Cached data sets timestamp to 0 and hasNextPage to false, overriding the values just
            // copied, so a cached page never reports more to load.
            timestamp = 0;
            hasNextPage = false;
        }
    }

}
