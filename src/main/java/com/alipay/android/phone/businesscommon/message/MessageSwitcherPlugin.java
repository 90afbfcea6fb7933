/*
 * Serves a fixed set of named actions from a web page through the H5 bridge: turning notification
 * sound and vibration on and off, reporting notification, channel and voice-guide state, reading
 * and writing local switch flags, and running remote switch queries and updates. handleEvent
 * dispatches on the action string. Remote calls run as zero-delay scheduled tasks and reply
 * through the bridge context from a finally block, so a failed call still answers with "succ"
 * false. The services found in the constructor and two SharedPreferences files are the state
 * shared by all handlers. Any service may be missing, and then its actions only log and send no
 * reply.
 */
package com.alipay.android.phone.businesscommon.message;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.launcher.guide.CollectPaymentGuider;
import com.alipay.android.phone.mobilesdk.permission.guide.PermissionGuideCallback;
import com.alipay.android.phone.mobilesdk.permission.guide.PermissionGuideService;
import com.alipay.android.phone.mobilesdk.permission.guide.PermissionType;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.notify.NotifyBellService;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.monitor.api.MonitorFactory;
import com.alipay.mobile.notification.DefaultChannel;
import com.alipay.mobile.rome.voicebroadcast.VoiceBroadcastService;
import com.alipay.pushcore.biz.service.impl.rpc.UserSwitchService;
import com.alipay.pushcore.biz.service.impl.rpc.model.EntryStringInt32;
import com.alipay.pushcore.biz.service.impl.rpc.model.MapStringInt32;
import com.alipay.pushcore.biz.service.impl.rpc.model.UserSwitchGetReq;
import com.alipay.pushcore.biz.service.impl.rpc.model.UserSwitchGetRes;
import com.alipay.pushcore.biz.service.impl.rpc.model.UserSwitchSetReq;
import com.alipay.pushcore.biz.service.impl.rpc.model.UserSwitchSetRes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Registered for the names in API_LIST by onPrepare; handleEvent returns true for every event it
 * is given, including names it does not match.
 */
public class MessageSwitcherPlugin extends H5SimplePlugin {
	public static final String BIZ_TYPE = "MessageSwitcher";
	public static final String TAG = "MessageSwitcherPlugin";
	/**
	 * Only the notification permission is requested when openMessageAuthGuide starts the
	 * permission guide.
	 */
	private static PermissionType[] permissionTypes = new PermissionType[]{PermissionType.NOTIFICATION};
	/**
	 * Keys with these names are stored in the PushSettingsPage file by setMessageSwitch and read
	 * back with a default of true; every other key goes to the notifybell file.
	 */
	public static String SWITCH_PRIVACY = "PRIVACY";
	public static String SWITCH_DYNAMIC = "DYNAMIC";
	/**
	 * Action names handed to the event filter in onPrepare; a name added here also needs a branch
	 * in handleEvent, or it is accepted and ignored.
	 */
	public static String[] API_LIST = {"openSound", "closeSound", "openVibration", "closeVibration", "isSoundEnabled", "isVibrationEnabled", "isNotificationEnabled", "openMessageAuthGuide", "isARSwitchEnabled", "pushCoreQuery", "pushCoreSet", "courierCoreQuery", "courierCoreSet", "tinyGetMessageSwitch", "tinySetMessageSwitch", "tinyShowVoiceGuide", "isChannelEnabled", "jumpToChannelSettings"};
	private NotifyBellService notifyBellService;
	private TaskScheduleService taskScheduleService;
	/**
	 * Package-private and read from the anonymous Runnables through MessageSwitcherPlugin.this
	 * when the RPC tasks run.
	 */
	RpcService rpcService;
	private PermissionGuideService permissionGuideService;
	private ConfigService configService;
	private SharedPreferences notifyBellPrefs;
	private SharedPreferences pushSettingsPrefs;

