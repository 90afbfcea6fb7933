/*
 * Implements the life-circle service calls other modules make: requesting the push switch, showing
 * and hiding the question entrance dialog, starting the public-question check, and returning
 * cached ad-space data while refreshing it. Each of the three show methods builds a
 * LcQuestionEntranceDialog, shows it, forwards its dismissal to the caller's listener when one is
 * given, and stores it in the shared dialog field. hiddenQuestionEntranceView later dismisses and
 * clears that field. requestQuestionCdpInfo reads and writes the last district code and the
 * cityChangeSpaceCode1 flag held in LifeCircleUtil, so each call compares against the code saved
 * by the previous call.
 */
package com.alipay.android.phone.o2o.lifecircle;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.text.TextUtils;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.o2o.lifecircle.entrance.LcQuestionEntranceDialog;
import com.alipay.android.phone.o2o.lifecircle.entrance.QuestionCreateCheckPresenter;
import com.alipay.android.phone.o2o.lifecircle.myquestion.LcPushFlagPresenter;
import com.alipay.android.phone.o2o.lifecircle.util.LifeCircleUtil;
import com.alipay.android.phone.o2o.o2ocommon.services.ILcDialogDismissListener;
import com.alipay.android.phone.o2o.o2ocommon.services.O2oLifeCircleService;
import com.alipay.android.phone.o2o.o2ocommon.ui.CityHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;

import java.util.Map;

/**
 * @Description 生活圈外部调用接口实现
 */
public class O2oLifeCircleServiceImpl extends O2oLifeCircleService {

    /**
     * Most recently shown entrance dialog. Each show call overwrites it without dismissing the
     * earlier one, so only the latest dialog can be closed through hiddenQuestionEntranceView.
     */
    private Dialog dialog;

    /**
     * 请求推送开关
     * @param pushFlag
     */
    @Override
    public void requestQuestionPushFlag(Activity activity, boolean pushFlag) {
        // A new presenter is bound to the given activity on every call, so no state carries over
        // between calls.
        LcPushFlagPresenter presenter = new LcPushFlagPresenter(activity);
        //这里只做请求，不做结果处理
        presenter.request(pushFlag, false);
    }

