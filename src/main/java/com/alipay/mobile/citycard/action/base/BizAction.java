/*
 * Base for card business steps: a subclass implements execute, and callers run it through
 * runAction, which stores the returned data or maps any exception into the shared result object.
 * buildRequest gives subclasses a common way to fill an apply request from the business context.
 */
package com.alipay.mobile.citycard.action.base;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.common.CardMessages;
import com.alipay.mobile.citycard.model.BizContextModel;
import com.alipay.mobile.citycard.model.CardInfoModel;
import com.alipay.mobile.citycard.rpc.ApplyRequest;
import com.alipay.mobile.common.logging.LogCatLog;

public abstract class BizAction<T> {

    public ActionResult<T> result;

    public BizAction() {
        this.result = new ActionResult<T>();
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * Copies number, type, amount, provider and card type from the context; card info, when given,
     * adds its extend params with an extra source entry and its APDUs, each only if that map is
     * non-null.
     */
    public ApplyRequest buildRequest(BizContextModel bizContext, CardInfoModel cardInfoModel) {
        ApplyRequest request = new ApplyRequest();

        request.bizNo = bizContext.getBizNo();
        request.bizType = bizContext.getBizType();

        request.amount = bizContext.getAmount();
        request.serviceProvider = bizContext.getServiceProvider();
        request.cardType = bizContext.getCardType();

        if (cardInfoModel != null) {
            if (cardInfoModel != null && cardInfoModel.getExtendParams() != null) {
                request.extendParams.putAll(cardInfoModel.getExtendParams());
                request.extendParams.put("source", cardInfoModel.getSource());
            }
            if (cardInfoModel != null && cardInfoModel.getApdus() != null) {
                request.apdus.putAll(cardInfoModel.getApdus());
            }
        }
        return request;
    }

    /**
     * Synchronized so one instance's result object is filled by one run at a time; the same result
     * object is returned on every call.
     */
    public final synchronized ActionResult<T> runAction() {
        try {
            LogCatLog.d("CityCard/BizAction", "before action");

            LogCatLog.d("CityCard/BizAction", "do action");

            // action handler
            T obj = execute();
            result.data = obj;

            LogCatLog.d("CityCard/BizAction", "after action");
        } catch (BizException e) {
            LogCatLog.e("CityCard/BizAction", e.getMessage(), e);
            result.resultCode = e.getResultCode();
            result.message = e.getDisplayMessage();
        } catch (Exception e) {
            LogCatLog.e("CityCard/BizAction", e.getMessage(), e);
            result.resultCode = "UNKNOWN";
            result.message = CardMessages.SYSTEM_ERROR_MESSAGE;
        }
        return result;
    }

    protected abstract T execute();
}
