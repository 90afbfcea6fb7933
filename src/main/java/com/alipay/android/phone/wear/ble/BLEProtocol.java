/*
 * Splits outgoing messages into frames of at most 20 bytes and reassembles incoming frames into
 * whole messages. splitWithFragLen is static and numbers fragments from the shared G_SEQ counter.
 * fillUp works per instance and keeps the pending command frame, the accumulated payload and the
 * last seen sequence between calls, under the instance lock.
 */
package com.alipay.android.phone.wear.ble;

import com.alipay.android.phone.wear.ble.ex.BLEProtocolException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * BLE通讯协议
 */
public class BLEProtocol {

    /**
     * Maximum frame size; after the four wrapper bytes, each fragment carries up to 16 payload
     * bytes.
     */
    public static final int FRAG_LEN = 20;
    /**
     * Shared counter that supplies the starting sequence number of each split message.
     */
    public static final BLESeq G_SEQ = new BLESeq();

    /**
     * Command frame of the message being assembled; null between messages.
     */
    private BLEMsg cmdMsg;
    private ByteArrayOutputStream dataStream;

    /**
     * 依据FRAG_LEN，对消息分片
     */
    public static List<BLEMsg> splitWithFragLen(BLEMsg bleMsg) {
        // Returns null for null input or a continuation frame; a payload of 16 bytes or less comes
        // back as a one-element list holding the same message, its sequence untouched.
        if (bleMsg == null || bleMsg.asAppendData()) {
            return null;
        }

        int dataLen = bleMsg.getDataLength();
        List<BLEMsg> result = null;
        if (dataLen <= FRAG_LEN - BLEMsg.MSG_WRAPPER_SIZE) {
            result = new ArrayList<>();
            result.add(bleMsg);
        } else {
            // Example: 40 payload bytes give ceil(40 / 16) = 3 fragments of 16, 16 and 8 bytes.
            int fragCount = (int) Math.ceil(dataLen * 1.0 / (FRAG_LEN - BLEMsg.MSG_WRAPPER_SIZE));
            result = new ArrayList<>(fragCount);
            byte[] data = bleMsg.getData();
            // Masking with ~0x0D drops the append flag and the length bits but keeps the
            // encryption flag; only non-last fragments get the append flag back, which tells the
            // receiver more data follows.
            byte retainExt = (byte)(bleMsg.getExt() & ~BLEMsg.EXT_CLEAR);
            byte extHasAppend = (byte) (BLEMsg.EXT_HAS_APPEND_DATA | (retainExt & ~BLEMsg.EXT_CLEAR));
            int displayIndex = 0;
            // Fragments of one message take consecutive numbers that wrap from 255 to 0, starting
            // at the value drawn from G_SEQ.
            BLESeq seq = new BLESeq(G_SEQ.next());

            for(int i=0; i<fragCount; i++) {
                BLEMsg msg = new BLEMsg();
                // Only the first fragment keeps the original command; later ones become
                // continuation frames.
                msg.setCmd(i == 0 ? bleMsg.getCmd() : BLEMsg.CMD_APPEND_DATA);
                msg.setExt(i == fragCount - 1 ? retainExt : extHasAppend);
                msg.setSeq(seq.next());

                displayIndex = i * (FRAG_LEN - BLEMsg.MSG_WRAPPER_SIZE);
                // The end index is clamped to dataLen so the last fragment holds only the
                // remainder.
                msg.setData(Arrays.copyOfRange(data, displayIndex, displayIndex + (FRAG_LEN - BLEMsg.MSG_WRAPPER_SIZE) > dataLen ? dataLen : displayIndex + (FRAG_LEN - BLEMsg.MSG_WRAPPER_SIZE)));
                result.add(msg);
            }
        }
        return result;
    }

    /**
     * 单链的分段数据组装
     */
    public synchronized BLEMsg fillUp(byte[] data) throws BLEProtocolException, IOException {
        // Malformed frames throw here, before any state changes.
        BLEMsg msg = new BLEMsg(data);
        BLEMsg bleMsg = null;

        //校验消息序列
        int msgSeq = msg.getSeq();
        // The first frame skips this check because lastSeq starts at -1; a command frame never
        // fails it and simply restarts tracking.
        if (lastSeq != -1) {
            int tmpSeq = msgSeq - lastSeq;

            //序列不连续(差值既不为1也不为-255)且为附加数据时，表示分片已丢失
            if (tmpSeq != 1 && tmpSeq != -255 && msg.asAppendData()) {
                cmdMsg = null;
                dataStream = null;
                throw new BLEProtocolException("frag may have been lost");
            }
        }

        // Recorded for every accepted frame, command frames included, so the first continuation
        // must directly follow its command.
        lastSeq = msgSeq;

        if (msg.asAppendData()) {
            //附加数据
            if (cmdMsg == null || !cmdMsg.isCmdData()) {
                // A continuation with no pending command is rejected, and the stored state is left
                // as it was.
                throw new BLEProtocolException("cmd msg not found");
            }
            dataStream.write(msg.getData());
        } else {
            //指令数据
            cmdMsg = msg;
            // A new command frame discards any unfinished message.
            dataStream = new ByteArrayOutputStream();
            dataStream.write(msg.getData());
        }

        if (cmdMsg == null || dataStream == null) {
            throw new RuntimeException("never happened, please check the condition!");
        }

        // A frame without the append flag ends the message; until then the method returns null and
        // assembly continues.
        if (!msg.hasAppendData()) {
            cmdMsg.setData(dataStream.toByteArray());
            //抹掉扩展字段的附加信息
            cmdMsg.setExt((byte)(cmdMsg.getExt() & ~BLEMsg.EXT_CLEAR));
            bleMsg = cmdMsg;
            cmdMsg = null;
            dataStream = null;
        }
        return bleMsg;
    }

    //上一次收到的分段序列
    private volatile int lastSeq = -1;
}
