/*
 * Connects four H5 bridge actions to the social share, contact and chat services. onPrepare
 * registers the action names with the event filter, and handleEvent matches the action name
 * case-insensitively and reads the event's JSON params. Depending on the action, it builds a
 * SocialMediaMessage and hands it to SocialSdkShareService, looks up a contact on a background
 * thread and starts a chat app, or routes a mock message through ShareRouteService. Share results
 * reach the page later, through anonymous callbacks that capture the H5BridgeContext.
 * makeSocialMediaMessage serves the direct share from flat params, and convertJsonToMediaMessage
 * serves the share dialog from a nested shareObject.
 */
package com.alipay.mobile.socialcommonsdk.api.plugin;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.ShareRouteService;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.service.SocialSdkShareService;
import com.alipay.mobile.personalbase.share.inner.ARObject;
import com.alipay.mobile.personalbase.share.inner.GroupShoppingObject;
import com.alipay.mobile.personalbase.share.inner.ImageObject;
import com.alipay.mobile.personalbase.share.inner.LinkObject;
import com.alipay.mobile.personalbase.share.inner.RedEnvelopObject;
import com.alipay.mobile.personalbase.share.inner.SocialMediaMessage;
import com.alipay.mobile.personalbase.share.inner.TextObject;
import com.alipay.mobile.personalbase.share.selection.ShareTarget;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Holds no instance state; each handler reads what it needs from the event or page and looks up
 * services from the micro-application context on every call.
 */
