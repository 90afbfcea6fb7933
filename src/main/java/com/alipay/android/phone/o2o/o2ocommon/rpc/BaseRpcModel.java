/*
 * Wraps one RPC call. execute gets a proxy for the Service interface from the framework
 * RpcService, puts tracking fields and headers on the request, calls the subclass's requestData
 * and keeps the result in resultData. getResultCode and getResultDesc later read status fields
 * from that stored result by reflection, and getResponse returns it until resetResponse clears it.
 * The request host is held weakly. It drives both the tracking values set by reflection and the
 * UEO hooks, which report only when mAutoUeo is set. Headers gathered through addRpcHeader and
 * putAllRpcHeader stay in mRpcHeaders and are sent again on each later execute.
 */
package com.alipay.android.phone.o2o.o2ocommon.rpc;

import android.text.TextUtils;

import com.alipay.android.phone.o2o.o2ocommon.ui.O2oBaseActivity;
import com.alipay.android.phone.o2o.o2ocommon.ui.O2oBaseFragmentActivity;
import com.alipay.android.phone.o2o.o2ocommon.ui.O2oBaseWidgetGroup;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.monitor.DtLogUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.puti.internal.ReflectUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.semmonitor.SemMonitorWrap;
import com.alipay.mobile.beehive.rpc.CacheMode;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * RPC请求模型基类, RPC请求后的返回结果保存在本对象中.
 * 
 * 结果码和结果描述通过反射从返回对象的公开字段(resultCode/errorCode, resultDesc/desc/resultMsg/errorMsg)中读取.
 * 
 * @param <Service>	RPC服务接口类型
 * @param <ResultType>	RPC返回结果类型
 * @param <RequestType>
 *            请求对象类型, 用户提供
 */

public abstract class BaseRpcModel<Service, ResultType, RequestType> implements RpcRunnable<ResultType> {
    /**
     * getResultCode tries resultCode and then errorCode; getResultDesc tries resultDesc, desc,
     * resultMsg and then errorMsg.
     */
    private static final String ERROR_CODE = "errorCode";// 错误码
    private static final String DESC = "desc";// 描述1
    private static final String RESULT_DESC = "resultDesc";// 描述2
    private static final String RESULT_MSG = "resultMsg";// 描述3
    private static final String ERROR_MSG = "errorMsg";// 描述4

    private static final String TAG = "o2o-BaseRpcModel";//
    private static final String RESULT_CODE = "resultCode";// 错误码
    
    protected Class<Service> mClazz;

    /**
     * Set by execute and cleared by resetResponse. findField dereferences it, so its callers check
     * it for null first.
     */
    private ResultType resultData;

    protected RequestType mRequest;
    
    protected boolean mAutoUeo = false;		// UEO 自动上报 
    
    /**
     * Created on the first non-empty header and never cleared, so headers build up across executes
     * of the same model.
     */
    protected Map<String, String> mRpcHeaders = null;

    /**
     * Set only in execute when mAutoUeo is true.
     */
    private WeakReference<Service> serviceRef;	// 主要用于从请求中获取跟踪用的TraceId.
    
    private WeakReference<Object> requestHostRef;
    
    public static final String KB_VERSION = "10.1.52";		// 作为kb-version请求头发送
    

    public BaseRpcModel(Class<Service> clazz, RequestType requestType) {
    	this(clazz, requestType, false);
    }

    public BaseRpcModel(Class<Service> pClazz, RequestType mRequestType, boolean autoUeo) {
        mClazz = pClazz;
        mRequest = mRequestType;
        mAutoUeo = autoUeo;
    }

    /**
     * 用于从网络给客户端返回的RESPONSE里面拿到traceId
     */
    private String getHostTraceId() {
    	// Returns null when no proxy was kept or the proxy was collected. Otherwise getTraceId may
    	// still give an empty string when the response had no headers.
    	Service service = null;
    	if (serviceRef != null) {
    		service = serviceRef.get();
    	}
    	if (service != null) {
    		return getTraceId(service);
    	}
		return null;
	}
    
