/*
 * Throttles a red-dot query for the "mine" menu. doMineToBeCommentMsg uses the cached last query
 * time and the day count sent by the server to decide whether a query is due. recordQueryTime
 * stamps the time before the request is sent. queryRedDot lazily builds one model and one executor
 * and reuses them for later queries. A successful response stores the new day count and passes the
 * show flag to the callback, and onDestroy cancels and drops the executor and model, so a later
 * query rebuilds them.
 */
package com.alipay.android.phone.discovery.o2ohome.koubei.presenter;

import android.app.Activity;
import android.content.Context;

import com.alipay.android.phone.discovery.o2ohome.lorrezo.presenter.MainPagePresenter;
import com.alipay.android.phone.discovery.o2ohome.personal.HomePageMenuRetDotModel;
import com.alipay.android.phone.discovery.o2ohome.util.SharedCacheHelper;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.mobilecsa.common.service.rpc.request.HomePageMenuRedDotRequest;
import com.alipay.mobilecsa.common.service.rpc.response.HomePageMenuRedDotResponse;

import java.text.SimpleDateFormat;

public class CommentPresenter {
    public interface IRedDotCallback {
        public void refreshMineHotStatus(boolean show);
    }

    /**
     * One day in milliseconds, 86,400,000; it is multiplied by the day count to get the wait
     * between queries.
     */
    private static long queryIntervalMillis = 24 * 3600 * 1000;
    private static final String TAG = MainPagePresenter.class.getSimpleName();
    Context context;
    IRedDotCallback mCallback;
    private HomePageMenuRetDotModel redDotModel;
    private RpcExecutor rpcExecutor;
    private SharedCacheHelper cacheHelper = new SharedCacheHelper(TAG);

    public CommentPresenter(Context context, IRedDotCallback callback) {
        super();
        this.context = context;
        this.mCallback = callback;
    }

    /**
     * The stamp is written before the RPC runs, so a failed or unanswered request still waits a
     * full interval before the next try. Returns the same moment formatted as a date-time string,
     * which becomes the request parameter.
     */
    private String recordQueryTime(long currMillis) {
        if (null == cacheHelper) {
            cacheHelper = new SharedCacheHelper(TAG);
        }
        cacheHelper.setLong("lastTime", currMillis);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(currMillis);
    }

    private void queryRedDot(String strPlaceHolder) {
        if (null == redDotModel) {
            HomePageMenuRedDotRequest request = new HomePageMenuRedDotRequest();
            redDotModel = new HomePageMenuRetDotModel(request);
        }
        if (null == rpcExecutor) {
            // The context must be an Activity here, otherwise this cast throws ClassCastException.
            rpcExecutor = new RpcExecutor(redDotModel, (Activity) context);
            rpcExecutor.setNeedThrowFlowLimit(false);
            rpcExecutor.setListener(new RpcExecutor.OnRpcRunnerListener() {

                @Override
                public void onFailed(RpcExecutor runner, String errCode, String errDesc, boolean e) {
                }

                @Override
                public void onGwException(RpcExecutor arg0, int arg1, String arg2) {
                }
                /**
                 * 当请求收到响应后，重置查询周期天数.
                 */
                @Override
                public void onSuccess(RpcExecutor runner, Object arg1, boolean arg2) {
                    // Reads the response from the model rather than from the callback argument; a
                    // null response leaves both the stored day count and the callback untouched.
                    HomePageMenuRedDotResponse response = redDotModel
                            .getResponse();
                    if (null != response) {
                        int queryDay = response.queryDay;
                        if (null == cacheHelper) {
                            cacheHelper = new SharedCacheHelper(TAG);
                        }
                        cacheHelper.setInt("queryDay", queryDay);
                        mCallback.refreshMineHotStatus(response.showRedDot);
                    }
                }
            });
        }
        redDotModel.setRequestParameter(strPlaceHolder);
        rpcExecutor.run();
    }

    public void doMineToBeCommentMsg() {
        long currTime = System.currentTimeMillis();
        long lastTime = cacheHelper.getLong("lastTime", 0);
        if (0 == lastTime) {
            queryRedDot(recordQueryTime(currTime)); //用户第一次访问“我”模块
        } else {
            // A negative stored day count stops all further queries; zero, including a count that
            // was never stored, means the default of 7 days.
            int queryDay = cacheHelper.getInt("queryDay", 0);
            if (queryDay < 0) {
                return;
            }
            queryDay = queryDay == 0 ? 7 : queryDay;
            // For example, queryDay 3 gives 3 × 86,400,000 = 259,200,000 ms, so a query runs again
            // only once more than three days have passed since lastTime.
            long queryTime = queryDay * queryIntervalMillis;
            long interval = currTime - lastTime;
            if (interval > queryTime) {
                queryRedDot(recordQueryTime(currTime));
            }
        }
    }

    public void onDestroy() {
        if (null != rpcExecutor) {
            rpcExecutor.cancelRpc();
            rpcExecutor.clearListener();
            rpcExecutor = null;
        }
        if (null != redDotModel) {
            redDotModel = null;
        }
    }
}
