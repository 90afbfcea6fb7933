/*
 * Forwards face-pay and sound-wave-pay gateway calls through one lazily created singleton, and
 * fetches a fresh RPC proxy from the framework's RpcService on each call. Before a helper returns
 * a proxy, it configures that proxy's invoke context. Retry is allowed only when the caller passes
 * true and the ONSITEPAY_DISABLE_RPC_RETRY remote config reads YES, and the logger level is set to
 * 1. The face-pay helper can also attach request headers. The two render calls use the face-pay
 * facade, and the other calls that reach the gateway use the sound-wave facade.
 */
package com.alipay.mobile.onsitepay.utils;

import com.alipay.livetradeprod.core.model.VerifyDeviceReq;
import com.alipay.livetradeprod.core.model.base.VerifyDeviceRes;
import com.alipay.livetradeprod.core.model.rpc.CheckPhoneModelReq;
import com.alipay.livetradeprod.core.model.rpc.CheckPhoneModelRes;
import com.alipay.livetradeprod.core.model.rpc.GetDynamicIdReq;
import com.alipay.livetradeprod.core.model.rpc.GetDynamicIdRes;
import com.alipay.livetradeprod.core.model.rpc.ModifyFacePaySwitchReq;
import com.alipay.livetradeprod.core.model.rpc.ModifyFacePaySwitchRes;
import com.alipay.livetradeprod.core.model.rpc.QueryBuyerReq;
import com.alipay.livetradeprod.core.model.rpc.QueryBuyerRes;
import com.alipay.livetradeprod.core.model.rpc.SendTodoReq;
import com.alipay.livetradeprod.core.model.rpc.SendTodoRes;
import com.alipay.livetradeprod.core.model.rpc.SoundWavePayReq;
import com.alipay.livetradeprod.core.model.rpc.SoundWavePayRes;
import com.alipay.livetradeprod.core.model.rpc.pb.ChangePayChannelPriorityReq;
import com.alipay.livetradeprod.core.model.rpc.pb.ChangePayChannelPriorityRes;
import com.alipay.livetradeprod.core.model.rpc.pb.DecodeReq;
import com.alipay.livetradeprod.core.model.rpc.pb.DecodeRes;
import com.alipay.livetradeprod.core.model.rpc.pb.GetInitArgsReq;
import com.alipay.livetradeprod.core.model.rpc.pb.GetInitArgsRes;
import com.alipay.livetradeprod.core.model.rpc.pb.GetPayChannelReq;
import com.alipay.livetradeprod.core.model.rpc.pb.GetPayChannelRes;
import com.alipay.livetradeprod.core.model.rpc.pb.RenderReq;
import com.alipay.livetradeprod.core.model.rpc.pb.RenderRes;
import com.alipay.livetradeprod.core.model.rpc.pb.SendCtuReq;
import com.alipay.livetradeprod.core.model.rpc.pb.SendCtuRes;
import com.alipay.livetradeprod.core.service.gw.FacePayRpcFacade;
import com.alipay.livetradeprod.core.service.gw.SoundWavePayRpcFacade;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.onsitepaystatic.ConfigUtilBiz;

import java.util.Map;

/**
 * Pay rpc client
 */
public class PayRpcClient implements FacePayRpcFacade , SoundWavePayRpcFacade{


    /**
     * Set once by getInstance; the class has no other fields, so the instance carries no per-call
     * state.
     */
    private static PayRpcClient instance = null;

    /**
     * Renders a result page with headers
     */
    public static RenderRes renderResultPageWithHeaders(final RenderReq req, final Map<String, String> header) {
        // Only path that can attach request headers; it passes true, so retry is requested but
        // still depends on the remote config.
        return getFacePayProxy(true, header).renderResultPagePB(req);
    }

    /** Get rpc proxy for face pay
     *
     * @param disableDowngrade allow-retry flag; forced to false unless the ONSITEPAY_DISABLE_RPC_RETRY config is YES
     */
    private static FacePayRpcFacade getFacePayProxy(boolean disableDowngrade, final Map<String, String> headers) {
        // Looked up anew on every call rather than cached, so each forwarded request gets a proxy
        // whose invoke context is configured just below.
        RpcService rpcService = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(RpcService.class.getName());
        FacePayRpcFacade proxy = rpcService.getRpcProxy(FacePayRpcFacade.class);

        final String DISABLE_DOWNGRADE_FLAG = "ONSITEPAY_DISABLE_RPC_RETRY";
        // A missing config comes back as null, and equalsIgnoreCase(null) is false, so it also
        // forces false. Examples: caller true with config yes turns retry on; caller true with
        // config absent or NO turns it off; caller false is off regardless.
        if (!"YES".equalsIgnoreCase(ConfigUtilBiz.getConfigFromConfigServer(DISABLE_DOWNGRADE_FLAG))) {
            disableDowngrade = false;
        }

        RpcInvokeContext ctx = rpcService.getRpcInvokeContext(proxy);
        // A null or empty map leaves the context's headers as they are, which is what
        // renderResultPagePB's null argument relies on.
        if (headers != null && !headers.isEmpty()) {
            ctx.setRequestHeaders(headers);
        }
        // All context settings are made before the proxy is returned, because each caller invokes
        // the RPC on it immediately.
        ctx.setAllowRetry(disableDowngrade);
        ctx.setRpcLoggerLevel(1);

        return proxy;
    }

