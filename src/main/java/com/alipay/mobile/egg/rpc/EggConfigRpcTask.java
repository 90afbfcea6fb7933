/*
 * Fetches the egg configuration list over RPC on a background thread, starting from a version
 * number passed to execute. When the reply is usable, it stores the list and version through
 * EggHelper and then rebuilds the EggMgr singleton. All of this work happens inside
 * doInBackground. The result is returned, but onPostExecute ignores it, so callers see the effect
 * only through the stored values and the recreated EggMgr.
 */
package com.alipay.mobile.egg.rpc;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.egg.chatapp.EggMgr;
import com.alipay.mobile.egg.util.EggHelper;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobilechat.biz.outservice.rpc.api.EggConfigRpcServicePb;
import com.alipay.mobilechat.biz.outservice.rpc.pb.request.EggConfigReqPB;
import com.alipay.mobilechat.biz.outservice.rpc.pb.response.EggConfigListResultPB;

import java.util.ArrayList;

public class EggConfigRpcTask extends AsyncTask<Long, Integer, EggConfigListResultPB> {

    @Override
    protected EggConfigListResultPB doInBackground(Long... params) {
        // Defaults to 0 when execute gets no argument or a null first argument; any arguments
        // after the first are ignored.
        long version = 0;
        if(params != null && params.length > 0 && params[0] != null) {
            version = params[0];
        }
        LoggerFactory.getTraceLogger().warn(EggHelper.TAG, "---EggConfigRpcTask--version:" + version + "-------");

        // The RPC service is looked up from the micro application context on every run, not
        // cached.
        RpcService rpcService = (RpcService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
        EggConfigReqPB reqpb = new EggConfigReqPB();
        reqpb.version = version;

        // Stays null if the proxy lookup or the call throws; ResetEggHelper then stores nothing
        // and leaves EggMgr alone.
        EggConfigListResultPB resultPB = null;
        try {
            EggConfigRpcServicePb rpc = rpcService.getRpcProxy(EggConfigRpcServicePb.class);
            resultPB = rpc.queryEggConfig(reqpb);
        } catch(Exception e) {
            LoggerFactory.getTraceLogger().warn(EggHelper.TAG, e);
        }

        // Storing happens here on the worker thread, before the result is handed back.
        ResetEggHelper(resultPB);
        return resultPB;
    }

    @Override
    protected void onPostExecute(EggConfigListResultPB result) {
    }

    /**
     * Only status 100 writes data: the config list is serialized to JSON and both version keys
     * take the reply's version. Statuses 100 and 304 both rebuild EggMgr; a null reply or any
     * other status changes nothing.
     */
    private void ResetEggHelper(EggConfigListResultPB resultPB) {
        if(resultPB != null) {
            if(resultPB.resultStatus.intValue() == 100) {
                try {
                    // A null list becomes an empty one, so the stored JSON is an empty array,
                    // "[]".
                    if(resultPB.configs == null) {
                        resultPB.configs = new ArrayList<>();
                    }

                    String eggConfig = JSON.toJSONString(resultPB.configs);
                    EggHelper.setString(EggHelper.EGG_CONFIG_LIST, eggConfig);
                    EggHelper.setString(EggHelper.EGG_CONFIG_VERSION, Long.toString(resultPB.version));
                    // Overwrites any next version recorded earlier by SaveVersionAndPullData, so
                    // current and next match after a successful fetch.
                    EggHelper.setString(EggHelper.EGG_CONFIG_NEXT_VERSION, Long.toString(resultPB.version));
                    LoggerFactory.getTraceLogger().warn(EggHelper.TAG, "eggConfig:" + eggConfig + resultPB.version);
                } catch(Exception e) {
                    LoggerFactory.getTraceLogger().warn(EggHelper.TAG, e);
                }
            }
        }

        if(resultPB != null
                && (resultPB.resultStatus.intValue() == 100 || resultPB.resultStatus.intValue() == 304)) {
            // Destroy followed by getInstance gives a fresh EggMgr instance created after the
            // writes above; with status 304 nothing new was written, yet the instance is still
            // recreated.
            EggMgr.destroyInstance();
            EggMgr.getInstance();
            LoggerFactory.getTraceLogger().warn(EggHelper.TAG,"EggMgr reset");
        }
    }
}