public class SocialH5ChatPlugin implements H5Plugin {
	/**
	 * Passed to each PatchProxy.proxy call in this class; whenever that call reports isSupported,
	 * the method returns the proxy's result and skips its own body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public void onInitialize(H5CoreNode h5CoreNode) {
	}

	@Override
	public void onRelease() {

	}

	@Override
	public void onPrepare(H5EventFilter h5EventFilter) {
		// Only these four actions are registered, so they are the only actions handleEvent is
		// written for; if the proxy is supported, none of them are registered here.
		if (!PatchProxy.proxy(new Object[]{h5EventFilter}, this, changeQuickRedirect, false, "onPrepare(com.alipay.mobile.h5container.api.H5EventFilter)", new Class[]{H5EventFilter.class}, Void.TYPE).isSupported) {
			h5EventFilter.addAction("APSocialNebulaPlugin.shareMessageDirect");
			h5EventFilter.addAction("APSocialNebulaPlugin.socialChatScene");
			h5EventFilter.addAction("APSocialNebulaPlugin.mockChatMessage");
			h5EventFilter.addAction("APSocialNebulaPlugin.showShareDialog");
		}
	}

	@Override
	public boolean interceptEvent(H5Event h5Event, H5BridgeContext h5BridgeContext) {
		// Returning false lets every event pass interception and reach handleEvent.
		return false;
	}

	@Override
	public boolean handleEvent(final H5Event h5Event, final H5BridgeContext bridgeContext) {
		// The return value is false for a deprecated action, a non-page target, rejected target
		// params or a message that cannot be built; the other paths return true even when they
		// report an error or send nothing back.
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{h5Event, bridgeContext}, this, changeQuickRedirect, false, "handleEvent(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{H5Event.class, H5BridgeContext.class}, Boolean.TYPE);
		if (proxyResult.isSupported) {
			return (Boolean) proxyResult.result;
		}
		String action = h5Event.getAction();
		// A deprecated action returns false before any parameter is read.
		if (JsPluginInterceptor.getInstance().isActionDeprecated(h5Event)) {
			return false;
		}
		boolean result = false;
		JSONObject param = h5Event.getParam();
		if ("APSocialNebulaPlugin.shareMessageDirect".equalsIgnoreCase(action)) {
			SocialLogger.debug("cm_SocialH5ChatPlugin", "APSocialNebulaPlugin.shareMessageDirect 被调用");
			H5CoreNode h5CoreNode = h5Event.getTarget();
			// The direct share needs an H5Page because its target values may come from the page's
			// launch bundle.
			if (!(h5CoreNode instanceof H5Page)) {
				return false;
			}
			H5Page h5Page = (H5Page)h5CoreNode;
			String targetId = null;
			String targetType = null;
			String loginId = null;
			String targetName = null;
			String targetLogo = null;
			//Page 参数
			Bundle bundle = h5Page.getParams();
			if (bundle != null) {
				targetId = bundle.getString("targetId");
				targetType = bundle.getString("targetType");
				loginId = bundle.getString("loginId");
				targetName = bundle.getString("targetName");
				targetLogo = bundle.getString("targetLogo");
			}
			//若Page参数为空，则再从event中取参
			if (TextUtils.isEmpty(targetId) || TextUtils.isEmpty(targetType)) {
				targetId = param.getString("targetId");
				targetType = param.getString("targetType");
				loginId = param.getString("loginId");
				targetName = param.getString("targetName");
				targetLogo = param.getString("targetLogo");
			}
			// When checkParams rejects the values, result stays false and no bridge result is
			// sent.
			if (checkParams(targetId, targetType, loginId)) {
				String showAlert = param.getString("showAlert");
				String showExtra = param.getString("showExtra");
				SocialMediaMessage message = makeSocialMediaMessage(param);
				if (message == null) {
					SocialLogger.debug("cm_SocialH5ChatPlugin", "构建 SocialMediaMessage 为 空");
					return false;
				}
				Bundle extraData = new Bundle();
				extraData.putString("targetId", targetId);
				extraData.putString("targetType", targetType);
				// The login id is passed to the share service under the key targetLoginId, not
				// loginId.
				extraData.putString("targetLoginId", loginId);
				// The alert defaults to on and only "0" turns it off: absent gives true, "0" gives
				// false, "no" gives true.
				extraData.putBoolean("showAlert", TextUtils.isEmpty(showAlert) ? true : !showAlert.equalsIgnoreCase("0"));
				// The extra input defaults to off and only "1" turns it on.
				extraData.putBoolean("showExtra", TextUtils.isEmpty(showExtra) ? false : showExtra.equalsIgnoreCase("1"));
				extraData.putString("targetLogo", targetLogo);
				extraData.putString("targetName", targetName);
				SocialSdkShareService shareService = (SocialSdkShareService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkShareService.class.getName());
				// The callbacks fire after the share service finishes, while handleEvent has
				// already returned true, so the page receives its answer asynchronously through
				// the captured bridgeContext.
				shareService.shareToChatDirect(message, extraData, new SocialSdkShareService.ShareResultHandler() {
					public static ChangeQuickRedirect changeQuickRedirect;

					@Override
					public void onShareSucceed(Bundle bundle) {
						if (!PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "onShareSucceed(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
							JSONObject param = new JSONObject();
							// Success always reports the fixed code 100.
							param.put("resultCode", 100);
							param.put("resultDesc", "发送成功");
							bridgeContext.sendBridgeResult(param);
						}
					}

					@Override
					public void onShareCanceled(Bundle bundle) {
						if (!PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "onShareCanceled(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
							JSONObject param = new JSONObject();
							// On cancel, the code and description come from the service's bundle,
							// so whatever the service puts there reaches the page unchanged.
							param.put("resultCode", bundle.getInt("resultCode"));
							param.put("resultDesc", bundle.getString("resultDesc"));
							bridgeContext.sendBridgeResult(param);
						}
					}

					@Override
					public boolean onTargetSelected(Activity activity, Bundle bundle) {
						return false;
					}
				});
				result = true;
			}
		} else if ("APSocialNebulaPlugin.socialChatScene".equalsIgnoreCase(action)) {
			final String userId = param.getString("userId");
			final String loginId = param.getString("loginId");
			final String targetAppId = param.getString("targetAppId");
			// An empty userId is logged and answered with true, but the page gets no bridge result
			// or error.
			if (TextUtils.isEmpty(userId)) {
				SocialLogger.error("cm", "小程序进入会话页参数异常userId为空");
				return true;
			}
			// The contact query and app launch run off the calling thread; handleEvent returns
			// true at once, and this action never sends a bridge result.
			BackgroundExecutor.execute(new Runnable() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void run() {
					if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
						SocialSdkContactService socialSdkContactService = (SocialSdkContactService) AlipayApplication.getInstance()
								.getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName());
						// A one-element set is enough because only this userId is looked up.
						HashSet<String> set = new HashSet<String>(1);
						set.add(userId);
						HashMap<String, ContactAccount> resultMap = socialSdkContactService.queryExistingAccounts(set, true);
						if (resultMap != null && !resultMap.isEmpty()) {
							//判断是否是我的好友
							ContactAccount account = resultMap.get(userId);
							// Only a known friend opens app 20000167 with user type "1"; the given
							// loginId is preferred, and the account's own account field fills in
							// when it is empty.
							if (account != null && account.isMyFriend()) {
								Bundle startAppParam = new Bundle();
								startAppParam.putString("tUserType", "1");
								startAppParam.putString("tUserId", userId);
								startAppParam.putString("tLoginId", TextUtils.isEmpty(loginId) ? account.account : loginId);
								startAppParam.putString("targetAppId", targetAppId);
								SocialLogger.info("cm", "小程序本地查询到好友信息，进会话页");
								AlipayApplication.getInstance().getMicroApplicationContext().startApp("", "20000167", startAppParam);
								return;
							}
						}
						//本地查询不到好友信息，跳转私信会话页
						if (TextUtils.isEmpty(loginId)) {
							SocialLogger.error("cm", "小程序进入私信会话页参数异常loginId为空");
						} else {
							Bundle startAppParam = new Bundle();
							startAppParam.putString("tUserType", "5");
							startAppParam.putString("tUserId", userId);
							startAppParam.putString("tLoginId", loginId);
							SocialLogger.info("cm", "小程序跳转到私信会话页");
							AlipayApplication.getInstance().getMicroApplicationContext().startApp("", "20000816", startAppParam);
						}
					}
				}
			});
			result = true;
			//mock h5消息到聊天
		} else if ("APSocialNebulaPlugin.mockChatMessage".equalsIgnoreCase(action)) {
			try {
				// The mock message is wrapped as a single raw-list element and routed to the
				// SOCIAL_CHAT channel with empty extras.
				String message = param.getString("mockMessage");
				ArrayList data = new ArrayList();
				data.add(message);
				ShareRouteService routerService = (ShareRouteService) AlipayApplication.getInstance().getMicroApplicationContext()
						.findServiceByInterface(ShareRouteService.class.getName());
				Bundle extras = new Bundle();
				routerService.share(ShareRouteService.CHANNEL_TYPE.SOCIAL_CHAT, data, extras);
				JSONObject resutlData = new JSONObject();
				// The success code here is the string "100", whereas the direct share sends the
				// number 100.
				resutlData.put("resultCode", "100");
				bridgeContext.sendBridgeResult(resutlData);
			} catch (Throwable e) {
				SocialLogger.error("cm", "H5 mock 聊天消息错误 ", e);
				bridgeContext.sendError(h5Event, H5Event.Error.UNKNOWN_ERROR);
			}
			result = true;
		} else if ("APSocialNebulaPlugin.showShareDialog".equalsIgnoreCase(action)) {
			try {
				// A missing shareTargets array yields an empty target list, and a missing
				// canInputExtra reads as false.
				JSONArray shareTargets = param.getJSONArray("shareTargets");
				JSONObject shareObjectJson = param.getJSONObject("shareObject");
				boolean canInputExtra = param.getBooleanValue("canInputExtra");

				// A missing shareObject passes null here, and the resulting exception is caught
				// below and reported as UNKNOWN_ERROR.
				SocialMediaMessage message = convertJsonToMediaMessage(shareObjectJson);
				// An unsupported share type is reported to the page as INVALID_PARAM, and the
				// event still counts as handled.
				if (message == null) {
					SocialLogger.error("cm", "APSocialNebulaPlugin.showShareDialog 不支持的类型");
					bridgeContext.sendError(h5Event, H5Event.Error.INVALID_PARAM);
					return true;
				}
				Bundle extraData = new Bundle();
				List<ShareTarget> shareTargetList = new ArrayList<ShareTarget>();
				if (shareTargets != null) {
					for (int i = 0; i < shareTargets.size(); i++) {
						ShareTarget shareTarget = new ShareTarget();
						String targetType = shareTargets.getJSONObject(i).getString("type");
						// Types "2" and "3" both map to target type 2, and every other value maps
						// to 1, including a missing type; for example "3" gives 2 and "4" gives 1.
						if ("2".equals(targetType) || "3".equals(targetType)) {
							shareTarget.setTargetType(2);
						} else {
							shareTarget.setTargetType(1);
						}
						shareTarget.setTargetName(shareTargets.getJSONObject(i).getString("name"));
						shareTarget.setTargetLogo(shareTargets.getJSONObject(i).getString("headUrl"));
						// A missing membersCount becomes 0 through getIntValue.
						shareTarget.setMemberCount(shareTargets.getJSONObject(i).getIntValue("membersCount"));
						shareTargetList.add(shareTarget);
					}
				}
				extraData.putBoolean("showExtra", canInputExtra);
				// The list is an ArrayList, which is Serializable, so the cast holds.
				extraData.putSerializable("shareTargetList", (Serializable) shareTargetList);

				SocialSdkShareService shareService = (SocialSdkShareService) AlipayApplication.getInstance().getMicroApplicationContext()
						.findServiceByInterface(SocialSdkShareService.class.getName());
				shareService.showShareDialog(message, extraData, new SocialSdkShareService.ShareResultHandler() {
					public static ChangeQuickRedirect changeQuickRedirect;

					@Override
					public void onShareSucceed(Bundle bundle) {
						if (!PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "onShareSucceed(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
							JSONObject param = new JSONObject();
							// On confirm the page gets action "confirm", plus userInput only when
							// the service returned non-empty extra text.
							param.put("action", "confirm");
							if (!TextUtils.isEmpty(bundle.getString("extra"))) {
								param.put("userInput", bundle.getString("extra"));
							}
							bridgeContext.sendBridgeResult(param);
						}
					}

					@Override
					public void onShareCanceled(Bundle bundle) {
						if (!PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "onShareCanceled(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
							JSONObject param = new JSONObject();
							// On cancel only action "cancel" is sent, with no result code, unlike
							// the direct share callbacks.
							param.put("action", "cancel");
							bridgeContext.sendBridgeResult(param);
						}
					}

					@Override
					public boolean onTargetSelected(Activity activity, Bundle bundle) {
						//not implemented
						return false;
					}
				});
			} catch (Throwable e) {
				SocialLogger.error("cm", "H5 showShareDialog 错误", e);
				bridgeContext.sendError(h5Event, H5Event.Error.UNKNOWN_ERROR);
			}
			result = true;
		}
		return result;
	}

	/**
	 * Both targetId and targetType must be non-empty, and loginId is additionally required only
	 * when targetType is "1"; for example, type "2" with an empty loginId passes, and type "1"
	 * with an empty loginId fails.
	 */
	private boolean checkParams(String targetId, String targetType, String loginId) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{targetId, targetType, loginId}, this, changeQuickRedirect, false, "checkParams(java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class}, Boolean.TYPE);
		if (proxyResult.isSupported) {
			return (Boolean) proxyResult.result;
		}
		boolean result;
		if (TextUtils.isEmpty(targetType) || TextUtils.isEmpty(targetId)) {
			SocialLogger.error("cm_SocialH5ChatPlugin", "参数不合法");
			result = false;
		} else {
			if (targetType.equalsIgnoreCase("1") && TextUtils.isEmpty(loginId)) {
				SocialLogger.error("cm_SocialH5ChatPlugin", "参数不合法,个人缺少loginId");
				result = false;
			} else {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Builds a message only for messageType text, image or gif, compared case-insensitively; any
	 * other type returns null, which makes handleEvent return false.
	 */
	private SocialMediaMessage makeSocialMediaMessage(JSONObject param) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{param}, this, changeQuickRedirect, false, "makeSocialMediaMessage(com.alibaba.fastjson.JSONObject)", new Class[]{JSONObject.class}, SocialMediaMessage.class);
		if (proxyResult.isSupported) {
			return (SocialMediaMessage) proxyResult.result;
		}
		SocialMediaMessage message = null;
		String sMessage = param.getString("message");
		String messageType = param.getString("messageType");
		SocialLogger.debug("cm_SocialH5ChatPlugin", "收到的消息类型：" + messageType);
		String weight = param.getString("width");
		String height = param.getString("height");
		String size = param.getString("size");
		String appLogo = param.getString("appIcon");
		String appName = param.getString("appName");
		String appLink = param.getString("appLink");
		String asEmotion = param.getString("emoji");
		SocialLogger.debug("cm_SocialH5ChatPlugin", "gif图小尾巴带链接：" + appLink);
		// Dimensions and size are parsed only when their strings are non-empty, so absent values
		// stay 0.
		int iHeight = 0;
		int iWeight = 0;
		long lSize = 0;
		if (!TextUtils.isEmpty(weight)) {
			iWeight = Integer.parseInt(weight);
		}
		if (!TextUtils.isEmpty(height)) {
			iHeight = Integer.parseInt(height);
		}
		if (!TextUtils.isEmpty(size)) {
			lSize = Long.parseLong(size);
		}
		// Text messages carry only the text, with no app logo, name or link.
		if (messageType.equalsIgnoreCase("text")) {
			SocialLogger.debug("cm_SocialH5ChatPlugin", "H5发来文本消息");
			message = new SocialMediaMessage();
			TextObject mediaObject = new TextObject();
			mediaObject.text = sMessage;
			message.mediaObject = mediaObject;
		} else if (messageType.equalsIgnoreCase("image")) {
			SocialLogger.debug("cm_SocialH5ChatPlugin", "H5发来普通图片消息");
			message = new SocialMediaMessage();
			// For image and gif, the message string is Base64 text and is decoded with DEFAULT
			// flags into the raw image bytes.
			byte[] decodeRet = Base64.decode(sMessage.getBytes(), Base64.DEFAULT);
			ImageObject mediaObject = new ImageObject();
			mediaObject.imageData = decodeRet;
			mediaObject.hasGif = false;
			// The emoji flag is true only for "y", in any case; the gif branch never sets
			// asEmotion.
			mediaObject.asEmotion = "y".equalsIgnoreCase(asEmotion)?true:false;
			mediaObject.imageHeight = iHeight;
			mediaObject.imageWidth = iWeight;
			mediaObject.size = lSize;
			// App logo, name and link are attached to the outer message, not to the image object.
			message.appLogo = appLogo;
			message.appName = appName;
			message.appLink = appLink;
			message.mediaObject = mediaObject;
		} else if (messageType.equalsIgnoreCase("gif")) {
			SocialLogger.debug("cm_SocialH5ChatPlugin", "H5发来GIF图片消息");
			message = new SocialMediaMessage();
			byte[] decodeRet = Base64.decode(sMessage.getBytes(), Base64.DEFAULT);
			ImageObject mediaObject = new ImageObject();
			mediaObject.imageData = decodeRet;
			mediaObject.hasGif = true;
			mediaObject.imageHeight = iHeight;
			mediaObject.imageWidth = iWeight;
			mediaObject.size = lSize;
			message.appLogo = appLogo;
			message.appName = appName;
			message.appLink = appLink;
			message.mediaObject = mediaObject;
		}
		return message;
	}

