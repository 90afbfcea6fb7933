/*
 * Runs the card-detail request in the background. It takes the cardIndexNo that the runner passes
 * as objects[0] and returns the activity's getSignResult for it. It returns null when the
 * referenced activity no longer exists, and in that case no request is sent.
 */
package com.alipay.android.phone.wealth.bankcardmanager.ui;

/***************************************************************************************************
 *
 *    请求签约参数 (由cardIndexNo作为参数)
 *
 ***************************************************************************************************/
public class AddBankCardStepOneActivity$InputElementResultTaskWithCardIndexNo extends AddBankCardStepOneActivity$InputElementResultTask {
    public AddBankCardStepOneActivity$InputElementResultTaskWithCardIndexNo(AddBankCardStepOneActivity activity) {
        super(activity);
    }
    @Override
    public Object execute(Object[] objects) {
        String result = (String) objects[0];
        AddBankCardStepOneActivity activity = activityRef.get();
        if (activity == null) {
            return null;
        }
        return activity.getSignResult(result);
    }
}
