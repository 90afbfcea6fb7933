/*
 * Packs Wi-Fi credentials plus a user id and token into a short byte payload and broadcasts it
 * over UDP, where each byte is carried by the length of a datagram, not by its contents.
 * startProvision packs the payload with packetData, sizes a timer period from its length and
 * schedules SenderTimerTask; each run re-packs, sends start frames, then one frame per payload
 * byte with sync pairs between groups of eight. The single shared instance holds the credentials,
 * the sendDataByte payload and the frameBuffer used by both the sender and receiver tasks.
 * stopProvision cancels the send timer and closes the socket, and startReceiving and stopReceiving
 * run a separate listener that only logs what arrives.
 */
package com.alibaba.coin.module;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

public class AINetSmartConfig {

    private final String TAG = "#Broadcast_WIFI#";
    /**
     * Pause in milliseconds before each data frame, also the unit from which startProvision
     * derives the timer period.
     */
    private final static int SLEEP_TIME = 15;

    // Timmer
    private Boolean isProvisioning = false;
    /**
     * Created lazily by startProvision and set to null by stopProvision, because a cancelled
     * java.util.Timer cannot schedule new tasks and the next start needs a fresh one.
     */
    private Timer sendTimer = null;
    private Timer receiveTimer = null;

    /**
     * Created on first call to getInstance and then shared by every caller.
     */
    private static AINetSmartConfig instance = null;

    /**
     * Start frames are datagrams of 0x4E0 = 1248 bytes.
     */
    private final int FRAME_START = 0x4E0;
    /**
     * A sync frame's length is this value plus the running sync count, so the first pair is 993
     * bytes, the second 994.
     */
    private final int SYN_FRAME_START = 0x3E0;

    // use for wifi enc
    private String ssid;
    private String password;
    private String usrId;
    private String token;

    // UDP
    private static int UDP_PORT = 50000;
    private static String UDP_ADDR = "255.255.255.255";
    private DatagramSocket sendSocket;
    private DatagramSocket receiverSocket;
    /**
     * Holds the packed payload; byte 0 is its total length including the two checksum bytes, and a
     * payload longer than 200 bytes makes packetData throw, which its catch logs.
     */
    private byte[] sendDataByte = new byte[200];
    /**
     * Only the first length bytes are sent and the sender never writes them, so only the datagram
     * length matters; the receive task also reads into this buffer.
     */
    private byte[] frameBuffer = new byte[1500];

    /**
     * Set by packSSID and read by getFlagByte, so packSSID must run first, as packetData does.
     */
    private boolean isChinessSSID = false;
    /**
     * Set by startProvision so that only the first sender run after a start sends the long run of
     * start frames.
     */
    private boolean isFirstSend = false;

    /**
     * Counts sender runs inside the 15-run send and pause cycle.
     */
    private int currentSendTimes = 0;

    private AINetSmartConfig() {
    }

    /**
     * Bit 0 marks that an SSID field is present and bit 5 (0x20) marks that it was packed into
     * 6-bit groups; a non-ASCII SSID with needSSID true gives 0x21.
     */
    private byte getFlagByte(boolean needSSID) {
        byte flag = new Byte((byte) 0x00);

        if (needSSID) {
            flag |= 0x01;
        }

        if (isChinessSSID) {
            flag |= 0x20;
        }

        return flag;
    }

    /**
     * Checks for null again inside the lock so two threads that both saw null create only one
     * instance.
     */
    public static AINetSmartConfig getInstance() {
        if (instance == null) {
            synchronized (AINetSmartConfig.class) {
                if (instance == null) {
                    instance = new AINetSmartConfig();
                }
            }
        }

        return instance;
    }