    /**
     * 显示入口弹层
     * @param entranceType
     * @param listener
     */
    @Override
    public void showQuestionEntranceView(Activity activity, int pageType, int entranceType, ILcDialogDismissListener listener) {
        // The dialog variant is chosen by page type and entrance type. Attaching the listener
        // after show still works, because the dialog reads its dismiss listener only when it is
        // dismissed.
        LcQuestionEntranceDialog dialog = new LcQuestionEntranceDialog(activity, pageType, entranceType);
        dialog.show();
        // A null listener only means there is no callback; the dialog is still shown and tracked.
        if (listener != null) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Captures the method parameter, which Java allows because the parameter is
                    // never reassigned.
                    listener.onDismiss();
                }
            });
        }
        // Kept so that hiddenQuestionEntranceView can close this dialog.
        this.dialog = dialog;
    }

    @Override
    public void showQuestionEntranceView(Activity activity, boolean pushFlag, ILcDialogDismissListener listener, Map<String, String> params) {
        // Same flow as the page-type overload, but the dialog is configured from the parameter map
        // and the push flag.
        LcQuestionEntranceDialog dialog = new LcQuestionEntranceDialog(activity, params, pushFlag);
        dialog.show();
        if (listener != null) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    listener.onDismiss();
                }
            });
        }
        this.dialog = dialog;
    }

    /**
     * 隐藏入口弹层
     */
    @Override
    public void hiddenQuestionEntranceView() {
        // Hiding when nothing is tracked, or hiding twice, does nothing. dismiss is skipped for a
        // dialog the user already closed, and the reference is dropped in either case.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    /**
     * 跳转到公开提问
     * @param recommendShop
     */
    @Override
    public void gotoPublicQuestion(Activity activity, boolean recommendShop) {
        // The type is always QUESTION. Only the template changes: RECOMMEND_SHOP when
        // recommendShop is true, otherwise COMMON_SENSE.
        String type = "QUESTION"; //提问
        String questionTemp = "COMMON_SENSE";
        if (recommendShop) {
            questionTemp = "RECOMMEND_SHOP";
        }
        //校验
        QuestionCreateCheckPresenter presenter = new QuestionCreateCheckPresenter(activity);
        // The third argument is null. What follows a passed check happens inside the presenter.
        presenter.request(type, questionTemp, null);
    }

    @Override
    public SpaceInfo requestQuestionCdpInfo(String spaceCode, AdvertisementService.IAdGetSingleSpaceInfoCallBack cdpCallBack) {
        // The method returns the cached space only when the district is unchanged and the first
        // object's gmtEnd is still in the future; otherwise it returns null. A fresh request is
        // started in every case, and its result goes to cdpCallBack.
        SpaceInfo spaceInfo = null;
        //请求前需要根据城市是否有改变，决定是否用缓存的spaceCode的信息
        String lastAdCode = LifeCircleUtil.getLastAdCode();
        String currentAdCode = CityHelper.getHomeDistrictCode();
        //如果城市发生了变化
        boolean isCity_Change = false;
        // The district counts as unchanged only when a saved code exists and the current code is
        // empty or equal to it. Example: last A, current A gives unchanged; last A, current empty
        // gives unchanged; last empty gives changed whatever the current code is.
        if (!TextUtils.isEmpty(lastAdCode) && (TextUtils.isEmpty(currentAdCode) || TextUtils.equals(lastAdCode, currentAdCode))) {
            isCity_Change = false;
        } else {
            isCity_Change = true;
        }
        // The double negation reduces to flag = flag || isCity_Change. Once set to true it stays
        // true here, because it goes back to false only when it was already false.
        if (!(!LifeCircleUtil.cityChangeSpaceCode1 && !isCity_Change)) {
            LifeCircleUtil.cityChangeSpaceCode1 = true;
        } else {
            LifeCircleUtil.cityChangeSpaceCode1 = false;
        }

        if (!isCity_Change) {
            // The cache is consulted only for an unchanged district, so a city switch never
            // returns the previous city's data.
            AdvertisementService service = (AdvertisementService) AlipayUtils.getExtServiceByInterface(AdvertisementService.class);
            spaceInfo = service.getCacheSpaceInfoBySpaceCode(spaceCode);
            if (spaceInfo != null && spaceInfo.spaceObjectList != null && spaceInfo.spaceObjectList.size() > 0) {
                SpaceObjectInfo mainInfo = spaceInfo.spaceObjectList.get(0);
                // Validity is judged from the first object alone. gmtEnd is compared with
                // System.currentTimeMillis, so it must be in epoch milliseconds. An entry whose
                // gmtEnd equals the current time counts as expired.
                if (mainInfo != null && mainInfo.gmtEnd > System.currentTimeMillis()) {
                    //有效数据内部
                } else {
                    spaceInfo = null;
                }
            } else {
                spaceInfo = null;
            }
        }

        // Saved before the request so that the next call compares against this district.
        LifeCircleUtil.putLastAdCode(currentAdCode);
        //请求新的CDP数据
        LifeCircleUtil.requestSpaceInfo(spaceCode, cdpCallBack);
        // The return value may be null; fresh data arrives through cdpCallBack.
        return spaceInfo;
    }

    @Override
    public void showQuestionEntranceViewForTravelPage(Activity activity,
                                               ILcDialogDismissListener listener) {
        // Travel-page variant. It uses the named dismissListener class, which behaves the same as
        // the anonymous listeners above.
        LcQuestionEntranceDialog dialog = new LcQuestionEntranceDialog(activity, true);
        dialog.show();
        if (listener != null) {
            dialog.setOnDismissListener(new dismissListener(listener));
        }
        this.dialog = dialog;
    }

    /**
     * Forwards a dialog dismissal to the wrapped callback. It is only built for a non-null
     * listener, since onDismiss calls the listener without a check.
     */
    private class dismissListener implements OnDismissListener {

        private ILcDialogDismissListener listener;

        public dismissListener(ILcDialogDismissListener listener) {
            this.listener = listener;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            this.listener.onDismiss();
        }
    }
}
