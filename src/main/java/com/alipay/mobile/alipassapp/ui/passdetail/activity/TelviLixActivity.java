/*
 * Shows the detail page for one pass. refreshPassInfo reads the local cache first when allowed,
 * then asks the server through requestPassDetail. requestPassDetail waits for a location and, with
 * or without one, sends the same detail RPC. Every result, from cache or RPC, goes to
 * onPassInfoResult, which may route to a newer page, close this page for certain codes, or build
 * passInfo and call renderPassDetail. renderPassDetail picks a view controller and styles the
 * title bar. The title bar's share, present, complaint and delete functions run either from a pop
 * menu (onClick) or from a single button (PopMenuClickListener), with matching handling in both.
 */
package com.alipay.mobile.alipassapp.ui.passdetail.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewStub;

import com.alipay.android.phone.o2o.o2ocommon.model.O2OBizErrorCodeEnum;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.MonitorBizLogHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.ueo.UEOPageAppearLog;
import com.alipay.kabaoprod.biz.mwallet.pass.result.PassInfoResult;
import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.util.AlipassLogUtil;
import com.alipay.mobile.alipassapp.logging.AppLogger;
import com.alipay.mobile.alipassapp.biz.helper.AlipassHelper;
import com.alipay.mobile.alipassapp.biz.helper.AlipassServiceProvider;
import com.alipay.mobile.alipassapp.biz.cache.PassCacheManager;
import com.alipay.mobile.alipassapp.biz.rpc.DeletePassRequest;
import com.alipay.mobile.alipassapp.biz.rpc.PassDetailModel;
import com.alipay.mobile.alipassapp.biz.model.AlipassInfo;
import com.alipay.mobile.alipassapp.biz.model.AlipassInfo.AliPassBaseInfo;
import com.alipay.mobile.alipassapp.biz.model.AlipassInfo.FileInfo;
import com.alipay.mobile.alipassapp.biz.model.AlipassInfo.Operation.OperationString;
import com.alipay.mobile.alipassapp.biz.wrapper.request.AlipassPassDetailRequest;
import com.alipay.mobile.alipassapp.biz.wrapper.result.AlipassPassDetailResult;
import com.alipay.mobile.alipassapp.ui.GetPresentActivityF;
import com.alipay.mobile.alipassapp.ui.common.LocationCallback2;
import com.alipay.mobile.alipassapp.ui.common.LocationHelper;
import com.alipay.mobile.alipassapp.ui.common.NoticeDialogUtil;
import com.alipay.mobile.alipassapp.ui.common.PassStatusResources;
import com.alipay.mobile.alipassapp.ui.common.RpcResultHandler;
import com.alipay.mobile.alipassapp.ui.list.PresentPassManager;
import com.alipay.mobile.alipassapp.ui.list.PresentPassManager.PresentResultListener;
import com.alipay.mobile.alipassapp.ui.list.PresentPassManager.PresentShareInfo;
import com.alipay.mobile.alipassapp.ui.list.activity.v2.views.PassGiftFromView;
import com.alipay.mobile.alipassapp.ui.passdetail.PassColors;
import com.alipay.mobile.alipassapp.ui.passdetail.activity.v2.PassDetailRouter;
import com.alipay.mobile.alipassapp.ui.passdetail.controller.BasePassDetailController;
import com.alipay.mobile.alipassapp.ui.passdetail.controller.BoardingPassTicket2ViewControl;
import com.alipay.mobile.alipassapp.ui.passdetail.controller.BoardingPassViewControl;
import com.alipay.mobile.alipassapp.ui.passdetail.controller.CouponViewControl;
import com.alipay.mobile.alipassapp.ui.passdetail.controller.EventTicketViewControl;
import com.alipay.mobile.alipassapp.ui.passdetail.controller.LifeViewControl;
import com.alipay.mobile.alipassapp.ui.passdetail.controller.MovieViewControl;
import com.alipay.mobile.alipassapp.ui.passdetail.controller.RedPocketViewControl;
import com.alipay.mobile.antui.basic.AUScrollView;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.transport.utils.NetworkUtils;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.common.widget.SimpleToast;
import com.alipay.mobile.commonui.widget.APNoticePopDialog;
import com.alipay.mobile.commonui.widget.APPopMenu;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.commonui.widget.item.PopMenuItem;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