    /**
     * Returns true for null or empty input, and otherwise only if every byte lies between the
     * first and last table entries, 0x20 to 0x7E.
     */
    private boolean isSSidDataASCII(byte[] data) {
        if (data == null || data.length == 0) {
            return true;
        }
        final int [] lowASCIITable = new int []{0x20, 0x21, 0x22, 0x23, 0x24, 0x25, 0x26, 0x27, 0x28,
                0x29, 0x2A, 0x2B, 0x2C, 0x2D, 0x2E, 0x2F, 0x30, 0x31, 0x32, 0x33,
                0x34, 0x35, 0x36, 0x37, 0x38, 0x39, 0x3A, 0x3B, 0x3C, 0x3D, 0x3E,
                0x3F, 0x40, 0x41, 0x42, 0x43, 0x44, 0x45, 0x46, 0x47, 0x48, 0x49,
                0x4A, 0x4B, 0x4C, 0x4D, 0x4E, 0x4F, 0x50, 0x51, 0x52, 0x53, 0x54,
                0x55, 0x56, 0x57, 0x58, 0x59, 0x5A, 0x5B, 0x5C, 0x5D, 0x5E, 0x5F,
                0x60, 0x61, 0x62, 0x63, 0x64, 0x65, 0x66, 0x67, 0x68, 0x69, 0x6A,
                0x6B, 0x6C, 0x6D, 0x6E, 0x6F, 0x70, 0x71, 0x72, 0x73, 0x74, 0x75,
                0x76, 0x77, 0x78, 0x79, 0x7A, 0x7B, 0x7C, 0x7D, 0x7E,
        };

        for (int i = 0; i < data.length; i++) {
            // Masking to 0..255 makes bytes of 0x80 and above, such as multi-byte UTF-8 sequences,
            // fail the range test instead of appearing negative.
            int integer = data[i]&0xFF;
            if (integer < lowASCIITable[0] || integer > lowASCIITable[lowASCIITable.length - 1]) {
                return false;
            }
        }

        return true;
    }

    // ASCII SSIDs are shifted by 0x20; other SSIDs are repacked into 6-bit groups
    private byte[] packSSID(byte[] ssidData) {
        // packetData only calls this with a non-empty SSID, so the null result is not reached from
        // there.
        if (ssidData == null || ssidData.length == 0) {
            return null;
        }

        if (isSSidDataASCII(ssidData)) {
            isChinessSSID = false;

            byte[] result = new byte[ssidData.length];
            for (int i = 0; i < ssidData.length; i++) {
                // Shifting down by 0x20 maps the range 0x20..0x7E to 0..0x5E; for example 0x41
                // becomes 0x21.
                result[i] = (byte) ((ssidData[i]&0xFF) - 0x20);
            }

            return result;
        }

        isChinessSSID = true;

        // Seven spare zero entries let the last 6-bit group read past the real bits and pick up
        // zero padding.
        byte[] bitTable = new byte[ssidData.length * 8 + 7];
        for (int i = 0, bit = 0; i < ssidData.length; i++) {
            // Bits are stored least significant first, so each group of six below starts from bit
            // 0 of the byte sequence.
            bitTable[bit++] = (byte) (ssidData[i] & 0x01);
            bitTable[bit++] = (byte) ((ssidData[i] >> 1) & 0x01);
            bitTable[bit++] = (byte) ((ssidData[i] >> 2) & 0x01);
            bitTable[bit++] = (byte) ((ssidData[i] >> 3) & 0x01);
            bitTable[bit++] = (byte) ((ssidData[i] >> 4) & 0x01);
            bitTable[bit++] = (byte) ((ssidData[i] >> 5) & 0x01);
            bitTable[bit++] = (byte) ((ssidData[i] >> 6) & 0x01);
            bitTable[bit++] = (byte) ((ssidData[i] >> 7) & 0x01);
        }

        // Result length is the number of bits divided by six, rounded up; a 2-byte SSID has 16
        // bits and gives (16 + 5) / 6 = 3 values of 0..63, the last holding 4 real bits and 2 zero
        // bits.
        byte[] result = new byte[(ssidData.length * 8 + 5) / 6];
        for (int i = 0; i < result.length; i++) {
            byte b = (byte) ((bitTable[i * 6])
                    | (bitTable[i * 6 + 1] << 1)
                    | (bitTable[i * 6 + 2] << 2)
                    | (bitTable[i * 6 + 3] << 3)
                    | (bitTable[i * 6 + 4] << 4)
                    | (bitTable[i * 6 + 5] << 5));
            result[i] = b;
        }

        return result;
    }

