/*
 * Adapter delegate that shows one ad slot, picked by an ad code, as a row in a list. setParams
 * must run first. It sets the code, which feeds both the template key and the match in
 * isForViewType, and the block callback, from which onCreateViewHolder takes a shared
 * AdWidgetHelper for the Advertisement view. Binding hands the model's spaceInfo to that view.
 */
package com.alipay.android.phone.o2o.purchase.goodsdetail.delegate;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alipay.android.phone.o2o.purchase.goodsdetail.block.CdpSdkBlock;
import com.alipay.android.phone.o2o.purchase.goodsdetail.helper.AdWidgetHelper;
import com.alipay.android.phone.o2o.purchase.goodsdetail.model.BaseDelegateData;
import com.alipay.android.phone.o2o.purchase.goodsdetail.model.CdpSdkModel;
import com.alipay.android.phone.o2o.purchase.goodsdetail.view.Advertisement;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.List;

            /**
     * 具体的子block实现类
     *
     */
public class CdpSdkDelegate extends AbstractBlockDelegate {
    /**
     * Set only through setParams; several instances with different codes can coexist, each
     * claiming only rows whose model code equals its own.
     */
    private String adCode;

    public CdpSdkDelegate(TemplateModel templateModel, int minVersion) {
        super(templateModel, minVersion);
    }

    /**
     * Class name and ad code joined by @, so code AD1 gives CdpSdkDelegate@AD1 and each ad slot
     * gets its own template key.
     */
    @Override
    public String getTemplateKey() {
        return String.format("%s@%s", this.getClass().getSimpleName(), adCode);    // 一个业务的唯一模板标识，建议使用当前类名
    }

    @Override
    public Class<? extends BaseDelegateData> getVerifiedClass() { // 这个需要返回一个DelegateData的class
        return CdpSdkModel.class;
    }

    /**
     * 是不是我想要的数据类型,根据 AdapterDataItem 的type 来判断/ 业务数据类型 /数据本身 都可以
     * @param items
     * @param position
     * @return
     */
    @Override
    public boolean isForViewType(@NonNull List<IDelegateData> items, int position) {
        // Rows rejected by the base check never reach the cast and code comparison below.
        if (!super.isForViewType(items, position)) {
            return false;
        }
        return adCode.equals(((CdpSdkModel)items.get(position)).code);
    }

    /**
     * create ViewHolder
     * @param parent
     * @return
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        AdWidgetHelper helper = null;
        // Without a callback the helper stays null and the Advertisement is built with no shared
        // helper.
        if (mBlockCallBack != null){
            helper = ((CdpSdkBlock.CdpSdkBlockCallBack)mBlockCallBack).getBatchAdWidgetHelper();
        }
        // The parent's context is cast, so the list must live inside an Activity.
        Advertisement mAdView = new Advertisement((Activity) parent.getContext(), helper);
        mAdView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new AdViewHolder(mAdView);
    }

    /**
     * Keeps the Advertisement so each bind reuses the same view.
     */
    static class AdViewHolder extends DetailViewHolder<CdpSdkModel> {
        Advertisement mMerchantAd;

        public AdViewHolder(Advertisement merchantAd) {
            super(merchantAd);
            this.mMerchantAd = merchantAd;
        }

        @Override
        protected void bindData(CdpSdkModel data) {
            mMerchantAd.showAd(data.spaceInfo);
        }
    }

    public void setParams(String adCode, CdpSdkBlock.CdpSdkBlockCallBack blockCallBackImpl) {
        this.adCode = adCode;
        this.setCallBack(blockCallBackImpl);
    }
}
