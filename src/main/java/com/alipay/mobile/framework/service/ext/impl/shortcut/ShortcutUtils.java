/*
 * Creates and removes home-screen shortcuts that open the app. On Android O and later it uses
 * ShortcutManager pinned shortcuts; on older releases it sends the launcher install/uninstall
 * broadcasts. Both addShortcut and removeShortcut first call getActionIntent to get the intent
 * that a tap on the shortcut launches. System services and broadcasts always go through
 * LauncherApplicationAgent's application context.
 */
package com.alipay.mobile.framework.service.ext.impl.shortcut;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.SchemeStartActivity;
import com.alipay.mobile.framework.service.ext.ShortCutService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ShortcutUtils {

	/**
	 * These actions are read by launchers on releases before O, and only the pre-O branches below
	 * send them.
	 */
	public final static String ACTION_ADD_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
	public final static String ACTION_REMOVE_SHORTCUT = "com.android.launcher.action.UNINSTALL_SHORTCUT";
	/**
	 * 保留的快捷方式参数KEY，不作为查询参数追加到跳转链接
	 */
	private static final Set<String> reservedParamKeys = new HashSet<String>(Arrays.asList(
	        "FORCE_SCHEME_ACTIVITY", "FORCE_SCHEME_PREFIX"
			));

	/**
	 * Returns true when an existing shortcut was updated or the legacy broadcast was sent. Returns
	 * false when a pin request was issued, because pinning finishes later, after the user
	 * confirms, and is reported through the callback broadcast.
	 */
	public static boolean addShortcut(Context context, ShortCutService.SCInfo scInfo) {

		Intent intent = getActionIntent(scInfo);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			ShortcutManager shortcutManager = LauncherApplicationAgent.getInstance().getApplicationContext().getSystemService(ShortcutManager.class);
			ShortcutInfo shortcutInfo;
			// A ShortcutInfo supplied by the caller is used as is; otherwise one is built with
			// shortcutUniqueId as its id, and that id is what later matching relies on.
			if (scInfo.shortcutInfo != null) {
				shortcutInfo = scInfo.shortcutInfo;
			} else {
				Icon icon;
				// A bitmap icon takes precedence over the resource id.
				if (scInfo.iconBitmap != null) {
					icon = Icon.createWithBitmap(scInfo.iconBitmap);
				} else {
					icon = Icon.createWithResource(context, scInfo.iconId);
				}

				shortcutInfo = new ShortcutInfo.Builder(LauncherApplicationAgent.getInstance().getApplicationContext(), scInfo.shortcutUniqueId)
						.setIntent(intent)
						.setIcon(icon)
						.setShortLabel(scInfo.title)
						.setLongLabel(scInfo.title)
						.build();
			}

			// For a shortcut that already exists, the pinned entry with the same id is re-enabled,
			// since removeShortcut only disables it, and is then updated in place instead of being
			// pinned again.
			if (ShortcutSuperUtils.isShortCutExist(LauncherApplicationAgent.getInstance().getApplicationContext(), scInfo)) {
				List<ShortcutInfo> pinnedShortcuts = shortcutManager.getPinnedShortcuts();
				if (pinnedShortcuts != null && !pinnedShortcuts.isEmpty()) {
					for (ShortcutInfo pinnedShortcut : pinnedShortcuts) {
						if (TextUtils.equals(scInfo.shortcutUniqueId, pinnedShortcut.getId())) {
							List<String> shortcutInfos = new ArrayList<>();
							shortcutInfos.add(scInfo.shortcutUniqueId);
							shortcutManager.enableShortcuts(shortcutInfos);
						}
					}
				}
				List<ShortcutInfo> shortcutInfos = new ArrayList<>();
				shortcutInfos.add(shortcutInfo);
				shortcutManager.updateShortcuts(shortcutInfos);
				return true;
			} else {
				// The callback broadcast is limited to this package and carries shortcutUniqueId,
				// so its receiver can tell which shortcut the user pinned.
				Intent shortcutCallbackIntent = new Intent();
                intent.setPackage(LauncherApplicationAgent.getInstance().getApplicationContext().getPackageName());
				shortcutCallbackIntent.setPackage(LauncherApplicationAgent.getInstance().getApplicationContext().getPackageName());
				shortcutCallbackIntent.setAction("com.alipay.android.phone.ShortCutCreated");
				shortcutCallbackIntent.putExtra("shortcutUniqueId", scInfo.shortcutUniqueId);
				// The request code is the hash of the id string, so each id gets its own
				// PendingIntent and FLAG_UPDATE_CURRENT refreshes extras on repeat requests; a
				// null id becomes the string "null".
				shortcutManager.requestPinShortcut(shortcutInfo, PendingIntent.getBroadcast(LauncherApplicationAgent.getInstance().getApplicationContext(),
						String.valueOf(scInfo.shortcutUniqueId).hashCode(), shortcutCallbackIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT).getIntentSender());
				return false;
			}
		} else {
			Intent addShortcutIntent = new Intent(ACTION_ADD_SHORTCUT);
			// 不允许重复创建
			addShortcutIntent.putExtra("duplicate", false);

			// 设置名称
			addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, scInfo.title);
			// 设置图标
			if (scInfo.iconBitmap != null) {
				addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, scInfo.iconBitmap);
			} else {
				addShortcutIntent.putExtra((Intent.EXTRA_SHORTCUT_ICON_RESOURCE), Intent.ShortcutIconResource.fromContext(context, scInfo.iconId));
			}

			// 设置点击意图
			addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);

			// The legacy path gets no confirmation, so true only means the broadcast was sent.
			LauncherApplicationAgent.getInstance().getApplicationContext().sendBroadcast(addShortcutIntent);
			return true;
		}
	}

	public static Intent getActionIntent(ShortCutService.SCInfo scInfo) {
		Intent intent;
		// A nonzero type builds a scheme intent; type 0 returns the caller's clickIntent
		// unchanged, even if it is null.
		if (scInfo.shortcutType != 0) {

			Map<String, String> params = new HashMap<>();
			if (scInfo.params != null) {
				params = scInfo.params;
			}

			String packageName = LauncherApplicationAgent.getInstance().getPackageName();
			// FORCE_SCHEME_ACTIVITY overrides the target activity; a missing or empty value falls
			// back to the launcher alias.
			String activityClass = params.get("FORCE_SCHEME_ACTIVITY");
			
			if (TextUtils.isEmpty(activityClass)) {
			    // 默认从 LauncherActivity 跳转
			    activityClass = "com.alipay.mobile.quinox.LauncherActivity.alias";
			}
			
			ComponentName comp = new ComponentName(packageName, activityClass);

			intent = new Intent(Intent.ACTION_VIEW).setComponent(comp);

			intent.addCategory(Intent.CATEGORY_DEFAULT);

			// A flags value of -1 means unset: CLEAR_TOP and NEW_TASK are then added only when the
			// global sAddFlags is true, and otherwise no flags are added.
			if (scInfo.flags != -1) {
				intent.addFlags(scInfo.flags);
			} else {
				if (ShortCutService.sAddFlags) {
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_NEW_TASK);
				}
			}

            String scheme = params.get("FORCE_SCHEME_PREFIX");
            if(TextUtils.isEmpty(scheme)){
                scheme = "alipays://platformapi/startapp?appId=";
            }
			
			// 从 SchemeStartActivity 进入时，强制使用 alipaylite 协议
            if(activityClass.equals(SchemeStartActivity.class.getName())){
                scheme = "alipaylite://platformapi/startapp?appId=";
            }
			Uri.Builder builder = Uri.parse(scheme + scInfo.appId).buildUpon();
			
            // Reserved keys are skipped; other parameters follow HashMap iteration order, not
            // insertion order.
            for (String key : params.keySet()) {
                if (!reservedParamKeys.contains(key)) {
                    builder.appendQueryParameter(key, params.get(key));
                }
            }
			intent.setData(builder.build());
			if(scInfo.directly){
				intent.putExtra("directly", true);
			}
			intent.putExtra("fromDesktop", true);

		} else {
			intent = scInfo.clickIntent;
		}
		return intent;
	}

	/**
	 * On O and later a pinned shortcut is not deleted, only disabled when its id matches. Before
	 * O, the uninstall broadcast carries the same name and rebuilt intent that creation used.
	 */
	public static void removeShortcut(ShortCutService.SCInfo scInfo) {
		Intent intent = getActionIntent(scInfo);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			ShortcutManager shortcutManager = LauncherApplicationAgent.getInstance().getApplicationContext().getSystemService(ShortcutManager.class);
			List<ShortcutInfo> pinnedShortcuts = shortcutManager.getPinnedShortcuts();
			if (pinnedShortcuts != null && !pinnedShortcuts.isEmpty()) {
				for (ShortcutInfo pinnedShortcut : pinnedShortcuts) {
					if (TextUtils.equals(scInfo.shortcutUniqueId, pinnedShortcut.getId())) {
						List<String> shortcutInfos = new ArrayList<>();
						shortcutInfos.add(scInfo.shortcutUniqueId);
						shortcutManager.disableShortcuts(shortcutInfos);
					}
				}
			}
		} else {
			Intent delShortcutIntent = new Intent(ACTION_REMOVE_SHORTCUT);

			// 快捷方式名称
			delShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, scInfo.title);
			
            delShortcutIntent.putExtra("duplicate", false);
			
			delShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);

			LauncherApplicationAgent.getInstance().getApplicationContext().sendBroadcast(delShortcutIntent);
		}
	}
}
