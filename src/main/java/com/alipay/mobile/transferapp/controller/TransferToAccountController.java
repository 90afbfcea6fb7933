/*
 * Holds the activity that drives a transfer to an account, together with its phone cashier, and
 * builds the create-to-account request for the server. The activity type must be an Activity, an
 * ActivityResponsable and an IPayCallback. The constructor also casts it to PhoneCashierCallback.
 * The static builder copies receiver and transfer fields from a TransferReq and adds fixed flags
 * and an extension map.
 */
package com.alipay.mobile.transferapp.controller;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierCallback;
import com.alipay.mobile.transferapp.extframework.IPayCallback;
import com.alipay.mobile.transferapp.extframework.PhoneCashierImpl;
import com.alipay.mobile.transferapp.model.Account;
import com.alipay.mobile.transferapp.model.TransferReq;
import com.alipay.mobileprod.biz.transfer.dto.CreateToAccountReq;

import java.util.HashMap;
import java.util.Map;

/**
 * 提交给server数据
 * 
 */
public class TransferToAccountController<T extends Activity & ActivityResponsable & IPayCallback> {

    public final ActivityApplication activityApplication;
    public final T activity;
    public String bizNo;

    /**
     * Package-private so PhoneCashierBootRunnable can reach its cashier service and callback.
     */
    final PhoneCashierImpl phoneCashier;

    public TransferToAccountController(T activity) {
        this.activity = activity;
        // Throws ClassCastException unless the activity also implements PhoneCashierCallback.
        this.phoneCashier = new PhoneCashierImpl((PhoneCashierCallback) activity);
        this.activityApplication = activity.getActivityApplication();
    }


    /**
     * transferReq must be non-null and its receiver must be an Account, or the call throws. It
     * writes transferReq.transferMode as a side effect.
     */
    public static CreateToAccountReq buildCreateToAccountReq(TransferReq transferReq, String ignoreReceiveCertificate,
                                                             boolean forceCheck, String from, String callerAppId, String token, boolean hasRiskChecked,
                                                             boolean hasRealNameChecked) {
        // A specified mode overwrites transferMode on the caller's TransferReq; the request built
        // here is given the literal mode "DA" regardless.
        if (transferReq.specifiedTransferMode != null) {
            transferReq.transferMode = transferReq.specifiedTransferMode;
        }
        Account receiver = (Account) transferReq.receiver;
        CreateToAccountReq req = new CreateToAccountReq();
        req.mobileBindingType = transferReq.mobileBindingType;
        req.promotion = transferReq.promotion;
        req.receiverAccount = receiver.account;
        req.transferMode = "DA";
        req.receiverUserId = receiver.userId;
        req.receiverShowUserName = receiver.showUserName;
        req.transferAmount = transferReq.transferAmount;
        req.withVoice = transferReq.withVoice;
        req.emotionId = transferReq.emotionId;
        req.emotionSource = transferReq.emotionSource;
        req.memo = transferReq.memo;
        req.ingoreReceiveCertificate = ignoreReceiveCertificate;
        req.certifyMobileNo = transferReq.certifyMobileNo;
        req.forceCheck = forceCheck;
        req.sourceId = transferReq.sourceId;
        req.inputReceiverInfo = receiver.inputReceiverInfo;
        req.token = token;
        // mobileMatch is fixed to false and useRiskCheck to true for every request built here.
        req.mobileMatch = false;
        req.receiverMobile = transferReq.receiverMobile;
        req.useRiskCheck = true;
        req.hasRiskChecked = hasRiskChecked;
        req.hasRealNameChecked = hasRealNameChecked;
        req.accountType = transferReq.accountType;
        req.accountName = transferReq.accountName;
        req.profileFrom = transferReq.profileFrom;
        // The first four keys are always put, even with null values, which HashMap accepts;
        // usageFlag is added only when it is non-empty.
        Map<String, String> extMap = new HashMap<String, String>();
        extMap.put("callerSourceId", from);
        extMap.put("callerAppId", callerAppId);
        extMap.put("transferJsonProp", transferReq.transferJsonProp);
        extMap.put("linkSourceId", transferReq.linkSourceId);
        if (!TextUtils.isEmpty(transferReq.usageFlag)) {
            extMap.put("usageFlag", transferReq.usageFlag);
        }
        req.extPropMap = extMap;
        return req;
    }

  
}
