/*
 * Sends subscribe and unsubscribe requests for a message service through RpcRunner.
 * subscribeMessage fills a SubscribeMessageRequest and hands it to SubscribeRunnable, which calls
 * addSubscribeRecord on the MsgBoxRpcService proxy; the caller's subscriber receives the
 * CommonResult. The singleton holds no fields, and the static method needs no instance.
 */
package com.alipay.mmmbbbxxx.operation;

import com.alipay.gotone.biz.service.rpc.facade.MsgBoxRpcService;
import com.alipay.gotone.biz.service.rpc.request.SubscribeMessageRequest;
import com.alipay.gotone.biz.service.rpc.result.CommonResult;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;

/**
 * 消息订阅与退订操作
 */
public final class SubscribeMessageOperator {
	
	private static SubscribeMessageOperator instance;
	
	/**
	 * Synchronized so that concurrent first calls create a single instance.
	 */
	public synchronized static SubscribeMessageOperator getInstance(){
		if(instance == null){
			instance = new SubscribeMessageOperator();
		}
		return instance;
	}
	
	/**
	 * 订阅/退订
	 */
	public static void subscribeMessage(String serviceCode, int operateType, RpcSubscriber<CommonResult> msgBoxRpcSubscriber){
		// operateType is passed through unchanged and is the only field that tells subscribing and
		// unsubscribing apart here.
		RpcRunConfig rpcRunConfig = new RpcRunConfig();
		rpcRunConfig.loadingMode = LoadingMode.CANCELABLE_LOADING;
		rpcRunConfig.contentMode = "content_exist";
		SubscribeMessageRequest request = new SubscribeMessageRequest();
		request.serviceCode = serviceCode;
		request.operateType = operateType;
		RpcRunner.run(rpcRunConfig, new SubscribeRunnable(), msgBoxRpcSubscriber, request);
	}
	
	/**
     * 订阅操作
     */
    private static final class SubscribeRunnable implements RpcRunnable {
        @Override
        public final Object execute(Object[] args) {
            // args[0] must be the SubscribeMessageRequest given to RpcRunner.run; any other type
            // fails the cast.
            SubscribeMessageRequest request = (SubscribeMessageRequest) args[0];
			MsgBoxRpcService msgBoxRpcService = MicroServiceUtil.getRpcProxy(MsgBoxRpcService.class);
            CommonResult result = msgBoxRpcService.addSubscribeRecord(request);
            return result;
        }
    }
}
