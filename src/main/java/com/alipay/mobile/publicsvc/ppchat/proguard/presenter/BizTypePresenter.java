/*
 * Requests business-type data for a request through the BizTypeService singleton and passes the
 * outcome to the attached BizTypeView. The view given to the constructor is also handed to the
 * service call, and the result is dropped if the view has been cleared with clearView by the time
 * the callback fires.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.presenter;

import com.alipay.mobile.publicsvc.ppchat.proguard.api.BizTypeService;
import com.alipay.mobile.publicsvc.ppchat.proguard.api.ResultCallback;
import com.alipay.mobile.publicsvc.ppchat.proguard.follow.BizTypeServiceImpl;
import com.alipay.mobile.publicsvc.ppchat.proguard.view.BizTypeView;
import com.alipay.publiccore.client.pb.BizTypeRequest;
import com.alipay.publiccore.client.pb.BizTypeResult;

public final class BizTypePresenter extends BasePresenter2<BizTypeView> {
    protected BizTypeService bizTypeService;

    public BizTypePresenter(BizTypeView bizTypeView) {
        this.view = bizTypeView;
        this.bizTypeService = BizTypeServiceImpl.getInstance();
    }

    public final void loadBizType(BizTypeRequest bizTypeRequest) {
        this.bizTypeService.queryBizType(bizTypeRequest, this.view, new ResultCallback() {
            @Override
            public final void onFail(Object obj) {
                BizTypeResult bizTypeResult = (BizTypeResult) obj;
                if (BizTypePresenter.this.isViewAttached()) {
                    BizTypePresenter.this.view.showBizType(bizTypeResult);
                }
            }

            @Override
            public final void onSuccess(Object obj) {
                BizTypeResult bizTypeResult = (BizTypeResult) obj;
                if (BizTypePresenter.this.isViewAttached()) {
                    BizTypePresenter.this.view.showBizType(bizTypeResult);
                }
            }
        });
    }
}
