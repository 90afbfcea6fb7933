/*
 * Adapts a SPDY channel to the packet-based long link. Outgoing packets go from PacketWriter into
 * a DataOutputStream over a SpdySendOutputStream. Incoming bytes handed to onRecvData are written
 * into a piped stream pair, and PacketReader reads them from the other end. connect opens the
 * adaptor, marks the link connected and builds the streams and the reader/writer pair; disconnect
 * stops the reader and writer, closes the streams and then closes the adaptor. Errors from
 * onDisconnected, onRecvData or notifyError reset the connection manager and then either start a
 * SPDY wait timer or reconnect, depending on the force-SPDY strategy and the chosen maintain type.
 */
package com.alipay.mobile.rome.syncsdk.connection.link;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.common.transport.TransportStrategy;
import com.alipay.mobile.rome.syncsdk.config.LongLinkConfig;
import com.alipay.mobile.rome.syncsdk.config.ReconnCtrl;
import com.alipay.mobile.rome.syncsdk.connection.LinkManager;
import com.alipay.mobile.rome.syncsdk.connection.LinkType;
import com.alipay.mobile.rome.syncsdk.service.LongLinkNetInfoReceiver;
import com.alipay.mobile.rome.syncsdk.service.LongLinkService;
import com.alipay.mobile.rome.syncsdk.service.SyncTimerManager;
import com.alipay.mobile.rome.syncsdk.transport.TransportManager;
import com.alipay.mobile.rome.syncsdk.transport.connection.ConnectionConfig;
import com.alipay.mobile.rome.syncsdk.transport.connection.PacketReader;
import com.alipay.mobile.rome.syncsdk.transport.connection.PacketWriter;
import com.alipay.mobile.rome.syncsdk.transport.connectionSpdy.adapter.SpdyConnectionAdaptor;
import com.alipay.mobile.rome.syncsdk.transport.connectionSpdy.adapter.SpdySendOutputStream;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncsdk.util.MonitorSyncLink;
import com.alipay.mobile.rome.syncsdk.util.NetInfoHelper;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

public class SpdyLink extends DefaultLink {
    private static final String TAG = "LongSpdyConnection";
    private final Context context;
    /**
     * Read by other threads through isConnected(). It is set true in connect before the streams
     * exist and cleared first thing in disconnect.
     */
    private volatile boolean isConnected = false;

    /**
     * Volatile so that other threads calling getPacketWriter see the null written by disconnect.
     */
    private volatile PacketReader packetReader;
    private volatile PacketWriter packetWriter;

    /**
     * Pipe for inbound data: onRecvData writes into recvOutputStream, and the reader built on
     * recvInputStream feeds PacketReader. A PipedOutputStream write blocks while the pipe buffer
     * is full, until the reading side consumes bytes.
     */
    private PipedInputStream recvInputStream;
    private PipedOutputStream recvOutputStream;
    private OutputStream sendOutputStream;

    SpdyLink(ConnectionConfig config, Context context) {
        super(config);
        this.context = context;
    }

    /**
     * 初始化接收端outputStream(接收到字节数组,写入recvOutputStream)和inputStream(供PacketReader读取数据)
     */
    private void createRecvInputStream() {
        recvInputStream = new PipedInputStream();
        recvOutputStream = new PipedOutputStream();
        try {
            // A connect failure is only logged. A later write to an unconnected pipe throws, and
            // onRecvData then routes that to notifyError.
            recvInputStream.connect(recvOutputStream);
        } catch (IOException e) {
            LogUtils.e(TAG, "sendPacket: [ Exception=" + e + " ]");
        }
    }

    /**
     * 初始化发送端outputStream(供PacketWriter写入)
     */
    private void createSendOutputStream() {
        sendOutputStream = new SpdySendOutputStream();
    }

