/*
 * Keeps one background connection to a mock server whose address comes from ConfigUtil2. It turns
 * framed messages from that server into state that MockNFCChannel reads: queued APDU responses,
 * ATR and ID bytes, and an on/off switch. getInstance creates and starts the single thread only
 * when the config is valid. run then connects, reads frames until the stream fails, closes the
 * socket, waits five seconds and reconnects, without end. sendMessage writes newline-ended text to
 * whatever socket is current and does nothing while disconnected, so progress reports never make
 * callers fail.
 */
package com.alipay.mobile.citycard.mock.nfcchannel;

import android.annotation.SuppressLint;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.repository.config.ConfigRepository;
import com.alipay.mobile.citycard.repository.function.CardFunctionRepositoryService;
import com.alipay.mobile.citycard.repository.script.ScriptRepository;
import com.alipay.mobile.citycard.repository.servicetemplate.CardServiceTemplateRepositoryService;
import com.alipay.mobile.citycard.repository.template.CardTemplateRepository;
import com.alipay.mobile.citycard.util.digest.HexUtil2;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * @Title: NFCMockClient
 * @Package com.alipay.mobile.citycard.mock.nfcchannel
 */
@SuppressLint("NewApi")
public final class NFCMockClient extends Thread {

    private static NFCMockClient     instance = null;
    /**
     * the host ip of mock server
     */
    private String                   host;
    /**
     * the port of mock server
     */
    private int                      port;
    /**
     * run adds to the tail on code 0 and MockNFCChannel.transmit takes from the head on another
     * thread, so responses come out in arrival order. Code 5 empties it.
     */
    LinkedBlockingDeque<ApduMessage> apduQueue;
    /**
     * switch of nfc mock function
     */
    boolean                          enabled  = false;
    /**
     * The atr and id fields hold raw bytes decoded from code 6 and code 7 payloads. They stay null
     * until the server sends them and keep their values across reconnects.
     */
    byte[]                           atr;
    byte[]                           id;
    /**
     * Null while disconnected. run sets it after each connect and clears it after the connection
     * ends.
     */
    private Socket                   socket   = null;

    private NFCMockClient(String host, int port) {
        this.apduQueue = new LinkedBlockingDeque<ApduMessage>();
        this.host = host;
        this.port = port;

        // The ClientWorker receives this client and is started during construction, before
        // getInstance starts this thread.
        new ClientWorker(this).start();
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    public static synchronized NFCMockClient getInstance() {
        final String hostFromConfig = ConfigUtil2.getIp();
        final int portFromConfig = ConfigUtil2.getPort();
        // The config is read on every call but only matters while no instance exists. Ports 1 to
        // 65534 pass. With no valid config the method returns null, and a later call tries again.
        if (instance == null && StringUtils.isNotBlank(hostFromConfig) && portFromConfig > 0
            && portFromConfig < 65535) {
            instance = new NFCMockClient(hostFromConfig, portFromConfig);
            instance.start();
        }
        return instance;
    }

    private static String readBytes(InputStream is, int len) throws IOException {
        byte[] b = new byte[len];
        int read = 0;
        // InputStream.read may return fewer bytes than asked, so the loop continues until exactly
        // len bytes have arrived. For example, an 8-character header split over two reads is still
        // joined into one string.
        while(read < len){
            int n = is.read(b, read, len - read);
            if (n < 0) {
                throw new IOException("end of stream");
            }
            read += n;
        }
        // Decodes the bytes with the platform default charset.
        return new String(b);
    }

    private void setEnabled(boolean status) {
        this.enabled = status;
        this.sendMessage("mock " + (this.enabled ? "enabled" : "disabled"));
    }

    public final void sendMessage(String message) {
        // Copied to a local because run may set the field to null between the check and the write.
        Socket s = this.socket;
        if (s != null) {
            try {
                // Write failures are only logged, so a report never interrupts the caller.
                s.getOutputStream().write((message + "\n").getBytes());
            } catch (IOException e) {
                LogCatLog.e("CityCard/NFCMockClient", "IOException", e);
            }
        }
    }

    @Override
    public final void run() {

        while (true) {
            try {
                //if connect to mock server failed, keep trying
                LogCatLog.w("CityCard/NFCMockClient",
                        String.format("connecting to server %s:%d", this.host, this.port));

                Socket localsocket = new Socket(this.host, this.port);
                this.socket = localsocket;
                InputStream is = socket.getInputStream();

                sendMessage("hello there");
                // Re-announces the current switch on each new connection. A reconnected server
                // therefore learns whether code 3 or code 4 was applied last.
                setEnabled(this.enabled);

                // isConnected stays true after the peer closes, so this loop ends when readBytes
                // reaches end of stream or a read fails.
                while (this.socket.isConnected()) {

                    // message: 8 hex chars code, 8 hex chars data length, then the data
                    String messageCodeStr = readBytes(is,8);
                    String messageLenStr = readBytes(is,8);

                    // Example frame 00000000 00000004 9000 gives code 0, length 4 and data 9000,
                    // which is then queued as one response. A header that is not hex throws, which
                    // ends this connection.
                    int code = Integer.parseInt(messageCodeStr, 16);
                    int dataLen = Integer.parseInt(messageLenStr, 16);
                    String data = readBytes(is,dataLen);
                    ApduMessage message = new ApduMessage(code, data);

                    // handle the message
                    switch (message.code) {
                        case 0:
                            apduQueue.add(message);
                            break;
                        case 3:
                            setEnabled(true);
                            break;
                        case 4:
                            setEnabled(false);
                            break;
                        case 5:
                            apduQueue.clear();
                            sendMessage("apdu queue reset");
                            break;
                        case 6:
                            try {
                                atr = HexUtil2.fromHexString(message.data);
                                sendMessage("set ats:" + message.data);
                            } catch (Exception ex) {
                                LogCatLog.w("CityCard/NFCMockClient", "exception on mock_atr");
                            }
                            break;
                        case 7:
                            try {
                                id = HexUtil2.fromHexString(message.data);
                                sendMessage("set id:" + message.data);
                            } catch (Exception ex) {
                                LogCatLog.w("CityCard/NFCMockClient", "exception on mock_id");
                            }
                            break;
                        // Calls clearAll on five repository singletons and then confirms to the
                        // server.
                        case 0xF0:
                            ScriptRepository.getInstance().clearAll();
                            CardTemplateRepository.getInstance().clearAll();
                            CardServiceTemplateRepositoryService.getInstance().clearAll();
                            CardFunctionRepositoryService.getInstance().clearAll();
                            ConfigRepository.getInstance().clearAll();
                            sendMessage("cache cleared");
                            break;
                        // Other codes are ignored, but their data has already been read in full,
                        // so the stream stays aligned on the next frame.
                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                LogCatLog.e("CityCard/NFCMockClient", "exception", e);
            }

            // Runs after both a failed connect and a dropped link. Nulling the field makes
            // sendMessage drop messages until the next connect succeeds.
            if (this.socket != null) {
                LogCatLog.w("CityCard/NFCMockClient",
                        String.format("connecting to server %s:%d", this.host, this.port));
                try {
                    this.socket.close();
                } catch (IOException e) {
                    LogCatLog.e("CityCard/NFCMockClient", "IOException", e);
                }
                this.socket = null;
            }

            //sleep 5 seconds
            try {
                // Fixed five-second pause between attempts, so an unreachable server is retried
                // indefinitely at that rate.
                Thread.sleep(5 * 1000);
            } catch (InterruptedException e) {
                LogCatLog.e("CityCard/NFCMockClient", "InterruptedException", e);
            }
        }
    }
}
