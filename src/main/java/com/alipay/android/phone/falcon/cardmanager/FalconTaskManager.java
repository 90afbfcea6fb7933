/*
 * A singleton that starts card capture or album activities from a stored context and passes their
 * JSON results to one registered callback. Callers must call setContext and registerCallback
 * before verifyCard, handleActivity or startCardScanActivity, since these read mContext directly.
 * Once set, the FC flag adds fcToken and an "f" extra to capture requests. A finishing transResult
 * drops both the callback and the context, so each new task must set them again; transResultFromFc
 * delivers without releasing.
 */
package com.alipay.android.phone.falcon.cardmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.falcon.activities.CardScanActivity;
import com.alipay.android.phone.falcon.activities.LandAutoScanActivity;
import com.alipay.android.phone.falcon.activities.PortraitAutoScanActivity;
import com.alipay.android.phone.falcon.manager.CommonCardActivity;
import com.alipay.android.phone.falcon.manager.FalconAlbumImageActivity;

/**
 * Starts the card capture activities and passes their results to the registered callback.
 */
public class FalconTaskManager {
    public static final int CALL_BACK_SUCCESS = 0;
    public static final int CALL_BACK_PARAM_ERROR = 1;
    public static final int CALL_BACK_USER_QUIT = 2;

    /**
     * Created lazily under the class lock in getInstance. Only one callback and one context are
     * held, so each registerCallback replaces the previous one.
     */
    private static FalconTaskManager instance = null;
    private CardManagerCallBack mCallBack;
    Context mContext;

    private boolean isFcFlag = false;

    private FalconTaskManager() {
    }

    public static synchronized FalconTaskManager getInstance() {
        if (null == instance) {
            instance = new FalconTaskManager();
        }
        return instance;
    }

    /**
     * Reports a parameter error to the callback and ends the task.
     */
    private void paraErrorBack() {
        // The quit flag is nested under key "1", giving {"1":{<ResultQuitFlag>:ParaError}}, and it
        // is delivered as a finishing result, which releases the callback and context.
        JSONObject quitFlag = new JSONObject();
        quitFlag.put(FalconCardServiceResponse.ResultQuitFlag, FalconCardServiceResponse.ExitTypeEnum.ParaError);
        JSONObject quitRes = new JSONObject();
        quitRes.put("1", quitFlag);
        transResult(quitRes, true);
    }


    private void startAlbumActivity(Bundle bundle) {
        Intent intent = new Intent();
        if (null != bundle) {
            intent.putExtras(bundle);
        } else {
            intent.putExtras(new Bundle());
        }
        intent.setClass(mContext, FalconAlbumImageActivity.class);
        // Starting an activity from a non-Activity context, such as the application context the
        // callers pass, requires FLAG_ACTIVITY_NEW_TASK.
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    /**
     * 打开CommonCardActivity
     *
     * @param bundle
     */
    private void startCommonCardActivity(Bundle bundle) {
        Intent intent = new Intent();
        if (null != bundle) {
            intent.putExtras(bundle);
        } else {
            intent.putExtras(new Bundle());
        }
        if (isFcFlag) {
            // FC requests are marked with the extra "f"="fc" for CommonCardActivity.
            intent.putExtra("f", "fc");
        }
        intent.setClass(mContext, CommonCardActivity.class);
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    /**
     * Outside vehicle and driver licence scans, the mode follows the IDCARD text. For example, 0
     * with IDCARD becomes 1 (LandAutoScanActivity), and 3 without IDCARD becomes 0
     * (CardScanActivity). A 3 with IDCARD stays 3. Licence scans keep the requested mode.
     */
    public void handleActivity(int switchFlag, final String moduleParams){
        Intent intent = new Intent();
        intent.putExtra("extra_module_params", moduleParams);

        // License scans keep the requested mode; otherwise the mode follows whether it is an ID card
        if(!moduleParams.contains("VEHICLE_LICENSE") && !moduleParams.contains("DRIVER_LICENSE")){
            if(switchFlag == 0 && moduleParams.contains("IDCARD")) {
                switchFlag = 1;
            }
            else if(switchFlag != 0 && !moduleParams.contains("IDCARD")){
                switchFlag = 0;
            }
        }
        switch (switchFlag) {
            case 0:
                intent.setClass(mContext, CardScanActivity.class);
                break;
            case 1:
                intent.setClass(mContext, LandAutoScanActivity.class);
                break;
            case 3:
                intent.setClass(mContext, PortraitAutoScanActivity.class);
                break;
            default:
                break;
        }

        if(!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // On devices whose manufacturer is "smartisan", the start is posted 100 ms later through a
        // Handler on the calling thread's looper. mContext is read when the runnable runs, so it
        // must still be set then.
        if("smartisan".equals(Build.MANUFACTURER)){
            Handler handler=new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mContext.startActivity(intent);
                }
            }, 100);
        }
        else {
            mContext.startActivity(intent);
        }
    }

