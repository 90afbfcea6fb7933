/*
 * Looks up an ad space for the reserve or dining page, turns its first object into a Maya config
 * and shows it as a Maya view on the activity. querySpaceCode starts the async lookup, and
 * showMayaMaskOnce records that the mask was shown. When the config asks to wait (waitShowModel),
 * whichever of the two finishes last starts the display. The config field is shared by these
 * callbacks and is set to null once a view result arrives, hides or closes.
 */
package com.lorrezo.android.o2o.reserve.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.o2o.maya.Config;
import com.alipay.android.phone.o2o.maya.Maya;
import com.alipay.android.phone.o2o.maya.widget.MayaView;
import com.alipay.android.phone.o2o.o2ocommon.ui.CityHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.mobile.common.utils.StringUtils;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.Map;

public class MayaPresent {

	/**
	 * Static, so it is shared by all instances; a change from the current district code forces a
	 * fresh space query.
	 */
	private static String lastDistrictCode;
	private volatile boolean maskShown;
	String spaceCode;
	Config config;

	private final String logTag = "reserve_maya";

	public MayaPresent() {
	}

	/**
	 * Returns null when the content is empty, has no braces or fails to parse (the failure is
	 * logged); otherwise it copies the object id onto the config for later feedback.
	 */
	private static Config parseConfig(SpaceObjectInfo info) {
		String content = StringUtils.isEmpty(info.content) ? null : info.content.trim();
		if (StringUtils.isNotEmpty(content) && content.contains("{") && content.contains("}")) {
			try {
				Config config = JSON.parseObject(content, Config.class);
				if (config != null) {
					config.objectId = info.objectId;
				}
				return config;
			} catch (Exception e) {
				O2OLog.getInstance().warn("reserve_maya", e);
			}
		}
		return null;
	}

	private void showMayaDelayed(final Activity activity) {
		if (config == null) {
			return;
		}
		// Runs on the main thread 50 ms later and reads config again, since it may have been
		// cleared in the meantime.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				Config c = config;
				if (c == null || StringUtils.isEmpty(c.url)) {
					return;
				}

				final String objectId = c.objectId;
				O2OLog.getInstance().info(logTag, "addMayaView, objectId:" + objectId);
				Maya.getInstance().addMayaView(activity, c, true, new Maya.Callback() {
					@Override
					public void onResult(final MayaView mayaView) {
						// Clearing config once a result arrives stops a later call from showing
						// the same config again.
						synchronized (MayaPresent.class) {
							config = null;
						}

						if (mayaView == null) {
							O2OLog.getInstance().info(logTag, "maya onResult is null");
							return;
						}

						mayaView.addListener(new MayaView.Listener() {

							@Override
							public void onShown(MayaView mayaView) {
								AdvertisementService service = AlipayUtils.getExtServiceByInterface(AdvertisementService.class);
								if (StringUtils.isNotBlank(objectId) && service != null) {
									O2OLog.getInstance().info(logTag, spaceCode + " feedback, objectId=" + objectId);
									// Both a click and a show are reported for the object as soon
									// as the view appears.
									service.userFeedback(spaceCode, objectId, AdvertisementService.Behavior.CLICK);
									service.userFeedback(spaceCode, objectId, AdvertisementService.Behavior.SHOW);
								}
								O2OLog.getInstance().info(logTag, "maya onShown objectId=" + objectId);
							}

							@Override
							public void onHidden(MayaView mayaView) {
								synchronized (MayaPresent.class) {
									config = null;
								}
								O2OLog.getInstance().info(logTag, "maya onHidden objectId=" + objectId);
							}

							@Override
							public void onClose(MayaView mayaView) {
								synchronized (MayaPresent.class) {
									config = null;
								}
								O2OLog.getInstance().info(logTag, "maya onClose objectId=" + objectId);
							}
						});
					}
				});
			}
		}, 50);
	}

	/**
	 * True only for a Boolean true under "waitShowModel" in extra; a missing key or any other type
	 * counts as false.
	 */
	private boolean isWaitShowModel() {
		Config c = config;
		if (c != null && c.extra != null) {
			Object o = c.extra.get("waitShowModel");
			if (o instanceof Boolean) {
				return (Boolean) o;
			}
		}
		return false;
	}

	public void querySpaceCode(final ReserveActivity reserveActivity) {
		final AdvertisementService advertisementService = AlipayUtils.getExtServiceByInterface(AdvertisementService.class);
		if (advertisementService == null) {
			return;
		}

		// Each new query starts as if no mask has been shown yet.
		maskShown = false;
		// A page that is neither pre-dining nor dining queries with an empty space code.
		spaceCode = reserveActivity.isPreDiningPage() ? "LORREZO_RESERVE_MAYA_ALIPAY" :
				reserveActivity.isDiningPage() ? "LORREZO_DININGSHOPS_MAYA_ALIPAY" : "";

		String homeDistrictCode = CityHelper.getHomeDistrictCode();
		Map<String, String> requestSpaceParam = new ArrayMap<String, String>();
		requestSpaceParam.put("adCode", homeDistrictCode);//设置城市区域编码
		requestSpaceParam.put("maya_tourist", AlipayUtils.isLorrezoTourist() ? "true" : "false");

		// With a last code of "A" and a current code of "B", forceQuery is true; on the first call
		// the last code is null, so any non-null code forces the query.
		boolean forceQuery = !StringUtils.equals(lastDistrictCode, homeDistrictCode);
		advertisementService.getSpaceInfoByCode(spaceCode, requestSpaceParam, forceQuery, new AdvertisementService.IAdGetSingleSpaceInfoCallBack() {
			@Override
			public void onSuccess(SpaceInfo spaceInfo) {
				int size = spaceInfo.spaceObjectList != null ? spaceInfo.spaceObjectList.size() : 0;
				O2OLog.getInstance().info(logTag, spaceCode + " spaceObjectList-size " + size);

				Config c = size > 0 ? parseConfig(spaceInfo.spaceObjectList.get(0)) : null;

				synchronized (MayaPresent.class) {
					config = c;

					// Shows at once unless the config waits for the mask, and in that case only if
					// the mask was already shown.
					if (config != null && (maskShown || !isWaitShowModel())) {
						showMayaDelayed(reserveActivity);
					}
				}
			}

			@Override
			public void onFail() {
				O2OLog.getInstance().info(logTag, spaceCode + " query fail");
			}
		});
		// Stored right after the query starts, whether or not it later succeeds.
		lastDistrictCode = homeDistrictCode;
	}

	/**
	 * With no config yet, this only sets maskShown, so the later query result does the showing.
	 */
	public void showMayaMaskOnce(Activity activity) {
		if (maskShown && !isWaitShowModel()) {
			return;
		}
		maskShown = true;
		if (isWaitShowModel()) {
			showMayaDelayed(activity);
		}
	}
}
