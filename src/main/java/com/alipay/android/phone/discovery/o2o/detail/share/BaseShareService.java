/*
 * Base for merchant share services. It keeps the activity and, when the merchant response carries
 * shop info, a MerchantShareConfig built from it. hasShare reports whether that config parsed its
 * default template. A progress dialog is created lazily for subclasses, and onDestroy dismisses it
 * and drops every reference.
 */
package com.alipay.android.phone.discovery.o2o.detail.share;

import android.app.Activity;
import android.view.View;

import com.alipay.android.phone.discovery.o2o.detail.model.MerchantMainResponse;
import com.alipay.android.phone.discovery.o2o.detail.share.impl.O2OShareService;
import com.alipay.mobile.framework.app.ui.DialogHelper;

/**
 * @Description 分享服务类,基类约定了需要暴露的接口
 */
public abstract class BaseShareService {
    protected MerchantShareConfig merchantShareConfig;
    protected Activity mCtx;
    private DialogHelper dialogHelper;

    /**
     * @Description 分享配置, 分享点初始化
     * @param ctx activity
     */
    public BaseShareService(Activity ctx, MerchantMainResponse model) {
        this.mCtx = ctx;
        // Without shop info no config is built and hasShare stays false. The guard also matters
        // because the config's constructor reads merchantShopInfo directly.
        if (model != null && model.merchantShopInfo != null) {
            merchantShareConfig = new MerchantShareConfig(model);
        }
    }

    /**
     * Always returns the O2OShareService implementation.
     */
    public static BaseShareService getShareService(Activity ctx, MerchantMainResponse model) {
        return new O2OShareService(ctx,model);
    }

    /**
     * 取消 loading
     */
    protected void dismissLoadingDialog() {
        if (dialogHelper != null) {
            dialogHelper.dismissProgressDialog();
        }
    }

    /**
     * true: 可以分享
     */
    public boolean hasShare() {
        return merchantShareConfig != null && merchantShareConfig.initSuccess();
    }

    /**
     * 进行资源回收
     */
    public void onDestroy() {
        // Any showing loading dialog is dismissed before the references are dropped.
        dismissLoadingDialog();
        dialogHelper = null;
        mCtx = null;
        // destroy empties the config's templates, parameters and cached image bytes before the
        // reference is dropped.
        if (merchantShareConfig != null) {
            merchantShareConfig.destroy();
            merchantShareConfig = null;
        }
    }

    /**
     * 显示 loading
     */
    protected void showLoadingDialog() {
        // The helper is created from mCtx on first use and reused afterwards; the dialog shows
        // with an empty message.
        if (dialogHelper == null) {
            dialogHelper = new DialogHelper(mCtx);
        }
        dialogHelper.showProgressDialog("");
    }

    /**
     * @Description 显示分享dialog
     * @param v 服务类传递过来的view
     */
    public void showShareDialog(View v) {
    }

}
