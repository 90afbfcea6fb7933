/*
 * Runs RPC calls and background jobs for a page and hands each outcome to a DataProviderCallback.
 * The static getService builds an RPC proxy, sets its retry flag, redirects the gateway in debug
 * datahub mode, and copies the page's Spm tracer info into request headers. Each executor or task
 * registers its callback in this provider's map, keyed by itself, when constructed. Every dispatch
 * removes it through takeCallback, so a callback fires at most once, and removal by cancel or
 * destroy silences later results. RPC executors map RpcRunner outcomes to O2oError; tasks run
 * doInBackground on a scheduler executor and deliver on the main thread.
 */
package com.alipay.android.phone.wallet.o2ointl.base.data.provider;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.wallet.o2ointl.base.Constants;
import com.alipay.android.phone.wallet.o2ointl.base.behavor.O2oSpmHelper;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oError;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.beehive.rpc.BaseRpcResultProcessor;
import com.alipay.mobile.beehive.rpc.CacheMode;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.beehive.util.NetworkUtil;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobilesearch.common.service.facade.result.SearchResult;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * 数据提供类
 */
public abstract class DataProvider {

    public static <T> T getService(Class<T> interfaceClass, Object atg) {
        return getService(interfaceClass, true, atg);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> interfaceClass, boolean allowRetry, Object ctx) {
        // The invoke context comes from the returned proxy, so the retry flag, gateway and headers
        // set below apply to that proxy.
        RpcService rpcService = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
        T proxy = rpcService.getRpcProxy(interfaceClass);
        RpcInvokeContext context = rpcService.getRpcInvokeContext(proxy);
        context.setAllowRetry(allowRetry);

        //调试时请求发往数据平台网关
        if(CommonUtils.isDebug&&Constants.isDatahub){
            // Picks the operation type of the first declared method whose OperationType value is
            // non-empty and appends it to the debug gateway path, so the whole proxy targets that
            // one operation.
            Method[] methodArray = interfaceClass.getDeclaredMethods();
            String operationType = null;
            for(Method method :methodArray){
                String methodOper = method.getAnnotation(OperationType.class).value();
                if(!TextUtils.isEmpty(methodOper)){
                    operationType = methodOper;
                    break;
                }
            }
            String gwUrl = "http://crossborder.datahub.example/data/overseas4android/"+operationType;
            context.setGwUrl(gwUrl);
        }

        //增加头Spm
        if(ctx!=null){
            // The context is turned into a page by O2oSpmHelper.convertPage and its tracer info is
            // read from SpmTracker; headers are set only for a non-empty map.
            WeakReference<Object> weakReference = new WeakReference<Object>(ctx);
            Object page = O2oSpmHelper.convertPage(weakReference.get());
            Map<String, String> SpmMap = SpmTracker.getTracerInfo(page);
            if(SpmMap!=null&&!SpmMap.isEmpty()){
                context.setRequestHeaders(SpmMap);
            }
        }

        return proxy;
    }

    public static boolean hasNetwork() {
        NetworkUtil.Network network = NetworkUtil.getInstance().getNetwork();
        return !(network == null || NetworkUtil.Network.NETWORK_NONE == network);
    }

    public Object page;
    /**
     * Callbacks waiting for a result, keyed by the executor or task instance that registered them;
     * created lazily and guarded by this provider's lock through the synchronized helpers.
     */
    private Map<Object, DataProviderCallback<?>> pendingCallbacks;

    @SuppressWarnings("unchecked")
    private synchronized <Result> DataProviderCallback<Result> takeCallback(Object key) {
        if (pendingCallbacks != null) {
            return (DataProviderCallback<Result>) pendingCallbacks.remove(key);
        }
        return null;
    }

    /**
     * Creates the map on first use; registering the same key again replaces its callback.
     */
    private synchronized void putCallback(Object key, DataProviderCallback<?> callback) {
        if(pendingCallbacks == null) {
            pendingCallbacks = new HashMap<Object, DataProviderCallback<?>>();
        }

        pendingCallbacks.put(key, callback);
    }

    /**
     * Clears the map but keeps it, so pending callbacks are dropped while executors or tasks
     * created afterwards can still register.
     */
    synchronized public void destroy() {
        if (pendingCallbacks != null) {
            pendingCallbacks.clear();
        }
    }

