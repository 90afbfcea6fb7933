/*
 * Builds the home title pop-up menu from menu_config.json in the app assets. Each entry's class is
 * loaded by reflection and constructed with a Context. It is kept only if it is a TitleMenuItem,
 * and its title and icon become a PopMenuItem. The two lists are filled together, so index i in
 * each refers to the same entry given to TitleMenuClickListener. The voiceAssistant entry appears
 * only when its config switch equals "true". The package-level log methods record behaviour events
 * for menu clicks.
 */
package com.alipay.android.phone.home.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.android.launcher.TitleMenuItem;
import com.alipay.android.launcher.beans.MenuInfo;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.commonui.widget.APPopMenu;
import com.alipay.mobile.commonui.widget.item.PopMenuItem;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class HomeTitleUtil {

	private static String logTag = "HomeTitleUtil";

	/**
	 * Logs a click on the title menu item at the given position.
	 */
	static void logMenuItemClick(int position) {
		Behavor behavor = new Behavor();
		behavor.setBehaviourPro("ALIPAYHOME");
		// Positions 0 to 3 each get their own seed ID; any other position is logged with none set.
		if (position == 0) {
			behavor.setSeedID("a14.b62.c4899.d7668");
		} else if (position == 1) {
			behavor.setSeedID("a14.b62.c4899.d7669");
		} else if (position == 2) {
			behavor.setSeedID("a14.b62.c4899.d7670");
		} else if (position == 3) {
			behavor.setSeedID("a14.b62.c4899.d7677");
		}
		LoggerFactory.getBehavorLogger().click(behavor);
	}

	/**
	 * Logs a click on the title menu.
	 */
	static void logTitleMenuClick(String param) {
		Behavor behavor = new Behavor();
		behavor.setSeedID("ClickTitleMenu");
		behavor.setUserCaseID("UC-clicktitlemenu-1");
		behavor.setParam1(param);
		LoggerFactory.getBehavorLogger().click(behavor);
	}

	/**
	 * 描述 : 初始化组件列表。
	 */
	public static APPopMenu createTitleMenu(Context context) {
		List<MenuInfo> menuInfos = loadMenuInfos(context);

		ArrayList<PopMenuItem> popMenuItems = new ArrayList<PopMenuItem>();
		ArrayList<TitleMenuItem> titleMenuItems = new ArrayList<TitleMenuItem>();
		for (int i = 0; i < menuInfos.size(); i++) {
			// The gate applies only to the voiceAssistant entry. A missing context, a missing
			// ConfigService, or a switch value other than "true" drops the entry, and the loop
			// moves on.
			if (TextUtils.equals("voiceAssistant", menuInfos.get(i).getName())) { // 灰度开关
				MicroApplicationContext microApplicationContext =
						LauncherApplicationAgent.getInstance().getMicroApplicationContext();
				if (microApplicationContext == null) {
					LoggerFactory.getTraceLogger().info(logTag, "microApplicationContext not found");
					continue;
				}
				ConfigService configService = ((ConfigService)microApplicationContext.findServiceByInterface(ConfigService.class.getName()));
				if (configService == null) {
					LoggerFactory.getTraceLogger().info(logTag, "ConfigService not found");
					continue;
				}
				String voiceAssistantSwitch = configService.getConfig("homeTitle_voiceAssistant_switch");
				if (!TextUtils.equals("true",voiceAssistantSwitch)) {
					continue;
				}

				LoggerFactory.getTraceLogger().info(logTag, "homeTitle_voiceAssistant_switch is open!");
			}

			String className = menuInfos.get(i).getClassName();
			Class<?> cls = null;
			// A class that cannot be found, has no Context constructor or throws while
			// constructing is logged and skipped, and the other entries still load.
			try {
				cls = Class.forName(className);

				Object obj = cls.getConstructor(Context.class)
						.newInstance(context);
				// Objects that are not TitleMenuItem are dropped silently and add nothing to
				// either list.
				if (obj instanceof TitleMenuItem) {
					TitleMenuItem titleMenuItem = (TitleMenuItem) obj;
					titleMenuItems.add(titleMenuItem);
					popMenuItems.add(new PopMenuItem(titleMenuItem.getTitle(),
							titleMenuItem.getIcon()));
				}
			} catch (Exception e) {
				LoggerFactory.getTraceLogger().error("TitleMenuButton", e);
			}
		}
		// The menu is built even when no entries loaded, and then it has no items.
		APPopMenu titleMenuPopMenu = new APPopMenu(context, popMenuItems);

		titleMenuPopMenu
				.setOnItemClickListener(new TitleMenuClickListener(
						titleMenuItems));
		return titleMenuPopMenu;
	}

	private static List<MenuInfo> loadMenuInfos(Context context) {
		// This empty list is what is returned if reading or parsing the asset throws.
		List<MenuInfo> menuInfos = new ArrayList<MenuInfo>();
		try {

			byte[] buffer = readStream(context.getResources()
					.getAssets().open("menu_config.json"));
			// Decodes with the platform default charset.
			String json = new String(buffer);
			menuInfos = JSON.parseArray(json, MenuInfo.class);
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().error("TitleMenuButton", e);
		}

		return menuInfos;
	}

	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, closes both streams, and
	 * returns every byte read.
	 */
	private static byte[] readStream(InputStream inStream) throws IOException {
		ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = inStream.read(buffer)) != -1) {
			outSteam.write(buffer, 0, len);
		}
		outSteam.close();
		inStream.close();
		return outSteam.toByteArray();
	}
}
