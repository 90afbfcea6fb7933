/*
 * Shows a MerchantAdvertisement widget for ad rows, with one delegate per code value. The code to
 * match arrives through setParams after construction and must be set before the delegate is asked
 * to match or to give its template key. Matching narrows the base type check to items whose code
 * equals it. Binding passes the item's spacing flag and its space and shop info to the widget.
 */
package com.alipay.android.phone.discovery.o2o.detail.blocksystem.delegate;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alipay.android.phone.discovery.o2o.detail.blocksystem.delegatedata.BaseDelegateData;
import com.alipay.android.phone.discovery.o2o.detail.blocksystem.delegatedata.CdpSdkDelegateData;
import com.alipay.android.phone.discovery.o2o.detail.widget.MerchantAdvertisement;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.List;

public class CdpSdkDelegate extends AbstractBlockDelegate {

    private String params;

    public CdpSdkDelegate(TemplateModel model, int viewType) {
        super(model, viewType);
    }

    @Override
    public String getTemplateKey() {
        // Appends params to the class name, so code "X" gives "CdpSdkDelegate@X" and delegates for
        // different codes get separate keys.
        return String.format("%s@%s", this.getClass().getSimpleName(),params);
    }

    @Override
    public Class<? extends BaseDelegateData> getVerifiedClass() {
        return CdpSdkDelegateData.class;
    }

    @Override
    public boolean isForViewType(@NonNull List<IDelegateData> items, int position) {
        boolean isFor = super.isForViewType(items, position);
        if(isFor) {
            CdpSdkDelegateData data = (CdpSdkDelegateData) items.get(position);
            return this.params.equals(data.code);
        }
        return false;
    }

    @Override
    public
    @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The widget is built from the parent's context cast to Activity, so this delegate only
        // works inside an Activity; any other context throws ClassCastException.
        MerchantAdvertisement adWidget = new MerchantAdvertisement((Activity) parent.getContext());
        adWidget.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        AdViewHolder holder = new AdViewHolder(adWidget);
        return holder;
    }

    public void setParams(String params){
        this.params = params;
    }

    static class AdViewHolder extends MerchantViewHolder<CdpSdkDelegateData> {
        MerchantAdvertisement mMerchantAd;

        public AdViewHolder(MerchantAdvertisement itemView) {
            super(itemView);
            mMerchantAd = itemView;
        }

        @Override
        protected void bindData(CdpSdkDelegateData data) {
            mMerchantAd.showBottomSpace(data.between2Blank);
            mMerchantAd.showAd(data.spaceInfo, data.shopInfo);
        }
    }
}
