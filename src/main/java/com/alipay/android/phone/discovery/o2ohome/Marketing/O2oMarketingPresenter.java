/*
 * Coordinates the CDP marketing mask and tab badge with a GoTone presenter for one activity.
 * initIndicatorBiz registers GoTone and schedules queryAdvert, which subscribes to route messages,
 * installs a CDP result callback on the O2oMaskRequest singleton and starts the query;
 * queryStarted then gates foreground handling. A CDP result sets the tab badge only when its
 * priority beats GoTone and the Lorrezo tab is not visible. onResume, onReturn and route messages
 * call refreshMask, which opens either the Lorrezo mask or a channel mask chosen by space priority
 * in showMaskWrap. onDestroy undoes the subscriptions and the GoTone registration, and closes open
 * masks.
 */
package com.alipay.android.phone.discovery.o2ohome.Marketing;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2ohome.koubei.invoke.IKoubeiCallback;
import com.alipay.android.phone.discovery.o2ohome.model.RouteMsgHomePageRendered;
import com.alipay.android.phone.discovery.o2ohome.utils.BusinessHelper;
import com.alipay.android.phone.discovery.o2ohome.utils.LbsHelper;
import com.alipay.android.phone.o2o.maya.Maya;
import com.alipay.android.phone.o2o.o2ocommon.model.BaseRouteMessage;
import com.alipay.android.phone.o2o.o2ocommon.services.O2OAdvertMaskService;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.route.IRouteCallback;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.mpass.badge.model.BadgeStyle;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 口碑CDP样式处理
 * 包括gotone和cdp
 */
public class O2oMarketingPresenter implements IRouteCallback<BaseRouteMessage> {
	public static final String TAG = "O2oMarketingPresenter";
	private O2oMaskLorrezo lorrezoMask;
	private O2oMaskChannel channelMask;
	/**
	 * Empty means no channel code; set by setMaskSpaceCode and emptied in showMaskWrap once
	 * consumed, outranked or unusable.
	 */
	private String maskSpaceCode = "";

	Activity activity;

	//回调接口
	IKoubeiCallback callback;

	/**
	 * Becomes true after the first queryAdvert; foreground messages before that are ignored.
	 */
	private AtomicBoolean queryStarted;

	O2oGoTonePresenter goTonePresenter;

	public O2oMarketingPresenter(Activity activity, IKoubeiCallback callback) {
		this.activity = activity;
		this.callback = callback;
		queryStarted = new AtomicBoolean(false);
		goTonePresenter  = new O2oGoTonePresenter(activity, callback);
	}

	private void refreshMask() {
		// Resets GoTone priority to -100, so later priority comparisons favour CDP until a new
		// GoTone event arrives.
		goTonePresenter.clearBadgeStyle();
		if (callback != null) {
			// May be null; with tab content the Lorrezo mask is still asked to show it through
			// showMaskWrap.
			SpaceInfo spaceInfo = O2oMaskRequest
					.checkSpaceInfo(O2oMaskRequest.getInstance().getCurMaskSpaceInfo());

			// The mask opens only while the Lorrezo tab is visible and has content. An empty tab
			// with a linked advert only reports a monitor event.
			if (callback.isLorrezoTabVisible()) {
				if (callback.isTabHasContent()) {
					showMaskWrap(spaceInfo);
				}else if (spaceInfo != null
						&& StringUtils.isNotEmpty(spaceInfo.spaceObjectList.get(0).hrefUrl)) {
					// 有广告位但首页没有内容，上报监控
					O2OLog.getInstance().info("o2omask", "cdp广告 首页没有内容导致不显示蒙层");
					O2oMaskUtils.monitorMaskHomePageEmpty(spaceInfo.spaceObjectList.get(0).objectId);
				}
			}

		}
	}

