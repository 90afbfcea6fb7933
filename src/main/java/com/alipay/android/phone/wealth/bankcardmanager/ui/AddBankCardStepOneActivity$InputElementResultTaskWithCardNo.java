/*
 * Runs the card-number path in the background. It validates the typed digits first and, only when
 * they pass, asks the activity for the sign elements. The activity's internalOnly switch chooses
 * the check: either fetchCardInfo JSON with its "validated" flag, or a card BIN lookup parsed into
 * CcdcValidateResult with its valid flag. A null or failed check posts a runnable that receives
 * this task to the UI thread and returns null. The fetched JSON or CCDC result stays in fields, so
 * the subscriber (which is also handed this task) and those runnables can read it.
 */
package com.alipay.android.phone.wealth.bankcardmanager.ui;

import com.alipay.android.phone.wealth.bankcardmanager.model.CcdcValidateResult;
import com.alipay.android.phone.wealth.bankcardmanager.util.BankCardUtil;
import com.alipay.mobilewealth.biz.service.gw.result.bank.InputElementResult;

import org.json.JSONObject;

/***************************************************************************************************
 *
 *    CCDC验证 (由卡号作为参数, 转换成cacheKey)
 *
 ***************************************************************************************************/
public class AddBankCardStepOneActivity$InputElementResultTaskWithCardNo extends AddBankCardStepOneActivity$InputElementResultTask {
    /**
     * Set only on the internalOnly path, from fetchCardInfo; it may be null there when the lookup
     * gives nothing.
     */
    public JSONObject cardValidateJson;
    /**
     * Set only on the card BIN path; it is null when fromJson yields nothing.
     */
    CcdcValidateResult ccdcResult;
    public AddBankCardStepOneActivity$InputElementResultTaskWithCardNo(AddBankCardStepOneActivity activity) {
        super(activity);
    }

    @Override
    public Object execute(Object[] objects) {
        // If the activity is already gone, internal stays false and the BIN path runs. Its result
        // is then dropped, because activityRef is read again afterwards.
        boolean internal = false;
        InputElementResult inputElementResult = null;
        AddBankCardStepOneActivity activity = activityRef.get();
        if (activity != null) {
            internal = activity.internalOnly;
        }
        if (internal) {
            String cardNo = (String) objects[0];
            cardValidateJson = BankCardUtil.fetchCardInfo(cardNo);
            // The activity is read again after the network lookup, because it may have been
            // destroyed while the lookup ran.
            activity = activityRef.get();
            if (activity != null) {
                if (cardValidateJson == null) {
                    activity.runOnUiThread(new AddBankCardStepOneActivity$InputElementResultTaskWithCardNo$CardInfoNullRunnable(this, activity));
                } else {
                    boolean validated = cardValidateJson.optBoolean("validated");
                    if (validated) {
                        inputElementResult = activity.getSignResult(cardValidateJson);
                    } else {
                        activity.runOnUiThread(new AddBankCardStepOneActivity$InputElementResultTaskWithCardNo$CardInfoNotValidatedRunnable(this, activity));
                    }
                }
            }
        } else {
            // This local shadows the field; the next line copies it into the field so later
            // readers of the task see it.
            CcdcValidateResult ccdcResult = CcdcValidateResult.fromJson(BankCardUtil.fetchCardBinInfo((String) objects[0]));
            this.ccdcResult = ccdcResult;
            activity = activityRef.get();
            if (activity != null) {
                if (ccdcResult == null) {
                    activity.runOnUiThread(new AddBankCardStepOneActivity$InputElementResultTaskWithCardNo$CcdcNullRunnable(this, activity));
                } else {
                    boolean valid = ccdcResult.valid;
                    if (valid) {
                        inputElementResult = activity.requestSignResult(ccdcResult);
                    } else {
                        activity.runOnUiThread(new AddBankCardStepOneActivity$InputElementResultTaskWithCardNo$CcdcNotValidRunnable(this, activity));
                    }
                }
            }
        }
        // This is null whenever the activity is gone or the check failed or returned nothing.
        // Otherwise it is whatever the activity's request returned.
        return inputElementResult;
    }
}
