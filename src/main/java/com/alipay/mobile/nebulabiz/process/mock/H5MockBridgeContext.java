/*
 * Bridge context that answers a JS API call by messaging another process instead of a local
 * bridge. The constructor keeps the call's action and id and the replyTo Messenger of the request.
 * sendBack and sendToWeb both wrap the result in a "callback" H5Event and put it in a Bundle.
 * sendBack tags it with msg_type 20000202 and sendToWeb with 20000203, the two types
 * H5SubProcessCallback turns back into sendBack and sendToWeb calls. setMainTransActivity must be
 * called before a reply for getActivity to return anything, and that activity is finished just
 * before each reply goes out.
 */
package com.alipay.mobile.nebulabiz.process.mock;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.nebula.basebridge.H5BaseBridgeContext;
import com.alipay.mobile.nebula.process.H5EventHandler;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebulabiz.process.handler.H5ProcessUtil;

public class H5MockBridgeContext extends H5BaseBridgeContext {
	private static final String TAG = "H5MockBridgeContext";
	private String action;

	/**
	 * Reply channel taken from the request message's replyTo; every reply is sent back through it.
	 */
	private Messenger msg;
	/**
	 * Activity set through setMainTransActivity; it is null until then.
	 */
	private Activity mainTransActivity;
	public H5MockBridgeContext(H5Bridge h5Bridge, H5Event event, Message message) {
		bridge = h5Bridge;
		action = event.getAction();
		id = event.getId();
		msg = message.replyTo;
	}
	@Nullable
	@Override
	public Activity getActivity() {
		return mainTransActivity;
	}
	@Override
	public boolean sendBack(JSONObject jsonObject, boolean keepCallback) {
		return sendBackDataWithMessageType(jsonObject, keepCallback, 20000202);
	}

	/**
	 * Sends nothing when the id is empty or "-1", or starts with "native_"; these cases are only
	 * logged. The messageType lets callers choose which branch the receiving handler takes.
	 */
	public boolean sendBackDataWithMessageType(JSONObject jsonObject, boolean keepCallback , int messageType){
		boolean success = false;
		H5Event.Builder builder = new H5Event.Builder();
		if (TextUtils.isEmpty(this.id) || "-1".equals(this.id)) {
			H5Log.w(TAG, "client id not specified " + this.action);
		} else if (this.id.startsWith("native_")) {
			H5Log.w(TAG, "ignore native fired event " + this.action);
		} else {
			builder.id(this.id).action(this.action).keepCallback(keepCallback).param(jsonObject).type("callback");

			H5Event h5Event = builder.build();
			H5Log.d(TAG, "onGetResult :" + h5Event.getAction());
			Message message = Message.obtain();
			Bundle data = H5ProcessUtil.H5EventToBundle(h5Event);
			data.putInt("msg_type", messageType);
			message.setData(data);
			H5EventHandler h5EventHandler = H5ProcessUtil.getH5EventHandler();
			// The activity is finished before the reply is sent, and a failure to finish is logged
			// without stopping the reply.
			if(mainTransActivity != null && !mainTransActivity.isFinishing())
			{
				try {
					mainTransActivity.finish();
				}catch (Exception e){
					H5Log.e(TAG,e);
				}
			}
			if(h5EventHandler!=null){
				// With no H5EventHandler available the reply is dropped without a log.
				h5EventHandler.reply(msg,"nebulaApp",message);
			}
		}
		return success;
	}

	@Override
	public void sendToWeb(String s, JSONObject jsonObject, H5CallBack h5CallBack) {
		H5Event.Builder builder = new H5Event.Builder();
		if (TextUtils.isEmpty(this.id) || "-1".equals(this.id)) {
			H5Log.w(TAG, "client id not specified " + s);

		} else if (this.id.startsWith("native_")) {
			H5Log.w(TAG, "ignore native fired event " + s);
		} else {
			// keepCallback is always true here, so the receiving side looks up its context with
			// keepCallback true for pushes sent to the web.
			builder.id(this.id).action(s).keepCallback(true).param(jsonObject).type("callback");
			H5Event h5Event = builder.build();
			H5Log.d(TAG, "sendToWeb..onGetResult :" + h5Event.getAction());
			Message message = Message.obtain();
			Bundle data = H5ProcessUtil.H5EventToBundle(h5Event);
			data.putInt("msg_type",20000203);
			message.setData(data);
			H5EventHandler h5EventHandler = H5ProcessUtil.getH5EventHandler();
			if(mainTransActivity != null && !mainTransActivity.isFinishing())
			{
				try {
					mainTransActivity.finish();
				}catch (Exception e){
					H5Log.e(TAG,e);
				}
			}
			if(h5EventHandler!=null){
				h5EventHandler.reply(msg,"nebulaApp",message);
			}
		}
	}

	public void setMainTransActivity(Activity mainTransActivity) {
		this.mainTransActivity = mainTransActivity;
	}
}
