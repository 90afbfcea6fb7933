package com.alipay.android.phone.discovery.o2o.detail.blocksystem.block;

public interface DynamicVerticalBlock {
    boolean bizData = false;
    boolean forceRefreshView = false;
    int mCfgDefaultShow = 0;
    String mCommonDataJsonStr = "";
    com.lorrezo.android.block.IDelegateData mFooterDataModel = null;
    boolean mHasFooterView = false;
    boolean mHasHeaderView = false;
    com.lorrezo.android.block.IDelegateData mHeaderDataModel = null;
    com.alipay.android.phone.o2o.purchase.goodsdetail.model.CdpSdkModel mItemData = null;
    java.util.Collection<? extends com.lorrezo.android.block.IDelegateData> mSubList = null;
    com.alipay.android.phone.o2o.purchase.goodsdetail.model.CdpSdkModel model = null;
    String spmIndexOffset = "";
    com.lorrezo.android.mist.api.TemplateModel templateModel = null;

    void buildCommonVariables(com.alibaba.fastjson.JSONObject jSONObject);

    Object genCommonSubView(com.alibaba.fastjson.JSONObject jSONObject, String arg1);

    Object getBlockUniqueKey();

    Object getDataListKey(com.alibaba.fastjson.JSONObject jSONObject);

    void prepare(Object arg0, com.alibaba.fastjson.JSONObject jSONObject1);

    void showAll(boolean arg0);

    public static interface IListCommonResolver {

    }

}
