/*
 * Carries sync packets over a SPDY link owned by a shared adapter service rather than a socket of
 * its own. connect2 asks the adapter to connect, marks the link connected, and builds two stream
 * paths: bytes written into pipeOutput reach a PacketReader through a piped input, and a
 * PacketWriter writes into a SpdyOutputStream. disconnect2 undoes this in reverse: it clears the
 * flag, stops the reader and writer, closes both streams, and only then disconnects the adapter.
 * onError and reconnect pick the next step: wait on a SPDY timer when SPDY is forced or still the
 * maintained link type, otherwise mark the action "switch" and start a fresh connect.
 */
package com.alipay.mobile.rome.syncsdk.connection.impl;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.common.transport.TransportStrategy;
import com.alipay.mobile.rome.syncadapter.api.SpdyAdapterService;
import com.alipay.mobile.rome.syncsdk.config.LongLinkConfig;
import com.alipay.mobile.rome.syncsdk.config.ReconnCtrl;
import com.alipay.mobile.rome.syncsdk.connection.LinkManager;
import com.alipay.mobile.rome.syncsdk.connection.LinkType;
import com.alipay.mobile.rome.syncsdk.service.LongLinkNetInfoReceiver;
import com.alipay.mobile.rome.syncsdk.service.LongLinkService;
import com.alipay.mobile.rome.syncsdk.service.SyncTimerManager;
import com.alipay.mobile.rome.syncsdk.transport.LinkHelper;
import com.alipay.mobile.rome.syncsdk.transport.connection.ConnectionListener;
import com.alipay.mobile.rome.syncsdk.transport.connection.PacketReader;
import com.alipay.mobile.rome.syncsdk.transport.connection.PacketWriter;
import com.alipay.mobile.rome.syncsdk.transport.io.spdy.SpdyOutputStream;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncsdk.util.MonitorSyncLink;
import com.alipay.mobile.rome.syncsdk.util.NetInfoHelper;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

public final class LongSpdyConnection extends LongLinkConnection {
    public PipedOutputStream pipeOutput;
    private PipedInputStream pipeInput;
    private final Context context;
    private OutputStream outBuffer;
    /**
     * Volatile so other threads calling isConnected see changes; connect2 sets it before any
     * stream exists and whatever the adapter returns, since that result is only logged.
     */
    public volatile boolean connected = false;
    private volatile PacketReader receiver;
    private volatile PacketWriter sender;

    public LongSpdyConnection(ConnectionListener listener, Context context) {
        super(listener);
        this.context = context;
    }

    @Override
    public final boolean isConnected() {
        return this.connected;
    }

    @Override
    public final void connect2(int type) {
        // Records the requested type in the inherited flag field before anything else runs.
        this.flag = type;
        LogUtils.d("SpdyConnectionAdaptor", "connect");
        boolean ret = SpdyAdapterService.getInstance().connect();
        this.connected = true;
        LogUtils.i("LongSpdyConnection", "initReaderWriter");
        // The reader consumes whatever is written into pipeOutput
        this.pipeInput = new PipedInputStream();
        this.pipeOutput = new PipedOutputStream();
        try {
            // Pairs the pipe ends so bytes written to pipeOutput become readable from pipeInput; a
            // failure is only logged and setup goes on.
            this.pipeInput.connect(this.pipeOutput);
        } catch (IOException e) {
            LogUtils.e("LongSpdyConnection", "sendPacket: [ Exception=" + e + " ]");
        }
        this.outBuffer = new SpdyOutputStream();
        try {
            this.input = new DataInputStream(this.pipeInput);
            this.output = new DataOutputStream(this.outBuffer);
            // The writer is built before the reader starts, so a sender exists by the time the
            // reader begins consuming input.
            this.sender = new PacketWriter(this, this.output);
            this.receiver = new PacketReader(this, this.input);
            this.receiver.start();
        } catch (Exception e2) {
            LogUtils.e("LongSpdyConnection", "initReaderWriter: [ Exception=" + e2 + " ]");
            // Java's precise rethrow lets this compile without a throws clause, because the try
            // body can only throw unchecked exceptions.
            throw e2;
        }
        LogUtils.i("LongSpdyConnection", "connect: spdy [ ret=" + ret + " ]");
    }

    @Override
    public final void disconnect2() {
        LogUtils.d("LongSpdyConnection", "disconnect");
        // Cleared first so isConnected reports false while teardown is still running.
        this.connected = false;
        // Both shutdowns share one try, so an exception from the reader's shutdown skips the
        // writer's shutdown.
        try {
            if (this.receiver != null) {
                this.receiver.shutdown();
                this.receiver = null;
            }
            if (this.sender != null) {
                this.sender.shutdown();
                this.sender = null;
            }
        } catch (Exception e) {
            LogUtils.e("LongSpdyConnection", "disconnect: shutdown[ Exception " + e + " ]");
        }
        // Each stream is closed in its own try and then nulled, so one failing close does not stop
        // the other.
        if (this.input != null) {
            try {
                this.input.close();
            } catch (Exception e2) {
                LogUtils.e("LongSpdyConnection", "disconnect: reader close[ Exception " + e2 + " ]");
            }
            this.input = null;
        }
        if (this.output != null) {
            try {
                this.output.close();
            } catch (Exception e3) {
                LogUtils.e("LongSpdyConnection", "disconnect: writer close[ Exception " + e3 + " ]");
            }
            this.output = null;
        }
        // The adapter is disconnected last, after local streams are closed, and its failure is
        // only logged.
        try {
            LogUtils.d("SpdyConnectionAdaptor", "disconnect");
            SpdyAdapterService.getInstance().disconnect();
        } catch (Exception e4) {
            LogUtils.e("LongSpdyConnection", "disconnect: [ call SpdyConnectionAdaptor ][ Exception " + e4 + " ]");
        }
    }

