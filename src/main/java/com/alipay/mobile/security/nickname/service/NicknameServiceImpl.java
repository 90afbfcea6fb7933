/*
 * Serves nickname queries and nickname-setting results to callers. Queries call the RPC facade
 * created in onCreate on the RPC task scheduler, and results go to a handler on the main looper.
 * Two routes exist. A query stores one pending callback that gets answered once as message 1.
 * goToSetNickname adds callers to a list, and each stored caller is answered and removed when
 * callback() posts message 2.
 */
package com.alipay.mobile.security.nickname.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.security.NicknameCallBack;
import com.alipay.mobile.framework.service.ext.security.NicknameService;
import com.alipay.mobile.framework.service.ext.security.bean.NicknameResultBean;
import com.alipay.mobile.security.securitycommon.clientsecurity.SecurityUtil;
import com.alipay.mobilesecurity.biz.gw.service.nickname.NicknameManagerFacade;
import com.alipay.mobilesecurity.core.model.nickname.NicknameQueryRes;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NicknameServiceImpl extends NicknameService {

    private String Tag = "NicknameServiceImpl";

    /**
     * Set in onCreate, so queries work only after the service has been created.
     */
    private NicknameManagerFacade mNicknameManagerFacade;

    /**
     * A single slot for queries. A newer query replaces an older one still waiting, so the first
     * answer goes to the newest caller and clears the slot, and later answers find no one to
     * receive them.
     */
    private NicknameCallBack mGetNicknameCallBack;

    /**
     * A copy-on-write list lets the handler remove entries while it iterates over them.
     */
    private List<NicknameCallBack> mNicknameCallBackList = new CopyOnWriteArrayList<NicknameCallBack>();

    @Override
    protected void onCreate(Bundle bundle) {
        LoggerFactory.getTraceLogger().info(Tag,"昵称服务建立");
        mNicknameManagerFacade = ((RpcService) (getMicroApplicationContext().findServiceByInterface(
                RpcService.class.getName()))).getRpcProxy(NicknameManagerFacade.class);
    }

    @Override
    protected void onDestroy(Bundle bundle) {
        LoggerFactory.getTraceLogger().info(Tag,"昵称服务销毁");
    }

    @Override
    public void getNickname(NicknameCallBack callBack) {
        mGetNicknameCallBack = callBack;
        SecurityUtil.executeTask(TaskScheduleService.ScheduleType.RPC, new Runnable() {

            @Override
            public void run() {
                try {
                    NicknameQueryRes result = mNicknameManagerFacade.queryNickname();
                    handleResult(result);
                } catch (RpcException e) {
                    sendQueryFailed(e);
                }
            }
        });
    }

    @Override
    public void getNicknameWithPreCheck(NicknameCallBack callBack){
        mGetNicknameCallBack = callBack;
        SecurityUtil.executeTask(TaskScheduleService.ScheduleType.RPC, new Runnable() {

            @Override
            public void run() {
                try {
                    // This differs from getNickname only in the facade method it calls.
                    NicknameQueryRes result = mNicknameManagerFacade.preCheckForNickname();
                    handleResult(result);
                } catch (RpcException e) {
                    sendQueryFailed(e);
                }
            }
        });
    }

    @Override
    public void goToSetNickname(NicknameCallBack nicknameCallBack, Bundle bundle) {
        // Null callbacks are skipped. A callback added twice is answered twice, because each copy
        // is removed and called in turn.
        if (null != nicknameCallBack)
            mNicknameCallBackList.add(nicknameCallBack);
        // Opens the nickname-setting app with the caller's bundle. Its result comes back later
        // through callback().
        getMicroApplicationContext().startApp(null, "20000141", bundle);
    }

    @Override
    public void callback(NicknameResultBean nicknameResultBean) {
        sendNicknameSettedMessage(nicknameResultBean);
    }

    /** A query that did not reach the server answers the caller with no nickname. */
    private void sendQueryFailed(RpcException e) {
        LoggerFactory.getTraceLogger().error(Tag,"获取昵称失败，出现网络异常");
        NicknameResultBean resultBean = new NicknameResultBean();
        resultBean.setIsOpen(false);
        resultBean.setNickname(null);
        // The caller gets the RPC error code as text and the error message, with isOpen false.
        resultBean.setResultCode(String.valueOf(e.getCode()));
        resultBean.setMessage(e.getMsg());
        sendNicknameGettedMessage(resultBean);
    }

    private void handleResult(NicknameQueryRes result){
        NicknameResultBean resultBean = new NicknameResultBean();
        // A null or unsuccessful result sends a bean with nothing set. isOpen is true only for a
        // non-empty nickname, so an empty nickname counts as not open.
        if (null != result && result.success) {
            resultBean.setNickname(result.nickname);
            LoggerFactory.getTraceLogger().info(Tag,"成功获取到昵称：" + result.nickname);
            if (!TextUtils.isEmpty(result.nickname)) {
                resultBean.setIsOpen(true);
            } else {
                resultBean.setIsOpen(false);
            }
        }
        sendNicknameGettedMessage(resultBean);
    }

    private void sendNicknameGettedMessage(NicknameResultBean nicknameResultBean){
        Message msg = mHandler.obtainMessage();
        // 1 marks a query answer for the single callback, and 2 marks a setting result for the
        // callback list.
        msg.what = 1;
        msg.obj = nicknameResultBean;
        mHandler.sendMessage(msg);
    }

    private void sendNicknameSettedMessage(NicknameResultBean nicknameResultBean){
        Message msg = mHandler.obtainMessage();
        msg.what = 2;
        msg.obj = nicknameResultBean;
        mHandler.sendMessage(msg);

    }

    /**
     * Tied to the main looper, so every callback's onResult runs on the main thread whatever
     * thread posted the message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            NicknameResultBean nicknameResultBean = (NicknameResultBean) msg.obj;
            switch (msg.what) {
                case 1:
                    if (mGetNicknameCallBack != null) {
                        LoggerFactory.getTraceLogger().info(Tag,"查询昵称回调");
                        mGetNicknameCallBack.onResult(nicknameResultBean);
                        // Clearing the slot makes each query answer its caller at most once.
                        mGetNicknameCallBack = null;
                    }
                    break;
                case 2:
                    // The loop works on a snapshot taken at its start. A callback added inside
                    // onResult is kept for the next setting result and is not called now.
                    for (NicknameCallBack nicknameCallBack : mNicknameCallBackList) {
                        if (null != nicknameCallBack){
                            LoggerFactory.getTraceLogger().info(Tag,"昵称设置回调：" + nicknameResultBean.getIsOpen() + "," + nicknameResultBean.getNickname());
                            // The callback is removed before it is called, so it runs once for
                            // this result.
                            mNicknameCallBackList.remove(nicknameCallBack);
                            nicknameCallBack.onResult(nicknameResultBean);
                        }
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
