/*
 * Holds a paged list of per-stock information items, together with the header values from the
 * latest response, and merges each page into that list with de-duplication by infoId. addResult is
 * the only method that changes the model. A first page without the distinct flag clears both the
 * list and the id set before merging; every other call appends. addResult adds an item to the list
 * only when its id is newly added to mInfoIdSet, which keeps the two in step.
 */
package com.belrovia.wealth.stock.stockdetail.model;

import android.text.TextUtils;

import com.alipay.wealthbffweb.stock.information.IndividualShareInfoListGWV50ResultPB;
import com.alipay.wealthbffweb.stock.information.IndividualShareInfoV50PB;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SDStockReportModel implements Serializable{
    //infoId去重集合
    public Set<String> mInfoIdSet  = new HashSet<String>();
    public List<IndividualShareInfoV50PB> individualShareInfoList;
    public String infoType;
    public String viewMoreUrl;
    public String viewMoreName;
    public boolean showRedPoint;
    public boolean hasNextPage;
    /**
     * Starts at -1, and addResult never changes it.
     */
    public long timestamp = -1;


    public SDStockReportModel() {
        individualShareInfoList = new ArrayList<IndividualShareInfoV50PB>();
    }

    /**
     * A null result or a null item list leaves every field untouched. Example: pageNo 1 with
     * needDistinct false replaces the contents, while pageNo 2 appends only ids not seen before.
     */
    public void addResult(IndividualShareInfoListGWV50ResultPB result, int pageNo, boolean needDistinct) {
        if(result != null && result.individualShareInfoList != null) {
            //区分加载更多和刷新
            if(pageNo == 1 && !needDistinct) {
                individualShareInfoList.clear();
                mInfoIdSet.clear();
            }
            //去重添加
            for(IndividualShareInfoV50PB info : result.individualShareInfoList) {
                // Drops items whose infoId is null or empty, and skips an id already seen on this
                // page or an earlier one.
                if (!TextUtils.isEmpty(info.infoId) && mInfoIdSet.add(info.infoId)) {
                    individualShareInfoList.add(info);
                }
            }
            infoType = result.infoType;
            viewMoreUrl = result.viewMoreUrl;
            viewMoreName = result.viewMoreName;
            // These flags are boxed, so a null in the response keeps the previous value instead of
            // failing on unboxing.
            if (result.showRedPoint != null) {
                showRedPoint = result.showRedPoint;
            }
            if (result.hasNextPage != null) {
                hasNextPage = result.hasNextPage;
            }
            // With needDistinct the merge counts as final, so hasNextPage becomes false even when
            // the response said true.
            if(needDistinct){
                //加载更多模式, 加载完成后没有更多页
                hasNextPage = false;
            }
        }
    }
}
