/*
 * Shows a dialog whose content is a TemplateView, built from the given template model and bound to
 * the given data. Construction writes today's time under the order_comment_dialog_time preference.
 * It also subscribes the dialog to OrderCommentDialogMessage routes, and any such message
 * dismisses it. The subscription is removed only in onDetachedFromWindow, which also drops the
 * template references.
 */
package com.alipay.android.phone.o2o.purchase.orderlist.utils;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.alipay.android.phone.o2o.o2ocommon.model.BaseRouteMessage;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SharedPreUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.route.IRouteCallback;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.android.phone.o2o.purchase.orderlist.message.OrderCommentDialogMessage;
import com.alipay.android.phone.o2o.purchase.orderlist.presenter.OrderWaitCommentPresenter;
import com.alipay.android.phone.o2o.purchase.ui.R;
import com.alipay.mobile.antui.basic.AUDialog;
import com.lorrezo.android.block.TemplateView;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

/**
 * 订单列表---待评价弹窗
 */
public class OrderCommentDialog extends AUDialog implements IRouteCallback<BaseRouteMessage> {

    /**
     * Bound into the template view in onCreate and cleared on detach, so it must be set before the
     * dialog is first shown.
     */
    private Object bindingData;
    private TemplateModel templateModel;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        O2OLog.getInstance().debug("OrderWaitCommentPresenter", "OrderCommentDialog onAttachedToWindow");
    }

    public OrderCommentDialog(Context context, Object bindingData, TemplateModel templateModel) {
        super(context, R.style.couponDialogTheme);
        this.bindingData = bindingData;
        this.templateModel = templateModel;
        // The time is written when the dialog is constructed, not when it is shown.
        SharedPreUtils.putData("order_comment_dialog_time", OrderWaitCommentPresenter.getTodayTime());
        RouteManager.getInstance().subscribe(OrderCommentDialogMessage.class, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TemplateView templateView = new TemplateView(getContext());
        templateView.init(templateModel);
        templateView.bind(bindingData);
        // Width is fixed at 270dp converted to pixels; height wraps the template content.
        setContentView(templateView, new ViewGroup.LayoutParams(CommonUtils.dp2Px(270f), ViewGroup.LayoutParams.WRAP_CONTENT));
        // The back key and outside touches cannot close it, so it closes only through dismiss, for
        // example from a routed OrderCommentDialogMessage.
        setCancelable(false);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        bindingData = null;
        templateModel = null;
        //注销监听
        RouteManager.getInstance().unSubscribe(OrderCommentDialogMessage.class, this);
        O2OLog.getInstance().debug("OrderWaitCommentPresenter", "OrderCommentDialog onDetachedFromWindow");
    }

    @Override
    public void onRouteMessage(BaseRouteMessage message) {
        // The callback accepts any BaseRouteMessage, so the type is checked again before
        // dismissing.
        if (message instanceof OrderCommentDialogMessage) {
            this.dismiss();
        }
    }
}
