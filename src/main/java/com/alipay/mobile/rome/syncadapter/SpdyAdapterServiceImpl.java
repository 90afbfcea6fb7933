/*
 * Adapts the sync layer's long-link service to the LongLinkTransportManager singleton. Connection
 * control and writes pass straight through, while state changes and incoming data come back via a
 * SpdyCallbackForwarder that reads the wrapper stored by registerCallback. connect, disconnect and
 * writeData rethrow any failure unchecked through sneakyThrow, whereas isConnected, notifyNetState
 * and registerCallback log and swallow errors.
 */
package com.alipay.mobile.rome.syncadapter;

import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.common.transportext.biz.shared.ExtTransportStrategy;
import com.alipay.mobile.common.transportext.biz.spdy.longlink.LongLinkTransportManager;
import com.alipay.mobile.rome.syncadapter.api.ISpdyCallbackWrapper;
import com.alipay.mobile.rome.syncadapter.api.SpdyAdapterService;

/**
 * 同步服务，和Spdy通道打交道实现类
 */
public class SpdyAdapterServiceImpl extends SpdyAdapterService {
    private static final String TAG = SpdyAdapterServiceImpl.class.getName();

    /**
     * Set by registerCallback and read by SpdyCallbackForwarder through getSpdyCallback; while it
     * is null, link events are dropped.
     */
    private ISpdyCallbackWrapper callbackWrapper;

    /**
     * 长连接是否开启spdy功能
     */
    @Override
    public boolean isSpdyEnabled() {
        return ExtTransportStrategy.isLongLinkSpdySwitchOn();
    }

    /**
     * 异步建连接
     */
    @Override
    public boolean connect() {
        // Returns only true once the async connect is started: the link comes up later and tells
        // its state through the registered callback. A failure to start it is thrown.
        try {
            try {
                LongLinkTransportManager.getInstance().asynConnect();
                return true;
            } catch (Exception e) {
                SyncLogger.error(TAG, "connect: [ Exception="+e+" ]" );
                // The caught exception becomes the cause, so callers see "spdy connect exception"
                // with the manager's error attached; the outer catch then rethrows it unchecked.
                throw new Exception("spdy connect exception ", e);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * 断开spdy连接
     */
    @Override
    public void disconnect() {
        try {
            LongLinkTransportManager.getInstance().disconnect();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * 检查spdy连接状态
     */
    @Override
    public boolean isConnected() {
        boolean isConnected = false;
        try {
            // An exception from the manager reads as not connected.
            isConnected = LongLinkTransportManager.getInstance().isConnected();
        } catch (Exception e) {
            SyncLogger.error(TAG, "isConnected:[ Exception="+e+" ]" );
        }
        SyncLogger.debug(TAG, "isConnected=" + isConnected);
        return isConnected;
    }

    /**
     * 通知网络变化
     */
    @Override
    public void notifyNetState(Context context, Intent intent) {
        try {
            LongLinkTransportManager.getInstance().notifyNetworkConnectivity(context, intent);
        } catch (Throwable e) {
            SyncLogger.error(TAG, "notifyNetState: [ Throwable="+e+" ]" );
        }
    }

    /**
     * 设置回调接口，接收通道状态变化情况
     */
    @Override
    public void registerCallback(ISpdyCallbackWrapper callback) {
        callbackWrapper = callback;
        try {
            // A fresh forwarder is registered on each call. The callback it relays is whatever
            // getSpdyCallback returns on the service instance when each event arrives.
            LongLinkTransportManager.getInstance().register(new SpdyCallbackForwarder());
        } catch (Exception e) {
            SyncLogger.error(TAG, "register: [ Exception="+e+" ]" );
        }
    }

    /**
     * 获取回调接口实例
     */
    @Override
    public ISpdyCallbackWrapper getSpdyCallback() {
        return callbackWrapper;
    }

    /**
     * 写入数据
     */
    @Override
    public int writeData(byte[] data) {
        try {
            return LongLinkTransportManager.getInstance().writeData(data);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