    public void registerCallback(CardManagerCallBack callBack) {
        this.mCallBack = callBack;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public void setFcFlag(boolean flag){
        this.isFcFlag = flag;
    }

    /**
     * Source and card type names are mapped with enum valueOf. An unknown name throws, and the
     * exception, like a null request, becomes a parameter error. For example,
     * {"RequestModel":"Albumphoto"} with no card type opens the album activity with CommonCard.
     * Missing page numbers become 0 through getIntValue.
     */
    public void verifyCard(JSONObject jsonParam) {
        try {
            if (null != jsonParam) {

                FalconCardServiceRequest.CardSource cardSource = FalconCardServiceRequest.CardSource.Shoot;
                String cardSourceStr = jsonParam.getString(FalconCardServiceRequest.RequestModel);
                if (null != cardSourceStr && !cardSourceStr.isEmpty()) {
                    cardSource = FalconCardServiceRequest.CardSource.valueOf(cardSourceStr);
                } else {
                    cardSource = FalconCardServiceRequest.CardSource.Shoot;
                }
                FalconCardServiceRequest.CardTypeEnum cardType = FalconCardServiceRequest.CardTypeEnum.CommonCard;
                String cardTypeStr = jsonParam.getString(FalconCardServiceRequest.RequestCardType);
                if (null != cardTypeStr && !cardTypeStr.isEmpty()) {
                    cardType = FalconCardServiceRequest.CardTypeEnum.valueOf(cardTypeStr);
                } else {
                    cardType = FalconCardServiceRequest.CardTypeEnum.CommonCard;
                }
                Bundle bundle = new Bundle();

                bundle.putString(FalconCardServiceRequest.RequestCardType, cardType.toString());
                bundle.putInt(FalconCardServiceRequest.RequestTotalPagesNum,
                        jsonParam.getIntValue(FalconCardServiceRequest.RequestTotalPagesNum));

                bundle.putInt(FalconCardServiceRequest.RequestPage,
                        jsonParam.getIntValue(FalconCardServiceRequest.RequestPage));
                bundle.putString(FalconCardServiceRequest.RequestVToken,
                        jsonParam.getString(FalconCardServiceRequest.RequestVToken));

                bundle.putString(FalconCardServiceRequest.certCode,
                        jsonParam.getString(FalconCardServiceRequest.certCode));

                bundle.putString(FalconCardServiceRequest.businessID,
                        jsonParam.getString(FalconCardServiceRequest.businessID));
                if(isFcFlag){
                    bundle.putString("fcToken", jsonParam.getString("fcToken"));
                }

                // Only Shoot and Albumphoto start an activity; any other source reports a
                // parameter error.
                switch (cardSource) {
                    case Shoot:
                        startCommonCardActivity(bundle);
                        break;
                    case Albumphoto:
                        startAlbumActivity(bundle);
                        break;

                    default:
                        paraErrorBack();
                        break;
                }
            } else {
                paraErrorBack();
            }
        } catch (Exception e) {
            paraErrorBack();
        }
    }

    /**
     * Always opens CardScanActivity, with none of the mode switching that handleActivity does.
     */
    public void startCardScanActivity(final String moduleParams) {
        Intent intent = new Intent();
        intent.putExtra("extra_module_params", moduleParams);
        intent.setClass(mContext, CardScanActivity.class);
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }


    /**
     * Passes the result to the callback; when finished, the callback and context are released.
     */
    public void transResult(JSONObject response, boolean isFinish) {
        // Results that are not finishing are not delivered at all, and nothing is released. A
        // finishing result clears the callback and context even when no callback was registered.
        if (mCallBack != null && isFinish) {
            mCallBack.onResult(response);
        }

        if (isFinish) {
            mCallBack = null;
            mContext = null;
        }
    }

    /**
     * Delivers whether or not the task is finished and keeps the callback and context, so more
     * results can follow.
     */
    public void transResultFromFc(JSONObject response){
        if (mCallBack != null) {
            mCallBack.onResult(response);
        }
    }
}
