/*
 * Serves three JSAPI actions from H5 pages: a reward for a comment, an upload of one base64 image,
 * and a query for the title bar and status bar heights. register and supportAction declare the
 * same three action names, and handleEvent dispatches on the event's action to the matching
 * branch. The reward and upload branches hand the work to a service and answer the page later from
 * a callback through the same bridge context. The height query answers at once. Nothing is kept
 * between calls; each event carries its own parameters and context.
 */
package com.alipay.android.phone.o2o.o2ocommon.h5bridge;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Base64;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.util.APImageDownOrUpResp;
import com.alipay.android.phone.o2o.o2ocommon.util.APImageUploadCallback;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.UploadImgObj;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.personalbase.model.RewardResult;
import com.alipay.mobile.personalbase.service.SocialRewardService;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.HashMap;
import java.util.Map;

/**
 * H5 JSAPI 插件：打赏、图片上传、获取标题栏与状态栏高度
 */
public class StandalonePlugin implements O2OJSPlugin {

	/**
	 * Action names the page calls; register, supportAction and handleEvent each compare against
	 * these, so a new action has to be added in all three places.
	 */
	private static final String REWARD_COMMENT = "rewardComment";
	private static final String UPLOAD_TO_DJANGO = "uploadToDjango";
	private static final String GETTITLEANDSTATUSBARHEIGHT = "getTitleAndStatusbarHeight";

	/**
	 * Maps the page's comment parameters into the Bundle the reward service reads, then starts the
	 * reward. The page hears back only through the callback, so this returns true even when the
	 * service lookup or call throws, is logged, and nothing is sent back.
	 */
	private boolean reward2(H5Event event, final H5BridgeContext context){
		final JSONObject jsonObject = event.getParam();
		final Bundle bundle = new Bundle();
		final ContactAccount contactAccount = new ContactAccount();
		contactAccount.userId = jsonObject.getString("commentUserId");
		contactAccount.headImageUrl = jsonObject.getString("commentUserImg");
		bundle.putString("feedId", jsonObject.getString("commentId"));//打赏唯一标识
		bundle.putSerializable("accountInfo", contactAccount);//打赏的目标用户
		bundle.putString("fromType", jsonObject.getString("rewardParentType"));//打赏入口大类型
		bundle.putString("fromSubType", jsonObject.getString("rewardType"));//打赏入口小类型
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("sn", jsonObject.getString("shopName"));//打赏点名称
		map.put("sid", jsonObject.getString("shopId"));//打赏点的ID
		try{
			// The current user's nickname and avatar go into ext as un and ul; if reading the user
			// fails, the exception is logged and the reward still goes ahead without those two
			// keys.
			UserInfo userInfo = AlipayUtils.getUserInfo();
			map.put("un", userInfo.getNick());
			map.put("ul", userInfo.getUserAvatar());
		}catch(Exception e){
			O2OLog.getInstance().getExceptionMsg(e);
		}
		//map中的key需要统一使用字母简称
		bundle.putSerializable("ext", map);

		try{
			SocialRewardService svc = AlipayUtils.getExtServiceByInterface(SocialRewardService.class);

			// The callback answers the page with rewardMemo and a string rewardResult, "1" on
			// success and "-1" otherwise.
			svc.reward(bundle, new SocialRewardService.RewardResultCallBack() {
				@Override
				public void onRewardResult(RewardResult rewardResult) {
					JSONObject jsonObjecttemp = new JSONObject();
					jsonObjecttemp.put("rewardMemo",rewardResult.memo);
					if(rewardResult.success) {
						jsonObjecttemp.put("rewardResult","1");
					}
					else {
						jsonObjecttemp.put("rewardResult","-1");
					}
					context.sendBridgeResult(jsonObjecttemp);
				}
			});

		}catch(Exception e){
			O2OLog.getInstance().getExceptionMsg(e);
		}
		return true;
	}


	@Override
	public boolean handleEvent(H5Event event, final H5BridgeContext context) {
		// Unknown actions leave result false, which tells the container this plugin did not handle
		// the event.
		String action = event.getAction();
        boolean result = false;
		if (REWARD_COMMENT.equals(action)) {
			result = reward2(event, context);
		}else if(UPLOAD_TO_DJANGO.equals(action)){
			JSONObject jsonParam = event.getParam();
			// Only the first entry of imagesBase64List is uploaded; with a missing or empty list,
			// imgStr stays empty.
			JSONArray arr = jsonParam.getJSONArray("imagesBase64List");
			String imgStr = "";
			if (arr != null && arr.size() != 0) {
				imgStr = (String) arr.get(0);
			}
			// A data URL keeps only its payload after the first comma, so
			// "data:image/png;base64,AAAA" becomes "AAAA"; a bare base64 string passes through
			// unchanged.
			if (imgStr.startsWith("data:image")) {
				imgStr = imgStr.substring(imgStr.indexOf(",") + 1);
			}
			byte bt[] = null; // 图片的二进制数据
			if (imgStr != null) {
				bt = Base64.decode(imgStr, Base64.DEFAULT);
			}
			BitmapFactory.decodeByteArray(bt, 0, bt.length);
			UploadImgObj uploadImgObj = new UploadImgObj();
			uploadImgObj.setAPImageUploadCallback(new APImageUploadCallback() {
				// Parses the upload response JSON, takes resp.imgId and sends it back as the
				// single item of imagesUrlList.
				public void update(APImageDownOrUpResp data, Map extra) {
					JSONObject jsonObjecttemp = new JSONObject();
					JSONArray jsonArray = new JSONArray();
					JSONObject jsonObject = JSONObject.parseObject(data.getJsonResult()).getJSONObject("resp");
					jsonArray.add(jsonObject.getString("imgId"));
					jsonObjecttemp.put("imagesUrlList", jsonArray);
					context.sendBridgeResult(jsonObjecttemp);
				}

				@Override
				public void setObjectTag(Object object) {
				}
			});
			uploadImgObj.uploadImage(bt);
			result = true;
		}
		else if(GETTITLEANDSTATUSBARHEIGHT.equals(action)){
			JSONObject jsonObject = new JSONObject();
			// titleBarHeight is a fixed 48 on every device; density is returned beside it.
			jsonObject.put("titleBarHeight", 48);
			Context appCtx = AlipayApplication.getInstance().getApplicationContext();
			float scale = appCtx.getResources().getDisplayMetrics().density;
			jsonObject.put("density", scale);
			Rect frame = new Rect();
			Activity activity = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopActivity().get();
			// statusBarHeight is the top of the visible window frame in pixels divided by density,
			// e.g. 72 px at density 3.0 gives 24.0. The key is left out when there is no top
			// activity or density is not positive, but the result is sent either way.
			if (activity != null && scale > 0) {
				activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
				jsonObject.put("statusBarHeight", frame.top / scale);
			}
			context.sendBridgeResult(jsonObject);
			O2OLog.getInstance().debug(H5PluginRoute.TAG, "kaifu sendresult success");
			result = true;
		}
		return result;
	}

	@Override
	public void register(H5EventFilter filter) {
		// Registers the same three names that supportAction accepts.
		filter.addAction(REWARD_COMMENT);
		filter.addAction(UPLOAD_TO_DJANGO);
		filter.addAction(GETTITLEANDSTATUSBARHEIGHT);
	}

	@Override
	public boolean supportAction(String action) {
		return REWARD_COMMENT.equals(action)
				|| UPLOAD_TO_DJANGO.equals(action)
				|| GETTITLEANDSTATUSBARHEIGHT.equals(action);
	}

	@Override
	public void onRelease() {
	}
}
