package com.alipay.android.phone.falcon.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.bis.common.service.facade.gw.model.papers.PapersUploadGwContent;
import com.alipay.bis.common.service.facade.gw.pbmodel.upload.BisUploadGwFacade;
import com.alipay.bis.common.service.facade.gw.pbmodel.upload.BisUploadGwRequest;
import com.alipay.bis.common.service.facade.gw.pbmodel.upload.BisUploadGwResult;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;

import java.util.HashMap;

import okio.ByteString;

/**
 * Sends a card picture with its behaviour log to the server's upload gateway (through the
 * framework's RpcService) on a worker thread and tells the caller's callback the answer on the
 * main thread. A call that fails (no network, no RPC service) is told as a failed upload.
 */
public class UploadService {

    /** The gateway's answer as the card page reads it, with the server's extra values. */
    public interface CallBack {
        void getResult(BioGwResult rpcResult, HashMap ext);
    }

    /** The upload's answer. */
    public interface UploadCallBack {
        void transResultBack(UploadResult uploadResult);
    }

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public UploadService(Context context) {
        this.mContext = context;
    }

    /** Uploads the data (type: the upload's kind, 3 for card pictures). */
    public void upload(int type, IDCardUploadData data, final CallBack callBack) {
        send(data, new Answer() {
            @Override
            public void onAnswer(UploadResult result) {
                if (callBack == null) {
                    return;
                }
                BioGwResult gwResult = new BioGwResult();
                gwResult.gwErrcode = new BioGwResult.GwErrcode();
                HashMap<String, String> ext = new HashMap<String, String>();
                if (result.answered) {
                    gwResult.gwErrcode.errCode = "0";
                    JSONObject json = new JSONObject();
                    json.put("retCode", result.retCode);
                    json.put("retMessage", result.retMessage);
                    json.put("extInfo", result.extInfo);
                    gwResult.gwResult = JSON.toJSONString(json);
                    if (result.extInfo != null) {
                        ext.putAll(result.extInfo);
                    }
                } else {
                    gwResult.gwErrcode.errCode = "-1";
                    gwResult.gwErrcode.errType = "SYSTEM_ERROR";
                }
                callBack.getResult(gwResult, ext);
            }
        });
    }

    public void upload(int type, IDCardUploadData data, final UploadCallBack callBack) {
        send(data, new Answer() {
            @Override
            public void onAnswer(UploadResult result) {
                if (callBack != null) {
                    callBack.transResultBack(result);
                }
            }
        });
    }

    /** Tells whether the server took the picture (code 200 or 101), with the upload's token. */
    public void upload(int type, final IDCardUploadData data, final UploadCallback callBack) {
        send(data, new Answer() {
            @Override
            public void onAnswer(UploadResult result) {
                if (callBack != null) {
                    boolean taken = result.answered
                            && ("200".equals(result.retCode) || "101".equals(result.retCode));
                    callBack.uploadResult(taken, data == null ? null : data.getBisToken());
                }
            }
        });
    }

    private interface Answer {
        void onAnswer(UploadResult result);
    }

    private void send(final IDCardUploadData data, final Answer answer) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final UploadResult result = call(data);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        answer.onAnswer(result);
                    }
                });
            }
        }, "falcon-upload").start();
    }

    private UploadResult call(IDCardUploadData data) {
        UploadResult result = new UploadResult();
        try {
            BisUploadGwRequest request = new BisUploadGwRequest();
            request.bisToken = data.getBisToken();
            PapersUploadGwContent content = data.getPapersUploadGwContent();
            if (content != null && content.imgBytes != null) {
                request.content = content.imgBytes;
            }
            if (data.getBehavior() != null) {
                request.behavLog = ByteString.of(data.getBehavior().toByteArray());
            }
            RpcService rpcService = (RpcService) LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
            BisUploadGwResult gwResult = rpcService.getRpcProxy(BisUploadGwFacade.class).upload(request);
            if (gwResult != null) {
                result.answered = true;
                result.retCode = gwResult.retCode;
                result.retMessage = gwResult.retMessage;
                result.extInfo = gwResult.extInfo;
            }
        } catch (Exception e) {
            result.answered = false;
            result.retMessage = e.toString();
        }
        return result;
    }
}
