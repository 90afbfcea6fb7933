/*
 * Pairs a display name with a BillItemFunctionType, so an entry's available actions can be passed
 * around as simple public-field objects.
 */
package com.alipay.mobile.bill.list.common.models;

import com.alipay.mobile.bill.list.common.constans.BillItemFunctionType;

/**
 * 条目的功能模型
 *
 */
public class BillItemFunctionModel {
    public String                   functionName;
    public BillItemFunctionType     functionType;

    public BillItemFunctionModel(String name, BillItemFunctionType type){
        functionName = name;
        functionType = type;
    }
}
