/*
 * Runs the card "touch" flow. startTouch opens the contact picker and passes the first picked
 * contact to requestPreTouchCard. That method sends a pre-check RPC with the card id and the
 * friend's user id. A positive count opens TouchSelectActivity through startTouchSelectActivity. A
 * zero count or a failure shows a toast, or for code 5168 a dialog that removes the card and
 * closes the picker page. TouchCardSelectCallback calls requestPreTouchCard too, so it stays
 * package-visible.
 */
package com.alipay.mobile.blessingcard.component;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.giftprod.common.service.facade.wufu.vo.CardModelVoPB;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.select.SelectCallback;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import java.util.List;
import java.util.Map;

import com.alipay.giftprod.biz.wufu.access.rpc.WufuRpc;
import com.alipay.giftprod.biz.wufu.access.rpc.request.WufuPreTouchCardReqPB;
import com.alipay.giftprod.biz.wufu.access.rpc.response.WufuPreTouchCardResPB;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.blessingcard.R;
import com.alipay.mobile.blessingcard.activity.TouchSelectActivity;
import com.alipay.mobile.blessingcard.helper.EventBusHelper;
import com.alipay.mobile.blessingcard.util.AlipayUtils;
import com.alipay.mobile.blessingcard.util.CommonUtil;
import com.alipay.mobile.blessingcard.view.dialog.ExternalConfirmDialog;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;

public class TouchCardManager {
    /**
     * volatile lets the unlocked check in getInstance see a fully built instance.
     */
    private static volatile TouchCardManager instance;

    public static TouchCardManager getInstance() {
        if (instance == null) {
            synchronized (TouchCardManager.class) {
                if (instance == null) {
                    instance = new TouchCardManager();
                }
            }
        }
        return instance;
    }
    