    /**
	 * 按名称查找返回对象的公开字段
	 *
	 * @param name field name
	 * @return the acquired field, or null
	 */
	private Field findField(String name) {
		Field field = null;
		Class result = resultData.getClass();
        try {
		try {
			// getField only finds public fields, declared or inherited. A missing field is logged
			// and gives null instead of throwing.
			field = result.getField(name);
		} catch (Exception e) {
			O2OLog.getInstance().debug(TAG, "get field exception" +
					resultData.getClass() + "->" + name);
		}
        } catch (Throwable e) {
            // ignore;
        }
		return field;
	}

    /**
     * key或value为空时忽略
     */
    public void addRpcHeader(String key, String value) {
    	// An empty key or value drops the pair, so an empty channel list sends no channelId
    	// header. A repeated key overwrites the earlier value.
    	if (StringUtils.isEmpty(key) || StringUtils.isEmpty(value)) {
    		return;
    	}
    	if (mRpcHeaders == null) {
    		mRpcHeaders = new HashMap<String, String>();
    	}
    	mRpcHeaders.put(key, value);
    }

    /**
     * 允许重试，默认为true
     * @return
     */
    public boolean allowRetry() {
        return true;
    }

    /**
     * 从上下文获取Service, 用户传入请求信息；
     */
    @SuppressWarnings("unchecked")
    @Override
    public ResultType execute(Object... params) {
        // The proxy and its invoke context are fetched on every call, so retry and headers are set
        // on the context of the exact proxy that requestData receives.
        RpcService rpcService = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(RpcService.class.getName());
        Service service = (Service) rpcService.getRpcProxy(mClazz);
        RpcInvokeContext invokeContext = rpcService.getRpcInvokeContext(service);
        invokeContext.setAllowRetry(allowRetry());
        // 通过反射向请求对象自动塞入埋点信息
        Object host = getRequestHost();
        if (host != null) {
            // Request classes take part just by declaring fields named dtLogMonitor, srcSpm and
            // srcSem.
            ReflectUtils.setFieldValue(mRequest, "dtLogMonitor", DtLogUtils.getDtLogMonitor2(host));
            ReflectUtils.setFieldValue(mRequest, "srcSpm", SpmMonitorWrap.getSrcSpm(host));
            ReflectUtils.setFieldValue(mRequest, "srcSem", SemMonitorWrap.getSrcSem(host));
            
            if (SpmMonitorWrap.isAllowedAddHeader()) {
            	Map<String, String> tracerInfo = SpmMonitorWrap.getTracerInfo(host);
                putAllRpcHeader(tracerInfo);
            }
        }
        
        // 设置一些样本相关的REQUEST HEADER
        addRpcHeader("kb-version", KB_VERSION);
        // kb-version and channelId are added after the tracer headers, so on a key clash they
        // replace the tracer's value.
        addRpcHeader("channelId", AppInfo.getInstance().getmChannels());

        if (mRpcHeaders != null && mRpcHeaders.size() > 0) {
        	invokeContext.setRequestHeaders(mRpcHeaders);
        }
        if (mAutoUeo) {
        	serviceRef = new WeakReference<Service>(service);
        }
        resultData = requestData(service);

        // 通过反射向返回对象自动塞入traceId
        Map<String, String> headers = invokeContext.getResponseHeaders();
        if (host != null && headers != null && !headers.isEmpty()) {
        	String clientTraceId = headers.get("client_trace_id");
        	Object value = ReflectUtils.getValue(resultData, "clientRpcId");
        	// A clientRpcId that already holds a non-empty String is kept. A null, empty or
        	// non-String value is overwritten with client_trace_id.
        	if (!(value instanceof String) || TextUtils.isEmpty((String)value)) {
				ReflectUtils.setFieldValue(resultData, "clientRpcId", clientTraceId);
			}
        	SpmMonitorWrap.saveTraceId(host, resultData, clientTraceId);
		}

        return resultData;
    }
    
