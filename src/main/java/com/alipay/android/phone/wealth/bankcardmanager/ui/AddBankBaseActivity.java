/*
 * Shared base for the add-bank-card screens: it logs click and focus events to the behavior
 * logger, reads the launch intent to decide whether a finished binding should lead on to the bank
 * card list, and sends cancel or success results through the ExpressCardService implementation. On
 * success, signExpressCardSuccess either reports at once or first shows a confirmation dialog. The
 * two-argument sentSuccessEvent then branches on fromSign: it either notifies, broadcasts and
 * closes the card-binding app, or restarts this app with an action bundle.
 */
package com.alipay.android.phone.wealth.bankcardmanager.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alipay.android.phone.wealth.bankcardmanager.R;
import com.alipay.android.phone.wealth.bankcardmanager.biz.service.ExpressCardServiceImpl;
import com.alipay.android.phone.wealth.bankcardmanager.util.BankCardLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.commonui.widget.APInputBox;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.AppLoadException;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.ext.card.ExpressCardService;

public  class AddBankBaseActivity extends BaseFragmentActivity  {

    /**
     * 是否从签约跳转而来
     */
    protected boolean fromSign = false;

    /**
     * Looked up again from the micro application context inside each notify method, so it holds a
     * value only after one of those methods has run.
     */
    private ExpressCardService expressCardService;

    /**
     * Static so any screen can close the soft keyboard for a view; a null view or a missing input
     * service throws inside the try and is only logged.
     */
    public static void hideInput(Context context, View view) {
        try {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);

        } catch (Exception e) {
            BankCardLog.logThrowable(e);
        }
    }

    /**
     * 埋点：点击
     * @param p_ref_view_id - 触发点击的fragment或activity
     * @param p_seed_id - button或component(比如搜索框）
     */
    public void buryPoint(String p_ref_view_id, String p_seed_id) {
        // Each click is logged under the WEALTH product with the view id fixed to "-", so only the
        // referring view and the seed id tell events apart.
        Behavor click = new Behavor();
        click.setBehaviourPro("WEALTH");
        click.setRefViewID(p_ref_view_id);
        click.setViewID("-");
        click.setSeedID(p_seed_id);
        LoggerFactory.getBehavorLogger().click(click);
    }


    /**
     * 判断是否需要跳转绑卡列表的页面
     */
    protected boolean checkShouldGoBankCardList() {
        // Defaults to true, so a missing intent or absent extras lead to the card list. Only a
        // failed extra read, source "mic", or goBankCardList exactly "false" turn it off; the
        // match is case-sensitive, so "False" keeps true.
        boolean checkResult = true;
        if (getIntent() != null) {
            String source = null;
            try {
                source = getIntent().getStringExtra("source");
            } catch (Exception e) {
                return false;
            }

            // 场景接入mic的添加银行卡不需要跳转
            if (TextUtils.equals("mic", source)) {
                checkResult = false;
                return checkResult;
            }

            String goBankCardList = null;
            try {
                goBankCardList = getIntent().getStringExtra("goBankCardList");
            } catch (Exception e) {
                return false;
            }

            if (TextUtils.equals(goBankCardList, "false")) {
                checkResult = false;
            }

        }
        return checkResult;
    }

    /**
     * 支付宝新快捷添加银行卡取消事件通知
     */
    protected void notifyCancelOnBackPressed() {
        // The cast requires the registered service to be ExpressCardServiceImpl, because
        // notifyAddBankCard is called on that class rather than through the interface.
        expressCardService = (ExpressCardService) mMicroApplicationContext
                .getExtServiceByInterface(ExpressCardService.class.getName());
        Bundle bundle = new Bundle();
        bundle.putString("result", "cancel");
        ((ExpressCardServiceImpl) expressCardService).notifyAddBankCard(
                bundle, false);
    }
    /**
     * 支付宝新快捷添加银行卡成功结果通知
     *
     * @param app_ext_info
     */
    protected void notifySuccess(String app_ext_info, boolean shouldGoBankCardList) {
        expressCardService = (ExpressCardService) mMicroApplicationContext
                .getExtServiceByInterface(ExpressCardService.class.getName());
        ((ExpressCardServiceImpl) expressCardService).notifyAddBankCard(true,
                app_ext_info, shouldGoBankCardList);
    }

    /**
     * 支付宝新快捷添加银行卡成功事件通知
     *
     * @param app_ext_info
     */
    protected void sentSuccessEvent(String app_ext_info) {
        // Unlike the two-argument overload, this path ignores fromSign and sends no broadcast; it
        // only notifies, using the flag read from the intent.
        boolean shouldGoBankCardList = checkShouldGoBankCardList();
        notifySuccess(app_ext_info, shouldGoBankCardList);
    }


    /**
     * 支付宝新快捷添加银行卡成功事件通知
     *
     * @param app_ext_info
     */
    protected void sentSuccessEvent(String app_ext_info, boolean shouldGoBankCardList) {
        // When not signing, the service is notified, a local success broadcast carrying
        // success=true goes out, and the framework is asked to finish the binding app. When
        // fromSign is set, this app is restarted with an actionType bundle instead, and a load
        // failure is only logged.
        if (!fromSign) {
            notifySuccess(app_ext_info, shouldGoBankCardList);
            //发布广播，通知绑卡成功
            Intent broadcast = new Intent();
            broadcast.setAction("com.alipay.asset.bank_card_add_success");
            broadcast.putExtra("success", true);
            LocalBroadcastManager.getInstance(AlipayApplication.getInstance().getApplicationContext()).sendBroadcast(broadcast);
            //关闭快捷绑卡app
            mApp.getMicroApplicationContext().finishApp(null, "20001047", null);
        } else {
            Bundle bundle = new Bundle();
            try {
                bundle.putString("actionType", "20000002");
                mApp.getMicroApplicationContext().startApp(mApp.getAppId(),
                        "20000001", bundle);
            } catch (AppLoadException e) {
                LoggerFactory.getTraceLogger().error("AddBankCardStepThreeActivity", "{[info=" + "onBackPressed" + "] , [msg = " + e.getMessage() + "]}");
                LoggerFactory.getTraceLogger().error("StackTrace", e);
            }
        }
    }

    /**
     * 为输入框设置获取焦点时的埋点
     */
    public void setInputBuryPoint(APInputBox inputBox, String refViewId, String seepId) {
        inputBox.setOnFocusChangeListener(new FocusBuryPointListener(this, refViewId, seepId));
    }

    public void signExpressCardSuccess(String appExtInfo) {
        // A finishing activity cannot show a dialog, so success is reported at once through the
        // one-argument overload. Otherwise nothing is reported here: the non-cancelable dialog
        // hands the info to PositiveClickListener and back-key handling to BackKeyListener.
        if (isFinishing()) {
            //在activity销毁状态下不予展示对话框。
            sentSuccessEvent(appExtInfo);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.new_express_add_success);
            builder.setPositiveButton(R.string.ensure, new PositiveClickListener(this, appExtInfo));
            builder.setCancelable(false);
            //添加信用卡页面，按返回传递值处理。
            builder.setOnKeyListener(new BackKeyListener(this));
            builder.show();
        }

    }
}