    /** Get rpc proxy for sound wave pay
     *
     * @param disableDowngrade allow-retry flag; forced to false unless the ONSITEPAY_DISABLE_RPC_RETRY config is YES
     */
    private static SoundWavePayRpcFacade getSoundWaveProxy(boolean disableDowngrade) {
        // Same lookup and retry gating as getFacePayProxy, but no request headers can be set.
        RpcService rpcService = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(RpcService.class.getName());
        SoundWavePayRpcFacade proxy = rpcService.getRpcProxy(SoundWavePayRpcFacade.class);

        final String DISABLE_DOWNGRADE_FLAG = "ONSITEPAY_DISABLE_RPC_RETRY";
        if (!"YES".equalsIgnoreCase(ConfigUtilBiz.getConfigFromConfigServer(DISABLE_DOWNGRADE_FLAG))) {
            disableDowngrade = false;
        }

        RpcInvokeContext ctx = rpcService.getRpcInvokeContext(proxy);
        ctx.setAllowRetry(disableDowngrade);
        ctx.setRpcLoggerLevel(1);

        return proxy;
    }

    private PayRpcClient() {
    }

    /**
     * Double-checked creation: the outer check avoids taking the lock once the instance exists,
     * and the inner check stops two threads that both saw null from each constructing one.
     */
    public static PayRpcClient getInstance() {
        if (instance == null) {
            synchronized (PayRpcClient.class) {
                if (instance == null) {
                    instance = new PayRpcClient();
                }
            }
        }
        return instance;
    }

    /**
     * Renders result page.
     */
    @Override
    public RenderRes renderResultPagePB(final RenderReq req) {
        // Passes no headers; retry is requested, subject to the remote config.
        return getFacePayProxy(true, null).renderResultPagePB(req);
    }

    @Override
    public DecodeRes decodePB(DecodeReq req) {
        // Passing false keeps retry off whatever the remote config says; changePayChannelPriority,
        // checkPhoneModel, modifyFacePaySwitch, payResultAck, getDynamicId, sendTodo and
        // verifyDevice do the same.
        return getSoundWaveProxy(false).decodePB(req);
    }

    /**
     * Get pay Channel
     */
    @Override
    public GetPayChannelRes getPayChannelPB(GetPayChannelReq req) {
        // Passing true enables retry only when the remote config reads YES; sendCtu, getInitArgsPB
        // and queryBuySoundWavePayRes follow this pattern too.
        return getSoundWaveProxy(true).getPayChannelPB(req);
    }

    /** Change pay channel priority */
    @Override
    public ChangePayChannelPriorityRes changePayChannelPriority(ChangePayChannelPriorityReq req) {
        return getSoundWaveProxy(false).changePayChannelPriority(req);
    }

    @Override
    public SoundWavePayRes createFastPayTradeAndAutoPay(SoundWavePayReq req) {
        return null;
    }

    @Override
    public SendCtuRes sendCtu(SendCtuReq sendCtuRequest) {
        return getSoundWaveProxy(true).sendCtu(sendCtuRequest);
    }

    @Override
    public com.alipay.livetradeprod.core.model.rpc.pb.GetDynamicIdRes getDynamicIdPB(com.alipay.livetradeprod.core.model.rpc.pb.GetDynamicIdReq req) {
        return null;
    }

    /** Get Init Args  */
    @Override
    public GetInitArgsRes getInitArgsPB(GetInitArgsReq getInitArgsRequest) {
        return getSoundWaveProxy(true).getInitArgsPB(getInitArgsRequest);
    }

    /** Check phone model */
    @Override
    public CheckPhoneModelRes checkPhoneModel(CheckPhoneModelReq req) {
        return getSoundWaveProxy(false).checkPhoneModel(req);
    }


    /**
     * Modify facepay switch
     */
    @Override
    public ModifyFacePaySwitchRes modifyFacePaySwitch(ModifyFacePaySwitchReq req) {
        return getSoundWaveProxy(false).modifyFacePaySwitch(req);
    }

    @Override
    public void payResultAck(String arg0) {
        getSoundWaveProxy(false).payResultAck(arg0);
    }

    @Override
    public QueryBuyerRes queryBuySoundWavePayRes(QueryBuyerReq queryBuyerReq) {
        return getSoundWaveProxy(true).queryBuySoundWavePayRes(queryBuyerReq);
    }

    @Override
    public GetDynamicIdRes getDynamicId(GetDynamicIdReq req) {
        return getSoundWaveProxy(false).getDynamicId(req);
    }

    @Override
    public SendTodoRes sendTodo(SendTodoReq req) {
        return getSoundWaveProxy(false).sendTodo(req);
    }

    @Override
    public VerifyDeviceRes verifyDevice(VerifyDeviceReq req) {
        return getSoundWaveProxy(false).verifyDevice(req);
    }



}
