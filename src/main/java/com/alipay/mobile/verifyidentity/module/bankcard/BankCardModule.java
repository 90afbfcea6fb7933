/*
 * Runs the bank card binding step by launching a separate app and waiting for it to report back
 * through a local broadcast. onCreate stores the JSON parameters. onStart registers resultReceiver
 * for EVENT_ADD_BANK_CARD and starts the app with a title and headline taken from those
 * parameters, and onDestroy closes that app and unregisters the receiver. On a success broadcast,
 * the module confirms the returned signId with a VERIFY_BANKCARD_BINDING RPC on a worker thread
 * and finishes with the server response or an error code. Fail and cancel finish directly with
 * their own codes.
 */
package com.alipay.mobile.verifyidentity.module.bankcard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.verifyidentity.data.DefaultModuleResult;
import com.alipay.mobile.verifyidentity.data.ModuleExecuteResult;
import com.alipay.mobile.verifyidentity.log.VerifyLogCat;
import com.alipay.mobile.verifyidentity.module.MicroModule;
import com.alipay.mobile.verifyidentity.rpc.biz.MICRpcServiceBiz;
import com.alipay.mobileic.core.model.rpc.MICRpcRequest;
import com.alipay.mobileic.core.model.rpc.MICRpcResponse;

import java.util.HashMap;
import java.util.Map;

public class BankCardModule extends  MicroModule {
   	static final String LOG_TAG = BankCardModule.class
   			.getSimpleName();
   	/**
   	 * Raw JSON from onCreate; it is parsed only later, in onStart, to read keyTitle and
   	 * keyHeadline.
   	 */
   	private String jsonParams;
   	//主线程handle
   	Handler mainHandler = new Handler(Looper.getMainLooper());
   	/**
   	 * Registered on the local broadcast manager in onStart and set to null once unregistered, so
   	 * it handles a single bank card result.
   	 */
   	private BroadcastReceiver resultReceiver = new BroadcastReceiver()
   	{
   		@Override
   		public void onReceive(Context context, Intent intent)
   		{
   			// A null intent or a different action finishes the module with 2002. This branch does
   			// not unregister the receiver, which leaves that to onDestroy.
   			if (intent == null || !"EVENT_ADD_BANK_CARD".equalsIgnoreCase(intent.getAction()))
   			{
   				getMicroModuleContext().notifyAndFinishModule(getVerifyId(), getToken(), getModuleName(),
   						new DefaultModuleResult("2002"));
   			}else {
   				String result = intent.getStringExtra("result");
   				final String signId = intent.getStringExtra("signId");
   				VerifyLogCat.d(LOG_TAG, "receive bank card msg result: "+result + " signId:"+signId);
   				// The result string picks the outcome: success goes on to server confirmation,
   				// fail finishes with 1001 and cancel with 1003. Any other value finishes nothing
   				// here, but the receiver is still unregistered below.
   				if("success".equalsIgnoreCase(result)){
   					// The confirmation runs on a worker thread started 500 ms after the broadcast, not
   					// inside onReceive itself.
   					final Runnable confirmRunnable = new Runnable() {
   						@Override
   						public void run() {

   							try {
   								// The dialog is shown before the blocking dispatch and dismissed
   								// on both the response path and the RpcException path.
   								getMicroModuleContext().showProgressDialog("");
   								MICRpcRequest microRpcRequest = new MICRpcRequest();
   								microRpcRequest.module = getModuleName();
   								microRpcRequest.action = "VERIFY_BANKCARD_BINDING";
   								microRpcRequest.verifyId = getVerifyId();
   								microRpcRequest.token = getToken();
   								Map<String,String> data = new HashMap<String, String>();
   								data.put("signId", signId);
   								// The signId from the broadcast is the only payload, serialized as
   								// a JSON object with the single key signId.
   								microRpcRequest.data= JSONObject.toJSONString(data);
   								MICRpcServiceBiz mICRpcServiceBiz = new MICRpcServiceBiz();
   								MICRpcResponse rsp = mICRpcServiceBiz.dispatch(microRpcRequest);
   								getMicroModuleContext().dismissProgressDialog();
   								// A null response and a response with success false both finish
   								// with 2003. Only a successful response is wrapped, so the caller
   								// receives the server's MICRpcResponse.
   								if (rsp != null && rsp.success) {
   									ModuleExecuteResult moduleExecuteResult = new ModuleExecuteResult();
   									moduleExecuteResult.setMICRpcResponse(rsp);
   									getMicroModuleContext().notifyAndFinishModule(getVerifyId(), getToken(), getModuleName(), moduleExecuteResult);
   								}else{
   									getMicroModuleContext().notifyAndFinishModule(getVerifyId(), getToken(), getModuleName(), new DefaultModuleResult("2003"));
   								}
   							}catch (RpcException e) {
   								getMicroModuleContext().dismissProgressDialog();
   								getMicroModuleContext().notifyAndFinishModule(getVerifyId(), getToken(), getModuleName(), new DefaultModuleResult("2003"));
   								// Rethrown after the module has already been finished, so the
   								// exception propagates out of run on the worker thread.
   								throw e;
   							}

   						}
   					};
   					// The delay is timed on the main looper; when it fires, the RPC is moved to a
   					// new Thread because dispatch returns its response synchronously.
   					mainHandler.postDelayed(new Runnable() {
   						@Override
   						public void run() {
   							new Thread(confirmRunnable).start();
   						}
   					}, 500);
   				}else if("fail".equalsIgnoreCase(result)){
   					getMicroModuleContext().notifyAndFinishModule(getVerifyId(), getToken(), getModuleName(), new DefaultModuleResult("1001"));
   				}else if("cancel".equalsIgnoreCase(result)){
   					getMicroModuleContext().notifyAndFinishModule(getVerifyId(), getToken(), getModuleName(), new DefaultModuleResult("1003"));
   				}
   				// 收到绑卡结果后，不管是否成功，都注销接收器
   				unregisterResultReceiver();
   			}
   		}
   	};