    /**
     * Writes a header, the fields and a two-byte checksum into sendDataByte; with an SSID the
     * header is total length, flag and four field lengths, and without it the SSID length is
     * dropped, so fields start at 5 instead of 6.
     */
    private void packetData(String ssid, String password, String usrId, String token) {
        // the encoding of bytes to string and string to bytes must be UTF-8
        try {
            // A null password throws here, and the catch below logs it and leaves sendDataByte
            // holding whatever it held before.
            byte[] passwordBytes = password.getBytes("UTF-8");
            byte[] usrIdBytes = usrId.getBytes("UTF-8");
            byte[] tokenBytes = token.getBytes("UTF-8");

            int dataIndex = 0;

            if (ssid != null && ssid.length() > 0) {
                byte[] ssidBytes = packSSID(ssid.getBytes("UTF-8"));
                // The 8 covers the six header bytes plus the two checksum bytes; an ASCII SSID of
                // 2 bytes with an 8-byte password, 3-byte user id and 4-byte token gives 2 + 8 + 8
                // + 3 + 4 = 25.
                sendDataByte[0] = (byte) (ssidBytes.length + 8 + passwordBytes.length + usrIdBytes.length + tokenBytes.length);
                sendDataByte[1] = getFlagByte(true);
                sendDataByte[2] = (byte) ssidBytes.length;
                sendDataByte[3] = (byte) passwordBytes.length;
                sendDataByte[4] = (byte) usrIdBytes.length;
                sendDataByte[5] = (byte) tokenBytes.length;
                dataIndex = 6;

                for (int i = 0; i < ssidBytes.length; ++i) {
                    sendDataByte[dataIndex++] = ssidBytes[i];
                }

                for (int i = 0; i < passwordBytes.length; ++i) {
                    // Unlike the SSID, these fields are shifted by 0x20 without a range check, so
                    // bytes outside 0x20..0x7E wrap when cast back to byte.
                    sendDataByte[dataIndex++] = (byte) ((passwordBytes[i]&0xFF) - 0x20);
                }

                for (int i = 0; i < usrIdBytes.length; ++i) {
                    sendDataByte[dataIndex++] = (byte) ((usrIdBytes[i]&0xFF) - 0x20);
                }

                for (int i = 0; i < tokenBytes.length; ++i) {
                    sendDataByte[dataIndex++] = (byte) ((tokenBytes[i]&0xFF) - 0x20);
                }
            } else {
                // The 7 covers the five header bytes and the two checksum bytes.
                sendDataByte[0] = (byte) (passwordBytes.length + 7 + usrIdBytes.length + tokenBytes.length);
                sendDataByte[1] = getFlagByte(false);
                sendDataByte[2] = (byte) passwordBytes.length;
                sendDataByte[3] = (byte) usrIdBytes.length;
                sendDataByte[4] = (byte) tokenBytes.length;

                dataIndex = 5;
                for (int i = 0; i < passwordBytes.length; ++i) {
                    sendDataByte[dataIndex++] = (byte) ((passwordBytes[i]&0xFF) - 0x20);
                }
                for (int i = 0; i < usrIdBytes.length; ++i) {
                    sendDataByte[dataIndex++] = (byte) ((usrIdBytes[i]&0xFF) - 0x20);
                }
                for (int i = 0; i < tokenBytes.length; ++i) {
                    sendDataByte[dataIndex++] = (byte) ((tokenBytes[i]&0xFF) - 0x20);
                }
            }

            // The sum covers the header and all fields and is split into two 7-bit bytes; a sum of
            // 300 gives 300 >> 7 = 2 and 300 & 0x7F = 44.
            short sum = 0;
            for (int i = 0; i < dataIndex; ++i) {
                sum += sendDataByte[i] & 0xFF;
            }
            sendDataByte[dataIndex++] = (byte) ((sum >> 7) & 0x7F);
            sendDataByte[dataIndex++] = (byte) (sum & 0x7F);
            LogUtils.v(TAG, "packetData() ok");
        } catch (Exception e) {
            LogUtils.w(TAG, "packetData() Exception");
            e.printStackTrace();
        }
    }

    /**
     * Sends the first length bytes of frameBuffer to UDP port 50000; a length above 1500 makes the
     * DatagramPacket constructor throw, and a failed send is logged and not retried.
     */
    private void sendUDPFrame(int length, InetAddress addr) {
        DatagramPacket sendPacket = new DatagramPacket(frameBuffer, length, addr, UDP_PORT);
        try {
            sendSocket.send(sendPacket);
        } catch (IOException e) {
            LogUtils.w(TAG, " Socket.send() Exception.");
            e.printStackTrace();
        }

        LogUtils.v(TAG, "send->" + length);
    }

