/*
 * Detail block for an ad space identified by the code in its CdpSdkModel. It registers only when
 * its callback, a CdpSdkBlockCallBack, returns a SpaceInfo with a non-empty object list for that
 * code, and it stores that SpaceInfo on the model. It adds exactly one CdpSdkDelegate, set up with
 * the code and the callback, and reports an exposure event carrying the item id and the code.
 */
package com.alipay.android.phone.o2o.purchase.goodsdetail.block;

import android.app.Activity;

import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.purchase.goodsdetail.DetailBlockModel;
import com.alipay.android.phone.o2o.purchase.goodsdetail.delegate.CdpSdkDelegate;
import com.alipay.android.phone.o2o.purchase.goodsdetail.helper.AdWidgetHelper;
import com.alipay.android.phone.o2o.purchase.goodsdetail.model.BaseDelegateData;
import com.alipay.android.phone.o2o.purchase.goodsdetail.model.CdpSdkModel;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.lorrezo.android.block.DynamicDelegate;
import com.lorrezo.android.block.IDelegateData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * cdp sdk 商品详情的块实现
 */
public class CdpSdkBlock extends AbstractDetailBlock {

    public CdpSdkBlock(DetailBlockModel dataModel) {
        super(dataModel);
    }

    private CdpSdkBlockCallBack getCdpCallBack() {
        // Any other callback type, or none, yields null, and canRegisterModel then refuses
        // registration.
        if (!(mCallBack instanceof CdpSdkBlockCallBack))
            return null;
        return (CdpSdkBlockCallBack) mCallBack;
    }

    @Override
    protected void behavorOpenPage() {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("objectid", getItemId());
        paramMap.put("adid", ((CdpSdkModel)mItemData).code);
        SpmMonitorWrap.behaviorExpose((Activity)mContext.get(), "a13.b205.c488", paramMap);
    }

    @Override
    protected boolean canRegisterModel(List<IDelegateData> newItems) {
        CdpSdkBlockCallBack callBack = getCdpCallBack();
        if (callBack == null)
            return false;
        // When the model or its code is missing, the lookup uses an empty string.
        SpaceInfo spaceInfo = callBack.getSpaceInfoBySpaceCode(mItemData != null && ((CdpSdkModel)mItemData).code!=null ? ((CdpSdkModel)mItemData).code : "");

        boolean result = spaceInfo != null && spaceInfo.spaceObjectList != null
                && !spaceInfo.spaceObjectList.isEmpty();
        // The model is updated only on success; a failed lookup leaves any earlier spaceInfo in
        // place.
        if (result) {
            ((CdpSdkModel) mItemData).spaceInfo = spaceInfo;
        }
        return result;
    }

    @Override
    public Class<? extends BaseDelegateData> getModelClass() {
        return CdpSdkModel.class;
    }

    public String getSpaceCode() {
        return mItemData != null ? ((CdpSdkModel)mItemData).code : "";
    }

    @Override
    protected BaseDelegateData preCheckModelInThread(BaseDelegateData model) {
        // A null from the parent check is passed on; otherwise the model takes this block's
        // template unique key.
        model = super.preCheckModelInThread(model);
        if (model == null)
            return null;
        ((CdpSdkModel)model).templateUniqueKey = getBlockUniqueKey();
        return model;
    }

    @Override
    public int requireDelegate(List<DynamicDelegate> list, int startIndex) {
        // Adds one delegate at startIndex and returns the next free index, so a startIndex of 3
        // returns 4.
        CdpSdkDelegate delegate = new CdpSdkDelegate(null, startIndex);
        delegate.setParams(getSpaceCode(), getCdpCallBack());
        list.add(delegate);
        return  startIndex + 1;
    }

    /**
     * A callback stored for this block's id must implement this interface, or the block never
     * registers.
     */
    public interface CdpSdkBlockCallBack extends BlockCallBack {
        SpaceInfo getSpaceInfoBySpaceCode(String spaceCode);
        AdWidgetHelper getBatchAdWidgetHelper();
    }

}
