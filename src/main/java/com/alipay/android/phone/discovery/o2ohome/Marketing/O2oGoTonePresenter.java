/*
 * Listens to badge-manager events for one fixed badge key and decides whether a real-time GoTone
 * badge may take the tab badge, falling back to cached CDP space data when it goes away. Add and
 * update events both go through applyBadgeStyle, which on the UI thread stores the effective
 * style, compares getGoTonePriority (100 or -100) with getCdpPriority, and pushes the winner to
 * the callback unless the Lorrezo tab is visible. Delete events reset the style and clear the tab
 * badge only when GoTone owns it. O2oMarketingPresenter reads the shared style through
 * getGoTonePriority and resets it through clearBadgeStyle; events arrive only between register and
 * unregister.
 */
package com.alipay.android.phone.discovery.o2ohome.Marketing;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2ohome.koubei.invoke.IKoubeiCallback;
import com.alipay.android.phone.o2o.o2ocommon.services.O2OAdvertMaskService;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.mpass.badge.BadgeManager;
import com.alipay.mobile.mpass.badge.model.BadgeStyle;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

/**
 * 口碑Indicator GoTone(实时消息) 处理
 */
public class O2oGoTonePresenter implements BadgeManager.IBadgeInfoSyncListener {
	private final String badgeKey = "51300001";
	/**
	 * Written inside UI-thread runnables and directly in onDeleteBadgeInfo and clearBadgeStyle,
	 * and read through getGoTonePriority; volatile makes each write visible to reads on other
	 * threads.
	 */
	private volatile BadgeStyle badgeStyle;
	private Activity activity;
	private IKoubeiCallback callback;

	public O2oGoTonePresenter(Activity activity, IKoubeiCallback callback) {
		this.activity = activity;
		this.badgeStyle = BadgeStyle.NONE;
		this.callback = callback;
	}