    /**
     * Checks the two trailing checksum bytes against the sum of every earlier byte, so data must
     * end exactly at the checksum; decoded fields are only logged and the result is just the
     * checksum match.
     */
    private boolean unpacketData(byte[] data, String ssid, String password) {
        short sum = 0;
        boolean ret = true;
        for (int i = 0; i < data.length - 2; ++i) {
            sum += data[i] & 0xFF;
        }
        boolean sumH = (data[data.length - 2] == (byte) ((sum >> 7) & 0x7F));
        boolean sumL = (data[data.length - 1] == (byte) (sum & 0x7F));
        if (sumH && sumL) {
            // Bit 0 of the flag chooses between the header layout with an SSID length and the one
            // without.
            byte flag = (byte) (0x01 & data[1]);
            if (flag != 0x00) {
                byte ssidLength = data[2];
                byte passwordLength = data[3];

                byte[] ssidRes = Arrays.copyOfRange(data, 6, 6 + ssidLength);
                byte[] passwordRes = Arrays.copyOfRange(data, 6 + ssidLength, 6 + ssidLength + passwordLength);

                for (int i = 0; i < ssidLength; ++i) {
                    ssidRes[i] = (byte) (ssidRes[i] + 0x20);
                }

                for (int i = 0; i < passwordLength; ++i) {
                    passwordRes[i] = (byte) (passwordRes[i] + 0x20);
                }

                LogUtils.i(TAG, " ssid:" + new String(ssidRes, 0, ssidLength) + ", password:******");
            } else {
                byte passwordLength = data[2];
                byte[] passwordRes = Arrays.copyOfRange(data, 5, 5 + passwordLength);
                for (int i = 0; i < passwordLength; ++i) {
                    passwordRes[i] = (byte) (passwordRes[i] + 0x20);
                }
                LogUtils.i(TAG, " ssid:null, password:******");
            }
        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * start send broadcast data(include SSID, password and so on...)
     */
    public void startProvision(String ssid, String password, String usrId, String token) {
        LogUtils.i(TAG,"startProvision ssid = " + ssid
                + "; password = ******"
                + "; usrId = " + usrId
                + "; token = ******");
        // A call while provisioning is ignored until stopProvision clears the flag.
        if (isProvisioning) {
            return;
        }

        // The password is not checked here; packetData handles a null password through its catch.
        if (ssid == null || usrId == null || token == null) {
            LogUtils.e(TAG, "Some of the arguments used for WiFi config is null !!!");
            return;
        }

        LogUtils.i(TAG, "startProvision()");
        isProvisioning = true;
        isFirstSend = true;
        currentSendTimes = 0;

        this.ssid = ssid;
        this.password = password;
        this.usrId = usrId;
        this.token = token;

        // start timer to UDP send data frame
        if (sendTimer == null) {
            sendTimer = new Timer();
        }
        packetData(ssid, password, usrId, token);
        // The period is 15 ms per payload byte plus 15 ms; a 25-byte payload gives 15 * 25 + 15 =
        // 390 ms, and Timer runs tasks on one thread, so a longer run delays the next instead of
        // overlapping it.
        int delay = SLEEP_TIME * (sendDataByte[0] & 0xFF) + SLEEP_TIME;

        LogUtils.i("---> total delay: " + delay + ", data len: " + sendDataByte[0]);

        // The first run starts at once.
        sendTimer.schedule(new SenderTimerTask(), 0, delay);
    }

    /**
     * start receive broadcast data
     */
    public void startReceiving() {
        LogUtils.i(TAG, "startReceive()");
        if (receiveTimer == null) {
            receiveTimer = new Timer();
        }
        // The receive call blocks the timer thread until a datagram arrives, so the 40 ms period
        // is only a minimum gap between receives.
        receiveTimer.schedule(new ReceiverTimerTask(), 0, 40);
    }

    /**
     * Clearing the flag lets startProvision run again, and the sender task reopens the closed
     * socket on its next run.
     */
    public void stopProvision() {
        LogUtils.d(TAG, "stopProvision()");
        if (sendTimer != null) {
            sendTimer.cancel();
            sendTimer = null;
        }

        if (sendSocket != null) {
            sendSocket.close();
        }

        isProvisioning = false;
    }

    public void stopReceiving() {
        LogUtils.d(TAG, "stopReceive()");
        if (receiveTimer != null) {
            receiveTimer.cancel();
            receiveTimer = null;
        }

        // Closing the socket makes a pending receive throw, which the task catches and logs.
        if (receiverSocket != null) {
            receiverSocket.close();
        }
    }

    /**
     * TimerTask receiving broadcast data
     */
    private class ReceiverTimerTask extends TimerTask {

        @Override
        public void run() {
            // UDP receive
            try {
                // The socket is bound to port 50000 once and reopened only after stopReceiving has
                // closed it.
                if(receiverSocket == null || receiverSocket.isClosed()) {
                    receiverSocket = new DatagramSocket(UDP_PORT);
                }
                receiverSocket.setBroadcast(true);
                receiverSocket.setReuseAddress(true);
            } catch (SocketException e1) {
                LogUtils.w(TAG, " new DatagramSocket() SocketException");
                e1.printStackTrace();
                return;
            }

            // Received bytes are never decoded; only the sender address, port and length are
            // logged.
            DatagramPacket recDatagramPacket = new DatagramPacket(frameBuffer, frameBuffer.length);

            try {
                receiverSocket.receive(recDatagramPacket);
            } catch (IOException e) {
                LogUtils.w(TAG, " Socket.receive() IOException");
                e.printStackTrace();
            }

            int dataLength = recDatagramPacket.getLength();

            LogUtils.d(TAG, " Got from " + recDatagramPacket.getAddress() + " : "
                    + recDatagramPacket.getPort() + " -> " + dataLength);
        }
    }

    /**
     * TimerTask sending broadcast data
     */
    private class SenderTimerTask extends TimerTask {

        @Override
        public void run() {

            // Traced from 0, runs that raise the counter to 1 through 9 send, runs reaching 10
            // through 15 return early, and the run reaching 15 resets it, so each 15-run cycle
            // sends 9 times.
            currentSendTimes++;
            // send during the first 10 ticks of every 15, then pause
            if (currentSendTimes >= 10) {

                if (currentSendTimes >= 15) {
                    currentSendTimes = 0;
                }

                return;
            }

            // Re-packing on every run rebuilds sendDataByte from the stored fields before it is
            // sent.
            packetData(ssid, password, usrId, token);

            InetAddress addr = null;

            // UDP send
            try {
                addr = InetAddress.getByName(UDP_ADDR);
            } catch (UnknownHostException e) {
                LogUtils.w(TAG, " InetAddress.getByName() Exception.");
                e.printStackTrace();
            }
            LogUtils.i(TAG, " Host: " + addr.getHostAddress().toString() + ", InetAddress " + addr.toString());

            try {
                // Reopens the socket lazily, which is needed after stopProvision has closed it.
                if (sendSocket == null || sendSocket.isClosed()) {
                    sendSocket = new DatagramSocket();
                }
                sendSocket.setBroadcast(true);
                sendSocket.setReuseAddress(true);
            } catch (SocketException se) {
                LogUtils.w(TAG, " new DatagramSocket() Exception.");
                se.printStackTrace();
            }

            // The first run after startProvision sends 66 start frames, each followed by a 15 ms
            // pause; later runs send only three back to back.
            if (isFirstSend) {
                isFirstSend = false;

                for (int i = 0; i < 64 + 2; ++i) {
                    sendUDPFrame(0x4E0, addr);
                    try {
                        Thread.sleep(SLEEP_TIME);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                sendUDPFrame(FRAME_START, addr);
                sendUDPFrame(FRAME_START, addr);
                sendUDPFrame(FRAME_START, addr);
            }

            // Each data byte j goes out as one datagram of length frameGroup * 0x80 plus the byte,
            // where frameGroup equals 2 + j % 8; with a 25-byte payload, byte 0 gives 2 * 128 + 25
            // = 281 and a flag of 0x01 at index 1 gives 3 * 128 + 1 = 385.
            int nDataUsed = 0;
            int frameGroup = 2;
            int syncCount = 0;

            // each data byte is encoded as a frame length; a sync frame pair follows every 8 bytes
            for (int j = 0; j < sendDataByte.length; j++) {
                // The loop stops after the length stored in byte 0, which includes the checksum
                // bytes, and can never pass the 200 bytes of the buffer.
                if (j < (sendDataByte[0] & 0xFF)) {
                    try {
                        Thread.sleep(SLEEP_TIME);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    nDataUsed = frameGroup * 0x80 + (sendDataByte[j] & 0xFF);
                    sendUDPFrame(nDataUsed, addr);

                    // After every eighth byte (j = 7, 15, ...) a pair of equal sync frames
                    // follows, with the count rising by one each time.
                    if ((j % 8) == 7) {
                        syncCount = syncCount + 1;

                        nDataUsed = SYN_FRAME_START + syncCount;
                        sendUDPFrame(nDataUsed, addr);
                        sendUDPFrame(nDataUsed, addr);
                    }

                    // Wrapping from 10 back to 2 keeps frameGroup in 2..9, matching the eight-byte
                    // sync grouping.
                    if (++frameGroup == 10) {
                        frameGroup = 2;
                    }

                } else {
                    break;
                }
            }
        }
    }
}