	/**
	 * Matches type case-sensitively, unlike makeSocialMediaMessage, and supports six types; any
	 * other type, or a missing one, returns null after discarding the message created below.
	 */
	private SocialMediaMessage convertJsonToMediaMessage(JSONObject shareObjectJson) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{shareObjectJson}, this, changeQuickRedirect, false, "convertJsonToMediaMessage(com.alibaba.fastjson.JSONObject)", new Class[]{JSONObject.class}, SocialMediaMessage.class);
		if (proxyResult.isSupported) {
			return (SocialMediaMessage) proxyResult.result;
		}
		SocialMediaMessage message = new SocialMediaMessage();
		if ("text".equals(shareObjectJson.getString("type"))) {
			TextObject textObject = new TextObject();
			textObject.text = shareObjectJson.getString("text");
			message.mediaObject = textObject;
		} else if ("image".equals(shareObjectJson.getString("type"))) {
			ImageObject imageObject = new ImageObject();
			// Images here are referenced by URL with explicit sizes rather than by decoded bytes,
			// and missing sizes read as 0.
			imageObject.imageUrl = shareObjectJson.getString("imageUrl");
			imageObject.imageWidth = shareObjectJson.getIntValue("imageWidth");
			imageObject.imageHeight = shareObjectJson.getIntValue("imageHeight");
			message.mediaObject = imageObject;
		} else if ("url".equals(shareObjectJson.getString("type"))) {
			LinkObject linkObject = new LinkObject();
			linkObject.linkThumbUrl = shareObjectJson.getString("thumbUrl");
			linkObject.linkTitle = shareObjectJson.getString("title");
			linkObject.linkDesc = shareObjectJson.getString("desc");
			message.mediaObject = linkObject;
		} else if ("imageWithText".equals(shareObjectJson.getString("type"))) {
			// imageWithText reuses the image keys plus text, and stores them in a RedEnvelopObject
			// as image, width, height and desc.
			RedEnvelopObject redEnvelopObject = new RedEnvelopObject();
			redEnvelopObject.image = shareObjectJson.getString("imageUrl");
			redEnvelopObject.width = shareObjectJson.getIntValue("imageWidth");
			redEnvelopObject.height = shareObjectJson.getIntValue("imageHeight");
			redEnvelopObject.desc = shareObjectJson.getString("text");
			message.mediaObject = redEnvelopObject;
		} else if ("groupShopping".equals(shareObjectJson.getString("type"))) {
			GroupShoppingObject groupshopping = new GroupShoppingObject();
			groupshopping.title = shareObjectJson.getString("title");
			// The group shopping image comes from the bizImg key, and price and priceFormatter are
			// copied as strings.
			groupshopping.imageUrl = shareObjectJson.getString("bizImg");
			groupshopping.price = shareObjectJson.getString("price");
			groupshopping.priceFormatter = shareObjectJson.getString("priceFormatter");
			groupshopping.appName = shareObjectJson.getString("appName");
			groupshopping.appDesc = shareObjectJson.getString("appDesc");
			message.mediaObject = groupshopping;
		} else if ("ar".equals(shareObjectJson.getString("type"))) {
			ARObject arObject = new ARObject();
			arObject.title = shareObjectJson.getString("title");
			arObject.desc = shareObjectJson.getString("desc");
			// The AR cover frame comes from image, and the type logo from appTypeLogo.
			arObject.coverFrame = shareObjectJson.getString("image");
			arObject.arTypeLogo = shareObjectJson.getString("appTypeLogo");
			message.mediaObject = arObject;
		} else {
			return null;
		}
		return message;
	}
}