	private void queryAdvert(String cid) {
		// The same two classes and TAG are unsubscribed in onDestroy.
		Class[] routeMessages = new Class[] {
				BaseRouteMessage.class, RouteMsgHomePageRendered.class
		};

		for (Class route: routeMessages) {
			RouteManager.getInstance().subscribe(route, TAG, this);
		}

		// A null spaceObjectInfo means no CDP material: the badge is cleared unless GoTone owns
		// it.
		O2oMaskRequest.getInstance().setCdpCallBack(new IReceiveCdpCallBack() {
			@Override
			public void onReceiveO2OMask(SpaceObjectInfo spaceObjectInfo, MayaContent mayaContent) {
				if (spaceObjectInfo != null) {
					// GoTone visible gives 100, so CDP proceeds only with priority above 100;
					// GoTone hidden gives -100, so even CDP priority 0 proceeds.
					if (goTonePresenter.getGoTonePriority() >= goTonePresenter.getCdpPriority()) {
						//如果goTone优先级大于cdp，那么cdp不再显示，退出
						return;
					}

					//确保当前上下文存在
					if (activity == null || activity.isFinishing()) {
						// Checked after the priority test, so a finishing activity leaves the
						// badge untouched.
						return;
					}
					String bizId = spaceObjectInfo.objectId;
					if (mayaContent != null) {
						BadgeStyle style = O2oMaskUtils.getBadgeStyle(mayaContent.type);

						//补上曝光的标记
						if (callback.isLorrezoTabVisible()) {
							//首页
							if (style != BadgeStyle.NONE) {
								O2OLog.getInstance().info("o2omask", "cdp广告 在口碑首页不显示红点");
								// On the Lorrezo tab the badge is suppressed and only a monitor
								// event is sent, and only for a real style.
								O2oMaskUtils.monitorRedPointNoShow(bizId);
							}
						} else {
							style = O2oMaskUtils.getBadgeStyle(mayaContent.type);
							// Passing true marks the exposure as coming from Maya material.
							JSONObject cdpExposeSpm = O2oMaskUtils.getBadgeCdpExposeSpm(style, bizId, true,
									mayaContent.type);
							callback.setTabBadgeStyle(style, cdpExposeSpm);
						}
					} else {
						//非maya素材，用content作为type
						BadgeStyle style = O2oMaskUtils.getBadgeStyle(spaceObjectInfo.content);
						//补上曝光的标记
						if (callback.isLorrezoTabVisible()) {
							//首页
							if (style != BadgeStyle.NONE) {
								O2OLog.getInstance().info("o2omask", "当前在口碑首页不显示红点");
								O2oMaskUtils.monitorRedPointNoShow(bizId);
							}
						}else{
							//不在首页，设置红点样式
							JSONObject cdpExposeSpm = O2oMaskUtils.getBadgeCdpExposeSpm(style, bizId, false, spaceObjectInfo.content);
							callback.setTabBadgeStyle(style, cdpExposeSpm);
						}
					}
				} else {
					//不是从GoTone显示的才隐藏
					if(callback != null && !O2oMaskUtils.isTabBadgeFromGoTone(callback)){
						//不需要显示
						callback.setTabBadgeStyle(BadgeStyle.NONE, null);
					}
				}

			}
		});

		// The callback is set before the query starts, so this query's result reaches it.
		O2oMaskRequest.getInstance().queryO2OTabAdvert(cid);
		// Sets the flag once; later calls leave it true.
		queryStarted.compareAndSet(false, true);

	}

	/**
	 * Closes any open mask and reports a home-page error monitor event with the held object's id.
	 */
	private void handleMaskError() {
		if (lorrezoMask != null) {
			lorrezoMask.closeMask();
		}
		if (channelMask != null) {
			channelMask.closeMask();
		}

		SpaceObjectInfo holdSpaceInfo = O2oMaskRequest.getInstance().checkCurMaskSpaceInfo();
		if (holdSpaceInfo != null) {
			O2oMaskUtils.monitorMaskHomePageError(holdSpaceInfo.objectId);
		}
	}

	private O2oMaskLorrezo getLorrezoMask() {
		if (null == lorrezoMask) {
			// Created lazily on first use and then reused for this presenter.
			lorrezoMask = new O2oMaskLorrezo(activity);
		}
		return lorrezoMask;
	}

	public void initIndicatorBiz() {
		//注册Gotone
		goTonePresenter.register();

		// 用schedule方式延迟加载
		TaskScheduleService scheduleService = BusinessHelper.getScheduleService();
		// Without a schedule service the query runs at once with an empty city code.
		if (null != scheduleService) {
			long delayMilliseconds = 4000L;
			if (AlipayUtils.isPoorDevice()) {
				// Poor devices wait 8000 ms instead of 4000 ms before the first query.
				delayMilliseconds = 8000L;
			}
			scheduleService.schedule(new Runnable() {
				@Override
				public void run() {
					String cid = LbsHelper.getCurrentCityCode();
					queryAdvert(cid);
				}
			}, "o2o_marketing_presenter_delay", delayMilliseconds, TimeUnit.MILLISECONDS);
		} else {
			// 获取不到schedule就立即执行
			queryAdvert("");
		}
	}