    /**
     * DataProviderRpcExecutor 通用处理基类
     * @param <O2oResult>  对外结果
     * @param <RpcResult>  rpc的返回结果
     */
    public abstract class DataProviderRpcExecutor<O2oResult, RpcResult> {
        public static final String TAG = "o2o-RpcExecutor";
        /**
         * invokeRpc is called from the subscriber's execute and must return non-null;
         * convertResult turns its value into what onSuccess receives and runs only when not
         * cancelled.
         */
        protected abstract RpcResult invokeRpc();
        protected abstract O2oResult convertResult(RpcResult rpcResult);

        private boolean canceled;

        /**
         * Registration happens here, not in execute, so an executor that is never run keeps its
         * callback until cancel or destroy.
         */
        public DataProviderRpcExecutor(DataProviderCallback<O2oResult> callback) {
            putCallback(this, callback);
        }

        /**
         * Marks the executor cancelled and removes its callback; with the callback gone, any later
         * dispatch finds nothing to call.
         */
        public void cancel() {
            canceled = true;
            takeCallback(this);
        }

        public boolean isCanceled() {
            return canceled;
        }

        /**
         * Default run settings: no warning or network-error UI, UNAWARE loading and no cache.
         * Subclasses may override this, for example to turn on a cache mode.
         */
        protected RpcRunConfig getRpcRunConfig() {
            RpcRunConfig config = new RpcRunConfig();
            config.showWarn = false;
            config.showNetError = false;
            config.loadingMode = LoadingMode.UNAWARE;
            config.cacheMode = CacheMode.NONE;
            return config;
        }

        /**
         * Calls back on the calling thread, unlike DataProviderTask; the callback is taken first,
         * so a second dispatch for the same executor does nothing.
         */
        protected void dispatchFailure(final O2oError error) {
            DataProviderCallback<O2oResult> onDoneCallback = takeCallback(this);
            if(onDoneCallback != null) {
                onDoneCallback.onFailure(error);
            }
        }

        protected void dispatchSuccess(final O2oResult result) {
            DataProviderCallback<O2oResult> onDoneCallback = takeCallback(this);
            if(onDoneCallback != null) {
                onDoneCallback.onSuccess(result);
            }
        }

        public void execute() {
            DataProviderRpcSubscriber subscriber = new DataProviderRpcSubscriber();
            new RpcRunner(getRpcRunConfig(), subscriber, subscriber).start();
        }

        /**
         * Same as execute, but passes a result processor such as O2ORpcResultProcessor to
         * RpcRunner, which decides success from the result itself.
         */
        public void execute(O2ORpcResultProcessor rpcResultProcessor) {
            DataProviderRpcSubscriber subscriber = new DataProviderRpcSubscriber();
            new RpcRunner(getRpcRunConfig(), subscriber, subscriber, rpcResultProcessor).start();
        }

        /**
         * Bridges RpcRunner to this executor: execute calls invokeRpc, and each outcome hook first
         * runs the superclass handler, then converts or maps the outcome and dispatches it.
         */
        private class DataProviderRpcSubscriber extends RpcSubscriber<RpcResult> implements RpcRunnable<RpcResult> {

            private DataProviderRpcSubscriber() {
            }

            /**
             * Tries each name in order as a public field of obj's class and returns the first one
             * that exists and can be read, as text, with null read as empty; if none works, the
             * result is empty. With resultDesc present but null and desc set, the result is empty,
             * because resultDesc is found first.
             */
            private String readStringField(Object obj, String... fieldNames) {
                String result = "";
                Field field = null;
                for(String name:fieldNames) {
                    try {
                        field = obj.getClass().getField(name);
                        //检查非空
                        if (field != null) {
                            try {
                                field.setAccessible(true);
                                Object value = field.get(obj);
                                return value == null ? "" : String.valueOf(value);//返回第一个能读取的field
                            } catch (Exception ex) {
                                LogCatLog.d(TAG, "read field value failed: " + obj.getClass() + "/" + name);
                            }
                        }
                    }catch (Exception ex){
                        LogCatLog.d(TAG, "get field failed: " + obj.getClass() + "/" + name);
                    }
                }
                return result;
            }

