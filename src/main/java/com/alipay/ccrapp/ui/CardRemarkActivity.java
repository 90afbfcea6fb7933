/*
 * Lets the user edit the remark of one credit card and save it to the server. The card id and
 * current remark come from the launching intent. The title bar's finish button compares the input
 * with that original remark and either just closes or sends a set-memo RPC. On success the new
 * remark is returned as the "remark" result extra with RESULT_OK, the activity finishes, and a
 * CardAddedEvent is posted for the card id.
 */
package com.alipay.ccrapp.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alipay.ccrapp.ResourceIds;
import com.alipay.ccrapp.action.CardAddedEvent;
import com.alipay.ccrapp.util.BankCardUtils;
import com.alipay.ccrapp.util.CcrLogger;
import com.alipay.ccrapp.util.ErrorLogger;
import com.alipay.ccrapp.util.JsonLogUtils;
import com.alipay.ccrprod.biz.rpc.rpc.CreditCardSrvRpc;
import com.alipay.ccrprod.biz.rpc.vo.request.SetCreditCardMemoReqVO;
import com.alipay.ccrprod.biz.rpc.vo.response.SetCreditCardMemoRespVO;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.mobile.commonui.widget.APInputBox;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

/**
 * 备注页面
 */
@EActivity(resName = "card_remark")
public class CardRemarkActivity extends CcrBaseActivity {
    final static String TAG = CardRemarkActivity.class.getSimpleName();
    @ViewById(resName = "title_bar")
    protected APTitleBar titleBar;
    @ViewById(resName = "remark_input")
    protected APInputBox remarkInput;
    /**
     * Card whose remark is edited, taken from the "cardId" extra; null if that extra is missing.
     */
    String cardId;
    /**
     * 原始备注
     */
    private String originalRemark;

    @AfterViews
    protected void initView() {
        titleBar.setGenericButtonVisiable(true);
        titleBar.setGenericButtonText(getString(ResourceIds.StringIds.ccr_finish));
        titleBar.setGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchanged text closes without an RPC or a result. TextUtils.equals also treats
                // two nulls as equal.
                if (TextUtils.equals(originalRemark, remarkInput.getInputedText())) {
                    //没有做修改，直接退出
                    finish();
                    return;
                }
                // Captured as final so the success callback returns exactly the text that was
                // sent.
                final String remark = remarkInput.getInputedText();
                SetCreditCardMemoReqVO req = new SetCreditCardMemoReqVO();
                req.cardId = cardId;
                req.cardRemark = remark;
                // The request object is passed as the trailing argument and arrives in execute as
                // args[0]. The response goes through BankCardUtils.normalizeRespVO before the
                // subscriber sees it.
                RpcRunner.run(RpcRunConfig.createPostConfig(), new RpcRunnable() {
                    @Override
                    public Object execute(Object[] args) {
                        CcrLogger.log(TAG, "", "信用卡备注页面 卡片备注设置RPC ");
                        SetCreditCardMemoReqVO req = (SetCreditCardMemoReqVO) args[0];
                        SetCreditCardMemoRespVO rpcResultData = RpcUtil.getRpcProxy(CreditCardSrvRpc.class).
                                setCreditCardMemo(req);
                        BankCardUtils.normalizeRespVO(rpcResultData);
                        return rpcResultData;
                    }
                }, new RpcSubscriber<SetCreditCardMemoRespVO>(CardRemarkActivity.this) {
                    @Override
                    protected void onSuccess(SetCreditCardMemoRespVO result) {
                        CcrLogger.log(TAG, "", "信用卡备注页面 卡片备注设置成功 " + JsonLogUtils.toJson(result));

                        // The activity is finished before the event is posted; finish only
                        // schedules the close, so cardId is still readable.
                        Intent intent = new Intent();
                        intent.putExtra("remark", remark);
                        setResult(RESULT_OK, intent);
                        finish();
                        CardAddedEvent.post(cardId);
                    }

                    @Override
                    protected void onFail(SetCreditCardMemoRespVO result) {
                        // After the default subscriber handling, the page stays open so the user
                        // can try again.
                        super.onFail(result);

                        CcrLogger.log(TAG, "", "信用卡备注页面 卡片备注设置失败 " + JsonLogUtils.toJson(result));
                    }
                }, req);
            }
        });

        // Empty when there is no intent, but a present intent without a "remark" extra sets it to
        // null. In both cases the input box is left as laid out. The click listener reads this
        // field at click time, so assigning it after the listener is attached still takes effect.
        originalRemark = "";
        try {
            Intent intent = getIntent();
            if (intent != null) {
                cardId = intent.getStringExtra("cardId");
                originalRemark = intent.getStringExtra("remark");
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }

        if (!TextUtils.isEmpty(originalRemark)) {
            remarkInput.setText(originalRemark);
        }

        CcrLogger.log(TAG, "", "信用卡备注页面 卡片备注页初始化完成 ");
    }
}
