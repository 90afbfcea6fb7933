/*
 * Accumulates announcement pages for one stock, grouped by announcement type. addResult merges
 * each response: it refreshes the category tabs, appends the items for the response's type while
 * dropping duplicate ids, and copies the red-point and next-page flags when present. Each type
 * keeps its own list in dataMap and a matching id set in dataIdMap, so switching tabs keeps
 * earlier pages. A first page that did not come from cache resets that type's list and ids; cached
 * pages and later pages only append.
 */
package com.belrovia.wealth.stock.stockdetail.model;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.alipay.finscbff.stock.information.AnnouncementFlagTypePairPB;
import com.alipay.finscbff.stock.information.AnnouncementResultPB;
import com.alipay.finscbff.stock.information.IndividualShareInfoV50PB;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 个股公告的显示model
 */
public class SDStockAnnouncementModel {

    /**
     * 消息数据
     * String -> ItemType  ArrayList -> 对应的消息列表
     */
    public ArrayMap<String, ArrayList<IndividualShareInfoV50PB>> dataMap = new ArrayMap<>();

    /**
     * 记录当前 type 和 Id 的关系。以达到 +page 的时候，去重
     * ItemType   info = id1 + id2 + id 3
     */
    public ArrayMap<String, HashSet<String>> dataIdMap = new ArrayMap<>();

    /**
     * 后台返回的icon红点
     */
    public boolean showRedPoint;

    /**
     * 当前公告的种类
     */
    public List<AnnouncementFlagTypePairPB> categoryInfoList = new ArrayList<>();

    /**
     * 用来做set去重
     */
    public Set<String> categoryTypeSet = new HashSet<>();

    /**
     * 当前是否真正还有分页
     */
    public boolean hasNextPage = false;
    /**
     * 用来标记这次是否刷新了Category
     */
    public boolean hasCategoryChanged = true;

    /**
     * 当前选中的公告类型
     */
    public String currCategoryType;

    /**
     * resp 转化为 model
     */
    public void addResult(AnnouncementResultPB entity, int currPageNum, boolean fromCache) {
        if (entity == null) {
            return;
        }

        // Stays false unless a category type appears that this model has not recorded before.
        // categoryTypeSet is not cleared here, so a type seen in any earlier response does not
        // count as a change.
        hasCategoryChanged = false;
        if (entity.flagTypePairs != null) {
            categoryInfoList.clear();
            int index = 0;
            for (AnnouncementFlagTypePairPB category : entity.flagTypePairs) {
                if (categoryTypeSet.add(category.type)) {
                    hasCategoryChanged = true;
                }
                // Example: seven pairs keep the first five, and the last two are neither listed
                // nor recorded in categoryTypeSet. A null flagTypePairs keeps the previous list.
                categoryInfoList.add(category);
                index++;
                //最多取5项
                if (index >= 5) {
                    break;
                }
            }
        }

        //分页的时候 不一定会有这个值
        if (!TextUtils.isEmpty(entity.announcementType) && entity.individualShareInfoList != null) {

            currCategoryType = entity.announcementType;

            ArrayList<IndividualShareInfoV50PB> dataList = dataMap.get(entity.announcementType);
            HashSet<String> dataInfoIdSet = dataIdMap.get(entity.announcementType);
            //新的事件类型
            if (dataList == null) {
                dataList = new ArrayList<>();
                dataMap.put(entity.announcementType, dataList);
            } else if (currPageNum == 1 && !fromCache) {
                //相同的type的时候，如果是页数1；则清空
                dataList.clear();
            }
            if (dataInfoIdSet == null) {
                dataInfoIdSet = new HashSet<>();
                dataIdMap.put(entity.announcementType, dataInfoIdSet);
            } else if (currPageNum == 1 && !fromCache) {
                //set 清空
                dataInfoIdSet.clear();
            }

            // Items with an empty or null infoId are skipped, and an id already in this type's set
            // is not added twice.
            for (IndividualShareInfoV50PB indInfo : entity.individualShareInfoList) {
                if (!TextUtils.isEmpty(indInfo.infoId)) {
                    if (dataInfoIdSet.add(indInfo.infoId)) {
                        dataList.add(indInfo);
                    }
                }
            }
        }

        // Null flags keep the previous values.
        if (entity.showRedPoint != null) {
            showRedPoint = entity.showRedPoint.booleanValue();
        }
        if (entity.hasNextPage != null) {
            hasNextPage = entity.hasNextPage.booleanValue();
        }
    }
}