    @Override
    public final void onError(Exception e) {
        LogUtils.e("LongSpdyConnection", "notifyError: [ LongSpdyConnection ] [ Exception" + e + " ]");
        // The monitoring report is skipped while reconnection is force-stopped; recovery below
        // still runs.
        boolean isForceStopped = ReconnCtrl.isForceStopped();
        if (!isForceStopped) {
            String message = "connectionErr e:" + e;
            MonitorSyncLink.monitorExp("EXP_SPDY", String.valueOf(System.currentTimeMillis()), message, ReconnCtrl.getConnSeq() + "", MonitorSyncLink.createNetAppStatMap());
        }
        LogUtils.i("LongSpdyConnection", "onError: [ LongSpdyConnection ] ");
        // The manager is reset and forgets this connection before teardown, so it cannot hand out
        // a connection that is being closed.
        LongLinkService.getInstance().getConnManager().toInitState();
        LongLinkService.getInstance().getConnManager().setConnection(null);
        disconnect2();
        // The failure count rises only when the network is up, so errors during an outage do not
        // count toward reconnect limits.
        if (NetInfoHelper.isNetAvailable(this.context)) {
            ReconnCtrl.addFailCount();
        }
        if (TransportStrategy.isOpenForceSpdyForSync()) {
            SyncTimerManager.getInstance().startSpdyWaitTimer(LongLinkConfig.getSpdyWaitTimeout(LongLinkNetInfoReceiver.isMobileNet()));
        } else if (LinkManager.getImpl().chooseMaintainType() == LinkType.SPDY) {
            // refreshLinkState can change what chooseMaintainType returns, so the type is checked
            // again after it runs.
            if (NetInfoHelper.isNetAvailable(this.context)) {
                LinkHelper.refreshLinkState();
            }
            // If SPDY is still chosen, the code waits on the timer and returns instead of
            // reconnecting at once.
            if (LinkType.SPDY == LinkManager.getImpl().chooseMaintainType()) {
                SyncTimerManager.getInstance().startSpdyWaitTimer(LongLinkConfig.getSpdyWaitTimeout(LongLinkNetInfoReceiver.isMobileNet()));
                return;
            }
            // "switch" is set only when no action is recorded, so an earlier action is kept.
            if (TextUtils.isEmpty(ReconnCtrl.getConnAction())) {
                ReconnCtrl.setConnAction("switch");
            }
            LongLinkService.getInstance().getConnManager().connect();
        } else {
            if (TextUtils.isEmpty(ReconnCtrl.getConnAction())) {
                ReconnCtrl.setConnAction("switch");
            }
            LongLinkService.getInstance().getConnManager().connect();
        }
    }

    @Override
    public final LinkType getLinkType() {
        return LinkType.SPDY;
    }

    @Override
    public final void resetChannel() {
        LinkHelper.resetChannel();
    }

    @Override
    public final void reconnect() {
        // Unlike onError, the forced-SPDY branch here starts the timer only when reconnection is
        // not force-stopped and is enabled.
        if (TransportStrategy.isOpenForceSpdyForSync()) {
            if (!ReconnCtrl.isForceStopped() && ReconnCtrl.isReconnEnable()) {
                SyncTimerManager.getInstance().startSpdyWaitTimer(LongLinkConfig.getSpdyWaitTimeout(LongLinkNetInfoReceiver.isMobileNet()));
            }
        } else if (LinkManager.getImpl().chooseMaintainType() == LinkType.SPDY) {
            // Here the refresh is not gated on network availability, and the fresh connect goes
            // through LongLinkService rather than its connection manager.
            LinkHelper.refreshLinkState();
            if (LinkType.SPDY == LinkManager.getImpl().chooseMaintainType()) {
                SyncTimerManager.getInstance().startSpdyWaitTimer(LongLinkConfig.getSpdyWaitTimeout(LongLinkNetInfoReceiver.isMobileNet()));
                return;
            }
            if (TextUtils.isEmpty(ReconnCtrl.getConnAction())) {
                ReconnCtrl.setConnAction("switch");
            }
            LongLinkService.getInstance().connect();
        } else {
            if (TextUtils.isEmpty(ReconnCtrl.getConnAction())) {
                ReconnCtrl.setConnAction("switch");
            }
            LongLinkService.getInstance().connect();
        }
    }

    @Override
    final PacketWriter getSender() {
        return this.sender;
    }
}
