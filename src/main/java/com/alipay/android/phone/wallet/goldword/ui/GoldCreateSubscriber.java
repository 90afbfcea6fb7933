/*
 * Handles the result of the gold-mode create call that MainActivity.createCrowd makes for one
 * CreateReq. It keeps that request and may change and resend it. Failures are sorted in a fixed
 * order. Code 2574 switches the product. Otherwise the golden record and quotation are refreshed,
 * and then one of four paths runs: verification, payment for missing gold, a freeze timeout in the
 * assertFreeze stage, or a generic error path. onFollowActionTrigger answers the server's
 * follow-up dialogs by resending the request, starting payment, opening pages or closing the
 * crowd. Success records the used words and opens the share page or a chat.
 */
package com.alipay.android.phone.wallet.goldword.ui;

import android.text.TextUtils;

import com.alipay.android.phone.wallet.goldword.R;
import com.alipay.android.phone.wallet.goldword.util.Logger;
import com.alipay.android.phone.wallet.goldword.util.Misc;
import com.alipay.android.phone.wallet.goldword.util.MtLogger;
import com.alipay.android.phone.wallet.goldword.util.ShareUtils;
import com.alipay.android.phone.wallet.goldword.util.SharedPreferencesMgr;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.giftprod.biz.word.crowd.rpc.req.CreateReq;
import com.alipay.giftprod.biz.word.crowd.rpc.result.CreateResponse;
import com.alipay.giftprod.biz.word.crowd.vo.WordDetailVO;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.mobile.beehive.rpc.model.FollowAction;

import java.util.Iterator;

class GoldCreateSubscriber extends RpcSubscriber<CreateResponse>
{

    /**
     * req is the same object that follow actions mutate and pass back to createCrowd, so changes
     * to it carry into the retry.
     */
    GoldCreateSubscriber(final MainActivity activity, final CreateReq req)
    {
        this.activity = activity;
        this.req = req;
    }

    @Override
    protected void onException(Exception exception, RpcTask rpctask)
    {
        // The exception is logged for every stage before any branch runs.
        Logger.rpcLogger.error10((new StringBuilder()).append("createCrowd() occurs exception\uFF1A").append(exception.getMessage()).toString());
        // Only the assertFreeze stage is special. An overflow exception goes to the framework's
        // default handling and renews the request id. Any other exception shows a timeout alert
        // whose button goes to FinishActivityClickListener.
        if("assertFreeze".equals(req.createStage))
        {
            if(RpcUtil.isOverflowException(exception))
            {
                super.onException(exception, rpctask);
                activity.regenerateRequestId();
            } else
            {
                activity.alert("", activity.getString(R.string.err_loop_result_timeout), activity.getString(R.string.check_now), new FinishActivityClickListener(this), null, null);
            }
        } else
        {
            super.onException(exception, rpctask);
        }
    }