@EActivity(resName = "kb_alipass_detail")
public class TelviLixActivity extends AlipassBaseActivity implements
		DialogInterface.OnCancelListener, View.OnClickListener {

	// controller
	BasePassDetailController controller;

	// 是否从卡包列表进入详情，用于查询数据
	boolean fromList;

	/**
	 * Defaults to COUPON. It is sent as passBizType, stored on each AlipassInfo, and mapped by
	 * AlipassLogUtil.getBizTypeCode to the case numbers that pick log point ids.
	 */
	String bizType = "COUPON";

	/**
	 * May start null when the page is opened by partnerId and serialNumber; onPassInfoResult then
	 * fills it from the first result that carries one. It keys cache reads, requests, broadcasts
	 * and logs.
	 */
	String passId;

	/**
	 * With serialNumber, an alternative key: refreshPassInfo loads only if passId is set or both
	 * partnerId and serialNumber are non-empty.
	 */
	String partnerId;

	String serialNumber;

	// 优惠券总控
	@UiThread
	public void renderPassDetail() {
		// The progress dialog is dismissed first in every case. Rendering is skipped entirely when
		// passInfo has no base info.
		dismissProgressDialog();
		if (null != passInfo.getPassBaseInfo()) {
			// Sets invalid for a pass that is neither usable nor being presented. This branch
			// never clears the flag, and the RPC callbacks set it from result.isInvalid before
			// this runs.
			if ((!PassStatusResources.isUsable(passInfo.getPassBaseInfo().getStatus()))
					&& (!passInfo.getPassBaseInfo().isPresenting())) {
				invalid = true;
			}

			scrollView.setVisibility(View.VISIBLE);
			// Life coupons take precedence over passType. Otherwise passType is matched
			// case-insensitively: for example, boardingPass with child type ticket2 gives
			// BoardingPassTicket2ViewControl. Any unmatched type keeps the coupon controller.
			String controllerName = CouponViewControl.class.getName();
			// 生活号卡券
			if (passInfo.getPassBaseInfo().isLifeCoupon()) {
				controllerName = LifeViewControl.class.getName();
			} else if (StringUtils.equalsIgnoreCase(passType, "coupon")) {
				controllerName = CouponViewControl.class.getName();
			} else if (StringUtils.equalsIgnoreCase(passType, "eventTicket")) {
				controllerName = EventTicketViewControl.class.getName();
			} else if (StringUtils.equalsIgnoreCase(passType, "boardingPass")) {
				if (StringUtils.equalsIgnoreCase(passInfo.getPassBaseInfo()
						.getChildType(), "ticket2")) {
					controllerName = BoardingPassTicket2ViewControl.class
							.getName();
				} else {
					controllerName = BoardingPassViewControl.class.getName();
				}
			} else if (StringUtils.equalsIgnoreCase(passType, "eventTicket2")) {
				controllerName = MovieViewControl.class.getName();
			} else if (StringUtils.equalsIgnoreCase(passType, "redPacket")) {
				controllerName = RedPocketViewControl.class.getName();
			}
			// controller
			if (this.controller == null) {
				try {
					// Class.forName with newInstance needs a public no-arg constructor. Each of
					// the three caught failures is logged and leaves controller null, which leads
					// to the unsupported-pass toast below.
					this.controller = (BasePassDetailController) Class.forName(
							controllerName).newInstance();
				} catch (InstantiationException e) {
					LoggerFactory.getTraceLogger().error("StackTrace", e);
				} catch (IllegalAccessException e) {
					LoggerFactory.getTraceLogger().error("StackTrace", e);
				} catch (ClassNotFoundException e) {
					LoggerFactory.getTraceLogger().error("StackTrace", e);
				}
				if (this.controller == null) {
					dismissProgressDialog();
					SimpleToast.makeToast(this, R.string.alipass_unsport,
							0).show();
				} else {
					// init hands the controller this activity, the scroll view and mApp, so it can
					// build its views inside this page.
					this.controller.init(this, scrollView, mApp);
				}
			}

			// Runs on every render, so the controller always shows the latest passInfo.
			this.controller.bind(passInfo);
			AliPassBaseInfo baseInfo = passInfo.getPassBaseInfo();

			// A labeled block, so the no-function case can break out early. That break skips the
			// background colour, back button and title colour styling at the end of the block.
			titleBar: {
				// The title defaults to the travel-detail string. Life coupons use their
				// displayTitle and red packets use the red-packet title.
				String title = getString(R.string.title_travel_detail);
				if (baseInfo.isLifeCoupon()) {
					title = baseInfo.displayTitle;
				} else if (baseInfo.isRedPacket()) {
					title = getString(R.string.title_red_packet_detail);
				}

				// Red packets get a plain title bar with no right button, whatever functions the
				// pass supports.
				if (StringUtils.equalsIgnoreCase(passType, "redPacket")) {
					initTitleBar(title, 0, null, null);
				} else {
					// The number of functions decides the right button. With two or more, it shows
					// the more icon and this activity's onClick opens the pop menu. With exactly
					// one, it shows that function's label and runs it through
					// PopMenuClickListener.
					List<Pair<Integer, String>> funcList = getFuncMap();

					if (funcList == null || funcList.isEmpty()) {
						initTitleBar(title, 0, null, null);
						// 无可用功能时保持默认标题栏样式
						break titleBar;
					} else {
						// The generic button's own background and text are cleared before
						// initTitleBar sets its icon or label.
						titleBar2.setGenericButtonVisiable(true);
						titleBar2.getGenericButton().setBackgroundDrawable(null);
						titleBar2.getGenericButton().setText(null);
						if (funcList.size() > 1) {
							initTitleBar(title, com.alipay.mobile.ui.R.drawable.titlebar_more_normal,
									null, this);
						} else {
							// A single function on a pass that is being presented gets no right
							// button.
							if (passInfo.getPassBaseInfo().isPresenting()) {
								initTitleBar(title, 0, null, null);
							} else {
								initTitleBar(title, 0, funcList.get(0).second,
										new PopMenuClickListener(
												funcList.get(0).first));
							}
						}
					}
				}
				// The title bar background follows the pass's own colour, as computed by
				// PassColors.
				titleBar2.getTitlebarBg().setBackgroundColor(
						PassColors.getBackgroundColor2(baseInfo));
				Resources resources = getResources();
				// Falls back to a fixed colour value when getResources returns null.
				titleBar2.getLeftLine().setBackgroundColor(
						resources == null ? 16777215
								: resources
								.getColor(
										R.color.kb_pass_detail_titlebar_leftline));
				titleBar2.getImageBackButton().setBackgroundResource(
						R.drawable.titlebar_btn);
				titleBar2
						.setImageBackButtonIcon(com.alipay.mobile.ui.R.drawable.title_bar_back_btn_white);

				titleBar2.getGenericButtonParent().setBackgroundResource(
						R.drawable.titlebar_btn);
				titleBar2.getTitleTextView().setTextColor(
						getResources().getColor(R.color.white));
			}
			// The gift-from view is bound from the stub with the pass's present info. The returned
			// view is stored and passed back in on the next render, so the same instance is
			// updated.
			this.giftView = PassGiftFromView.bind(passInfo.presentInfo,
					giftStub, this.giftView, true);
		}
	}

	/**
	 * Builds the title-bar functions as (icon, label) pairs, in order: share, present, complaint,
	 * delete. The first three are added when their flag is "1"; delete is added when
	 * isSupportDelete is set. Returns null without passInfo and an empty list when nothing is
	 * supported. Only the size and the first entry are used here; onClick builds the menu items
	 * with its own rules.
	 */
	private List<Pair<Integer, String>> getFuncMap() {
		if (passInfo == null) {
			return null;
		}
		List<Pair<Integer, String>> funcMap = new LinkedList<Pair<Integer, String>>();
		if ("1".equals(passInfo.getShareSuport())) {
			funcMap.add(new Pair<Integer, String>(com.alipay.mobile.ui.R.drawable.float_share,
					getString(R.string.kb_detail_share)));
		}
		if ("1".equals(passInfo.getPresentSuport())) {
			funcMap.add(new Pair<Integer, String>(com.alipay.android.phone.o2o.o2ocommon.R.drawable.more_pop_present,
					getString(R.string.kb_detail_present)));
		}
		if ("1".equals(passInfo.getComplaintSupport())) {
			// Uses the server's complaint label when one is given.
			String complainText = getComplaintText();
			funcMap.add(new Pair<Integer, String>(com.alipay.android.phone.o2o.o2ocommon.R.drawable.more_pop_edit,
					complainText));
		}
		if (passInfo != null && passInfo.isSupportDelete) {
			funcMap.add(new Pair<Integer, String>(com.alipay.mobile.ui.R.drawable.float_delete,
					getString(R.string.kb_detail_del)));
		}

		return funcMap;
	}

	/**
	 * Returns the server's complainText when it is non-empty. Otherwise, including when passInfo
	 * is null, returns the default complaint string.
	 */
	private String getComplaintText() {
		if (passInfo == null) {
			return getString(R.string.kb_detail_complaint);
		}
		if (TextUtils.isEmpty(passInfo.complainText)) {
			return getString(R.string.kb_detail_complaint);
		} else {
			return passInfo.complainText;
		}
	}

	@Override
	public void onCancel(DialogInterface arg0) {
		// Any dialog that reports a cancel to this listener closes the page.
		finish();
	}

	/**
	 * Opens a taxi service for the pass. It first logs a click point chosen by bizType, then
	 * prefers the pass file's taxi scheme URL, and falls back to a fixed micro-app launch when
	 * there is none.
	 */
	@UiThread
	public void openTaxi() {
		if (null == passInfo) {
			return;
		}
		String pointId = null;
		// Codes 1 and 2 get their own point ids. Any other code logs with a null point id.
		switch (AlipassLogUtil.getBizTypeCode(this.bizType)) {
			case 1:
				pointId = "UC-DZJ-13";
				break;
			case 2:
				pointId = "UC-LX-11";
				break;
			default:
				break;
		}
		AlipassLogUtil.logEvent(
				1,
				pointId,
                "dache",
				this.passId, this.resultPartnerId);
		FileInfo fileInfo = passInfo.getFileInfo();
		if (null != fileInfo) {
			String taxScheme = fileInfo.getTaxiSchemaUrl();
			// The URL is used only if it is non-empty and parses with a scheme. For example, a
			// bare "x" has no scheme and falls through to the micro-app launch.
			if (StringUtils.isNotEmpty(taxScheme)
					&& StringUtils.isNotEmpty(Uri.parse(taxScheme).getScheme())) {
				AlipassServiceProvider.getSchemeService().process(
						Uri.parse(taxScheme));
				// Return so that the fallback launch below does not also run.
				return;
			}
		}
        // The fallback passes a fixed bundle and fixed app ids straight to
        // AlipassHelper.startMicroApp.
        Bundle bundle = new Bundle();
        bundle.putBoolean("sb", false);
        bundle.putString("bizid", "260");
        bundle.putString("channel", "71332");
        AlipassHelper.startMicroApp("20000030", "20000778", bundle);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (controller != null) {
            controller.onPause();
		}
	}

	@Override
	protected void onResume() {
		// The controller can set withdrawRequested while another screen is in front. On return,
		// the detail is requested again in silent mode while the title bar's own progress bar
		// spins; onPassInfoResult stops it on success.
		super.onResume();
        if (controller != null) {
            controller.onResume();
            if (controller.withdrawRequested) {
                titleBar2.startProgressBar();
                requestPassDetail(false);
            }
		}
	}

    @Override
    public HashMap<String, String> getExtParam() {
        HashMap<String, String> extParam = new HashMap<String, String>();
        if (StringUtils.isNotEmpty(passId)) {
            extParam.put("passid", passId);
        }
        mergeSpmParams(extParam);
        return extParam;
    }

	/**
	 * Runs once the views are bound and the extras read: the title bar's menu button opens this
	 * page's menu (onClick), and the pass is loaded (cache first when allowed, then the server).
	 */
	void afterViews() {
		titleBar2.getGenericButton().setOnClickListener(this);
		// If neither passId nor both partnerId and serialNumber are set, this loads nothing and
		// the page stays empty.
		refreshPassInfo();
	}

	@ViewById(resName = "titlebar")
	protected APTitleBar titleBar2;

	@ViewById(resName = "alipass_access_deny")
	protected AUTextView deniedText;

	@ViewById(resName = "detail_scroll_view")
	protected AUScrollView scrollView;

	/**
	 * Writes the load trail: result source, routing, passId discovery and spm updates.
	 */
	AppLogger logger = AppLogger.getLogger(TelviLixActivity.class);
	/**
	 * Started in onCreate and committed once, on the first result. The flag is true when the cache
	 * supplied that result and false for RPC results.
	 */
	UEOPageAppearLog appearLog = new UEOPageAppearLog();
	
	/**
	 * Null until the first successful result, and replaced by a new AlipassInfo on each later
	 * success. The click paths check it before use.
	 */
	public AlipassInfo passInfo;

	/**
	 * Read by the delete flow to choose log points. Set from result.isInvalid by the RPC
	 * callbacks, and set true by renderPassDetail.
	 */
	public boolean invalid = false;

	@ViewById(resName = "vs_gift_from")
	protected ViewStub giftStub;

	private PassGiftFromView giftView;
	/**
	 * When true, refreshPassInfo reads the cache before the network. It is also sent to the server
	 * as isSupportCache.
	 */
	boolean supportCache = true;
	/**
	 * True once the cache produced a usable pass. The network request then runs silently, and
	 * PassDetailModel is told that the UI is already loaded. It is written on the background
	 * thread.
	 */
	private boolean loadUI = false;
	/**
	 * Type from the last successful result, compared case-insensitively in renderPassDetail.
	 */
	private String passType;
	/**
	 * Sent unchanged as dtLogMonitor in every detail request.
	 */
	String monitorLog = "";
	/**
	 * The partner id taken from the result, used only in log calls. It is separate from partnerId,
	 * which is the input key used to look up the pass.
	 */
	String resultPartnerId;

    /**
     * Rebuilt from each successful result and merged into every tracking map through
     * mergeSpmParams.
     */
    private Map<String,String> spmExtParams = new HashMap<String,String>();

	/**
	 * Copies the current spm params into ext in place and returns the same map; keys already in
	 * ext are overwritten.
	 */
	public final Map<String,String> mergeSpmParams(Map<String, String> ext){
		if(spmExtParams != null && !spmExtParams.isEmpty()){
			ext.putAll(spmExtParams);
		}
		return ext;
	}
	
	/**
	 * With cache allowed, a background task reads the cached PassInfoResult by passId and renders
	 * it on a hit. It then requests the server anyway, silently when the cache hit: a hit gives
	 * requestPassDetail(false). Without cache, the request is sent directly and loadUI keeps
	 * whatever value it last had.
	 */
	public final void refreshPassInfo() {
		if (passId != null || (!TextUtils.isEmpty(partnerId) && !TextUtils.isEmpty(serialNumber))) {
			if (this.supportCache) {
				BackgroundExecutor.execute(new Runnable() {
					@Override
					public void run() {
						// pull from local
						PassInfoResult result = PassCacheManager.getInstance()
								.getPassInfo(passId);
						loadUI = result != null && result.success
								&& result.passInfo != null;
						if (loadUI) {
							onPassInfoResult(result, "cache");
							// A cache hit counts as the page's first appearance: the link phase is
							// ended and committed, and the appear log is sent with true.
							// linkCommitted keeps this to once per page.
							if (!linkCommitted) {
								linkCommitted = true;
								MainLinkRecorder.getInstance()
										.endLinkRecordPhase(
												"LINK_O2O_ALIPASS",
												"PHASE_QUAN_DETAIL");
								MainLinkRecorder.getInstance().commitLinkRecord(
										"LINK_O2O_ALIPASS");
								appearLog.commitLog(
										TelviLixActivity.class.getSimpleName(),
										true);
							}

						}
						// Always runs after the cache step, so a page rendered from cache is still
						// refreshed from the server.
						requestPassDetail(!loadUI);
					}
				});
			} else {
				requestPassDetail(!loadUI);
			}
		}
	}

	/**
	 * Single sink for cache and RPC results, run on the UI thread. A null result, as a gateway
	 * error gives, stops here after the dialog is dismissed. Otherwise the steps are: route to the
	 * newer page, learn passId, then act on resultCode.
	 */
	@UiThread
	public void onPassInfoResult(PassInfoResult result, String from) {
		logger.info("finishQueryPassInfo:###" + from);
		dismissProgressDialog();
		if (result == null) {
			return;
		}
		// 如果判断出应该进入新页面，则直接在此处做路由，不再往下走。
		if (PassDetailRouter.routeToPassDetail(this, "voucher",
				TelviLixActivity.this.passId,
				TelviLixActivity.this.serialNumber,
				TelviLixActivity.this.partnerId, result.voucherInfoNew)) {
			// Once routed, the new page takes over; this one finishes without rendering, learning
			// passId or deleting anything.
			logger.info("Route to new passDetailActivity.");
			TelviLixActivity.this.finish();
			return ;
		}
		
		logger.info("Render as AlipassActivity.");
		// 如果原来不知道passId，则从查询结果中获取
		if (TextUtils.isEmpty(TelviLixActivity.this.passId) && result != null
				&& null != result.passInfo
				&& null != result.passInfo.passBaseInfo
				&& !TextUtils.isEmpty(result.passInfo.passBaseInfo.passId)) {
			// Later requests, cache keys and broadcasts can then use passId, even though the page
			// was opened by partner id and serial number.
			TelviLixActivity.this.passId = result.passInfo.passBaseInfo.passId;
			logger.info("Set passId to " + TelviLixActivity.this.passId);
		}

		// Codes 1501, 1502 and 1534 remove the pass from the cache and the list in the background,
		// broadcast its deletion and close the page, whatever result.success says.
		if (StringUtils.equals(result.resultCode, "1501")
				|| StringUtils.equals(result.resultCode, "1502")
				|| StringUtils.equals(result.resultCode, "1534")) {
			deletePass(TelviLixActivity.this.passId);
			TelviLixActivity.this.finish();
		} else if (result.success) {
			logger.info("updateSPMExt:###");
            // Cleared first, so templateId or childType from an earlier result cannot linger when
            // the new result lacks them.
            spmExtParams.clear();
            if(result != null && null != result.passInfo && null != result.passInfo.passBaseInfo){
                if (!TextUtils.isEmpty(result.passInfo.passBaseInfo.templateId)) {
                    spmExtParams.put("templateId", result.passInfo.passBaseInfo.templateId);
                }
                if (!TextUtils.isEmpty(result.passInfo.passBaseInfo.childType)) {
                    spmExtParams.put("childType", result.passInfo.passBaseInfo.childType);
                }
                logger.info("updateSPMExt to :" + spmExtParams);
            }
			//如果原来自己加载数据，现在成功获取到数据，需要清除失败提示
			deniedText.setVisibility(View.GONE);
			// Each success wraps the result in a fresh AlipassInfo, so local edits to the old
			// object, such as the present status set after a present, are replaced on refresh.
			TelviLixActivity.this.passInfo = new AlipassInfo(
					result.passInfo);
			TelviLixActivity.this.passInfo.setBizType(TelviLixActivity.this.bizType);
			TelviLixActivity.this.passType = passInfo.getPassBaseInfo()
					.getType();
			boolean isDataNotNull = (result != null && null != result.passInfo && null != result.passInfo.passBaseInfo);
			if (isDataNotNull) {
				// 从查询结果中取partnerId
				TelviLixActivity.this.resultPartnerId = result.passInfo.passBaseInfo.partnerId;
				AliPassBaseInfo baseInfo = passInfo.getPassBaseInfo();
				// 1.0格式且没有操作时，补一个stamp操作
				if (passInfo.getOperation().isEmpty() && "1".equals(baseInfo.getFormatVersion())) {
					OperationString oper = new OperationString("",
							"stamp", "", baseInfo.getStatus());
					passInfo.getOperation().add(oper);
				}
			}
			// Rendering happens after passType, resultPartnerId and any added stamp operation are
			// set, because renderPassDetail reads all of them.
			renderPassDetail();

			TelviLixActivity.this.titleBar2.stopProgressBar();
			// 监控：卡券详情打开耗时
			String  ret=String.valueOf(System.currentTimeMillis()-openTime);
		    LoggerFactory.getTraceLogger().debug("","打开perf_open_passinfodetail耗时："+ret);
		    AlipassLogUtil.logEvent(3, "", "perf_open_passinfodetail", ret, null);
		} else {
			// 1504 shows the server's resultView in the denied text and 1509 shows an update
			// notice; both stop the title progress bar. Other failure codes change nothing on the
			// page.
			if ("1504".equals(result.resultCode)) {
				deniedText.setVisibility(View.VISIBLE);
				deniedText.setText(result.resultView);
				TelviLixActivity.this.titleBar2.stopProgressBar();
			} else if ("1509".equals(result.resultCode)) {
				NoticeDialogUtil
						.showUpdateNotice(this, result.resultView);
				TelviLixActivity.this.titleBar2.stopProgressBar();
			}
		}
	}

	/**
	 * Asks LocationHelper for a location under the alipass tag, then sends the detail RPC from
	 * whichever callback fires. showTitleBarLoading picks TITLEBAR_LOADING, otherwise SILENT.
	 */
	public final void requestPassDetail(final boolean showTitleBarLoading) {
		LocationHelper.getInstance().requestLocation(
				TelviLixActivity.this, new LocationCallback2() {
					@Override
					public void onLocationReceived(LBSLocation lbsl) {
						TelviLixActivity.this.logger
								.info("onLocationUpdate, location:" + lbsl);
						// The request is skipped if the page was destroyed or is finishing while
						// the location was pending, so no result arrives for a closed page.
						if (!TelviLixActivity.this.destroyed
								&& !isFinishing()) {
							AlipassPassDetailRequest request = new AlipassPassDetailRequest();
							request.passId = TelviLixActivity.this.passId;
							request.isPreOper = false;
							// Coordinates are sent as the string form of the location's double
							// values.
							request.longitude = String.valueOf(lbsl
									.getLongitude());
							request.latitude = String.valueOf(lbsl
									.getLatitude());
							request.partnerId = TelviLixActivity.this.partnerId;
							request.serialNumber = TelviLixActivity.this.serialNumber;
							request.passBizType = TelviLixActivity.this.bizType;
							request.isFromList = TelviLixActivity.this.fromList;
							request.isSupportCache = TelviLixActivity.this.supportCache;
							request.dtLogMonitor = TelviLixActivity.this.monitorLog;

							// loadUI is read when the request is built, telling the model whether
							// the cache has already rendered the page.
							PassDetailModel model = new PassDetailModel(
									request,
									showTitleBarLoading ? LoadingMode.TITLEBAR_LOADING
											: LoadingMode.SILENT, loadUI);
							RpcExecutor<AlipassPassDetailResult> executor = new RpcExecutor<AlipassPassDetailResult>(
									model, TelviLixActivity.this);
							// A business failure shows a toast, logs a monitor event and still
							// passes the response, which may be null, to onPassInfoResult, so
							// codes such as 1504 and 1509 reach the page. Success renders, and a
							// gateway error only dismisses the dialog. Each path commits the link
							// with false, once.
							executor.setListener(new RpcResultHandler() {
								@Override
								public void onFailedDetail(
										RpcExecutor executor,
										String resultCode, String resultMessage) {
									// The toast shows resultMessage as given. The code and
									// description go to the monitor log only when the executor
									// still holds a response.
									SimpleToast.makeToast(
											TelviLixActivity.this,
											0,
											resultMessage,
											1).show();
									Map<String, String> behaviourMap = new HashMap<String, String>();
									AlipassPassDetailResult result = (AlipassPassDetailResult) executor
											.getResponse();
									if(result!=null){
										behaviourMap.put("REASON_CODE", result.resultCode);			
										behaviourMap.put("REASON_MSG", result.resultDesc);
									}
									behaviourMap.put("PAGE",bizType);					
								    behaviourMap.put("passId", passId);
								    MonitorBizLogHelper.bizLogMonitor(
										"BIZ_ALIPASS_VOUNCHER_DETAIL_FALIED",
										O2OBizErrorCodeEnum.ErrorCode.BIZ_ALIPASS_VOUNCHER_DETAIL_FALIED.value, behaviourMap);
									if(result!= null){
										// invalid is set from the response before onPassInfoResult
										// renders, so the delete flow sees the server's value.
										TelviLixActivity.this.invalid = result.isInvalid;
									}
									onPassInfoResult(result, "rpcBizFailed");
									if(!linkCommitted){
										linkCommitted = true;
										MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_O2O_ALIPASS",
												"PHASE_QUAN_DETAIL");
										MainLinkRecorder.getInstance().commitLinkRecord(
												"LINK_O2O_ALIPASS");
										appearLog.commitLog(TelviLixActivity.class.getSimpleName(),false);
									}
								}

								@Override
								public void onSuccessResult(Object response) {
									AlipassPassDetailResult result = (AlipassPassDetailResult) response;
									// Set before rendering, so renderPassDetail can only turn it
									// true and never loses the server's value.
									TelviLixActivity.this.invalid = result.isInvalid;
									onPassInfoResult(result, "rpcBizSuccess");
									if(!linkCommitted){
										linkCommitted = true;
										MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_O2O_ALIPASS", "PHASE_QUAN_DETAIL");
										MainLinkRecorder.getInstance().commitLinkRecord("LINK_O2O_ALIPASS");
										appearLog.commitLog(TelviLixActivity.class.getSimpleName(),false);
									}
								}

								@Override
								public void onGwException(RpcExecutor executor,
										int statusCode, String errMsg) {
									if(!linkCommitted){
										linkCommitted = true;
										MainLinkRecorder.getInstance().endLinkRecordPhase(
												"LINK_O2O_ALIPASS",
												"PHASE_QUAN_DETAIL");
										MainLinkRecorder.getInstance().commitLinkRecord(
												"LINK_O2O_ALIPASS");
										appearLog.commitLog(
												TelviLixActivity.class.getSimpleName(),
												false);
									}
									// A null result makes onPassInfoResult dismiss the progress
									// dialog and return without changing the page.
									onPassInfoResult(null,"rpcGWException");
									//详情页面查询GW错误日志
									Map<String, String> behaviourMap = new HashMap<String, String>();
									behaviourMap.put("REASON_CODE", String.valueOf(statusCode));
								    behaviourMap.put("REASON_MSG", errMsg);
								    behaviourMap.put("PAGE",bizType);					
								    behaviourMap.put("passId", passId);
								    MonitorBizLogHelper.bizLogMonitor(
										"BIZ_ALIPASS_VOUNCHER_DETAIL_FALIED",
										O2OBizErrorCodeEnum.ErrorCode.BIZ_ALIPASS_VOUNCHER_DETAIL_FALIED.value, behaviourMap);
								}
							});
							executor.run();
						}
					}

					@Override
					public void onLocationUnavailable() {
						// Same request as the located path except that the coordinates stay null.
						// Its handlers repeat the located path's handlers line for line, so a
						// change to one set must be copied to the other.
						TelviLixActivity.this.logger
								.info("onLocationUpdate, location failed");
						if (!TelviLixActivity.this.destroyed
								&& !isFinishing()) {
							AlipassPassDetailRequest request = new AlipassPassDetailRequest();
							request.passId = TelviLixActivity.this.passId;
							request.isPreOper = false;
							// With no location, both coordinates go out as null rather than as a
							// default point.
							request.longitude = null;
							request.latitude = null;
							request.partnerId = TelviLixActivity.this.partnerId;
							request.serialNumber = TelviLixActivity.this.serialNumber;
							request.passBizType = TelviLixActivity.this.bizType;
							request.isFromList = TelviLixActivity.this.fromList;
							request.isSupportCache = TelviLixActivity.this.supportCache;
							request.dtLogMonitor = TelviLixActivity.this.monitorLog;

							// Loading mode and loadUI are chosen exactly as in the located path.
							PassDetailModel model = new PassDetailModel(
									request,
									showTitleBarLoading ? LoadingMode.TITLEBAR_LOADING
											: LoadingMode.SILENT, loadUI);

							RpcExecutor<AlipassPassDetailResult> executor = new RpcExecutor<AlipassPassDetailResult>(
									model, TelviLixActivity.this);
							executor.setListener(new RpcResultHandler() {
								@Override
								public void onFailedDetail(
										RpcExecutor executor,
										String resultCode, String resultMessage) {
									SimpleToast.makeToast(
											TelviLixActivity.this,
											0,
											resultMessage,
											1).show();
									Map<String, String> behaviourMap = new HashMap<String, String>();
									AlipassPassDetailResult result = (AlipassPassDetailResult) executor
											.getResponse();
									if(result!=null){
										behaviourMap.put("REASON_CODE", result.resultCode);			
										behaviourMap.put("REASON_MSG", result.resultDesc);
									}
									behaviourMap.put("PAGE",bizType);					
								    behaviourMap.put("passId", passId);
								    MonitorBizLogHelper.bizLogMonitor(
										"BIZ_ALIPASS_VOUNCHER_DETAIL_FALIED",
										O2OBizErrorCodeEnum.ErrorCode.BIZ_ALIPASS_VOUNCHER_DETAIL_FALIED.value, behaviourMap);
									if(result!= null){
										TelviLixActivity.this.invalid = result.isInvalid;
									}
									// As above, business failures still reach onPassInfoResult, so
									// the result-code handling there applies.
									onPassInfoResult(result, "rpcBizFailed");
									if(!linkCommitted){
										linkCommitted = true;
										MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_O2O_ALIPASS",
												"PHASE_QUAN_DETAIL");
										MainLinkRecorder.getInstance().commitLinkRecord(
												"LINK_O2O_ALIPASS");
										appearLog.commitLog(TelviLixActivity.class.getSimpleName(),false);
									}
								}

								@Override
								public void onSuccessResult(Object response) {
									AlipassPassDetailResult result = (AlipassPassDetailResult) response;
									TelviLixActivity.this.invalid = result.isInvalid;
									onPassInfoResult(result, "rpcBizSuccess");
									if(!linkCommitted){
										linkCommitted = true;
										MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_O2O_ALIPASS", "PHASE_QUAN_DETAIL");
										MainLinkRecorder.getInstance().commitLinkRecord("LINK_O2O_ALIPASS");
										appearLog.commitLog(TelviLixActivity.class.getSimpleName(),false);
									}
								}

								@Override
								public void onGwException(RpcExecutor executor,
										int statusCode, String errMsg) {
									if(!linkCommitted){
										linkCommitted = true;
										MainLinkRecorder.getInstance().endLinkRecordPhase(
												"LINK_O2O_ALIPASS",
												"PHASE_QUAN_DETAIL");
										MainLinkRecorder.getInstance().commitLinkRecord(
												"LINK_O2O_ALIPASS");
										appearLog.commitLog(
												TelviLixActivity.class.getSimpleName(),
												false);
									}
									// A gateway error renders nothing. Only the monitor event
									// below records it.
									onPassInfoResult(null,"rpcGWException");
									//详情页面查询GW错误日志
									Map<String, String> behaviourMap = new HashMap<String, String>();
									behaviourMap.put("REASON_CODE", String.valueOf(statusCode));
								    behaviourMap.put("REASON_MSG", errMsg);
								    behaviourMap.put("PAGE",bizType);					
								    behaviourMap.put("passId", passId);
								    MonitorBizLogHelper.bizLogMonitor(
										"BIZ_ALIPASS_VOUNCHER_DETAIL_FALIED",
										O2OBizErrorCodeEnum.ErrorCode.BIZ_ALIPASS_VOUNCHER_DETAIL_FALIED.value, behaviourMap);
								}
							});
							executor.run();
						}
					}
				}, "alipass");
	}
    /**
     * Runs off the UI thread. It drops the pass from the detail cache and the list cache by the
     * given id, then broadcasts DELETE with the passId field, which is the same value at the only
     * call site.
     */
    @Background
	void deletePass(String passId) {
		PassCacheManager.getInstance().removePassInfo(passId);
		PassCacheManager.getInstance().deleteListPass(passId);
		AlipassHelper.sendPassBroadcast(this,
				"com.eg.android.AlipayGphone.alipass.action.DELETE", this.passId);
    }

    /**
     * Tags each menu row with an spm id chosen by its icon: present, delete and complaint get
     * their own ids and share gets none. Matching is by icon resource, so items must be built with
     * these same icons.
     */
    private static void setPopMenuSpmTags(APPopMenu popMenu,
            ArrayList<PopMenuItem> items) {
        for (int index = 0; index < items.size(); index++) {
            int resId = items.get(index).getResId();
            if (resId == com.alipay.android.phone.o2o.o2ocommon.R.drawable.more_pop_present) {
                SpmMonitorWrap.setViewSpmTagForAPPopMenu(popMenu, index,
                        "a5.b14.c17.d18");
            } else if (resId == com.alipay.mobile.ui.R.drawable.float_share) {
                // 分享不设置spm
            } else if (resId == com.alipay.mobile.ui.R.drawable.float_delete) {
                SpmMonitorWrap.setViewSpmTagForAPPopMenu(popMenu, index,
                        "a5.b14.c17.d20");
            } else if (resId == com.alipay.android.phone.o2o.o2ocommon.R.drawable.more_pop_edit) {
                SpmMonitorWrap.setViewSpmTagForAPPopMenu(popMenu, index,
                        "a5.b14.c17.d19");
            }
        }
    }

	/**
	 * The last menu shown. onClick dismisses an open one before building a new one, and
	 * dismissPopMenu closes it.
	 */
	private APPopMenu popMenu;

	@Override
	public void onClick(View v) {
		// Only the title bar's generic button is handled; afterViews registers this activity as
		// its listener.
		if (v == titleBar2.getGenericButton()) {
			//打点
			String pointId = null;
			// The click point id depends on bizType codes 1 to 3; other codes log a null id. This
			// is logged even before a pass has loaded.
			switch (AlipassLogUtil.getBizTypeCode(this.bizType)) {
				case 1:
					pointId = "UC-DZJ-08";
					break;
				case 2:
					pointId = "UC-LX-06";
					break;
				case 3:
					pointId = "UC-HYK-10";
					break;
				default:
					break;
			}
			AlipassLogUtil.logBriefEvent(
					1,
					pointId,
					"operate");
			
			// The menu cannot be built until a pass has loaded.
			if (passInfo == null) {
				return;
			}
			if (popMenu != null && popMenu.getPopWindow().isShowing()) {
				popMenu.dismiss();
			}
			if (passInfo == null || passInfo.getPassBaseInfo() == null) {
				return;
			}
			AliPassBaseInfo baseInfo = passInfo.getPassBaseInfo();
			// Share, present and complaint follow getFuncMap's rules. Delete instead depends on
			// the pass not being presented and not being a red packet, not on isSupportDelete. The
			// order is share, present, complaint, delete.
			final ArrayList<PopMenuItem> list = new ArrayList<PopMenuItem>();
			// 分享
			if ("1".equals(passInfo.getShareSuport())) {
				list.add(new PopMenuItem(getString(R.string.kb_detail_share),
						com.alipay.mobile.ui.R.drawable.float_share));
			}
			// 转赠功能
			if (StringUtils.equals("1", passInfo.getPresentSuport())) {
				list.add(new PopMenuItem(getString(R.string.kb_detail_present),
						com.alipay.android.phone.o2o.o2ocommon.R.drawable.more_pop_present));
			}
			// 投诉功能
			if (StringUtils.equals("1", passInfo.getComplaintSupport())) {
				String complainText = getComplaintText();
				list.add(new PopMenuItem(complainText, com.alipay.android.phone.o2o.o2ocommon.R.drawable.more_pop_edit));
			}
			// 转赠中和红包不支持删除
			if (!baseInfo.isPresenting() && !baseInfo.isRedPacket()) {
				list.add(new PopMenuItem(getString(R.string.kb_detail_del),
						com.alipay.mobile.ui.R.drawable.float_delete));
			}
			// A new menu is built on each click. The item listener reads list by position, so
			// positions map onto exactly this list.
			popMenu = new APPopMenu(this, list);
			popMenu.showAsDropDownRight(titleBar2.getGenericButton());
			popMenu.setOnItemClickListener(new APPopMenu.OnItemClickListener() {
				@Override
				public void onItemClick(int position) {
					// The icon resource identifies the chosen function, because labels such as the
					// complaint text can vary.
					int resId = list.get(position).getResId();
					HashMap<String,String> ext = new HashMap<String,String>();
					mergeSpmParams(ext);
					if (resId == com.alipay.android.phone.o2o.o2ocommon.R.drawable.more_pop_present) {
                        SpmMonitorWrap.behaviorClick(TelviLixActivity.this,
                                "a5.b14.c17.d18", ext);
						// 转赠
						if (passInfo == null || passInfo.getPassBaseInfo() == null) {
							return;
						}
						AliPassBaseInfo baseInfo = passInfo.getPassBaseInfo();
						// Present card: sourceUrl carries passId and type is 4. The description is
						// the discount content for life coupons and the second logo text
						// otherwise.
						PresentShareInfo info = new PresentShareInfo();
						info.sourceId = null;
						info.sourceUrl = passId;
						info.type = 4;
						info.thumb = baseInfo.getDisplayInfo().getLogo();
						info.title = getString(R.string.alipass_present_coupon);
						info.subTitle = baseInfo.getLogoText();
						info.description = baseInfo.isLifeCoupon() ? baseInfo
								.getDiscountContent() : baseInfo
								.getSecondLogoText();
						info.showExtraWord = true;

						PresentResultListener listener = new PresentResultListener() {
							@Override
							public void onPresentResult(boolean success,
									String resultCode, String resultMessage,
									String message, boolean isNewProtocol) {
								// On success the local pass is marked as presenting and no longer
								// presentable before anything reads it. An in-place re-render then
								// drops present from the title-bar functions and the
								// single-function button.
								if (success) {
									passInfo.getPassBaseInfo().setPresentStatus("presenting");
									passInfo.setPresentSuport("0");
									
									if(isNewProtocol){
										//第二版转赠协议，成功出结果之后，不需要刷新卡券,直接刷新卡包列表,然后pop到卡包列表
										AlipassHelper.sendPassBroadcast(TelviLixActivity.this, "com.eg.android.AlipayGphone.alipass.action.NEWPRESENT", passId);
										toast(getString(R.string.alipass_present_success), 1);
										TelviLixActivity.this.finish();
									}else{
										//第一版转赠协议，需要刷新原有卡片
										AlipassHelper.sendPassBroadcast(TelviLixActivity.this, "com.eg.android.AlipayGphone.alipass.action.PRESENT", passId);
										toast(getString(R.string.alipass_present_success), 1);
										renderPassDetail();
									}
								} else {
									// 1527 shows a toast and closes. 1528 broadcasts DELETE, opens
									// GetPresentActivityF with show_delete and closes. 1526, 1529,
									// 1530 and 1534 show a toast, mark the list for refresh in the
									// background and reload this pass. Every failure, matched or
									// not, is then logged.
									if (StringUtils.equals(resultCode,
											"1527")) {
										// 不可转赠
										SimpleToast
												.makeToast(
														TelviLixActivity.this,
														0,
														message,
														1)
												.show();
										TelviLixActivity.this.finish();
									} else if (StringUtils.equals(resultCode,
											"1528")) {
										AlipassHelper.sendPassBroadcast(TelviLixActivity.this, "com.eg.android.AlipayGphone.alipass.action.DELETE", passId);
										TelviLixActivity.this
												.dismissProgressDialog();
										Intent intent = new Intent(
												TelviLixActivity.this,
												GetPresentActivityF.class);
										intent.putExtra("show_delete", true);
										AlipayUtils.startActivityForResult(
												mApp,intent,
												1);
										TelviLixActivity.this.finish();
									} else if (StringUtils.equals(resultCode,
											"1526")
											|| StringUtils
													.equals(resultCode,
															"1529")
											|| StringUtils
													.equals(resultCode,
															"1530")
											|| StringUtils
													.equals(resultCode,
															"1534")) {
										// 不可转赠，刷新卡券
										toast(message, 1);
										BackgroundExecutor.execute(new Runnable() {
											@Override
											public void run() {
												PassCacheManager.getInstance().setListNeedRefresh(true);
											}
										});
										refreshPassInfo();
									}

									HashMap<String, String> config = new HashMap<String, String>();
									config.put("REASON_MSG", resultMessage);
									config.put("REASON_CODE", resultCode);
									config.put(
											"PAGE",
											"ALIPASS_DETAIL");
									config.put("passId", passId);
									MonitorBizLogHelper.bizLogMonitor(
											"BIZ_ALIPASS_PRESENT_FALIED",
											O2OBizErrorCodeEnum.ErrorCode.BIZ_ALIPASS_PRESENT_FALIED
													.value, config);
								}
							}

							// Errors from the present flow are only logged; the page stays as it
							// is.
							@Override
							public void onPresentError(String resCode,
									String resMsg) {
								Map<String, String> config = new HashMap<String, String>();
								config.put("REASON_CODE", resCode);
								config.put("REASON_MSG", resMsg);
								config.put("PAGE",
										"ALIPASS_DETAIL");
								config.put("passId", passId);
								MonitorBizLogHelper.bizLogMonitor(
										"BIZ_ALIPASS_PRESENT_FALIED",
										O2OBizErrorCodeEnum.ErrorCode.BIZ_ALIPASS_PRESENT_FALIED.value,
										config);
							}
						};
						// Hands the card and the listener to PresentPassManager, which reports
						// back through onPresentResult or onPresentError.
						PresentPassManager.getInstance().present(
								TelviLixActivity.this, info, listener);
					} else if (resId == com.alipay.mobile.ui.R.drawable.float_share) {
						// 分享
						//打点
						AlipassLogUtil.logShareEvent(TelviLixActivity.this.bizType, TelviLixActivity.this.passId, TelviLixActivity.this.resultPartnerId);
						// The menu is closed before the controller takes over.
						dismissPopMenu();
						// Share is delegated to the controller's requestPassData, which loads the share info.
						TelviLixActivity.this.controller.requestPassData();
					} else if (resId == com.alipay.mobile.ui.R.drawable.float_delete) {
						// 删除
                        SpmMonitorWrap
                                .behaviorClick(TelviLixActivity.this,
                                        "a5.b14.c17.d20", ext);
						if (passInfo == null) {
							return;
						}
						dismissPopMenu();
						final AliPassBaseInfo baseInfo = passInfo.getPassBaseInfo();
						// isUsable comes from invalid, so a pass shown as invalid logs the
						// alternate delete points for codes 1 and 3; code 2 ignores it.
						final boolean isUsable = !invalid;
						//点击删除弹框
						String bizType = TelviLixActivity.this.bizType;
						String partnerId = baseInfo.getPartnerId();
						String local = null;
						String operate;
						switch (AlipassLogUtil.getBizTypeCode(bizType)) {
							case 1:
								local = isUsable ? "UC-DZJ-15" : "UC-DZJ-29";
								operate = isUsable ? "del" : "delCoupon";
								break;
							case 2:
								local = "UC-LX-04";
								operate = "delTrave";
								break;
							case 3:
								local = isUsable ? "UC-HYK-15" : "UC-HYK-19";
								operate = "del";
								break;
							default:
								operate = null;
								break;
						}
						AlipassLogUtil.logEvent(1, local, operate, passId, partnerId);

						// Nothing is deleted until the user confirms.
						String message = getString(R.string.alipass_delete_message);
						APNoticePopDialog dialog = new APNoticePopDialog(
								TelviLixActivity.this, "", message,
								getString(R.string.alipass_ok),
								getString(R.string.alipass_cancel));
						dialog.setPositiveListener(new APNoticePopDialog.OnClickPositiveListener() {
							@Override
							public void onClick() {
								String status = passInfo.getPassBaseInfo().getStatus();
								PassStatusResources.isUsable(status);
								String deleteMsg = getString(R.string.alipass_detail_deleting);
								// Deletion runs as an RPC with a cancelable loading message.
								// Success shows a toast, broadcasts DELETE and closes the page. A
								// business failure shows the message as a toast, and gateway
								// errors do nothing.
								DeletePassRequest requestPassData = new DeletePassRequest(
										passId,
										LoadingMode.CANCELABLE_LOADING,
										deleteMsg);

								RpcExecutor executor = new RpcExecutor(
										requestPassData,
										TelviLixActivity.this);
								executor.setListener(new RpcResultHandler() {
									@Override
									public void onSuccessResult(Object response) {
										SimpleToast
												.makeToast(
														TelviLixActivity.this,
														0,
														getString(R.string.kb_detail_del_success),
														1)
												.show();
										AlipassHelper.sendPassBroadcast(TelviLixActivity.this, "com.eg.android.AlipayGphone.alipass.action.DELETE", passId);

										TelviLixActivity.this.finish();
									}

									@Override
									public void onFailedDetail(
											RpcExecutor executor,
											String resultCode,
											String resultMessage) {
										SimpleToast
												.makeToast(
														TelviLixActivity.this,
														0,
														resultMessage,
														1)
												.show();
									}

									@Override
									public void onGwException(
											RpcExecutor executor,
											int statusCode, String errMsg) {
									}
								});
								executor.run();
							}
						});
						dialog.show();
					} else if (resId == com.alipay.android.phone.o2o.o2ocommon.R.drawable.more_pop_edit) {
						// 投诉
                        SpmMonitorWrap.behaviorClick(TelviLixActivity.this,
                                "a5.b14.c17.d19", ext);
						// The complaint page opens only when a network is available; otherwise a
						// toast says there is no network.
						String complaintUrl = passInfo.getComplaintUrl();
						if (!NetworkUtils.isNetworkAvailable(TelviLixActivity.this)) {
							SimpleToast.makeToast(
									TelviLixActivity.this,
									R.string.alipass_nonetwork_toast,
									0).show();
						} else {
							AlipassHelper.openH5Page(complaintUrl, true);
						}
					}
				}
			});

			setPopMenuSpmTags(popMenu, list);
		}
	}

    /**
     * Runs the one title-bar function directly when getFuncMap found exactly one. Its body repeats
     * the pop menu's item handling for the same icon ids, so any change must be made in both
     * places.
     */
    private final class PopMenuClickListener implements View.OnClickListener {
		/**
		 * Icon resource from getFuncMap's pair; it selects the branch below.
		 */
		private int resId;

		public PopMenuClickListener(int resId) {
			this.resId = resId;
		}

		@Override
		public void onClick(View v) {
			HashMap<String,String> ext = new HashMap<String,String>();
			mergeSpmParams(ext);
			// Present branch, including the listener's result-code rules, identical to the pop
			// menu's.
			if (resId == com.alipay.android.phone.o2o.o2ocommon.R.drawable.more_pop_present) {
                SpmMonitorWrap.behaviorClick(TelviLixActivity.this,
                        "a5.b14.c17.d18", ext);
				// 转赠
				if (passInfo == null || passInfo.getPassBaseInfo() == null) {
					return;
				}
				AliPassBaseInfo baseInfo = passInfo.getPassBaseInfo();
				PresentShareInfo info = new PresentShareInfo();
				info.sourceId = null;
				info.sourceUrl = passId;
				info.type = 4;
				info.thumb = baseInfo.getDisplayInfo().getLogo();
				info.title = getString(R.string.alipass_present_coupon);
				info.subTitle = baseInfo.getLogoText();
				info.description = baseInfo.isLifeCoupon() ? baseInfo
						.getDiscountContent() : baseInfo.getSecondLogoText();
				info.showExtraWord = true;

				PresentResultListener listener = new PresentResultListener() {
					@Override
					public void onPresentResult(boolean success,
							String resultCode, String resultMessage,
							String message, boolean isNewProtocol) {
						if (success) {
							passInfo.getPassBaseInfo().setPresentStatus("presenting");
							passInfo.setPresentSuport("0");
							
							if(isNewProtocol){
								//第二版转赠协议，成功出结果之后，不需要刷新卡券,直接刷新卡包列表,然后pop到卡包列表
								AlipassHelper.sendPassBroadcast(TelviLixActivity.this, "com.eg.android.AlipayGphone.alipass.action.NEWPRESENT", passId);
								toast(getString(R.string.alipass_present_success), 1);
								TelviLixActivity.this.finish();
							}else{
								//第一版转赠协议，需要刷新原有卡片
								AlipassHelper.sendPassBroadcast(TelviLixActivity.this, "com.eg.android.AlipayGphone.alipass.action.PRESENT", passId);
								toast(getString(R.string.alipass_present_success), 1);
								renderPassDetail();
							}
						} else {
							if (StringUtils.equals(resultCode,
									"1527")) {
								// 不可转赠
								SimpleToast
										.makeToast(
												TelviLixActivity.this,
												0,
												message,
												1)
										.show();
								TelviLixActivity.this.finish();
							} else if (StringUtils.equals(resultCode,
									"1528")) {
								AlipassHelper.sendPassBroadcast(TelviLixActivity.this, "com.eg.android.AlipayGphone.alipass.action.DELETE", passId);
								TelviLixActivity.this
										.dismissProgressDialog();
								Intent intent = new Intent(
										TelviLixActivity.this,
										GetPresentActivityF.class);
								intent.putExtra("show_delete", true);
								AlipayUtils.startActivityForResult(
										mApp,intent,
										1);
								TelviLixActivity.this.finish();
							} else if (StringUtils.equals(resultCode,
									"1526")
									|| StringUtils
											.equals(resultCode,
													"1529")
									|| StringUtils.equals(resultCode,
											"1530")
									|| StringUtils.equals(resultCode,
											"1534")) {
								// 不可转赠，刷新卡券
								toast(message, 1);								
								BackgroundExecutor.execute(new Runnable() {
									@Override
									public void run() {
										PassCacheManager.getInstance().setListNeedRefresh(true);
									}
								});
								refreshPassInfo();
							}

							HashMap<String, String> config = new HashMap<String, String>();
							config.put("REASON_MSG", resultMessage);
							config.put("REASON_CODE", resultCode);
							config.put("PAGE",
									"ALIPASS_DETAIL");
							config.put("passId", passId);
							MonitorBizLogHelper.bizLogMonitor(
									"BIZ_ALIPASS_PRESENT_FALIED",
									O2OBizErrorCodeEnum.ErrorCode.BIZ_ALIPASS_PRESENT_FALIED.value, config);
						}
					}

					@Override
					public void onPresentError(String resCode, String resMsg) {
						Map<String, String> config = new HashMap<String, String>();
						config.put("REASON_CODE", resCode);
						config.put("REASON_MSG", resMsg);
						config.put("PAGE",
								"ALIPASS_DETAIL");
						config.put("passId", passId);
						MonitorBizLogHelper.bizLogMonitor(
								"BIZ_ALIPASS_PRESENT_FALIED",
								O2OBizErrorCodeEnum.ErrorCode.BIZ_ALIPASS_PRESENT_FALIED.value, config);
					}
				};
				PresentPassManager.getInstance().present(
						TelviLixActivity.this, info, listener);
			} else if (this.resId == com.alipay.mobile.ui.R.drawable.float_share) {
				// 分享
				//打点
				AlipassLogUtil.logShareEvent(TelviLixActivity.this.bizType, TelviLixActivity.this.passId, TelviLixActivity.this.resultPartnerId);
				// Same share path as the pop menu: log the share, close any open menu, then call
				// the controller.
				dismissPopMenu();
				TelviLixActivity.this.controller.requestPassData();
			} else if (resId == com.alipay.mobile.ui.R.drawable.float_delete) {
				// 删除
                SpmMonitorWrap.behaviorClick(TelviLixActivity.this,
                        "a5.b14.c17.d20", ext);
				// Delete branch, identical to the pop menu's: log points from invalid, then
				// confirm, then run the RPC.
				if (passInfo == null) {
					return;
				}
				dismissPopMenu();
				final AliPassBaseInfo baseInfo = passInfo.getPassBaseInfo();
				final boolean isUsable = !invalid;
				//点击删除弹框
				String bizType = TelviLixActivity.this.bizType;
				String partnerId = baseInfo.getPartnerId();
				String local = null;
				String operate;
				switch (AlipassLogUtil.getBizTypeCode(bizType)) {
					case 1:
						local = isUsable ? "UC-DZJ-15" : "UC-DZJ-29";
						operate = isUsable ? "del" : "delCoupon";
						break;
					case 2:
						local = "UC-LX-04";
						operate = "delTrave";
						break;
					case 3:
						local = isUsable ? "UC-HYK-15" : "UC-HYK-19";
						operate = "del";
						break;
					default:
						operate = null;
						break;
				}
				
				AlipassLogUtil.logEvent(1, local, operate, passId, partnerId);	

				String message = getString(R.string.alipass_delete_message);
				APNoticePopDialog dialog = new APNoticePopDialog(
						TelviLixActivity.this, "", message,
						getString(R.string.alipass_ok),
						getString(R.string.alipass_cancel));
				dialog.setPositiveListener(new APNoticePopDialog.OnClickPositiveListener() {
					@Override
					public void onClick() {
						String status = passInfo.getPassBaseInfo().getStatus();
						PassStatusResources.isUsable(status);
						String deleteMsg = getString(R.string.alipass_detail_deleting);
						DeletePassRequest requestPassData = new DeletePassRequest(
								passId, LoadingMode.CANCELABLE_LOADING,
								deleteMsg);

						RpcExecutor executor = new RpcExecutor(
								requestPassData, TelviLixActivity.this);
						executor.setListener(new RpcResultHandler() {
							@Override
							public void onSuccessResult(Object response) {
								SimpleToast.makeToast(
										TelviLixActivity.this,
										0,
										getString(R.string.kb_detail_del_success),
										1).show();
								AlipassHelper.sendPassBroadcast(TelviLixActivity.this, "com.eg.android.AlipayGphone.alipass.action.DELETE", passId);
								TelviLixActivity.this.finish();
							}

							@Override
							public void onFailedDetail(
									RpcExecutor executor, String resultCode,
									String resultMessage) {
								SimpleToast.makeToast(
										TelviLixActivity.this,
										0, resultMessage,
										1).show();
							}

							@Override
							public void onGwException(RpcExecutor executor,
									int statusCode, String errMsg) {
							}
						});
						executor.run();
					}
				});
				dialog.show();
			} else if (resId == com.alipay.android.phone.o2o.o2ocommon.R.drawable.more_pop_edit) {
				// 投诉
                SpmMonitorWrap.behaviorClick(TelviLixActivity.this,
                        "a5.b14.c17.d19", ext);
				// Complaint branch, identical to the pop menu's network check and page open.
				String complaintUrl = passInfo.getComplaintUrl();
				if (!NetworkUtils.isNetworkAvailable(TelviLixActivity.this)) {
					SimpleToast.makeToast(TelviLixActivity.this,
							R.string.alipass_nonetwork_toast,
							0).show();
				} else {
					AlipassHelper.openH5Page(complaintUrl, true);
				}
			}
		}
	}
	
	/**
	 * Does nothing if no menu has been created yet.
	 */
	final void dismissPopMenu() {
		if (this.popMenu != null) {
			this.popMenu.dismiss();
        }
    }

	@Override
	public String getPageSpmId() {
		return "a5.b14";
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		dismissProgressDialog();
	}
	/************************************卡券打开耗时监控****************************************/
	long openTime;
	/**
	 * Set by whichever comes first, the cache hit or the first RPC callback; later results skip
	 * the link commit and the appear log.
	 */
	boolean linkCommitted = false;//防止多个逻辑链在一次打开详情中提交
	// onCreate用于记录时间点
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The appear log and the link phase start before super.onCreate, so the timing covers view
		// setup and the first load.
		appearLog.onCreatePage();
		//卡券详情页面出现之打点
		MainLinkRecorder.getInstance().startLinkRecordPhase(
				"LINK_O2O_ALIPASS",
				"PHASE_QUAN_DETAIL");
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Set in onDestroy before super runs; the location callbacks check it to drop late requests.
	 */
	private boolean destroyed = false;

	@Override
	public void onDestroy() {
		destroyed = true;
		super.onDestroy();
	}
	/************************************卡券打开耗时监控****************************************/
	
}