    public RequestType getRequest() {
        return mRequest;
    }
    
    protected Object getRequestHost() {
    	return requestHostRef != null ? requestHostRef.get() : null;
    }
    public ResultType getResponse() {
        return resultData;
    }

    /**
     * 获取RPC请求结果的resultCode
     * 
     * 子类可以重写;
     */
    public String getResultCode() {
    	// resultCode is tried before errorCode, and the value goes through String.valueOf. An int
    	// 1000 becomes "1000", and a null value becomes "null".
    	if (resultData == null) {
			return "";
		}
        String code = "";
        try {
        try {
            Field field = findField(RESULT_CODE);
            if (field != null) {
                field.setAccessible(true);
                code = String.valueOf(field.get(resultData));
            } else {
                field = findField(ERROR_CODE);
                if(field != null){
                    field.setAccessible(true);
                    code = String.valueOf(field.get(resultData));
                }
            }
        } catch (Exception e) {
            O2OLog.getInstance().debug(TAG, "get field exception" +
                    resultData.getClass() + "->resultCode: " + e.getMessage());
        }
        } catch (Throwable e){}
        return code;
    }

    /**
     * 获取RPC请求结果的resultDesc
     *
     * 子类可以重写;
     */
    public String getResultDesc() {
        // Only the first field that exists is read, even if it holds null. So a null resultDesc
        // returns null and does not fall back to desc. A non-String field makes the cast throw,
        // which is logged and leaves the empty string.
        if (resultData == null) {
            return "";
        }
        String resultDesc = "";
        try {
        try {
            Field field = findField(RESULT_DESC);
            if (field != null) {
                field.setAccessible(true);
                resultDesc = (String) field.get(resultData);
            } else {
                field = findField(DESC);
                if(field != null){
                    field.setAccessible(true);
                    resultDesc = (String) field.get(resultData);
                } else {
                    field = findField(RESULT_MSG);
                    if(field != null){
                        field.setAccessible(true);
                        resultDesc = (String) field.get(resultData);
                    } else {
                        field = findField(ERROR_MSG);
                        if(field != null){
                            field.setAccessible(true);
                            resultDesc = (String) field.get(resultData);
                        }
                    }
                }
            }
        } catch (Exception e) {
            O2OLog.getInstance().warn(TAG, e);
        }
        } catch (Throwable e){}
        return resultDesc;
    }

    /**
     * 获取RPC配置信息, 每个Rpc实例可以配置自己的RpcRunConfig信息，实现加载，是否缓存等功能
     */
    public RpcRunConfig getRpcRunConfig() {
        // A fresh config on each call. RpcExecutor.onException rethrows flow-limit exceptions only
        // when loadingMode is UNAWARE, as it is here.
        RpcRunConfig config = new RpcRunConfig();

        config.loadingMode = LoadingMode.UNAWARE;   //不显示loading
        config.showFlowTipOnEmpty = false;  //流控时页面无缓存不显示flowtip
        config.cacheMode = CacheMode.NONE;

        return config;
    }

    // 从响应头中读取client_trace_id, 没有时返回空串
    protected String getTraceId(Service service) {
    	// Returns null when headers exist but lack client_trace_id. Returns an empty string when
    	// there is no context or no headers.
    	RpcService rpcService = (RpcService) AlipayUtils.findServiceByInterface(RpcService.class);
        RpcInvokeContext invokeContext = rpcService.getRpcInvokeContext(service);
        if (invokeContext != null) {
            Map<String, String> headers = invokeContext.getResponseHeaders();
            if (headers != null && !headers.isEmpty()) {
                return headers.get("client_trace_id");
            }
        }
    	return "";
    }
    