    @Override
    protected void onFail(CreateResponse createresponse)
    {
        Logger.rpcLogger.info7(createresponse);
        // A crowd number in a failed response still marks the account opened. After that,
        // updateProtocolContainer and updateProtocolText treat the user as opened.
        if(createresponse != null && !TextUtils.isEmpty(createresponse.crowdNo))
            SharedPreferencesMgr.setAccountStatus("Y");
        // Code 2574 returns before any other handling. Unlike the cashier subscriber, the new
        // product code is not written to preferences here.
        if(createresponse != null && TextUtils.equals(createresponse.code, "2574"))
        {
            if(!TextUtils.isEmpty(createresponse.desc))
                activity.alert("", createresponse.desc, activity.getString(R.string.confirm), null, null, null);
            activity.prodCode = createresponse.prodCode;
            EventBusManager.getInstance().post(null, "ProdCodeChanged");
            return;
        }
        if(createresponse != null && !TextUtils.isEmpty(createresponse.goldenRecord))
            activity.goldenRecord = createresponse.goldenRecord;
        // Only a quotation with a non-empty price replaces the activity's quote and redraws the
        // amount on the card.
        if(createresponse != null && createresponse.goldQuotation != null && !TextUtils.isEmpty(createresponse.goldQuotation.price))
        {
            activity.goldQuotation = createresponse.goldQuotation;
            activity.goldWord.updateMoney(activity.goldQuotation);
        }
        // The branches below are exclusive and checked in this order: 2527 verify, then 2528 pay,
        // then freeze timeout, then the generic path. A 2527 response therefore never reaches
        // payment.
        if(activity.isVerifyRequired(createresponse))
        {
            activity.startVerify(req, createresponse);
        } else
        if(activity.isPayRequired(createresponse))
        {
            activity.payForLack(createresponse);
        } else
        if(activity.isFreezeTimeout(req.createStage, createresponse))
        {
            String s2;
            if(createresponse == null)
                s2 = activity.getString(R.string.err_loop_result_timeout);
            else
            if(TextUtils.isEmpty(createresponse.desc))
                s2 = activity.getString(R.string.err_loop_result_timeout);
            else
                s2 = createresponse.desc;
            activity.alert("", s2, activity.getString(R.string.check_now), new DestroyAppClickListener(this), null, null);
        } else
        {
            // In the assertFreeze stage the crowd is closed with source VERIFY, and
            // closeCrowdBySource renews the request id itself. In any other stage the id is
            // renewed unless the code is 2569, so a 2569 retry keeps the same requestId.
            if(TextUtils.equals(req.createStage, "assertFreeze"))
                activity.closeCrowdBySource(req.crowdNo, "VERIFY");
            else
            if(createresponse == null || !TextUtils.equals(createresponse.code, "2569"))
                activity.regenerateRequestId();
            // An alert appears only when no follow action was handled. Code 254 gets the offline
            // alert; otherwise the response description is shown, or err_default when it is empty.
            if(!RpcUtil.handleFollowAction(this, createresponse))
            {
                if(activity.isSwitchOff(createresponse))
                    activity.showOfflineAlert();
                else
                if(createresponse == null || TextUtils.isEmpty(createresponse.desc))
                {
                    String s1 = activity.getString(R.string.err_default);
                    activity.alert("", s1, activity.getString(R.string.confirm), null, null, null);
                } else
                {
                    String s = createresponse.desc;
                    activity.alert("", s, activity.getString(R.string.confirm), null, null, null);
                }
            }
        }
    }

    @Override
    protected void onFinishStart()
    {
        activity.sendButton.setEnabled(true);
    }