    /**
     * The touch card's button: the user picks one friend, then the pre-check of the touch
     * (requestPreTouchCard) leads to the friend's cards. A group or no pick is declined.
     */
    public void startTouch(final Context context, final CardModelVoPB card) {
        if (card == null) {
            LogCatUtil.info("BlessingCard", "startTouch: no card");
            return;
        }
        Bundle param = new Bundle();
        param.putString("caller_source", "NewYear2019");
        SocialSdkContactService contactService = (SocialSdkContactService) AlipayApplication.getInstance()
                .getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName());
        if (contactService == null) {
            LogCatUtil.error("BlessingCard", "startTouch: no contact service");
            return;
        }
        // The callback runs later, after the user picks; startTouch returns right after opening
        // the picker.
        contactService.selectContactCommon("SingleOrGroupWithRecent", param, new SelectCallback() {
            @Override
            public boolean handleSelected(int selectedType, List<ContactAccount> selectedContacts,
                                          BaseFragmentActivity activity, Map<String, Object> extras) {
                if (selectedType == 2 || selectedContacts == null || selectedContacts.isEmpty()) {
                    return false;
                }
                // Only the first selected contact is used, and the loading text is empty.
                requestPreTouchCard(activity, selectedContacts.get(0), card.cardId, "", context);
                return true;
            }
        });
    }

    /**
	 * 发起沾卡预校验，通过后进入沾卡选择页面
	 */
	void requestPreTouchCard(final BaseFragmentActivity activity, final ContactAccount userInfo, final String cardId, String loadingtext, final Context context) {
		LogCatUtil.info("BlessingCard", "发起沾卡预校验");
		WufuPreTouchCardReqPB request = new WufuPreTouchCardReqPB();
		request.cardId = cardId;
		request.touchUserId = userInfo.userId;

		RpcRunConfig config = new RpcRunConfig();
		// BLOCK_LOADING shows a blocking loading indicator while the RPC runs.
		config.loadingMode = LoadingMode.BLOCK_LOADING;
		config.loadingText = loadingtext;

		// The subscriber is bound to the picker activity, which is also used for the toasts and
		// the dialog below.
		BcRpcSubscriber rpcSubscriber = new BcRpcSubscriber(activity, "touch") {
			@Override
			public void onSuccess(Object obj) {
				WufuPreTouchCardResPB wufuPreTouchCardResPB = (WufuPreTouchCardResPB) obj;
				// The base handler runs before the count check, so its work happens even when no
				// card is found.
				super.onSuccess(wufuPreTouchCardResPB);
				// count is unboxed here, and the same value is passed as the int touchCardNum
				// below.
				if (wufuPreTouchCardResPB != null && wufuPreTouchCardResPB.count.intValue() > 0) {
					//进入沾卡选择页面
					startTouchSelectActivity(userInfo, cardId, wufuPreTouchCardResPB.count);
				}else{
					AUToast.makeToast(activity, 0, CommonUtil.getBlessingResources().getString(R.string.touch_select_friend_no_card_toast), 0).show();
				}
			}

			@Override
			public void onFail(Object obj) {
				WufuPreTouchCardResPB wufuPreTouchCardResPB = (WufuPreTouchCardResPB) obj;
				// A failure with no response body falls back to the base failure handling.
				if (wufuPreTouchCardResPB == null) {
					LogCatUtil.error("BlessingCard", "沾卡预校验rpconFail参数result为null");
					super.onFail(null);
					return;
				}
				// Only code 5168 gets the confirm dialog. Any other failure code just toasts the
				// server's resultView text.
				if ("5168".equals(wufuPreTouchCardResPB.code)) {
					// The dialog needs a live activity, so a finished activity ends the handling
					// silently.
					if(!CommonUtil.isActivityEnable(activity)){
						LogCatUtil.error("BlessingCard", " activity is finish can't requestPreTouchCard not exits");
						return;
					}
					ExternalConfirmDialog.Builder builder = new ExternalConfirmDialog.Builder();
					builder.setContent(wufuPreTouchCardResPB.resultView);
					builder.confirmText = CommonUtil.getBlessingResources().getString(R.string.i_known);
					// Dismissing the dialog tells the index page to drop this card and closes the
					// picker activity.
					builder.dismissListener = new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							//通知领卡首页删除该卡
							EventBusHelper.notifyRemoveCard(cardId);
							if (activity != null) {
								activity.finish();
							}
						}
					};
					builder.displayMode = 3;
					builder.buttonType = 2;
					builder.build(activity, context).show();
				}else{
					AUToast.makeToast(activity, 0, wufuPreTouchCardResPB.resultView, 0).show();
				}
			}
		};

		// RpcRunner hands the request to the runnable as args[0].
		RpcRunner.run(config, new RequestWufuPreTouchCardRunnable(), rpcSubscriber, request);
	}

	private static class RequestWufuPreTouchCardRunnable implements RpcRunnable {
		@Override
		public WufuPreTouchCardResPB execute(Object[] args) {
			WufuPreTouchCardReqPB preTouchCardReqPB = (WufuPreTouchCardReqPB) args[0];
			// The RPC itself goes through the WufuRpc proxy from MicroServiceUtil.
			return MicroServiceUtil.getRpcProxy(WufuRpc.class).preTouchCard(preTouchCardReqPB);
		}
	}
	
	/**
	 * 进入沾卡选择页面
	 */
	void startTouchSelectActivity(ContactAccount userInfo, String touchCardId, int touchCardNum) {
		MicroApplicationContext microApplicationContext = AlipayUtils.getMicroApplicationContext();
		Intent intent = new Intent();
		intent.setClass(microApplicationContext.getApplicationContext(), TouchSelectActivity.class);
		// The friend, card id and available count are passed as extras named userInfo, touchCardId
		// and touchCardNum.
		intent.putExtra("userInfo", userInfo);
		intent.putExtra("touchCardId", touchCardId);
		intent.putExtra("touchCardNum", touchCardNum);
		// The page is started for a result with request code 0 from the top running micro app.
		microApplicationContext.startActivityForResult(microApplicationContext.findTopRunningApp(), intent, 0);
	}
}