    /**
     * 初始化reader,writer,及packetReader & packetWriter
     *
     * @throws Exception
     */
    private void initReaderWriter() throws Exception {
        LogUtils.i(TAG, "initReaderWriter");
        // A fresh pipe and send stream are made on every connect, so a reconnect never reuses
        // streams closed by an earlier disconnect.
        createRecvInputStream();
        createSendOutputStream();
        try {
            reader = new DataInputStream(recvInputStream);
            writer = new DataOutputStream(sendOutputStream);
            packetWriter = new PacketWriter(this, writer);
            packetReader = new PacketReader(this, reader);
            // Only the reader is started here, so inbound bytes are consumed as soon as the
            // adaptor delivers them.
            packetReader.startup();
        } catch (Exception e) {
            LogUtils.e(TAG, "initReaderWriter: [ Exception=" + e + " ]");
            // Rethrown so that connect fails too, and the link is not left half built without the
            // caller knowing.
            throw e;
        }
    }

    /**
     * Common error path. The manager is reset and forgets this link, the link is torn down, and
     * then the code picks between waiting and reconnecting.
     */
    private void onConnectionError() {
        LogUtils.i(TAG, "onError: [ LongSpdyConnection ] ");
        // 将连接引用置空
        LongLinkService.getInstance().getConnManager().toInitState();
        LongLinkService.getInstance().getConnManager().setConnection(null);
        disconnect();

        // Failures count only while the network is up, so drops while offline do not raise the
        // reconnect fail count.
        if (NetInfoHelper.isNetAvailable(context)) {
            ReconnCtrl.addFailCount();
        }

        // Under force-SPDY there is never an immediate reconnect here, only a wait timer. Its
        // timeout depends on whether the network is mobile.
        if (TransportStrategy.isOpenForceSpdyForSync()) {
            SyncTimerManager.getInstance().startSpdyWaitTimer(LongLinkConfig.getSpdyWaitTimeout(LongLinkNetInfoReceiver.isMobileNet()));
        } else {
            boolean isReconnect = true;

//          spdy通道建立失败,尝试在spdy连接建立等待时长未消耗的情况
            if (LinkManager.getImpl().chooseMaintainType() == LinkType.SPDY) {
//              只有在网络可用的情况下,才累计失败次数
                if (NetInfoHelper.isNetAvailable(context)) {
                    TransportManager.addSpdyFailCount();
                }

                // The maintain type is asked again after the SPDY fail count rises. Only if it is
                // still SPDY does the code wait instead of reconnecting.
                if (LinkType.SPDY == LinkManager.getImpl().chooseMaintainType()) {
                    SyncTimerManager.getInstance().startSpdyWaitTimer(LongLinkConfig.getSpdyWaitTimeout(LongLinkNetInfoReceiver.isMobileNet()));
                    isReconnect = false;
                }
            }

//          连接后可继续重连的情况
            if (isReconnect) {
                // Defaults the action to "switch" only when none is set, so an action set earlier
                // is kept.
                if (TextUtils.isEmpty(ReconnCtrl.getConnAction())) {
                    ReconnCtrl.setConnAction("switch");
                }

                LongLinkService.getInstance().getConnManager().connect();
            }
        }
    }

    @Override
    public void connect(int protocolVersion) throws Exception {
        setProtocolVersion(protocolVersion);

        // ret is only logged. If the adaptor throws, neither the flag nor the streams are set up.
        boolean ret = SpdyConnectionAdaptor.connect();
        isConnected = true;
        initReaderWriter();

        LogUtils.i(TAG, "connect: spdy [ ret=" + ret + " ]");
    }

    @Override
    public void disconnect() {
        LogUtils.d(TAG, "disconnect");
        // Cleared before teardown, so isConnected() reports false while the shutdown is in
        // progress.
        isConnected = false;

        try {
            // The packet threads are stopped before the streams they use are closed.
            if (packetReader != null) {
                packetReader.shutdown();
                packetReader = null;
            }

            if (packetWriter != null) {
                packetWriter.shutdown();
                packetWriter = null;
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "disconnect: shutdown[ Exception " + e + " ]");
        }

        // Each close has its own try, so a failure on one stream does not stop the rest of the
        // teardown. The references are nulled in any case.
        if (reader != null) {
            try {
                reader.close();
            } catch (Exception e) {
                LogUtils.e(TAG, "disconnect: reader close[ Exception " + e + " ]");
            }

            reader = null;
        }

        if (writer != null) {
            try {
                writer.close();
            } catch (Exception e) {
                LogUtils.e(TAG, "disconnect: writer close[ Exception " + e + " ]");
            }

            writer = null;
        }

        try {
            // The adaptor is closed last, after local reading and writing has stopped.
            SpdyConnectionAdaptor.disconnect();
        } catch (Exception e) {
            LogUtils.e(TAG, "disconnect: [ call SpdyConnectionAdaptor ][ Exception " + e + " ]");
        }
    }