	public boolean isMarketingVisible() {
		// Reads the open-mask flag kept by the O2oMaskRequest singleton.
		boolean isMarketingVisible = O2oMaskRequest.getInstance().mIsMaskOpened;

		return isMarketingVisible;
	}

	public void onDestroy() {
		Class[] routeMessages = new Class[] {
				BaseRouteMessage.class, RouteMsgHomePageRendered.class
		};

		for (Class route: routeMessages) {
			RouteManager.getInstance().unSubscribe(route, TAG, this);
		}

		//注销Gotone
		goTonePresenter.unregister();

		//关闭弹层
		if (lorrezoMask != null) {
			lorrezoMask.closeMask();
		}
		if (channelMask != null) {
			channelMask.closeMask();
		}

	}

	public void onPause() {
		// Cleared on every pause; while it is true, onReturn and the rendered-message refresh skip
		// refreshMask.
		O2oMaskRequest.getInstance().mLimitShowMask = false;
		// If the Lorrezo tab is not on top, the Maya view is removed and the mask is closed by
		// message; otherwise Maya is only stopped.
		if (callback != null && !callback.isLorrezoTabTop()) {
			O2OLog.getInstance().info("o2omask", "cdp广告 onPause removeMayaView, post-MessageCloseMask");
			// Off the Lorrezo tab the Maya view is removed and the mask activity is told to close.
			Maya.getInstance().removeMayaView(activity);
			RouteManager.getInstance().post(new MessageCloseMask(true), "O2oMaskActivity");
		} else {
			O2OLog.getInstance().info("o2omask", "cdp广告 onPause stopMayaView");
			Maya.getInstance().onActivityStopped(activity);
		}

	}

	public void onResume() {
		O2OLog.getInstance().info("o2omask", "cdp广告 onResume");
		refreshMask();
	}

	public void onReturn() {
		if (O2oMaskRequest.getInstance().mLimitShowMask) {
			return;
		}
		O2OLog.getInstance().info("o2omask", "cdp广告 onReturn");
		refreshMask();
		O2oMaskRequest.getInstance();
	}

	@Override
	public void onRouteMessage(BaseRouteMessage routeMessage) {
		String identifier = routeMessage.getIdentifier();
		if ("ROUTE_UI_BROUGHT_TO_FOREGROUND".equals(identifier)) {
			// 只在已经发起过查询后处理
			if (queryStarted.compareAndSet(true, true)) {
				O2OLog.getInstance().info("o2omask", "onRefresh BROUGHT_TO_FOREGROUND");
				if (callback != null && !callback.isLorrezoTabVisible()) {
					//cdp优先级更高才尝试更新cdp
					if (goTonePresenter.getGoTonePriority() < goTonePresenter.getCdpPriority()) {
						//显示cdp
						SpaceObjectInfo spaceObjectInfo = O2oMaskRequest.getInstance().checkCurMaskSpaceInfo();
						// With no held CDP data the badge is hidden only if it currently carries a
						// message, and the local data is cleared.
						if (spaceObjectInfo == null) {
							//数据丢了。那么隐藏红点
							if (O2oMaskUtils.isTabBadgeHasMessage(callback)) {
								callback.setTabBadgeStyle(BadgeStyle.NONE, null);
								//清理本地数据
								O2oMaskRequest.getInstance().clearSpaceInfo();
							}
						} else {
							MayaContent mayaContent = O2oMaskUtils.checkMayaMask(spaceObjectInfo);
							String type = mayaContent != null ? mayaContent.type : spaceObjectInfo.content;
							O2OLog.getInstance().info("o2omask", "取本地cdp的内存数据显示红点 " + type);
							BadgeStyle badgeStyle = O2oMaskUtils.getBadgeStyle(type);
							//需要判断是否是有素材的来的
							JSONObject cdpExposeSpm = O2oMaskUtils.getBadgeCdpExposeSpm(badgeStyle, spaceObjectInfo.objectId, mayaContent != null, type);
							callback.setTabBadgeStyle(badgeStyle, cdpExposeSpm);
						}
					}

					// A fresh query with an empty city code is sent only when the request holder
					// reports it is needed.
					if (O2oMaskRequest.getInstance().isNeedRpcRequest()) {
						O2oMaskRequest.getInstance().queryO2OTabAdvert("");
					}
				} else {
					O2OLog.getInstance().info("o2omask", "onRefresh 时在口碑首页直接忽略");
				}
			}
		} else if ("ROUTE_UI_MAIN_FRAGMENT_RENDERED".equals(identifier)) {
			if (routeMessage instanceof RouteMsgHomePageRendered) {
				O2OLog.getInstance().info("o2omask", "cdp广告 收到首页页面刷新的消息");
                RouteMsgHomePageRendered msg = (RouteMsgHomePageRendered)routeMessage;
				// Every render re-queries with the message's city; the mask is refreshed only when
				// the page had no content before and showing is not limited.
				O2oMaskRequest.getInstance().queryO2OTabAdvert(msg.mCityId);
				if (!msg.isHasContentPre && !O2oMaskRequest.getInstance().mLimitShowMask) {
					refreshMask();
				}
			}
		}  else if ("ROUTE_UI_CLOSE_INLAND_MASK".equals(identifier) ||
				"ROUTE_UI_SWITCH_TO_INTERNATIONAL_PAGE".equals(identifier)) {
			O2OLog.getInstance().info("o2omask", "cdp广告 收到需要关闭蒙层的消息");
			// Both close messages and the page-error message share the same close-and-report path.
			handleMaskError();
		} else if ("ROUTE_UI_MAIN_PAGE_ERROR".equals(identifier)) {
			O2OLog.getInstance().info("o2omask", "cdp广告 收到首页的错误消息");
			handleMaskError();
		} else if ("ROUTE_BIZ_LOGIN_SWITCH_ACCOUNT".equals(identifier)) {
			//切换了账号，那么要把已经保存的gotone状态清空
			goTonePresenter.clearBadgeStyle();
			O2OLog.getInstance().info("o2omask", "switch account. clear gotone data");
		}
	}

