package com.alipay.ccrapp.ui.charge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alipay.ccrapp.ResourceIds;
import com.alipay.ccrapp.util.BankCardUtils;
import com.alipay.ccrprod.biz.rpc.rpc.CreditCardSrvRpc;
import com.alipay.ccrprod.biz.rpc.vo.request.UserServiceFeeConsultReqVO;
import com.alipay.ccrprod.biz.rpc.vo.response.GetCreditCardDetailRespVO;
import com.alipay.ccrprod.biz.rpc.vo.response.UserServiceFeeConsultRespVO;
import com.alipay.mobile.antui.pop.AUPopTipItemView;
import com.alipay.mobile.antui.tablelist.AUSingleTitleListItem;
import com.alipay.mobile.antui.tablelist.AUSwitchListItem;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APButtonInputBox;
import com.googlecode.androidannotations.api.BackgroundExecutor;

/**
 * The repay page's service charge. With the card's charge switched on (chargeInfo.chargeOpenFlag)
 * it asks the server what repaying the typed amount costs (consultUserServiceFee) and shows the
 * answer. feeCalcState: 0 not asked, 1 asking, 2 answered, 3 failed. A repayment waiting for the
 * answer (pendingAction) runs once the answer or the failure is in.
 */
public class BillQueryListener implements com.alipay.ccrapp.ui.callback.BillQueryListener {
    private static final String TAG = "Charges";

    public final Context context;
    public FrameLayout chargeContainer;
    public TextView chargeInfoView;
    public AUSwitchListItem chargeSwitch;
    public AUSingleTitleListItem chargeAmountItem;
    public AUPopTipItemView chargeTip;
    public APButtonInputBox inputBox;

    public boolean chargeOpenFlag;
    public volatile int feeCalcState;
    public UserServiceFeeConsultRespVO consultResult;
    public Runnable pendingAction;
    public boolean ignoreTextChange;

    private GetCreditCardDetailRespVO detail;
    private String askedAmount;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BillQueryListener(Context context) {
        this.context = context;
    }

    /** A new card answer: nothing asked yet; the charge rows show only while the charge is on. */
    public void reset(GetCreditCardDetailRespVO resp) {
        detail = resp;
        chargeOpenFlag = resp != null && resp.chargeInfo != null && resp.chargeInfo.chargeOpenFlag;
        consultResult = null;
        askedAmount = null;
        feeCalcState = 0;
        if (chargeContainer != null) {
            chargeContainer.setVisibility(chargeOpenFlag ? View.VISIBLE : View.GONE);
        }
        if (chargeInfoView != null) {
            chargeInfoView.setText(ResourceIds.StringIds.charge_info_default);
        }
        if (chargeSwitch != null) {
            chargeSwitch.setVisibility(View.GONE);
        }
    }

    /** The answer lets points pay the charge. */
    public boolean canUsePoint() {
        return consultResult != null && consultResult.amountEnoughFlag && !consultResult.pointNoneFlag;
    }

    /** The typed amount changed. */
    public void requestCalculate() {
        if (inputBox != null) {
            calculateFee(detail, BankCardUtils.getFormattedAmount(inputBox), false);
        }
    }

    @Override
    public void onQuery(GetCreditCardDetailRespVO detailVO, String amount, boolean force) {
        calculateFee(detailVO, amount, force);
    }

    /** Asks for the charge of amount; an amount already answered is asked again only when forced. */
    public void calculateFee(GetCreditCardDetailRespVO detailVO, final String amount, boolean force) {
        if (detailVO != null) {
            detail = detailVO;
        }
        if (!chargeOpenFlag || TextUtils.isEmpty(amount) || BankCardUtils.isZeroAmount(amount)) {
            return;
        }
        if (!force && amount.equals(askedAmount) && feeCalcState != 0) {
            return;
        }
        askedAmount = amount;
        feeCalcState = 1;
        final GetCreditCardDetailRespVO card = detail;
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                UserServiceFeeConsultRespVO resp = null;
                try {
                    UserServiceFeeConsultReqVO req = new UserServiceFeeConsultReqVO();
                    req.payAmount = amount;
                    if (card != null && card.creditCardInfo != null && card.creditCardInfo.userCardInfo != null) {
                        req.ownerName = card.creditCardInfo.userCardInfo.holderName;
                    }
                    resp = RpcUtil.getRpcProxy(CreditCardSrvRpc.class).consultUserServiceFee(req);
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().warn(TAG, e);
                }
                final UserServiceFeeConsultRespVO answer = resp;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onAnswer(amount, answer);
                    }
                });
            }
        });
    }

    private void onAnswer(String amount, UserServiceFeeConsultRespVO answer) {
        if (!amount.equals(askedAmount)) {
            return;
        }
        if (answer != null && answer.success) {
            consultResult = answer;
            feeCalcState = 2;
            if (chargeAmountItem != null) {
                chargeAmountItem.setRightText(canUsePoint() ? answer.afterConvertPointChargeAmt
                        : answer.beforeConvertPointChargeAmt);
            }
            if (chargeInfoView != null && !TextUtils.isEmpty(answer.memberLevelMessage)) {
                chargeInfoView.setText(answer.memberLevelMessage);
            }
            if (chargeSwitch != null) {
                chargeSwitch.setVisibility(canUsePoint() ? View.VISIBLE : View.GONE);
                chargeSwitch.setLeftText(answer.pointMessage);
            }
        } else {
            consultResult = null;
            feeCalcState = 3;
        }
        Runnable action = pendingAction;
        pendingAction = null;
        if (action != null) {
            action.run();
        }
    }
}