    /**
     * 请求取消
     */
    public void onUeoCancel() {
    	// Does nothing unless auto UEO is on. Hosts are matched as a widget group first, then the
    	// two activity base classes; any other host type is ignored.
    	if (!mAutoUeo) {
    		return;
    	}
    	Object host = getRequestHost();
    	if (host instanceof O2oBaseWidgetGroup) {
    		((O2oBaseWidgetGroup) host).onUeoCancel();
    	} else if (host instanceof O2oBaseActivity) {
    		((O2oBaseActivity) host).onUeoCancel();
    	} else if (host instanceof O2oBaseFragmentActivity) {
    		((O2oBaseFragmentActivity) host).onUeoCancel();
    	}
	}

    /**
     * 请求触发
     */
    public void onUeoRpcBefore() {
    	// Called by RpcExecutor.run before the runner starts. Widget groups get their own hook,
    	// while activities report through their mUeoPageLog.
    	if (!mAutoUeo) {
    		return;
    	}
    	Object host = getRequestHost();
    	if (host instanceof O2oBaseWidgetGroup) {
    		((O2oBaseWidgetGroup) host).onUeoRpcBefore();
    	} else if (host instanceof O2oBaseActivity) {
    		((O2oBaseActivity) host).mUeoPageLog.onRpcBefore();
    	} else if (host instanceof O2oBaseFragmentActivity) {
    		((O2oBaseFragmentActivity) host).mUeoPageLog.onRpcBefore();
    	}
	}
    
    /**
     * The trace id comes from the proxy kept by execute, and is null if that proxy is gone.
     */
    protected void onUeoRpcDone() {
    	if (!mAutoUeo) {
    		return;
    	}
    	Object host = getRequestHost();
    	if (host instanceof O2oBaseWidgetGroup) {
    		((O2oBaseWidgetGroup) host).onUeoRpcDone(getHostTraceId());
    	} else if (host instanceof O2oBaseActivity) {
    		((O2oBaseActivity) host).mUeoPageLog.onRpcDone(getHostTraceId());
    	} else if (host instanceof O2oBaseFragmentActivity) {
    		((O2oBaseFragmentActivity) host).mUeoPageLog.onRpcDone(getHostTraceId());
    	}
		
	}
    
    protected void onUeoRpcDone(String traceId) {
    	if (!mAutoUeo) {
    		return;
    	}
    	Object host = getRequestHost();
    	if (host instanceof O2oBaseWidgetGroup) {
    		((O2oBaseWidgetGroup) host).onUeoRpcDone(traceId);
    	} else if (host instanceof O2oBaseActivity) {
    		((O2oBaseActivity) host).mUeoPageLog.onRpcDone(traceId);
    	} else if (host instanceof O2oBaseFragmentActivity) {
    		((O2oBaseFragmentActivity) host).mUeoPageLog.onRpcDone(traceId);
    	}
	}
    
    public void putAllRpcHeader(Map<String, String> kvs) {
    	// Unlike addRpcHeader, entries are copied without checks for empty keys or values.
    	if (kvs == null || kvs.isEmpty()) {
    		return;
    	}
    	if (mRpcHeaders == null) {
    		mRpcHeaders = new HashMap<String, String>();
    	}
    	this.mRpcHeaders.putAll(kvs);
	}
    
    /**
     * 默认实现空方法
     */
    @Deprecated
    public void putBundleInfoHeader(String key, String value) {
    }
    
    /**
     * The returned object becomes resultData. It needs public status fields for getResultCode and
     * getResultDesc to find.
     */
    protected abstract ResultType requestData(Service paramT);

    /**
     * 清空上一次请求的response
     */
    public void resetResponse() {
        // RpcExecutor.run calls this before each start, so getResponse is null until the new call
        // returns.
        resultData = null;
    }
    
    public void setRequestHost(Object host) {
    	// A null host is ignored, which leaves any earlier host in place.
    	if (host != null) {
    		requestHostRef = new WeakReference<Object>(host);
    	}
    }
}