	/**
	 * 应用样式
	 */
	private void applyBadgeStyle(final BadgeStyle badgeStyle, final int msgCount) {
		// When the activity is finishing nothing is posted, so the held style and the tab badge
		// stay as they were and ackClick is not sent.
		if (!this.activity.isFinishing()) {
			this.activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					//count>0才显示
					O2oGoTonePresenter.this.badgeStyle = msgCount>0 ? badgeStyle : BadgeStyle.NONE;

					// A zero or negative count forces NONE even when a real style was delivered,
					// so this branch also handles updates that drop the count to 0.
					if (O2oGoTonePresenter.this.badgeStyle == null || O2oGoTonePresenter.this.badgeStyle == BadgeStyle.NONE) {
						//当前没有点，那么看看之前有没有显示出来，如果显示了，尝试重新显示CDP的
						if (O2oMaskUtils.isTabBadgeFromGoTone(callback)) {
							//尝试用cdp补上红点
							if(!restoreCdpBadge()){
								//还没有依然隐藏
								callback.setTabBadgeStyle(BadgeStyle.NONE, null);
							}
						}

					}else{
						//有点，那么看看是否需要显示
						//GoTone比cdp优先级高
						if (getGoTonePriority() >= getCdpPriority()) {
							//看看是否在口碑首页
							if(!callback.isLorrezoTabVisible()){
								// Reached only with a visible held style, so GoTone priority is
								// 100 and the CDP priority was at most 100; e.g. CDP 50 loses
								// here, CDP 150 would have taken the else branch.
								callback.setTabBadgeStyle(badgeStyle, O2oMaskUtils.getBadgeGoToneExposeSpm(badgeStyle));
							}else{
								// Resetting the field makes getGoTonePriority return -100, so
								// later CDP results are no longer blocked by a badge that was
								// never shown.
								O2OLog.getInstance().info("o2omask", badgeStyle.toString() + "-gotone give up");
								//在首页，不显示
								O2oGoTonePresenter.this.badgeStyle = BadgeStyle.NONE;
							}
						}else{
							O2OLog.getInstance().info("o2omask", badgeStyle.toString() + "-gotone give up");
							//cdp比gotone优先级高，不显示gotone
							O2oGoTonePresenter.this.badgeStyle = BadgeStyle.NONE;
						}
					}

					// The badge key is acknowledged on every path, including when GoTone gives up,
					// once this runnable has run.
					BadgeManager.getInstance(AlipayApplication.getInstance().getApplicationContext()).ackClick(badgeKey);
				}
			});

		}
	}

	/**
	 * 用cdp尝试恢复tabbar红点
	 * 只有在口碑不可见的情况下，才恢复红点
	 * @return 是否已用cdp补上红点
     */
	private boolean restoreCdpBadge() {
		//看看是否在口碑首页
		if(!callback.isLorrezoTabVisible()){
			//非首页才尝试用cdp更新本地红点
			SpaceInfo spaceInfo = O2oMaskRequest.checkSpaceInfo(O2oMaskRequest.getInstance().getCurMaskSpaceInfo());
			// Only the first object in the list drives the restored badge.
			if (spaceInfo != null) {
				SpaceObjectInfo singleMaterial = spaceInfo.spaceObjectList.get(0);
				MayaContent maya = O2oMaskUtils.checkMayaMask(singleMaterial);
				// A Maya mask supplies its own type; otherwise the raw content string is used as
				// the badge type.
				String type = maya != null ? maya.type : singleMaterial.content;
				O2OLog.getInstance().info("o2omask", "-gotone取消红点时, 使用CDP缓存数据补上红点: " + type);
				BadgeStyle badgeStyle = O2oMaskUtils.getBadgeStyle(type);
				JSONObject exposeSpm = O2oMaskUtils.getBadgeCdpExposeSpm(badgeStyle, singleMaterial.objectId, maya != null, type);
				callback.setTabBadgeStyle(badgeStyle, exposeSpm);
				// Returning true tells applyBadgeStyle not to clear the tab badge.
				return true;
			}
		}
		// False when the Lorrezo tab is visible or no space info is held; the caller then hides
		// the badge.
		return false;
	}

	/**
	 * 清除状态
	 */
	public void clearBadgeStyle(){
		// Runs on the caller's thread without touching the tab badge; afterwards getGoTonePriority
		// returns -100 until the next GoTone event.
		badgeStyle = BadgeStyle.NONE;
	}

	/**
	 * 获取CDP优先级
     */
	public int getCdpPriority(){
		SpaceInfo holdSpaceInfo = O2oMaskRequest.checkSpaceInfo(O2oMaskRequest.getInstance().getCurMaskSpaceInfo());
		int priority = 0;
		// Priority stays 0 with no space info, when the first object maps to BadgeStyle.NONE, or
		// when the advert mask service is unavailable.
		if (holdSpaceInfo == null) {
			//没有spaceinfo
			priority = 0;
		}else{
			//取第一个信息
			SpaceObjectInfo singleMatnerial = holdSpaceInfo.spaceObjectList.get(0);
			MayaContent mayaContent = O2oMaskUtils.checkMayaMask(singleMatnerial);
			BadgeStyle badgeStyle = O2oMaskUtils.getBadgeStyle(mayaContent != null ? mayaContent.type : singleMatnerial.content);
			if (badgeStyle != BadgeStyle.NONE) {
				O2OAdvertMaskService advertMaskService = (O2OAdvertMaskService) AlipayUtils.getExtServiceByInterface(O2OAdvertMaskService.class);
				if (advertMaskService != null) {
					//获取广告位优先级
					priority = advertMaskService.getSpacePriority(holdSpaceInfo);
				}
			}
		}

		return priority;
	}

	public int getGoTonePriority(){
		boolean visible = this.badgeStyle != null && this.badgeStyle != BadgeStyle.NONE;
		// Fixed values: a held style gives 100, so CDP wins only above 100; no style gives -100,
		// so even CDP priority 0 wins.
		return (visible?100:-100);
	}

	@Override
	public void onAddBadgeInfo(BadgeStyle badgeStyle, int msgCount) {
		O2OLog.getInstance().info("o2omask", badgeStyle.toString() + "-gotone onAddBadgeInfo:" + msgCount);
		applyBadgeStyle(badgeStyle, msgCount);
	}

	@Override
	public void onDeleteBadgeInfo(BadgeStyle badgeStyle, int msgCount) {
		// Set before the UI runnable so priority checks on other threads already see -100.
		this.badgeStyle = BadgeStyle.NONE;
		O2OLog.getInstance().info("o2omask", badgeStyle.toString() + "-gotone " + "onDeleteBadgeInfo:" + msgCount);
		if (!this.activity.isFinishing()) {
			//看看是否需要删除
			if(O2oMaskUtils.isTabBadgeFromGoTone(callback)){
				this.activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						O2oGoTonePresenter.this.badgeStyle = BadgeStyle.NONE;
						callback.setTabBadgeStyle(BadgeStyle.NONE, null);
					}
				});

			}

		}
	}

	@Override
	public void onUpdateBadgeInfo(BadgeStyle badgeStyle, int msgCount) {
		O2OLog.getInstance().info("o2omask", badgeStyle.toString() + "-gotone " + "onUpdateBadgeInfo:" + msgCount);
		applyBadgeStyle(badgeStyle, msgCount);
	}

	public void register() {
		// Events for the badge key are delivered to this object only after this call.
		BadgeManager.getInstance(AlipayApplication.getInstance().getApplicationContext()).registerBadgeInfoListener(badgeKey, this);
	}

	public void unregister() {
		BadgeManager.getInstance(AlipayApplication.getInstance().getApplicationContext()).unRegisterBadgeInfoListener(badgeKey);
	}
}
