/*
 * Builds and drives the overflow pop-up menu on a merchant detail screen. Each click on the anchor
 * (onClick) first pulls the current merchant response from the data provider and logs the click.
 * It then builds the menu once through prepareMenu and shows it to the right of the anchor.
 * MenuClickListener dispatches a picked entry by its item id. The report entry opens a list dialog
 * whose FeedbackAction either opens a URL or shows a confirmation dialog, and PositiveListener
 * then sends the feedback RPC. The fields keep the menu, dialogs, share service and RPC executor
 * across clicks until destroy releases them.
 */
package com.alipay.android.phone.discovery.o2o.detail.helper;

import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.discovery.o2o.R;
import com.alipay.android.phone.discovery.o2o.detail.config.MerchantFeedbackConfig;
import com.alipay.android.phone.discovery.o2o.detail.model.MerchantMainResponse;
import com.alipay.android.phone.discovery.o2o.detail.share.BaseShareService;
import com.alipay.android.phone.discovery.o2o.detail.widget.QrDialog;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.MonitorLogWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.monitor.DtLogUtils;
import com.alipay.mobile.antui.dialog.AUListDialog;
import com.alipay.mobile.commonui.widget.APNoticePopDialog;
import com.alipay.mobile.commonui.widget.APPopMenu;
import com.alipay.mobile.commonui.widget.item.PopMenuItem;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobilecsa.common.service.rpc.model.FeedbackType;
import com.alipay.mobilecsa.common.service.rpc.model.merchant.MerchantShopInfo;
import com.alipay.mobilecsa.common.service.rpc.request.UserFeedbackClientRequest;
import com.alipay.mobilecsa.model.UserFeedbackRpcWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MerchantDetailPopMenuProvide implements View.OnClickListener {
	private BaseFragmentActivity activity;
	/**
	 * Asked for a fresh response on every click; destroy sets it to null so that later clicks
	 * return at once.
	 */
	private OnPopMenuDataProvider dataProvider;
	/**
	 * Stays non-null and non-empty once built, and prepareMenu then reuses the existing popMenu.
	 * An empty list left by a response with no available entries makes the next click try again.
	 */
	private ArrayList<PopMenuItem> menuItems;
	/**
	 * Created from the shop info of the first response that reaches prepareMenu, and reused after
	 * that.
	 */
	private MerchantFeedbackConfig feedbackConfig;
	private APPopMenu popMenu;
	private AUListDialog feedbackDialog;
	/**
	 * Confirmation dialog for feedback entries of type "dialog". feedBackDialog replaces it on
	 * each use, and the negative and positive listeners dismiss it.
	 */
	APNoticePopDialog noticeDialog;
	private RpcExecutor rpcExecutor;
	private UserFeedbackRpcWrapper feedbackRpcWrapper;
	private BaseShareService shareService;
	/**
	 * Refreshed from the provider in onClick before the menu is built. The menu, feedback and RPC
	 * callbacks all read this field.
	 */
	private MerchantMainResponse merchantResponse;
	
	public MerchantDetailPopMenuProvide(BaseFragmentActivity activity, OnPopMenuDataProvider dataProvider) {
		this.activity = activity;
		this.dataProvider = dataProvider;
	}

    /**
     * 创建popwindow
     */
    private boolean prepareMenu(View anchor) {
        // The menu is built only on the first click that yields items. Later clicks reuse it, so
        // availability changes in newer responses, such as a new help link, do not change the
        // entries.
        if (menuItems == null || menuItems.isEmpty()) {

            // 展示二维码
            boolean showQrCode = CommonUtils.isDebug && !TextUtils.isEmpty(merchantResponse.merchantShopInfo.shopId);
            // 展示帮助
            boolean showHelp = !TextUtils.isEmpty(merchantResponse.getHelpLink());
            //是否展示纠错
            if (feedbackConfig == null) {
                feedbackConfig = new MerchantFeedbackConfig(merchantResponse.merchantShopInfo);
            }
            boolean showFeedBack = feedbackConfig.hasFeedBack(merchantResponse.feedbackList);

			// The list is assigned before the checks. If nothing qualifies, it remains empty, and
			// the test above rebuilds it on the next click.
			menuItems = new ArrayList<PopMenuItem>();

            // 是否可以分享
            boolean showShare = getO2oShareService().hasShare();

			boolean hasItem = false;
			if (showQrCode || showShare || showHelp || showFeedBack) {
				hasItem = true;

				// The order of the adds sets the display order: share, QR code, report, help. Each
				// entry carries its own tracking id.
				if (showShare) {
					menuItems.add(new MerchantMenuItem(
							MerchantMenuItem.ITEM_SHARE,
							activity.getString(R.string.share),
							com.alipay.mobile.ui.R.drawable.float_share, "a13.b43.c77.d144"));
				}

                if (showQrCode) {
                    menuItems.add(new MerchantMenuItem(
                            MerchantMenuItem.ITEM_QRCODE,
                            activity.getString(R.string.qrcode),
                            com.alipay.mobile.ui.R.drawable.float_qrcode, "a13.b43.c77.d147"));
                }

                if (showFeedBack) {
                    menuItems.add(new MerchantMenuItem(
                            MerchantMenuItem.ITEM_REPORT,
                            activity.getString(R.string.report_error),
                            com.alipay.mobile.ui.R.drawable.float_report, "a13.b43.c77.d149"));
                }
                if (showHelp) {
                    menuItems.add(new MerchantMenuItem(
                            MerchantMenuItem.ITEM_HELP,
                            activity.getString(R.string.help),
                            R.drawable.help, "a13.b43.c77.d8213"));
                }

            }

            // Returning false stops onClick from calling show on popMenu, which is still null on
            // this path.
            if (!hasItem) {
                return false;
            }

            popMenu = new APPopMenu(activity, menuItems);
            // Tracking tags are bound by position, so index i gets the tag of the i-th item added
            // above.
            for (int i = 0; i < menuItems.size(); i++) {
                SpmMonitorWrap.setViewSpmTagForAPPopMenu(popMenu, i, ((MerchantMenuItem) menuItems.get(i)).mSpmId);
            }
            // The listener captures this anchor, and the share dialog is later opened against it.
            popMenu.setOnItemClickListener(new MenuClickListener(anchor));
        }
        return true;
    }
	

	/**
	 * Dismisses any visible dialogs and the menu, notifies the share service, detaches the RPC
	 * listener, releases the feedback config and clears references. A later onClick stops at its
	 * first guard because dataProvider is null.
	 */
	public void destroy() {
		if (noticeDialog != null && noticeDialog.isShowing()) {
			noticeDialog.dismiss();
		}
		if (noticeDialog != null && noticeDialog.isShowing()) {
			noticeDialog.dismiss();
		}
		if (feedbackDialog != null && feedbackDialog.isShowing()) {
			feedbackDialog.dismiss();
		}
		if (popMenu != null) {
			popMenu.dismiss();
			popMenu = null;
		}
        noticeDialog = null;
        menuItems = null;
        dataProvider = null;
        activity = null;
		merchantResponse = null;
		if (shareService != null) {
			shareService.onDestroy();
		}
		// Detaching the listener before dropping the executor keeps a late reply from reaching
		// rpcListener, which calls toast on the activity that was just set to null.
		if (rpcExecutor != null) {
			rpcExecutor.clearListener();
			rpcExecutor = null;
			feedbackRpcWrapper = null;
		}
		if (feedbackConfig != null) {
			feedbackConfig.destroy();
			feedbackConfig = null;
		}
    }


	/**
	 * Built with whatever merchantResponse holds on the first call. Later responses do not replace
	 * the cached service.
	 */
	public BaseShareService getO2oShareService() {
		if (shareService == null) {
			shareService = BaseShareService.getShareService(activity, merchantResponse);
		}
		return shareService;
	}

	@Override
	public void onClick(View v) {
		// merchantResponse is assigned inside the condition, so it updates even when a later check
		// fails. The fast-click debounce is checked last, only after the data checks pass.
		if (dataProvider == null || (merchantResponse = dataProvider.getMerchantResponse()) == null || merchantResponse.merchantShopInfo == null || activity == null || CommonUtils.isFastClick()) {
			return;
		}
		// 记录日志
		MonitorLogWrap.behavorClick("UC-KB", "dianpugd", merchantResponse.merchantShopInfo.shopId);
		Map<String, String> spmMap = new HashMap<String, String>();
		spmMap.put("shopid", merchantResponse.merchantShopInfo.shopId);
		SpmMonitorWrap.behaviorClick(v.getContext(), "a13.b43.c77.d10595", spmMap);

		// 创建popmenu
		if (prepareMenu(v)) {
			popMenu.showAsDropDownRight(v);
		}
	}
    
    /**
     * Menu entry carrying a dispatch id for the switch in MenuClickListener and a tracking id for
     * click logging.
     */
    private static class MerchantMenuItem extends PopMenuItem {

        /**
         * These are dispatch ids, not positions, because entries are added conditionally. For
         * example, with only report and help shown, the report entry sits at position 0 but has id
         * 2.
         */
        static final int ITEM_SHARE = 0;
        static final int ITEM_QRCODE = 1;
        static final int ITEM_REPORT = 2;
        static final int ITEM_HELP = 3;
        String mSpmId;
        int id;

        public MerchantMenuItem(int id, CharSequence label, int icon, String spmId) {
            super(label, icon);
            this.id = id;
            mSpmId = spmId;
        }
    }


    private class MenuClickListener implements APPopMenu.OnItemClickListener {

        private View anchorView;

        MenuClickListener(View anchor) {
            anchorView = anchor;
        }

        @Override
        public void onItemClick(int position) {

            // Rejects clicks that arrive after destroy has cleared the fields, and positions
            // outside the item list.
            boolean available = dataProvider != null && activity != null && menuItems != null && position >= 0 && position < menuItems.size() && menuItems.get(position) instanceof MerchantMenuItem;
            if (!available) {
                return;
            }
            PopMenuItem item = menuItems.get(position);
            Map<String, String> spmMap = new HashMap<String, String>();
            if (merchantResponse != null && merchantResponse.merchantShopInfo != null) {
                spmMap.put("shopid", merchantResponse.merchantShopInfo.shopId);
            }
            // Logs the picked entry's own tracking id, adding the shop id when the response is
            // available.
            SpmMonitorWrap.behaviorClick(activity, ((MerchantMenuItem) item).mSpmId, spmMap);
            switch (((MerchantMenuItem) item).id) {
                case MerchantMenuItem.ITEM_SHARE:
                    if (merchantResponse == null || merchantResponse.merchantShopInfo == null) {
                        break;
                    }
                    // The share dialog is anchored at the view that opened the menu.
                    getO2oShareService().showShareDialog(anchorView);
                    break;

                // 展示二维码
                case MerchantMenuItem.ITEM_QRCODE:
                    if (merchantResponse == null || merchantResponse.merchantShopInfo == null || TextUtils.isEmpty(merchantResponse.merchantShopInfo.shopId)) {
                        break;
                    }
                    final MerchantShopInfo merchantShopInfo = merchantResponse.merchantShopInfo;
                    MonitorLogWrap.behavorClick("UC-KB", "dianpuewm", merchantShopInfo.shopId);
                    // The shop id is inserted into a fixed scheme URL, and mergeParamToUrl then
                    // adds a src parameter before the QR dialog renders it.
                    String qrUrl = String.format("alipays://platformapi/startapp?appId=20000238&target=merchant&shopId=%s", merchantShopInfo.shopId);
                    qrUrl = DtLogUtils.mergeParamToUrl(qrUrl, "src", "18");
                    QrDialog qrDialog = new QrDialog(activity, merchantShopInfo.branchLogo, merchantShopInfo.shopName, qrUrl, merchantShopInfo.shopId);
                    qrDialog.show();
                    break;

                // h5 帮助
                case MerchantMenuItem.ITEM_HELP:
                    if (merchantResponse != null) {
                        // The help link is read again at click time from the current response, not
                        // from when the menu was built.
                        String helpUrl = merchantResponse.getHelpLink();
                        if (!TextUtils.isEmpty(helpUrl)) {
                            AlipayUtils.executeUrl(helpUrl);
                        }
                    }
                    break;

                case MerchantMenuItem.ITEM_REPORT:
                    //展示列表延迟到点击时候
                    if (feedbackDialog == null) {
                        List<FeedbackType> feedBackObjects = feedbackConfig.buildFeedBack(merchantResponse.feedbackList);
                        if (feedBackObjects == null || feedBackObjects.isEmpty()) {
                            return;
                        }
                        ArrayList<String> items = new ArrayList<String>();
                        List<FeedbackType> shownObjects = new ArrayList<FeedbackType>();
                        int len = feedBackObjects.size();
                        FeedbackType item2;
                        // Null entries are skipped, and labels and objects are added in step, so
                        // dialog position i maps to shownObjects.get(i). For example, [A, null, B]
                        // yields labels [A.desc, B.desc], and position 1 maps to B.
                        for (int i = 0; i < len; i++) {
                            item2 = feedBackObjects.get(i);
                            if (item2 != null) {
                                items.add(item2.desc);
                                shownObjects.add(item2);
                            }
                        }
                        feedbackDialog = new AUListDialog(activity, items);
                        feedbackDialog.setOnItemClickListener(new FeedbackAction(shownObjects));
                    }
                    feedbackDialog.show();
                    break;
            }
        }
    }


    /**
     * Handles a choice in the feedback list. The FeedbackType list it is given matches the dialog
     * rows index for index.
     */
    private class FeedbackAction implements AUListDialog.OnItemClickListener {

        List<FeedbackType> mFeedBackObjects;

        FeedbackAction(List<FeedbackType> feedBackObjects) {
            mFeedBackObjects = feedBackObjects;
        }

        @Override
        public void onItemClick(int position) {
            FeedbackType item = null;
            // A position at or beyond the list size leaves item null, so nothing runs and nothing
            // is logged.
            if (mFeedBackObjects != null && (!mFeedBackObjects.isEmpty()) && mFeedBackObjects.size() > position) {
                item = mFeedBackObjects.get(position);
            }

            if (item != null) {
                // "h5" opens the entry's URL, and "dialog" with extInfo shows a confirmation.
                // Other types trigger no action, but the click is still logged below.
                if ("h5".equals(item.type)) {
                    AlipayUtils.goUrl(item.url);
                } else if ("dialog".equals(item.type) && item.extInfo != null) {
                    feedBackDialog(item);
                }
                Map<String, String> spmMap = new HashMap<String, String>();
                // The shop id falls back to an empty string when the response or its shop info is
                // missing.
                spmMap.put("shopid", merchantResponse != null && merchantResponse.merchantShopInfo != null ? merchantResponse.merchantShopInfo.shopId : "");
                spmMap.put("title", item.desc);
                SpmMonitorWrap.behaviorClick(activity, "a13.b43.c77.d149", spmMap);
            }
        }

    }

    /**
     * 展示Dialog类型的FeedBack
     */
    private void feedBackDialog(final FeedbackType item) {

        // Each missing key leaves its text as an empty string.
        String contentText = "";
        String positiveText = "";
        String negativeText = "";

        // No dialog is shown when extInfo is null or empty.
        if (item != null && item.extInfo != null && !item.extInfo.isEmpty()) {
            if (item.extInfo.containsKey("tipText")) {
                contentText = item.extInfo.get("tipText");
            }
            if (item.extInfo.containsKey("extKey1")) {
                positiveText = item.extInfo.get("extKey1");
            }
            if (item.extInfo.containsKey("extKey2")) {
                negativeText = item.extInfo.get("extKey2");
            }

            // Any earlier confirmation is dismissed first, so noticeDialog only ever refers to the
            // latest one.
            if (noticeDialog != null) {
                noticeDialog.dismiss();
                noticeDialog = null;
            }
            // extKey2 supplies the negative button text and extKey1 the positive one; the
            // constructor takes negative before positive.
            noticeDialog = new APNoticePopDialog(activity, "", contentText, negativeText, positiveText);
            noticeDialog.show();
            noticeDialog.setPositiveListener(new PositiveListener(item));
            noticeDialog.setNegativeListener(new APNoticePopDialog.OnClickNegativeListener() {
                @Override
                public void onClick() {
                    noticeDialog.dismiss();
                }
            });
        }

    }


    private class PositiveListener implements APNoticePopDialog.OnClickPositiveListener {

        FeedbackType mItem;

        PositiveListener(FeedbackType item) {
            mItem = item;
        }

        @Override
        public void onClick() {
            // The dialog is closed before the request is sent.
            noticeDialog.dismiss();
            // A new executor and request are built on each confirmation, carrying the code and
            // shop of the confirmed item.
            if (rpcExecutor != null) {
                // The previous executor's listener is detached, so only the newest request can
                // show a toast.
                rpcExecutor.clearListener();
            }
            UserFeedbackClientRequest request = new UserFeedbackClientRequest();
            request.type = new ArrayList<String>();
            request.type.add(mItem.code);
            // The shop id comes from the current merchantResponse, not from the feedback item.
            request.shopId = merchantResponse.merchantShopInfo.shopId;
            feedbackRpcWrapper = new UserFeedbackRpcWrapper(request);
            rpcExecutor = new RpcExecutor(feedbackRpcWrapper, activity);
            rpcExecutor.setListener(rpcListener);
            // Success and failure each show a toast, while gateway exceptions are ignored
            // silently.
            rpcExecutor.run();
		}

        private RpcExecutor.OnRpcRunnerListener rpcListener = new RpcExecutor.OnRpcRunnerListener() {
            @Override
            public void onSuccess(RpcExecutor runner, Object result, boolean fromMemCache) {
                activity.toast(activity.getString(R.string.shopdetail_feedback), 0);
            }

            @Override
            public void onGwException(RpcExecutor runner, int errorCode, String errorMsg) {
            }

            @Override
            public void onFailed(RpcExecutor runner, String errorCode, String errorMsg, boolean fromMemCache) {
                activity.toast(activity.getString(R.string.shopdetail_feedback_error), 0);
            }
        };

	}


	/**
	 * Supplies the latest merchant response each time the menu anchor is clicked. A null result
	 * makes onClick do nothing.
	 */
	public interface OnPopMenuDataProvider {
		MerchantMainResponse getMerchantResponse();
	}
	
}
