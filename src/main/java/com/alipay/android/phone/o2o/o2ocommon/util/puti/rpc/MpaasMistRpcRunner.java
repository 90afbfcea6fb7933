/*
 * Base for mPaaS RPC calls. Callers may chain buildHeader and buildConfig, then call doExecutor.
 * doExecutor looks up the RpcService, builds a proxy for the subclass's service interface, applies
 * the retry flag and any headers to that proxy's invoke context, and passes the proxy to
 * requestData. Headers and config are instance state, so they must be set before doExecutor runs.
 */
package com.alipay.android.phone.o2o.o2ocommon.util.puti.rpc;

import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.lorrezo.android.mist.page.rpc.IMistRpcRunner;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.HashMap;
import java.util.Map;

/**
 * MPaas RPC发送和结果处理通用抽象类，供业务层继承调用
 */
public abstract class MpaasMistRpcRunner<Service, Response> implements
		IMistRpcRunner<Response> {

	public static final String TAG = "MpaasMistRpcRunner";
	public Class<Service> mServiceClass; // RPC服务接口类
	protected Map<String, String> mRpcHeaders = null;
	private MpaasMistRpcConfig rpcConfig = new MpaasMistRpcConfig();

	/**
	 * 请求实际方法
	 */
	public abstract Response requestData(Service service);

	/**
	 * RPC服务接口类
	 */
	public abstract Class<Service> getServiceClass();


	/**
	 * 设置rpc请求头 允许用户通过buildHeader方法,添加多个自定义的http header
	 */
	public MpaasMistRpcRunner buildHeader(String headerName, String headerValue) {
		// The map is created on first use; reusing a header name replaces its earlier value.
		if (mRpcHeaders == null) {
			mRpcHeaders = new HashMap<String, String>();
		}
		mRpcHeaders.put(headerName, headerValue);
		return this;
	}

	public MpaasMistRpcRunner buildConfig(MpaasMistRpcConfig rpcConfig) {
		// This replaces the default config as a whole, and it must be non-null because doExecutor
		// reads its allowRetry.
		this.rpcConfig = rpcConfig;
		return this;
	}

	@Override
	public Response doExecutor() {
		// 初始化Rpc
		mServiceClass = getServiceClass();
		RpcService rpcService = (RpcService) AlipayApplication.getInstance()
				.getMicroApplicationContext()
				.findServiceByInterface(RpcService.class.getName());
		Object service = rpcService.getRpcProxy(mServiceClass);
		// Retry and header settings go on this proxy's invoke context, so they affect calls made
		// through this proxy.
		RpcInvokeContext rpcInvokeContext = rpcService
				.getRpcInvokeContext(service);
		rpcInvokeContext.setAllowRetry(rpcConfig.allowRetry);

		// header设置
		if (mRpcHeaders != null && mRpcHeaders.size() > 0) {
			rpcInvokeContext.setRequestHeaders(mRpcHeaders);
			if(CommonUtils.isDebug){
				O2OLog.getInstance().info(TAG, "rpc header " + mRpcHeaders.toString());
			}
		}
		// The proxy was built from getServiceClass, so the unchecked cast matches the subclass's
		// Service type.
		return requestData((Service) service);
	}
}