	/**
	 * Each lookup may yield null, so every handler that uses a service checks it before use
	 * instead of failing here.
	 */
	public MessageSwitcherPlugin() {
		this.notifyBellService = (NotifyBellService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(NotifyBellService.class.getName());
		this.taskScheduleService = (TaskScheduleService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
		this.rpcService = (RpcService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
		this.permissionGuideService = (PermissionGuideService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(PermissionGuideService.class.getName());
		this.configService = (ConfigService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
		// Mode 0 is Context.MODE_PRIVATE; the two files hold the flags returned by
		// tinyGetMessageSwitch.
		this.notifyBellPrefs = AlipayApplication.getInstance().getMicroApplicationContext().getApplicationContext().getSharedPreferences("notifybell", 0);
		this.pushSettingsPrefs = AlipayApplication.getInstance().getMicroApplicationContext().getApplicationContext().getSharedPreferences("PushSettingsPage", 0);
	}

	/**
	 * Applies the pushCoreQuery switch list ({key, value} objects) to the voice broadcast helper.
	 * A later duplicate key overwrites an earlier one, and each value must be an Integer or the
	 * cast throws. A missing VOICEPLAY counts as on, while a missing ADVOICEPLAY counts as off.
	 */
	static void setVoiceBroadcastFromArray(JSONArray input) {
		Integer VOICEPLAY = null;
		Integer ADVOICEPLAY = null;
		Iterator iterator = input.iterator();

		while(iterator.hasNext()) {
			JSONObject jsonObject = (JSONObject)iterator.next();
			String key = (String)jsonObject.get("key");
			Integer value = (Integer)jsonObject.get("value");
			if("VOICEPLAY".equals(key)) {
				VOICEPLAY = value;
			} else if("ADVOICEPLAY".equals(key)) {
				ADVOICEPLAY = value;
			}
		}

		// Example: VOICEPLAY 1 and ADVOICEPLAY 0 give voice true and adVoice false, so the helper
		// is disabled and the foreground service is left alone; VOICEPLAY 0 disables both.
		boolean voice = VOICEPLAY == null || VOICEPLAY != 0;
		boolean adVoice = ADVOICEPLAY != null && ADVOICEPLAY != 0;
		boolean finalVoiceEnabled = voice && adVoice;
		// Errors while turning the foreground service off are swallowed so that the helper update
		// below still runs.
		if(!voice) {
			try {
				VoiceBroadcastService.setNougatFgSrvEnabled(false);
			} catch (Throwable e) {
			}
		}

		// Writes only when the state changes, so repeated queries with the same values cause no
		// extra writes.
		if(finalVoiceEnabled != VoiceBroadcastService.isVoiceBroadcastHelperEnabled()) {
			VoiceBroadcastService.setVoiceBroadcastHelperEnabled(finalVoiceEnabled);
		}

	}

	/**
	 * Uses the same rule as setVoiceBroadcastFromArray, but reads the map built by pushCoreSet.
	 * That map holds only the keys in the request, so a request that carries neither key leaves
	 * voice true and adVoice false, and the helper is turned off.
	 */
	static void setVoiceBroadcastFromMap(Map<String, Integer> input) {
		Integer VOICEPLAY = (Integer)input.get("VOICEPLAY");
		Integer ADVOICEPLAY = (Integer)input.get("ADVOICEPLAY");
		boolean voice = VOICEPLAY == null || VOICEPLAY != 0;
		boolean adVoice = ADVOICEPLAY != null && ADVOICEPLAY != 0;
		boolean finalVoiceEnabled = voice && adVoice;
		if(!voice) {
			try {
				VoiceBroadcastService.setNougatFgSrvEnabled(false);
			} catch (Throwable e) {
			}
		}

		if(finalVoiceEnabled != VoiceBroadcastService.isVoiceBroadcastHelperEnabled()) {
			VoiceBroadcastService.setVoiceBroadcastHelperEnabled(finalVoiceEnabled);
		}

	}

	/**
	 * True only on API 26 or later, with the app targeting 26 or later and a non-empty default
	 * channel id. The short-circuit order keeps the API 26 channel calls from running on older
	 * devices.
	 */
	private static boolean isNotificationChannelEnabled() {
		return Build.VERSION.SDK_INT >= 26 && LauncherApplicationAgent.getInstance().getApplicationContext().getApplicationInfo().targetSdkVersion >= 26 && !TextUtils.isEmpty(DefaultChannel.getChannelId());
	}

	/**
	 * Returns null when no channel with the default id exists on the device, so callers check for
	 * null.
	 */
	@TargetApi(26)
	private static NotificationChannel getDefaultChannel() {
		NotificationManager notificationManager = (NotificationManager)LauncherApplicationAgent.getInstance().getApplicationContext().getSystemService("notification");
		return notificationManager.getNotificationChannel(DefaultChannel.getChannelId());
	}

	/**
	 * Replies with "succ" true when either preference file has any entry. "data" then holds every
	 * notifybell entry plus PRIVACY and DYNAMIC, which default to true. These two are put after
	 * the loop, so they override notifybell keys of the same name; other PushSettingsPage keys are
	 * not copied.
	 */
	private void getMessageSwitch(H5BridgeContext bridgeContext) {
		JSONObject result = new JSONObject();
		JSONObject o = new JSONObject();
		Map<String, ?> map = this.notifyBellPrefs.getAll();
		Map<String, ?> map2 = this.pushSettingsPrefs.getAll();
		boolean privacy = this.pushSettingsPrefs.getBoolean(SWITCH_PRIVACY, true);
		boolean dynamic = this.pushSettingsPrefs.getBoolean(SWITCH_DYNAMIC, true);
		if(map != null && map.size() != 0 || map2 != null && map2.size() != 0) {
			Iterator iterator = map.keySet().iterator();

			while(iterator.hasNext()) {
				String key = (String)iterator.next();
				o.put(key, map.get(key));
			}

			o.put(SWITCH_PRIVACY, Boolean.valueOf(privacy));
			o.put(SWITCH_DYNAMIC, Boolean.valueOf(dynamic));
			result.put("succ", Boolean.valueOf(true));
			result.put("data", o);
		} else {
			result.put("succ", Boolean.valueOf(false));
		}

		bridgeContext.sendBridgeResult(result);
		LoggerFactory.getTraceLogger().debug("MessageSwitcherPlugin", "tinyGetMessageSwitch " + result.toJSONString());
	}

	/**
	 * Sends a one-key result object. Failures are only logged, so the callers in handleEvent never
	 * throw from sending.
	 */
	private static void sendFeedback(H5BridgeContext bridgeContext, String key, Object value) {
		try {
			JSONObject result = new JSONObject();
			result.put(key, value);
			bridgeContext.sendBridgeResult(result);
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().error("MessageSwitcherPlugin", "feedback, unexpected error", e);
		}

	}

	/**
	 * Stores only Boolean values and silently skips anything else. Example:
	 * {"PRIVACY":false,"sound":true,"x":"1"} writes PRIVACY to PushSettingsPage and sound to
	 * notifybell, and ignores x. apply() writes to disk asynchronously, and the empty reply is
	 * sent whether or not anything was stored.
	 */
	private void setMessageSwitch(H5Event h5Event, H5BridgeContext bridgeContext) {
		JSONObject param = h5Event.getParam().getJSONObject("params");
		if(param != null && param.size() > 0) {
			LoggerFactory.getTraceLogger().debug("MessageSwitcherPlugin", "tinySetMessageSwitch " + param.toJSONString());
			Iterator iterator = param.keySet().iterator();

			while(iterator.hasNext()) {
				String key = (String)iterator.next();
				Object value = param.get(key);
				if(value instanceof Boolean) {
					if(SWITCH_PRIVACY.equals(key) || SWITCH_DYNAMIC.equals(key)) {
						this.pushSettingsPrefs.edit().putBoolean(key, ((Boolean)value).booleanValue()).apply();
					} else {
						this.notifyBellPrefs.edit().putBoolean(key, ((Boolean)value).booleanValue()).apply();
					}
				}
			}
		}

		JSONObject result = new JSONObject();
		bridgeContext.sendBridgeResult(result);
		LoggerFactory.getTraceLogger().debug("MessageSwitcherPlugin", "tinySetMessageSwitch " + result.toJSONString());
	}

	@Override
	public boolean handleEvent(H5Event h5Event, H5BridgeContext bridgeContext) {
		String action = h5Event.getAction();
		// The four sound and vibration toggles send no bridge result in either branch; a null
		// service is only logged.
		if("openSound".equals(action)) {
			if(this.notifyBellService == null) {
				LoggerFactory.getTraceLogger().debug("MessageSwitcherPlugin", "notifyBellService = " + this.notifyBellService);
			} else {
				this.notifyBellService.setSoundOpen(true);
			}
		} else if("closeSound".equals(action)) {
			if(this.notifyBellService == null) {
				LoggerFactory.getTraceLogger().debug("MessageSwitcherPlugin", "notifyBellService = " + this.notifyBellService);
			} else {
				this.notifyBellService.setSoundOpen(false);
			}
		} else if("openVibration".equals(action)) {
			if(this.notifyBellService == null) {
				LoggerFactory.getTraceLogger().debug("MessageSwitcherPlugin", "notifyBellService = " + this.notifyBellService);
			} else {
				this.notifyBellService.setVibrationOpen(true);
			}
		} else if("closeVibration".equals(action)) {
			if(this.notifyBellService == null) {
				LoggerFactory.getTraceLogger().debug("MessageSwitcherPlugin", "notifyBellService = " + this.notifyBellService);
			} else {
				this.notifyBellService.setVibrationOpen(false);
			}
		} else {
			boolean isOpen;
			// On channel-capable setups the system channel decides, with sound on only when the
			// channel has a sound URI. Otherwise the notify bell setting is used. A missing
			// channel or service reports false.
			if("isSoundEnabled".equals(action)) {
				if(isNotificationChannelEnabled()) {
					NotificationChannel channel = getDefaultChannel();
					if(channel == null) {
						LoggerFactory.getTraceLogger().error("MessageSwitcherPlugin", "isSoundEnabled, channel is null");
						isOpen = false;
					} else {
						isOpen = channel.getSound() != null;
						LoggerFactory.getTraceLogger().debug("MessageSwitcherPlugin", "isSoundEnabled, result: " + isOpen);
					}
				} else if(this.notifyBellService == null) {
					LoggerFactory.getTraceLogger().error("MessageSwitcherPlugin", "notifyBellService = " + this.notifyBellService);
					isOpen = false;
				} else {
					isOpen = this.notifyBellService.isOpenSound();
				}

				sendFeedback(bridgeContext, "isEnable", Boolean.valueOf(isOpen));
			} else if("isVibrationEnabled".equals(action)) {
				// Mirrors isSoundEnabled, using the channel's vibrate flag instead of its sound.
				if(isNotificationChannelEnabled()) {
					NotificationChannel channel = getDefaultChannel();
					if(channel == null) {
						LoggerFactory.getTraceLogger().error("MessageSwitcherPlugin", "isVibrationEnabled, channel is null");
						isOpen = false;
					} else {
						isOpen = channel.shouldVibrate();
						LoggerFactory.getTraceLogger().debug("MessageSwitcherPlugin", "isVibrationEnabled, result: " + isOpen);
					}
				} else if(this.notifyBellService == null) {
					LoggerFactory.getTraceLogger().error("MessageSwitcherPlugin", "notifyBellService = " + this.notifyBellService);
					isOpen = false;
				} else {
					isOpen = this.notifyBellService.isOpenVibration();
				}

				sendFeedback(bridgeContext, "isEnable", Boolean.valueOf(isOpen));
			} else if("isNotificationEnabled".equals(action)) {
				boolean notificationEnabled;
				JSONObject result;
				// Status 2 reports false and any other status reports true. Status 0 alone may be
				// overridden by a non-empty config value: "false" in any case gives false and any
				// other text gives true. Each break keeps the value from the status.
				checkConfig: {
					int notificationWhitelistStatus = MonitorFactory.getMonitorContext().notificationWhitelistStatus();
					notificationEnabled = notificationWhitelistStatus != 2;

					try {
						// An unknown status (0) is resolved by the config value when one is set
						if(notificationWhitelistStatus != 0 || this.configService == null || TextUtils.isEmpty(this.configService.getConfig("switcherTreatNotificationUnknownStatusEnabled"))) {
							break checkConfig;
						}

						String config = this.configService.getConfig("switcherTreatNotificationUnknownStatusEnabled");
						boolean notificationUnknownStatusEnabled = !"false".equalsIgnoreCase(config);
						notificationEnabled = notificationUnknownStatusEnabled;
						LoggerFactory.getTraceLogger().debug("MessageSwitcherPlugin", "isNotificationEnabled, status is not sure so use config value(" + config + "), notificationEnabled = " + notificationUnknownStatusEnabled);
					} catch (Throwable e) {
						LoggerFactory.getTraceLogger().error("MessageSwitcherPlugin", "isNotificationEnabled", e);
						break checkConfig;
					}
				}

				// Sent outside the labeled block, so a reply goes out even when the config lookup
				// threw.
				result = new JSONObject();
				result.put("isEnable", Boolean.valueOf(notificationEnabled));
				bridgeContext.sendBridgeResult(result);
			} else if("openMessageAuthGuide".equals(action)) {
				if(this.permissionGuideService == null) {
					LoggerFactory.getTraceLogger().debug("MessageSwitcherPlugin", "permissionGuideService = " + this.permissionGuideService);
				} else {
					// The callback does nothing, and the empty reply below goes out right away
					// without waiting for the guide to finish.
					this.permissionGuideService.startPermissionGuide("MessageSwitcher", permissionTypes, new PermissionGuideCallback() {
						public void onBackEnd() {
						}
					});
					bridgeContext.sendBridgeResult(new JSONObject());
				}
			} else if("isARSwitchEnabled".equals(action)) {
				// Always reports false; no service is consulted.
				JSONObject result = new JSONObject();
				result.put("isEnable", Boolean.valueOf(false));
				bridgeContext.sendBridgeResult(result);
			} else if("pushCoreQuery".equals(action)) {
				if(this.taskScheduleService != null && this.rpcService != null) {
					// Runs on a scheduled task with zero delay. "data" and the voice broadcast
					// update are produced only when the response succeeds with a non-null entry
					// list, but "succ" follows res.success alone, so it can be true without
					// "data".
					this.taskScheduleService.schedule(new Runnable() {
						public void run() {
							JSONObject result = new JSONObject();
							UserSwitchGetRes res = null;

							try {
								JSONArray subResult = new JSONArray();
								UserSwitchGetReq req = new UserSwitchGetReq();
								res = MessageSwitcherPlugin.this.rpcService.getRpcProxy(UserSwitchService.class).queryUserSwitch(req);
								if(res != null && res.success != null && res.success.booleanValue() && res.switchConfig != null && res.switchConfig.entries != null) {
									Iterator iterator = res.switchConfig.entries.iterator();

									while(iterator.hasNext()) {
										EntryStringInt32 entry = (EntryStringInt32)iterator.next();
										JSONObject jsonObject = new JSONObject();
										jsonObject.put("key", entry.key);
										jsonObject.put("value", entry.value);
										subResult.add(jsonObject);
									}

									MessageSwitcherPlugin.setVoiceBroadcastFromArray(subResult);
									result.put("data", subResult);
								}
							} catch (Throwable e) {
								LoggerFactory.getTraceLogger().error("MessageSwitcherPlugin", Log.getStackTraceString(e));
							} finally {
								result.put("succ", Boolean.valueOf(res != null && res.success != null && res.success.booleanValue()));
								bridgeContext.sendBridgeResult(result);
								LoggerFactory.getTraceLogger().debug("MessageSwitcherPlugin", "pushCoreQuery " + result.toJSONString());
							}

						}
					}, "pushCoreQuery", 0L, TimeUnit.MILLISECONDS);
				} else {
					LoggerFactory.getTraceLogger().debug("MessageSwitcherPlugin", "taskService = " + this.taskScheduleService + "  rpcService = " + this.rpcService);
				}
			} else if("pushCoreSet".equals(action)) {
				if(this.taskScheduleService != null && this.rpcService != null) {
					// Each request parameter becomes a 0 or 1 entry in the update request. The
					// local voice broadcast state changes only after the server reports success.
					// Missing params throw inside the try, and the finally block then replies with
					// "succ" false.
					this.taskScheduleService.schedule(new Runnable() {
						public void run() {
							JSONObject result = new JSONObject();
							UserSwitchSetRes res = null;

							try {
								JSONObject params = h5Event.getParam().getJSONObject("params");
								UserSwitchSetReq req = new UserSwitchSetReq();
								UserSwitchService rpcProxy = MessageSwitcherPlugin.this.rpcService.getRpcProxy(UserSwitchService.class);
								Map<String, Integer> map = new HashMap();
								Iterator iterator = params.keySet().iterator();

								// "true" or "1" switches on, anything else switches off
								while(iterator.hasNext()) {
									String isCheck = (String)iterator.next();
									String entry = params.getString(isCheck);
									if(!"true".equals(entry) && !"1".equals(entry)) {
										map.put(isCheck, Integer.valueOf(0));
									} else {
										map.put(isCheck, Integer.valueOf(1));
									}
								}

								// Copies the HashMap into EntryStringInt32 items, the list form
								// the update request takes; entry order follows the HashMap's
								// iteration.
								MapStringInt32 switchConfig = new MapStringInt32();
								ArrayList list = new ArrayList();
								Iterator entryIterator = map.entrySet().iterator();

								while(entryIterator.hasNext()) {
									Map.Entry mapEntry = (Map.Entry)entryIterator.next();
									EntryStringInt32 entry1 = new EntryStringInt32();
									entry1.key = (String)mapEntry.getKey();
									entry1.value = (Integer)mapEntry.getValue();
									list.add(entry1);
								}

								switchConfig.entries = list;
								req.switchConfig = switchConfig;
								res = rpcProxy.updateUserSwitch(req);
								if(res != null && res.success != null && res.success.booleanValue()) {
									MessageSwitcherPlugin.setVoiceBroadcastFromMap(map);
								}
							} catch (Throwable e) {
								LoggerFactory.getTraceLogger().error("MessageSwitcherPlugin", Log.getStackTraceString(e));
							} finally {
								result.put("succ", Boolean.valueOf(res != null && res.success != null && res.success.booleanValue()));
								bridgeContext.sendBridgeResult(result);
								LoggerFactory.getTraceLogger().debug("MessageSwitcherPlugin", "pushCoreSet " + result.toJSONString());
							}

						}
					}, "pushCoreSet", 0L, TimeUnit.MILLISECONDS);
				} else {
					LoggerFactory.getTraceLogger().debug("MessageSwitcherPlugin", "taskService = " + this.taskScheduleService + "  rpcService = " + this.rpcService);
				}
			} else if("courierCoreQuery".equals(action)) {
				if(this.taskScheduleService != null && this.rpcService != null) {
					// Passes res.status through as "data" unchanged, only on success.
					this.taskScheduleService.schedule(new Runnable() {
						public void run() {
							JSONObject result = new JSONObject();
							UserSwitchStatusGetRes res = null;

							try {
								UserSwitchStatusGetReq req = new UserSwitchStatusGetReq();
								res = (UserSwitchStatusGetRes)MessageSwitcherPlugin.this.rpcService.getRpcProxy(StatusCoreService.class).getUserSwitchStatus(req);
								if(res != null && res.success != null && res.success.booleanValue()) {
									result.put("data", res.status);
								}
							} catch (Throwable e) {
								LoggerFactory.getTraceLogger().error("MessageSwitcherPlugin", Log.getStackTraceString(e));
							} finally {
								result.put("succ", Boolean.valueOf(res != null && res.success != null && res.success.booleanValue()));
								bridgeContext.sendBridgeResult(result);
								LoggerFactory.getTraceLogger().debug("MessageSwitcherPlugin", "courierCoreQuery " + result.toJSONString());
							}

						}
					}, "courierCoreQuery", 0L, TimeUnit.MILLISECONDS);
				} else {
					LoggerFactory.getTraceLogger().debug("MessageSwitcherPlugin", "taskService = " + this.taskScheduleService + "  rpcService = " + this.rpcService);
				}
			} else if("courierCoreSet".equals(action)) {
				if(this.taskScheduleService != null && this.rpcService != null) {
					// Sends the "params" array as one JSON string and changes no local state; only
					// the server's success flag is reported.
					this.taskScheduleService.schedule(new Runnable() {
						public void run() {
							JSONObject result = new JSONObject();
							UserSwitchStatusSetRes res = null;

							try {
								JSONArray params = h5Event.getParam().getJSONArray("params");
								UserSwitchStatusSetReq req = new UserSwitchStatusSetReq();
								req.params = params.toJSONString();
								res = (UserSwitchStatusSetRes)MessageSwitcherPlugin.this.rpcService.getRpcProxy(StatusCoreService.class).setUserSwitchStatus(req);
							} catch (Throwable e) {
								LoggerFactory.getTraceLogger().error("MessageSwitcherPlugin", Log.getStackTraceString(e));
							} finally {
								result.put("succ", Boolean.valueOf(res != null && res.success != null && res.success.booleanValue()));
								bridgeContext.sendBridgeResult(result);
								LoggerFactory.getTraceLogger().debug("MessageSwitcherPlugin", "courierCoreSet " + result.toJSONString());
							}

						}
					}, "courierCoreSet", 0L, TimeUnit.MILLISECONDS);
				} else {
					LoggerFactory.getTraceLogger().debug("MessageSwitcherPlugin", "taskService = " + this.taskScheduleService + "  rpcService = " + this.rpcService);
				}
			} else if("tinyGetMessageSwitch".equals(action)) {
				this.getMessageSwitch(bridgeContext);
			} else if("tinySetMessageSwitch".equals(action)) {
				this.setMessageSwitch(h5Event, bridgeContext);
			} else if("tinyShowVoiceGuide".equals(action)) {
				// True when the config "showVoiceGuide" is exactly "yes", or else when the payment
				// guider reports the process issue; the guider is not called when the config
				// already says yes. Any error leaves false, and the finally block still replies.
				boolean notificationEnabled = false;
				try {
					notificationEnabled = "yes".equals(this.configService != null?this.configService.getConfig("showVoiceGuide"):null) || CollectPaymentGuider.isProblemUserByProcessIssue(LauncherApplicationAgent.getInstance().getApplicationContext());
				} catch (Throwable e) {
					LoggerFactory.getTraceLogger().debug("MessageSwitcherPlugin", Log.getStackTraceString(e));
				} finally {
					JSONObject result = new JSONObject();
					result.put("isEnable", Boolean.valueOf(notificationEnabled));
					bridgeContext.sendBridgeResult(result);
					LoggerFactory.getTraceLogger().debug("MessageSwitcherPlugin", "tinyShowVoiceGuide " + result.toJSONString());
				}
			} else {
				boolean isEnabled;
				// Reports only whether the channel checks pass, not whether the user has muted the
				// channel.
				if("isChannelEnabled".equals(action)) {
					try {
						isEnabled = isNotificationChannelEnabled();
						sendFeedback(bridgeContext, "isEnable", Boolean.valueOf(isEnabled));
						LoggerFactory.getTraceLogger().debug("MessageSwitcherPlugin", "isChannelEnabled, result: " + isEnabled);
					} catch (Exception e) {
						LoggerFactory.getTraceLogger().error("MessageSwitcherPlugin", "isChannelEnabled, unexpected error", e);
						sendFeedback(bridgeContext, "isEnable", Boolean.valueOf(false));
					}
				} else if("jumpToChannelSettings".equals(action)) {
					try {
						// Replies with "result" false without opening anything when the channel
						// checks fail, for example below API 26.
						if(!isNotificationChannelEnabled()) {
							sendFeedback(bridgeContext, "result", Boolean.valueOf(false));
							LoggerFactory.getTraceLogger().warn("MessageSwitcherPlugin", "jumpToChannelSettings, channel is disabled");
						} else {
							Context applicationContext = LauncherApplicationAgent.getInstance().getApplicationContext();
							// The action and extras are the standard Settings values for one app's
							// channel page. The new-task flag is needed because the activity
							// starts from the application context, not from an activity.
							Intent intent = new Intent("android.settings.CHANNEL_NOTIFICATION_SETTINGS");
							intent.putExtra("android.provider.extra.APP_PACKAGE", applicationContext.getPackageName());
							intent.putExtra("android.provider.extra.CHANNEL_ID", DefaultChannel.getChannelId());
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							applicationContext.startActivity(intent);
							sendFeedback(bridgeContext, "result", Boolean.valueOf(true));
							LoggerFactory.getTraceLogger().debug("MessageSwitcherPlugin", "jumpToChannelSettings, open channel settings");
						}
					} catch (Exception e) {
						LoggerFactory.getTraceLogger().error("MessageSwitcherPlugin", "jumpToChannelSettings, unexpected error", e);
						sendFeedback(bridgeContext, "result", Boolean.valueOf(false));
					}
				}
			}
		}

		// Claims every event, including actions that matched no branch.
		return true;
	}

	@Override
	public void onPrepare(H5EventFilter filter) {
		// Registers every name in API_LIST with the filter, which is how these actions reach
		// handleEvent.
		filter.setEventsList(Arrays.asList(API_LIST));
	}

	/**
	 * Nothing to release; the plugin registers no listeners or receivers, and its scheduled tasks
	 * finish on their own.
	 */
	@Override
	public void onRelease() {
	}
}