    @Override
    public void onFollowActionTrigger(Object obj, FollowAction followaction, String s)
    {
        // obj is the CreateResponse that carried the action. s is the trigger type, and only the
        // alert branch checks it.
        if(TextUtils.equals(followaction.type, "unrealNameContinue"))
        {
            // A null extInfo does nothing. An empty verify-name URL is reported as data error 2
            // instead of being opened.
            if(followaction.extInfo != null)
            {
                String s8 = followaction.extInfo.get("gift_verify_name_url");
                if(!TextUtils.isEmpty(s8))
                {
                    SpmTracker.click(activity, "a365.b3908.c9278.d16906", "LuckyMoney");
                    Misc.openUrl(s8);
                } else
                {
                    MtLogger.report("GW_Data_Error", "2");
                }
            }
        } else
        if(TextUtils.equals(followaction.type, "goldPriceChangedContinue"))
        {
            // The response's price is adopted only when it is non-empty. The same request is then
            // resent, and createCrowd copies the current quote into it.
            CreateResponse createresponse4 = (CreateResponse)obj;
            if(createresponse4 != null && createresponse4.goldQuotation != null && !TextUtils.isEmpty(createresponse4.goldQuotation.price))
                activity.goldQuotation = createresponse4.goldQuotation;
            activity.createCrowd(req);
        } else
        if(TextUtils.equals(followaction.type, "lackGoldContinue"))
        {
            CreateResponse createresponse3 = (CreateResponse)obj;
            // The request moves to the createForLack stage with the share and amount the server
            // reports as missing, and is resent. obj is dereferenced without a null check here.
            req.createStage = "createForLack";
            req.applyShare = createresponse3.lackShare;
            req.lackShareAmount = createresponse3.lackShareAmount;
            activity.createCrowd(req);
        } else
        if(TextUtils.equals(followaction.type, "lackGoldWithOrderContinue") || TextUtils.equals(followaction.type, "withoutPriceNoGoldWithOrderContinue"))
        {
            // Both order variants go straight to payment through payForLack.
            activity.payForLack((CreateResponse)obj);
        } else
        if(TextUtils.equals(followaction.type, "gotoRedEnvelope"))
        {
            // The configured red-envelope URL opens when present. If extInfo is null or the URL is
            // empty, a fixed app link opens instead, and only the empty URL is also reported as
            // data error 3. In every case the app is destroyed afterwards.
            SpmTracker.click(activity, "a365.b3908.c9278.d16905", "LuckyMoney");
            if(followaction.extInfo != null)
            {
                String s7 = followaction.extInfo.get("gift_red_envelope_url");
                if(!TextUtils.isEmpty(s7))
                {
                    Misc.openUrl(s7);
                } else
                {
                    MtLogger.report("GW_Data_Error", "3");
                    Misc.openUrl("alipays://platformapi/startapp?appId=88886666&target=main");
                }
            } else
            {
                Misc.openUrl("alipays://platformapi/startapp?appId=88886666&target=main");
            }
            activity.mApp.destroy(null);
        } else
        if(TextUtils.equals(followaction.type, "exit"))
        {
            activity.mApp.destroy(null);
        } else
        if(TextUtils.equals(followaction.type, "alert") && TextUtils.equals(s, "subClick"))
        {
            CreateResponse createresponse1 = (CreateResponse)obj;
            activity.closeCrowdBySource(createresponse1.crowdNo, "CREATE");
        } else
        {
            // Unknown types are only logged with their trigger details.
            MainActivity.logger.error10((new StringBuilder()).append("\u5176\u4ED6type\uff1a").append(followaction.type).append(", parentAction.triggerType").append(followaction.triggerType).append(", parentAction.triggerActions: ").append(followaction.triggerActions).append(", parentAction.extInfo").append(followaction.extInfo).toString());
        }
    }

    @Override
    protected void onSuccess(CreateResponse createresponse)
    {
        Logger.rpcLogger.info7(createresponse);
        // As in onFail, a crowd number marks the account opened, and a non-empty golden record is
        // kept on the activity.
        if(createresponse != null && !TextUtils.isEmpty(createresponse.crowdNo))
            SharedPreferencesMgr.setAccountStatus("Y");
        if(createresponse != null && !TextUtils.isEmpty(createresponse.goldenRecord))
            activity.goldenRecord = createresponse.goldenRecord;
        // This does the same picked-words bookkeeping and routing as the CREATED branch of
        // CrowdStatusPollSubscriber. A null response would fail at goSharePage or at the mockCard
        // access.
        for(Iterator iterator = activity.wordList.iterator(); iterator.hasNext();)
        {
            WordDetailVO word = (WordDetailVO)iterator.next();
            if(word.equals(activity.currentWord))
            {
                activity.backupWords.pickedWords = activity.wordList;
                break;
            }
        }
        if(TextUtils.isEmpty(activity.chatUserId))
            activity.goSharePage(createresponse);
        else
        if(ShareUtils.chargeLocalMsg(createresponse.mockCard))
            ShareUtils.goChat(activity.chatUserType, activity.chatUserId, activity.userId);
        else
            ShareUtils.goSnsTab();
    }

    final MainActivity activity;
    final CreateReq req;
}
