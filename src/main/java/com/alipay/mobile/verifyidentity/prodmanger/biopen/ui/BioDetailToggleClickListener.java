/*
 * Handles a tap on the detail page's switch by building the request bundle and choosing between
 * open and close. The module, token and action come from the activity's extraBundle, and bizId,
 * tbsid and userId come from its InitParams sub-bundle. When the product is already open it only
 * shows the close dialog, whose listener sends the close request after confirmation; otherwise it
 * sends the open request at once.
 */
package com.alipay.mobile.verifyidentity.prodmanger.biopen.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.seauthenticator.iotauth.authmanager.AuthenticatorManager;
import com.alipay.mobile.verifyidentity.engine.MicroModuleContext;
import com.alipay.mobile.verifyidentity.info.EnvInfoUtil;
import com.alipay.mobile.verifyidentity.log.VerifyLogCat;

final class BioDetailToggleClickListener implements View.OnClickListener {
    final BioDetailActivity activity;

    BioDetailToggleClickListener(BioDetailActivity bioDetailActivity) {
        this.activity = bioDetailActivity;
    }

    @Override
    public final void onClick(View view) {
        Bundle bundle = this.activity.extraBundle.getBundle("InitParams");
        String string = this.activity.extraBundle.getString("module");
        String string2 = this.activity.extraBundle.getString("token");
        String string3 = this.activity.extraBundle.getString("action");
        Bundle bundle2 = new Bundle();
        bundle2.putString("sceneId", this.activity.sceneId);
        bundle2.putString("bizId", bundle.getString("bizId"));
        bundle2.putString("tbsid", bundle.getString("tbsid"));
        bundle2.putString("productType", this.activity.productType);
        // FACELOGIN requests carry the slider status and bio meta info; other products carry
        // secData from the authenticator, and only when a non-empty userId is present.
        if ("FACELOGIN".equalsIgnoreCase(this.activity.productId)) {
            bundle2.putString("sliderStatus", this.activity.sliderStatus);
            bundle2.putString("bioMetaInfo", EnvInfoUtil.getBioMetaInfo());
        } else if (!TextUtils.isEmpty(bundle.getString("userId"))) {
            bundle2.putString("secData", AuthenticatorManager.getInstance(MicroModuleContext.getInstance().getContext()).getSecData(bundle.getString("userId")));
        }
        // isOpened decides the operation, so the same tap means close on an open product and open
        // on a closed one.
        if (this.activity.isOpened) {
            VerifyLogCat.d(BioDetailActivity.TAG, "进行关闭");
            BioDetailActivity.showCloseDialog(this.activity, string2, string, string3, bundle2);
            return;
        }
        BioDetailActivity.doBioRequest(this.activity, "open", string2, string, string3, bundle2);
    }
}