	public void setMaskSpaceCode(Bundle bundle) {
		String spaceCode = bundle.getString("spaceCode");
		// A missing or empty code leaves any earlier code in place.
		if (StringUtils.isNotEmpty(spaceCode)) {
			maskSpaceCode = spaceCode;
		}
	}

	/**
	 * Receives the first CDP object and its Maya content, which is null for non-Maya material; a
	 * null object means nothing to show.
	 */
	public interface IReceiveCdpCallBack {
		void onReceiveO2OMask(SpaceObjectInfo spaceObjectInfo,
                              MayaContent mayaContent);
	}

	public void showMaskWrap(SpaceInfo tabInfo) {
		// Without a channel code the tab space info goes straight to the Lorrezo mask.
		if (StringUtils.isEmpty(maskSpaceCode)) {
			getLorrezoMask().setMask(tabInfo);
		} else {
			O2OAdvertMaskService maskService = (O2OAdvertMaskService) AlipayUtils
					.getExtServiceByInterface(O2OAdvertMaskService.class);
			if (maskService != null) {
				SpaceInfo channelInfo = maskService.getSpaceInfo(maskSpaceCode);
				if (channelInfo != null) {
					int tabPriority = maskService.getSpacePriority(tabInfo);
					int channelPriority = maskService.getSpacePriority(channelInfo);
					O2OLog.getInstance().info(
							"o2omask",
							String.format("priority o2oTab(%b) %d, channel(%b) %d", tabInfo != null,
									tabPriority, channelInfo != null, channelPriority));
					// The channel wins on ties or with no tab info; e.g. tab 3 and channel 3 show
					// the channel mask, tab 5 and channel 3 show the Lorrezo mask.
					if (tabInfo == null || tabPriority <= channelPriority) {
						if (null == channelMask) {
							channelMask = new O2oMaskChannel(activity);
						}
						// The code is consumed only when the channel mask actually displays;
						// otherwise it stays for a later refresh.
						if (channelMask.displayMask(channelInfo)) {
							maskService.removeSpaceCode(maskSpaceCode);

							String channelMsgId = channelInfo.spaceObjectList.get(0).objectId;
							maskService.feedbackClick(maskSpaceCode, channelMsgId);
							// channelCode只用消费一次
							maskSpaceCode = "";
							// Clearing the tab space info stops the same data from later opening
							// the Lorrezo mask.
							O2oMaskRequest.getInstance().clearSpaceInfo();
						}
					} else {
						// An outranked channel code is dropped so it is not compared again.
						maskSpaceCode = "";
						getLorrezoMask().setMask(tabInfo);
					}
					// Skips the fallback below, which runs only without a service or channel info.
					return;
				}
			}

			// With no service or no channel info, the code is dropped and the Lorrezo mask is used
			// instead.
			maskSpaceCode = "";
			getLorrezoMask().setMask(tabInfo);
		}
	}
}
