/*
 * Holds a time-limited tab restyling read from a JSON global config: an on switch, start and end
 * times, a name, two colors, two icon URLs and the two icon drawables. parseConfig fills this
 * state, taking each icon from the image cache or starting a download that later lands through
 * downLoadSuccess. isModelReady is true only while server time lies inside the window and both
 * drawables exist. A flag set at the end of parsing lets the caller apply each new config once.
 * Drawable fields are written under the instance lock.
 */
package com.alipay.android.phone.discovery.o2ohome.mvp.model;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2ohome.mvp.contract.TabNameContract;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.ReusableBitmapDrawable;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.GlobalConfigHelper;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.service.common.TimeService;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TabNameModelImpl implements TabNameContract.Model {

	/**
	 * Raw text of the last config that passed the enabled and expiry checks; the same text is not
	 * parsed again while the model is ready.
	 */
	private String lastConfig;
	private boolean enabled;
	/**
	 * True after a parse finishes; cleared by resetState or by newerCompareAndSet.
	 */
	private boolean newerFlag = false;
	/**
	 * Window bounds in epoch milliseconds; 0 means unset, and with endTime 0 the model is never
	 * ready.
	 */
	private long startTime = 0;
	private long endTime = 0;
	private String tabName;
	private String normalColor;
	private String selectedColor;
	private String normalImgUrl;
	private String selectedImgUrl;
	private Drawable selectedDrawable;
	private Drawable normalDrawable;

	/**
	 * Decodes the local file the image service reports for the URL; returns null when there is no
	 * path or decoding fails, which makes parseConfig download instead.
	 */
	private static Drawable loadCachedDrawable(String imgPath) {

		Drawable drawable = null;
		MultimediaImageService imageService = (MultimediaImageService)AlipayUtils.getExtServiceByInterface(MultimediaImageService.class);
		String imagePath = imageService.getOriginalImagePath(imgPath);

		if (StringUtils.isNotEmpty(imagePath)) {
			Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
			if (bitmap != null) {
				drawable = new ReusableBitmapDrawable(bitmap);
			}
		}

		return drawable;
	}

	/**
	 * Gives the value's toString, or an empty string when the key is absent or maps to null, so
	 * callers never get null.
	 */
	private static String readJsonString(JSONObject json, String key) {

		String value = "";
		Object valueObj = json.get(key);

		if (valueObj != null) {
			value = valueObj.toString();
		}

		return value;
	}

	/**
	 * Clears flags, window and drawables but keeps name, colors, URLs and lastConfig.
	 */
	private void resetState() {
		enabled = false;
		newerFlag = false;
		endTime = 0;
		startTime = 0;
		selectedDrawable = null;
		normalDrawable = null;
	}

	private static long currentServerTime() {
		final TimeService timeService = (TimeService) AlipayUtils
				.findServiceByInterface(TimeService.class);
		return timeService.getServerTime();
	}

	/**
	 * Parses the pattern below in the default time zone into epoch milliseconds; an empty value or
	 * a parse error gives 0.
	 */
	private static long parseDateField(JSONObject json, String key) {

		String dateStr = readJsonString(json, key);

		if (StringUtils.isNotEmpty(dateStr)) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				Date date = format.parse(dateStr);
				return date.getTime();
			} catch (ParseException e) {
				O2OLog.getInstance().error("StackTrace", e);
			}
		}

		return 0;
	}

	@Override
	public void downLoadSuccess(String imgUrl, Drawable drawable) {
		// URLs match case-insensitively; a URL matching neither slot, such as one from a config
		// replaced since the download began, is dropped, and if both URLs are equal only the
		// normal slot is filled.
		synchronized (TabNameModelImpl.this) {
			if (StringUtils.equalsIgnoreCase(imgUrl, normalImgUrl)) {
				normalDrawable = drawable;
			} else if (StringUtils.equalsIgnoreCase(imgUrl, selectedImgUrl)) {
				selectedDrawable = drawable;
			}
		}
	}

	/**
	 * Pressed and selected use the selected color, any other state the normal color; the empty
	 * state set goes last because the first matching entry wins. An empty or invalid color string
	 * makes parseColor throw, giving null.
	 */
	@Override
	public ColorStateList getColorStateList() {

		ColorStateList colorStateList;
		int normalColorStyle;
		int selectedColorStyle;

		try {
			normalColorStyle = Color.parseColor(normalColor);
			selectedColorStyle = Color.parseColor(selectedColor);
			int[] color = new int[]{selectedColorStyle, selectedColorStyle, normalColorStyle};
			int[][] states = new int[3][];
			states[0] = new int[]{android.R.attr.state_pressed};
			states[1] = new int[]{android.R.attr.state_selected};
			states[2] = new int[]{};
			colorStateList = new ColorStateList(states, color);
		} catch (Exception e) {
			O2OLog.getInstance().error(TabNameContract.TAG, "getColorStateList" + e.toString());
			colorStateList = null;
		}

		return colorStateList;
	}

	/**
	 * Null unless both drawables are loaded; uses the same state order as the color list, with
	 * bounds fixed at 70 by 26 dp.
	 */
	@Override
	public StateListDrawable getStateListDrawable() {

		StateListDrawable stateListDrawable = null;

		if (null != normalDrawable && null != selectedDrawable) {
			stateListDrawable = new StateListDrawable();
			stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, selectedDrawable);
			stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
			stateListDrawable.addState(new int[]{}, normalDrawable);
			stateListDrawable.setBounds(0, 0, CommonUtils.dp2Px(70), CommonUtils.dp2Px(26));
		}

		return stateListDrawable;
	}

	@Override
	public String getTabName() {
		return this.tabName;
	}

	/**
	 * A startTime of 0, from a missing start date, counts as already started.
	 */
	@Override
	public boolean isModelReady() {

		boolean ready = false;

		synchronized (this) {
			if (enabled) {
				long now = currentServerTime();
				if (now >= startTime && now < endTime && null != normalDrawable && null != selectedDrawable) {
					ready = true;
				}
			}
		}

		return ready;
	}

	@Override
	public boolean newerCompareAndSet(boolean expect, boolean update) {

		boolean result = false;

		if (expect == newerFlag) {
			newerFlag = update;
			result = true;
		}

		return result;
	}

	@Override
	public void parseConfig() {

		// 判断配置文件是否为空
		String config = GlobalConfigHelper.getConfigValue(TabNameContract.CONFIG_TAB_CHANGE_IMG);
		if(StringUtils.isEmpty(config)) {
			resetState();
			return;
		}

		// 判定是否相同
		if (config.equals(lastConfig) && isModelReady()) {
			// An unchanged config is skipped only while ready; otherwise it is parsed again, which
			// also retries icons still missing.
			return;
		} else {
			resetState();
		}

		O2OLog.getInstance().debug(TabNameContract.TAG, config);

		try {

			JSONObject json = JSONObject.parseObject(config);
			// Returns after resetState, so an empty object leaves the tab disabled.
			if (json == null || json.isEmpty()) {
				return;
			}

			if (json.containsKey("openFlag")) {
				// Without openFlag, enabled stays false from resetState and the check below
				// returns.
				enabled = json.getBoolean("openFlag");
			}

			long now = currentServerTime();
			endTime = parseDateField(json, "endDate");
			// For example, a missing endDate gives 0 and stops here; lastConfig is not updated, so
			// the next call parses again.
			if (!enabled || endTime <= 0 || now >= endTime) {
				// 过期
				return;
			}

			lastConfig = config;

			startTime = parseDateField(json, "startDate");
			tabName = readJsonString(json, "tabName");
			normalColor = readJsonString(json, "normalColor");
			selectedColor = readJsonString(json, "selectedColor");
			normalImgUrl = readJsonString(json, "normalImgUrl");
			selectedImgUrl = readJsonString(json, "selectedImgUrl");

		} catch (Exception e) {
			enabled = false;
			O2OLog.getInstance().error("StackTrace", e);
			return;
		}

		// downLoadSuccess takes the same lock, so a finished download cannot land between these
		// lookups.
		synchronized (this) {

			normalDrawable = loadCachedDrawable(normalImgUrl);
			if (null == normalDrawable) {
				new AsyncDownLoadIcon(this, normalImgUrl);
			}

			selectedDrawable = loadCachedDrawable(selectedImgUrl);
			if (null == selectedDrawable) {
				new AsyncDownLoadIcon(this, selectedImgUrl);
			}

		}

		// Set even while icons are still downloading; the presenter consumes it only once
		// isModelReady is true.
		newerFlag = true;
	}
}