    @Override
    PacketWriter getPacketWriter() {
        return packetWriter;
    }

    @Override
    public LinkType getType() {
        return LinkType.SPDY;
    }

    @Override
    public boolean isConnected() {
        return isConnected;
    }

    @Override
    public void notifyError(Exception e) {
        LogUtils.e(TAG, "notifyError: [ LongSpdyConnection ] [ Exception" + e + " ]");

        // The EXP_SPDY monitor event is sent only when reconnecting has not been force-stopped. It
        // carries a timestamp, the message, the connection sequence and a net/app stats map.
        // onConnectionError runs either way.
        if (!ReconnCtrl.isForceStopped()) {
            String execptionContent = "connectionErr e:" + e;
            String errType =
                    "EXP_SPDY";
            MonitorSyncLink.monitorExp(errType, String
                    .valueOf(System.currentTimeMillis()), execptionContent, ReconnCtrl.getConnSeq() + "", MonitorSyncLink.createNetAppStatMap());
        }

        onConnectionError();
    }

    @Override
    public void onConnectFailed(Exception e) {
        // Mirrors onConnectionError with three differences. The force-SPDY timer also needs
        // reconnect to be enabled. The SPDY fail count rises without a network check. The
        // reconnect goes through LongLinkService rather than the connection manager.
        if (TransportStrategy.isOpenForceSpdyForSync()) {
            if (!ReconnCtrl.isForceStopped() && ReconnCtrl.isReconnEnable()) {
                SyncTimerManager.getInstance().startSpdyWaitTimer(LongLinkConfig.getSpdyWaitTimeout(LongLinkNetInfoReceiver.isMobileNet()));
            }
        } else {
            boolean isReconnect = true;

//          spdy通道建立失败,尝试在spdy连接建立等待时长未消耗的情况
            if (LinkManager.getImpl().chooseMaintainType() == LinkType.SPDY) {
                TransportManager.addSpdyFailCount();

                if (LinkType.SPDY == LinkManager.getImpl().chooseMaintainType()) {
                    SyncTimerManager.getInstance().startSpdyWaitTimer(LongLinkConfig.getSpdyWaitTimeout(LongLinkNetInfoReceiver.isMobileNet()));
                    isReconnect = false;
                }
            }

//          连接后可继续重连的情况
            if (isReconnect) {
                if (TextUtils.isEmpty(ReconnCtrl.getConnAction())) {
                    ReconnCtrl.setConnAction("switch");
                }

                LongLinkService.getInstance().connect();
            }
        }
    }

    @Override
    public void onConnectSuccessful() {
        // A successful connect clears the SPDY fail count that earlier failed attempts built up.
        TransportManager.resetSpdyFailCount();
    }

    public void onDisconnected() {
        LogUtils.i(TAG, "onDisconnected");
        // A remote disconnect is treated as an error, so it takes the same reset-and-reconnect
        // path.
        this.notifyError(new Exception(" onDisconnected LongSpdyConnection "));
    }

    public void onRecvData(byte[] data) {
        // data must not be null, because its length is read before the write.
        LogUtils.i(TAG, "onRecvData[ data.len=" + data.length + " ]");

        try {
            // Hands the bytes to PacketReader through the pipe. A failed write sends the link down
            // the error path.
            recvOutputStream.write(data);
        } catch (Exception e) {
            LogUtils.e(TAG, "onRecvData: [ IOException=" + e + " ]");
            this.notifyError(e);
        }
    }
}
