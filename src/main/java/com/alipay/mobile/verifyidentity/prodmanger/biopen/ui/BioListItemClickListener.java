/*
 * Turns a slider change on a list row into an open or close flow. The row's BioMenuData supplies
 * the module and ids, and z is the requested checked state. Action happens only when the request
 * differs from the stored sliderStatus: checked with status close opens the product, and unchecked
 * with status open asks for confirmation first. A request that matches the stored status does
 * nothing.
 */
package com.alipay.mobile.verifyidentity.prodmanger.biopen.ui;

import android.os.Bundle;

import com.alipay.mobile.verifyidentity.info.EnvInfoUtil;
import com.alipay.mobile.verifyidentity.prodmanger.biopen.adapter.BioListAdapter;
import com.alipay.mobile.verifyidentity.prodmanger.biopen.data.BioMenuData;

final class BioListItemClickListener implements BioListAdapter.OnProdItemClickListener {
    final BioListActivity activity;

    BioListItemClickListener(BioListActivity bioListActivity) {
        this.activity = bioListActivity;
    }

    @Override
    public final void onProdItemClick(int i, boolean z) {
        if (this.activity.menuDataList != null) {
            BioMenuData bioMenuData = this.activity.menuDataList.get(i);
            if (bioMenuData != null) {
                String str = bioMenuData.module;
                Bundle bundle = new Bundle();
                if (bioMenuData.extInfo != null) {
                    // extInfo entries go in first, so the fixed keys below overwrite any extInfo
                    // value with the same name.
                    for (String str2 : bioMenuData.extInfo.keySet()) {
                        bundle.putString(str2, bioMenuData.extInfo.get(str2));
                    }
                }
                bundle.putString("productId", bioMenuData.productId);
                bundle.putString("sceneId", bioMenuData.sceneId);
                bundle.putString("module", str);
                // Every request carries forbidUI true plus bioMetaInfo and the secData from
                // getFpSecdata, whatever the product.
                bundle.putString("forbidUI", "true");
                bundle.putString("productType", bioMenuData.productType);
                bundle.putString("bioMetaInfo", EnvInfoUtil.getBioMetaInfo());
                bundle.putString("secData", EnvInfoUtil.getFpSecdata());
                if (z) {
                    if ("close".equals(bioMenuData.sliderStatus)) {
                        BioListActivity.openBio(this.activity, i, str, bundle);
                    }
                } else if ("open".equals(bioMenuData.sliderStatus)) {
                    BioListActivity.showCloseDialog(this.activity, i, str, bioMenuData.productId, bundle);
                }
            }
        }
    }
}