   	/**
   	 * Setting the field to null after unregistering turns any later call, such as the one in
   	 * onDestroy after a handled result, into a no-op.
   	 */
   	final void unregisterResultReceiver() {
   		if (resultReceiver != null) {
   			LocalBroadcastManager.getInstance(getMicroModuleContext().getContext()).unregisterReceiver(resultReceiver);
   			resultReceiver = null;
   		}
   	}

   	/**
   	 * Applies the same success test and codes as the inline runnable in the receiver: a successful
   	 * response is wrapped in a ModuleExecuteResult, and anything else gives 2003.
   	 */
   	private void handleVerifyResponse(MICRpcResponse rsp) {
   		if (rsp != null && rsp.success) {
   			ModuleExecuteResult moduleExecuteResult = new ModuleExecuteResult();
   			moduleExecuteResult.setMICRpcResponse(rsp);
   			getMicroModuleContext().notifyAndFinishModule(getVerifyId(), getToken(), getModuleName(), moduleExecuteResult);
   		}else{
   			getMicroModuleContext().notifyAndFinishModule(getVerifyId(), getToken(), getModuleName(), new DefaultModuleResult("2003"));
   		}
   	}

   	/**
   	 * Runnable form of the same confirmation RPC. It takes signId in its constructor and passes
   	 * the response to handleVerifyResponse, and since dispatch is synchronous, whatever thread
   	 * runs it waits for the reply.
   	 */
   	class CardRpc implements Runnable {
   		private String signId;
   		public CardRpc(String signId){
   			this.signId = signId;
   		}
   		@Override
   		public void run() {
   			try {
   				getMicroModuleContext().showProgressDialog("");
   				MICRpcRequest microRpcRequest = new MICRpcRequest();
   				microRpcRequest.module = getModuleName();
   				microRpcRequest.action = "VERIFY_BANKCARD_BINDING";
   				microRpcRequest.verifyId = getVerifyId();
   				microRpcRequest.token = getToken();
   				Map<String,String> data = new HashMap<String, String>();
   				data.put("signId", signId);
   				microRpcRequest.data= JSONObject.toJSONString(data);
   				MICRpcResponse rsp = new MICRpcServiceBiz().dispatch(microRpcRequest);
   				getMicroModuleContext().dismissProgressDialog();
   				handleVerifyResponse(rsp);
   			}catch (RpcException e) {
   				getMicroModuleContext().dismissProgressDialog();
   				getMicroModuleContext().notifyAndFinishModule(getVerifyId(), getToken(), getModuleName(), new DefaultModuleResult("2003"));
   				throw e;
   			}
   		}
   	};
    @Override
    protected void onCreate(String verifyId, String token, String jsonParamas, Bundle bundle) {
        VerifyLogCat.d(LOG_TAG, "BankCardModule onCreate");
        // Only stored here; parsing waits until onStart.
        jsonParams = jsonParamas;
    }
    @Override
    protected void onDestroy() {
        VerifyLogCat.d(LOG_TAG, "BankCardModule onDestroy");
        // Closes the started app using the same two ids that onStart opened it with, then removes
        // the receiver if no result ever arrived.
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().finishApp("20000666", "09999983",null);
        unregisterResultReceiver();
    }

    @Override
    protected void onStart() {
        try {
        	// Registering before startApp means a result broadcast from the started app cannot
        	// arrive before anything is listening.
        	LocalBroadcastManager.getInstance(getMicroModuleContext().getContext()).registerReceiver(resultReceiver, new IntentFilter("EVENT_ADD_BANK_CARD"));
            JSONObject jsons = JSONObject.parseObject(jsonParams);
            String title = null;
            String headline = null;
            // When parsing gives null, title and headline stay null and are still put into the
            // bundle as null values.
            if(null != jsons){
             title = jsons.getString("keyTitle");
             headline = jsons.getString("keyHeadline");
            }
            Bundle params = new Bundle();
            // source is fixed to mic, while title and headline pass the texts read from jsonParams
            // on to the started app.
            params.putString("source","mic");
            params.putString("title",title);
            params.putString("headline",headline);
            LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp("20000666", "09999983",params);
        }catch (Exception e){
            // Any exception here, whether from registering, parsing or starting the app, finishes
            // the module with 2002, the same code used for an unexpected broadcast.
            VerifyLogCat.e(LOG_TAG, "Exception: " + e.getMessage());
            DefaultModuleResult moduleResult = new DefaultModuleResult("2002");
            getMicroModuleContext().notifyAndFinishModule(getVerifyId(), getToken(), getModuleName(), moduleResult);
        }
    }
}