            @Override
            public RpcResult execute(Object... params) {
                // A null result is thrown as an RpcException with code -3000 (ERROR_TYPE_OTHERS)
                // instead of being returned.
                RpcResult result = invokeRpc();
                if (result == null) {
                    throw new RpcException(O2oError.ERROR_TYPE_OTHERS, "RpcResult is null!");
                }

                return result;
            }

            @Override
            protected void onSuccess(RpcResult result) {
                super.onSuccess(result);
                if (!isCanceled()) {
                    dispatchSuccess(convertResult(result));
                }
            }

            @Override
            protected void onFail(RpcResult result) {
                super.onFail(result);

                if (!isCanceled()) {
                    // A business failure reads resultCode and the first readable of resultDesc,
                    // desc or resultMsg by reflection; a null result gives ERROR_TYPE_OTHERS with
                    // empty code and message.
                    if (result != null) {
                        String errorCode = "";
                        String errorMessage = "";

                        errorCode = readStringField(result, "resultCode");
                        errorMessage = readStringField(result, "resultDesc", "desc", "resultMsg");

                        dispatchFailure(new O2oError(O2oError.ERROR_TYPE_BUSINESS, errorCode, errorMessage));
                    } else {
                        dispatchFailure(new O2oError(O2oError.ERROR_TYPE_OTHERS, "", ""));
                    }
                }

            }

            @Override
            protected void onException(Exception e, RpcTask task) {
                super.onException(e, task);
                // Only RpcExceptions are mapped here: code 1002 gives a location timeout, code
                // -2000 or no network gives a network error, and anything else gives
                // ERROR_TYPE_OTHERS; code 5 while offline becomes type -2000 with errorCode "5".
                // Other exception types dispatch nothing from this hook.
                if (e instanceof RpcException) {
                    RpcException rpcException = (RpcException) e;
                    int code = rpcException.getCode();
                    String errorMessage = rpcException.getMsg();

                    int errorType;
                    if (code == O2oError.ERROR_TYPE_LOCATION_TIMEOUT) {
                        errorType = O2oError.ERROR_TYPE_LOCATION_TIMEOUT;
                    } else if (code == O2oError.ERROR_TYPE_NETWORK || !hasNetwork()) {
                        errorType = O2oError.ERROR_TYPE_NETWORK;
                    } else {
                        errorType = O2oError.ERROR_TYPE_OTHERS;
                    }
                    dispatchFailure(new O2oError(errorType, String.valueOf(code), errorMessage));
                }
            }

            @Override
            protected void onNetworkException(Exception e, RpcTask task) {
                super.onNetworkException(e, task);
                if (!isCanceled()) {

                    // Relies on the runner passing an RpcException here; its code becomes the
                    // errorCode text, and the type is always ERROR_TYPE_NETWORK.
                    RpcException rpcException = (RpcException) e;

                    String errorCode = String.valueOf(rpcException.getCode());
                    String errorMessage = rpcException.getMsg();

                    dispatchFailure(new O2oError(O2oError.ERROR_TYPE_NETWORK, errorCode, errorMessage));
                }
            }

            @Override
            protected void onCacheSuccess(RpcResult result) {
                super.onCacheSuccess(result);

                if (!isCanceled()) {
                    dispatchSuccess(convertResult(result));
                }
            }

            @Override
            protected void onCacheFail() {
                super.onCacheFail();

                if (!isCanceled()) {
                    // A failed cache read reports ERROR_TYPE_CACHE_READ (-1005) with an empty code
                    // and message.
                    dispatchFailure(new O2oError(O2oError.ERROR_TYPE_CACHE_READ, "", ""));
                }
            }


