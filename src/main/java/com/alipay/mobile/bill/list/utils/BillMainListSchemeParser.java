package com.alipay.mobile.bill.list.utils;

import android.os.Bundle;

import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobilebill.common.service.model.pb.QueryListReq;

import java.util.ArrayList;

/**
 * Reads the bill main list's launch parameters (the scheme's Bundle) into the list query and the
 * page's options, with the keys the other bill list reads. Without parameters the query is the
 * default one: all categories, no time range, no tags.
 */
public class BillMainListSchemeParser {

    public final QueryListReq mQueryParam = new QueryListReq();
    public String mTitle;
    public boolean mIsShowSortBar;
    public String mFilterTag;
    public String mCategoryName;
    public String mFixedDateTime;

    public BillMainListSchemeParser(Bundle params) {
        mQueryParam.tagIdList = new ArrayList<String>();
        mQueryParam.asyncQueryTaskId = 0L;
        mQueryParam.category = "ALL";
        if (params == null) {
            return;
        }
        mTitle = params.getString("title");
        mIsShowSortBar = StringUtils.equals(params.getString("showSortBar"), "YES");
        mQueryParam.category = params.getString("category", "ALL");
        mQueryParam.bizType = params.getString("bizType");
        mQueryParam.bizSubType = params.getString("bizSubType");
        mQueryParam.month = params.getString("month");
        mQueryParam.scene = params.getString("scene");
        mQueryParam.date = params.getString("date");
        mQueryParam.inout = params.getString("inout");
        mQueryParam.product = params.getString("product");
        mQueryParam.bizState = params.getString("bizState");
        mQueryParam.oppositeCardNo = params.getString("oppositeCardNo");
        mQueryParam.consumeStatus = params.getString("consumeStatus");
        mQueryParam.extReq = params.getString("extReq");
        mQueryParam.startTime = BillListUtils.getLongFromBundle(params, "startTime");
        mQueryParam.endTime = BillListUtils.getLongFromBundle(params, "endTime");
        mQueryParam.categoryId = params.getString("categoryId");
        mQueryParam.subCategoryId = params.getString("subCategoryId");
        mQueryParam.billMonthCategoryId = params.getString("billMonthCategory");
        mQueryParam.billMonthSubCategoryId = params.getString("billMonthSubCategory");
        mQueryParam.extraFilter = params.getString("extraFilter");
        mQueryParam.asyncQueryTaskId = BillListUtils.getLongFromBundle(params, "taskId");
        mQueryParam.orderType = params.getString("orderType");
        mQueryParam.fundState = params.getString("fundState");
        mCategoryName = params.getString("categoryNewName");
        mFixedDateTime = params.getString("timeDesc");
        mFilterTag = params.getString("tags");
        if (StringUtils.isNotEmpty(mFilterTag)) {
            for (String tag : mFilterTag.split(",")) {
                mQueryParam.tagIdList.add(tag);
            }
        }
    }

    /**
     * Whether the query is the plain list of all bills (no category, time, type, scene or other
     * condition), as the other bill list decides it. Only such a list is cached, shows the filter
     * bar and the entrances.
     */
    public static boolean isDefaultQuery(QueryListReq req) {
        return req != null && "ALL".equals(req.category)
                && (req.startTime == null || req.startTime == 0L) && (req.endTime == null || req.endTime == 0L)
                && StringUtils.isEmpty(req.bizType)
                && StringUtils.isEmpty(req.bizSubType)
                && StringUtils.isEmpty(req.month)
                && (StringUtils.isEmpty(req.scene) || "BILL_LIST".equals(req.scene))
                && StringUtils.isEmpty(req.date)
                && StringUtils.isEmpty(req.inout)
                && StringUtils.isEmpty(req.product)
                && StringUtils.isEmpty(req.bizState)
                && StringUtils.isEmpty(req.consumeStatus)
                && StringUtils.isEmpty(req.oppositeCardNo)
                && StringUtils.isEmpty(req.extReq)
                && StringUtils.isEmpty(req.categoryId)
                && StringUtils.isEmpty(req.subCategoryId)
                && (req.tagIdList == null || req.tagIdList.size() == 0)
                && StringUtils.isEmpty(req.billMonthCategoryId)
                && StringUtils.isEmpty(req.billMonthSubCategoryId)
                && StringUtils.isEmpty(req.extraFilter)
                && StringUtils.isEmpty(req.orderType)
                && StringUtils.isEmpty(req.fundState)
                && (req.asyncQueryTaskId == null || req.asyncQueryTaskId == 0L);
    }
}
