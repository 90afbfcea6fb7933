/*
 * Requests a voucher through VoucherDataProvider, shows the result as a toast and passes the
 * outcome to the subclass through notifyVoucherChanged. The requesting flag allows one publish
 * request at a time: calls that arrive while it is set are dropped without any callback, and both
 * result callbacks clear it first. The single mToast field is cancelled before any new toast is
 * shown, so a newer message replaces an older one instead of stacking on it.
 */
package com.alipay.android.phone.wallet.o2ointl.shopdetail.dynamic;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oError;
import com.alipay.android.phone.wallet.o2ointl.base.data.provider.DataProviderCallback;
import com.alipay.android.phone.wallet.o2ointl.base.data.provider.impl.VoucherDataProvider;
import com.alipay.android.phone.wallet.o2ointl.base.manager.VouchersManager;
import com.alipay.android.phone.wallet.o2ointl.base.util.ErrorUtils;
import com.alipay.ap.apshopcenter.common.service.rpc.response.VoucherPublishResponsePB;
import com.alipay.mobile.common.widget.SimpleToast;

public abstract class GetVoucherHelper {
    protected Context mContext;
    protected Toast mToast;
    /**
     * Set just before the request is built and cleared at the start of onFailure and onSuccess;
     * while it is true, addVoucher returns without doing anything.
     */
    private volatile boolean requesting = false;

    public GetVoucherHelper(Context context) {
        this.mContext = context;
    }

    public void addVoucher(final String pageIdentify, String spuId, String voucherId, String voucherScene, String quantityMap) {
        if (!this.requesting) {
            this.requesting = true;
            // A new provider is made for each request, and the parameters are handed to this same
            // instance before publishVoucher is called on it.
            VoucherDataProvider voucherDataProvider = new VoucherDataProvider(this.mContext);
            voucherDataProvider.invokeGetVoucherParam(pageIdentify, spuId, voucherId, voucherScene, quantityMap);
            voucherDataProvider.publishVoucher(new DataProviderCallback<VoucherPublishResponsePB>() {
                @Override
                public void onFailure(O2oError o2oError) {
                    GetVoucherHelper.this.requesting = false;
                    if (GetVoucherHelper.this.mToast != null) {
                        GetVoucherHelper.this.mToast.cancel();
                    }
                    // An icon value of 0 means no icon, so ErrorUtils shows its own toast;
                    // otherwise an iconed SimpleToast is kept in mToast so the next result can
                    // cancel it.
                    int errorIcon = ErrorUtils.getErrorIcon(o2oError);
                    if (errorIcon == 0) {
                        ErrorUtils.toast(GetVoucherHelper.this.mContext, o2oError);
                    } else {
                        GetVoucherHelper.this.mToast = SimpleToast.makeToast(GetVoucherHelper.this.mContext, errorIcon, ErrorUtils.getErrorMessage(GetVoucherHelper.this.mContext, o2oError), 0);
                        GetVoucherHelper.this.mToast.show();
                    }
                    // A failure always reports success=false and collected=false, with null action
                    // text and URL.
                    GetVoucherHelper.this.notifyVoucherChanged(false, pageIdentify, false, null, null);
                }

                @Override
                public void onSuccess(VoucherPublishResponsePB voucherPublishResponsePB) {
                    boolean z = false;
                    GetVoucherHelper.this.requesting = false;
                    // showRedPoint is a nullable Boolean; only an explicit true marks a new
                    // voucher and refreshes the voucher icon.
                    if (voucherPublishResponsePB.showRedPoint != null && voucherPublishResponsePB.showRedPoint.booleanValue()) {
                        VouchersManager.getInstance().setHasNewVoucher(true);
                        VouchersManager.getInstance().notifyVoucherIconChanged();
                    }
                    if (GetVoucherHelper.this.mToast != null) {
                        GetVoucherHelper.this.mToast.cancel();
                    }
                    // When desc is null or empty, no new toast appears, but the earlier one has
                    // already been cancelled.
                    if (!TextUtils.isEmpty(voucherPublishResponsePB.desc)) {
                        GetVoucherHelper.this.mToast = SimpleToast.makeToast(GetVoucherHelper.this.mContext, 0, voucherPublishResponsePB.desc, 0);
                        GetVoucherHelper.this.mToast.show();
                    }
                    // A missing collected value counts as false.
                    boolean booleanValue = voucherPublishResponsePB.collected != null ? voucherPublishResponsePB.collected.booleanValue() : false;
                    GetVoucherHelper getVoucherHelper = GetVoucherHelper.this;
                    String str = pageIdentify;
                    if (booleanValue) {
                        z = true;
                    }
                    getVoucherHelper.notifyVoucherChanged(true, str, z, voucherPublishResponsePB.actionText, voucherPublishResponsePB.actionUrl);
                }
            });
        }
    }

    /**
     * Called from either publish callback after requesting has been cleared, so a subclass may
     * start another addVoucher from here.
     */
    protected abstract void notifyVoucherChanged(boolean success, String pageIdentify, boolean collected, String actionText, String voucherUrl);
}