            @Override
            protected void onNotNetworkException(Exception e, RpcTask task) {
                super.onNotNetworkException(e, task);

                if (!isCanceled()) {

                    O2oError error;
                    // RpcException codes split three ways: 1002 is a location timeout, codes below
                    // 1000 are network errors and the rest are other errors, so code 3000 becomes
                    // ERROR_TYPE_OTHERS with errorCode "3000". Any other exception type gives
                    // ERROR_TYPE_OTHERS with empty fields.
                    if (e instanceof RpcException) {
                        RpcException rpcException = (RpcException) e;

                        int code = rpcException.getCode();
                        String errorCode = String.valueOf(code);
                        String errorMessage = rpcException.getMsg();

                        //rpc location timeout
                        if (code == O2oError.ERROR_TYPE_LOCATION_TIMEOUT){
                            dispatchFailure(new O2oError(O2oError.ERROR_TYPE_LOCATION_TIMEOUT, errorCode, errorMessage));
                            // The callback has already received the failure at this point. The
                            // rethrow happens only when a subclass sets a loading mode other than
                            // the default UNAWARE.
                            if (task.getRunConfig().loadingMode != LoadingMode.UNAWARE) {
                                throw rpcException;
                            }
                        //rpc内部异常
                        }else if (rpcException.getCode() < 1000) {
                            error = new O2oError(O2oError.ERROR_TYPE_NETWORK, errorCode, errorMessage);
                            dispatchFailure(error);
                        }
                        //rpc其他异常
                        else {
                            error = new O2oError(O2oError.ERROR_TYPE_OTHERS, errorCode, errorMessage);
                            dispatchFailure(error);
                        }
                    }
                    else {
                        error = new O2oError(O2oError.ERROR_TYPE_OTHERS, "", "");
                        dispatchFailure(error);
                    }


                }
            }


        }

    }

    /**
     * For RPCs whose result is already the value callers want: convertResult returns it unchanged.
     */
    protected abstract class SimpleDataProviderRpcExecutor<O2oResult> extends DataProviderRpcExecutor<O2oResult, O2oResult> {

        public SimpleDataProviderRpcExecutor(DataProviderCallback<O2oResult> callback) {
            super(callback);
        }

        @Override
        public O2oResult convertResult(O2oResult rpcResult) {
            return rpcResult;
        }
    }


    /**
     * Runs doInBackground on an executor chosen by scheduleType; the subclass must call
     * dispatchSuccess or dispatchFailure from it, or the callback stays registered until destroy.
     */
    public abstract class DataProviderTask<Result> {

        private final TaskScheduleService.ScheduleType scheduleType;

        public DataProviderTask(DataProviderCallback<Result> callback, TaskScheduleService.ScheduleType scheduleType) {
            putCallback(this, callback);
            this.scheduleType = scheduleType;
        }

        protected abstract void doInBackground();

        protected void dispatchFailure(final O2oError error) {

            // The callback is taken inside the posted runnable, so a destroy that runs before the
            // main thread reaches it suppresses delivery.
            runOnUiThread(new Runnable() {

                @SuppressWarnings("unchecked")
                @Override
                public void run() {
                    DataProviderCallback<Result> onDoneCallback = takeCallback(DataProviderTask.this);
                    if(onDoneCallback != null) {
                        onDoneCallback.onFailure(error);
                    }
                }
            });


        }

        protected void dispatchSuccess(final Result result) {

            runOnUiThread(new Runnable() {

                @SuppressWarnings("unchecked")
                @Override
                public void run() {
                    DataProviderCallback<Result> onDoneCallback = takeCallback(DataProviderTask.this);
                    if(onDoneCallback != null) {
                        onDoneCallback.onSuccess(result);
                    }
                }
            });


        }

        /**
         * Looks up the scheduler and acquires an executor on each call; calling execute twice runs
         * doInBackground twice, yet the callback is taken only once.
         */
        public void execute() {
            TaskScheduleService scheduleService = (TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
            Executor executor = scheduleService.acquireExecutor(scheduleType);
            executor.execute(new Runnable() {

                @Override
                public void run() {
                    doInBackground();
                }
            });
        }

        /**
         * Runs the runnable at once on the main thread, otherwise posts it to a new main-looper
         * Handler, so dispatches made from the main thread are synchronous.
         */
        public final void runOnUiThread(Runnable runnable) {
            Looper mainLooper = Looper.getMainLooper();

            if(Looper.myLooper() != mainLooper) {
                new Handler(mainLooper).post(runnable);
            } else {
                runnable.run();
            }
        }

    }

    /**
     * 自定义rpc result processor
     */
    public class O2ORpcResultProcessor extends BaseRpcResultProcessor<SearchResult> {

        @Override
        public boolean isSuccess(SearchResult result) {
            // Success only for a non-null result with resultCode 200; any other code, such as 500,
            // counts as failure.
            return (result != null && result.resultCode == 200) ? true : false;
        }
    }

}
