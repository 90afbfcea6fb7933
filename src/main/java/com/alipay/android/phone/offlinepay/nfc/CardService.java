/*
 * Host card emulation service that answers reader APDUs by serving an encrypted payment code in
 * chunks. A SELECT exactly equal to SELECT_APDU starts a session: helpers are preloaded once per
 * instance, per-session fields are reset, and the reply is the select header followed by 9000.
 * Read commands starting 00B0 carry a city code, offset and length; the first read of a session
 * fetches the code on a background thread and waits on LOCK, then each read slices qrCode.
 * Write-back commands starting 00B1 report the payment result, which is relayed through
 * sendNotify, and any other command gets ERROR_INSPECT.
 */
package com.alipay.android.phone.offlinepay.nfc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.nfc.cardemulation.HostApduService;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.offlinepay.R;
import com.alipay.android.phone.offlinepay.nfc.api.NfcOperationAPI;
import com.alipay.android.phone.offlinepay.nfc.api.NfcOperationAPI.NotifyEnum;
import com.alipay.android.phone.offlinepay.nfc.log.LogBehavior;
import com.alipay.android.phone.offlinepay.nfc.log.LogNfcUtils;
import com.alipay.android.phone.offlinepay.util.CommonUtils;
import com.alipay.android.phone.offlinepay.util.ProfileUtil;
import com.alipay.android.phone.offlinepay.util.RandamUtil;
import com.alipay.android.phone.offlinepay.util.SecurityGuardUtils;
import com.alipay.offlinepay.usersslwrapper.BytesUtils;

import java.util.Arrays;
import java.util.HashMap;

@SuppressLint("NewApi")
public class CardService extends HostApduService {
    /**
     * AID matched by SELECT_APDU; its 18 hex digits make 9 bytes, so BuildSelectApdu writes the
     * length byte 09.
     */
    private static final String SAMPLE_LOYALTY_CARD_AID = "B06937896756002478";
    private static final String SELECT_APDU_HEADER = "00A40400";
    /**
     * Both headers are matched with startsWith against the uppercase hex form of the command, so
     * only its first two bytes are checked.
     */
    private static final String GET_DATA_APDU_HEADER = "00B0";
    private static final String BACK_WRITE_APDU_HEADER = "00B1";
    private static final String SELECT_OK_SW = "9000";
    private static final String TAG = "OFFLINEPAY";
    private static final String INSTRUCT_PRE = "00";
    /**
     * Fixed 3-byte replies returned as the whole response in the matching error branches below.
     */
    private static final byte[] INNER_ERROR = HexStringToByteArray("114000");
    private static final byte[] ERROR_INSPECT = HexStringToByteArray("115000");
    private static final byte[] BUS_CARD_ERROR = HexStringToByteArray("116000");
    private static final byte[] NEED_CHECK_ERROR = HexStringToByteArray("117000");
    /** 传输结束比特 */
    private static final byte[] FINISH_DATA = HexStringToByteArray("119000");
    private static final byte[] SELECT_APDU = BuildSelectApdu(SAMPLE_LOYALTY_CARD_AID);
    /** 避免多次执行 */
    private volatile boolean firstQueryCode = true;
    /**
     * Static, so one monitor is shared by every instance; the background query notifies it and the
     * read path waits on it.
     */
    private static final Object LOCK = new Object();

    /** 标示是否需要验证 */
    private boolean needVerify = false;
    /**
     * Written by the background query thread and read by processCommandApdu, hence volatile;
     * cleared to null on every SELECT.
     */
    private volatile byte[] qrCode = null;
    private volatile String cardTitle = "";
    /**
     * resultcode from the last query; it picks the error reply when no code is available and the
     * state text in sendNotify.
     */
    private volatile String codeState = "";
    /**
     * cityCode, price and path are filled from read and write-back commands and sent as extra data
     * with each notification.
     */
    private String cityCode = "";
    private String price = "";
    private String path = "";

    /**
     * 生成一个Select 指令
     */
    public static byte[] BuildSelectApdu(String aid) {
        // Example: the 18-digit AID gives "%02X" of 9 = "09", so the result is 00A40400, 09, then
        // the 9 AID bytes, 14 bytes in all with no trailing Le byte.
        return HexStringToByteArray(SELECT_APDU_HEADER + String.format("%02X", aid.length() / 2)
                + aid);
    }

    /**
     * 字节转十六进制
     *
     * @param bytes
     *            需要进行转换的byte字节
     * @return String 十六进制字符串
     */
    public static String ByteArrayToHexString(byte[] bytes) {
        char[] hexArray = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D',
                'E', 'F' };
        // Two characters per byte, high nibble first; masking with 0xFF keeps bytes of 0x80 and
        // above from giving a negative index, so 0xAB becomes "AB".
        char[] hexChars = new char[bytes.length * 2];
        int v;
        for (int j = 0; j < bytes.length; j++) {
            v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Utility method to concatenate multiple byte arrays.
     */
    public static byte[] ConcatArrays(byte[] first, byte[]... rest) {
        // The total is summed first so one array is allocated; copyOf keeps first and zero-pads,
        // then each rest array is copied in order, so {1,2} and {3} give {1,2,3}.
        int totalLength = first.length;
        for (byte[] array : rest) {
            totalLength += array.length;
        }
        byte[] result = Arrays.copyOf(first, totalLength);
        int offset = first.length;
        for (byte[] array : rest) {
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }
        return result;
    }

    /**
     * 16进制字符串转字节数组
     *
     * @return byte[]
     */
    public static byte[] HexStringToByteArray(String s) {
        int len = s.length();
        // Only odd length is rejected; callers must pass hex digits only, as other characters are
        // not checked here.
        if (len % 2 == 1) {
            throw new IllegalArgumentException("不符合二进制格式");
        }
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            // Each pair of characters becomes one byte, high digit shifted left four bits, so
            // "9000" gives {0x90, 0x00}.
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character.digit(
                    s.charAt(i + 1), 16));
        }
        return data;
    }

    /** 染色 */
    private String mSelectHeader = "";
    /** 预加载 */
    private boolean mIsPreload = false;

    private String getSelectHeader() {
        // Generated only while empty and not reset by clearData, so later SELECTs on this instance
        // reuse the same header; it must be an even-length hex string for the SELECT reply to be
        // built.
        if (TextUtils.isEmpty(mSelectHeader)) {
            mSelectHeader = RandamUtil.getRandamKey(16);
        }
        LogNfcUtils.info(TAG, "CardService::getSelectHeader > " + mSelectHeader);
        return mSelectHeader;
    }

    /** 预加载 */
    private void preload() {
        // The flag is set before the calls and never cleared, so preloading runs at most once per
        // instance even if it throws; errors are logged and swallowed so the SELECT still gets
        // answered.
        if (mIsPreload) {
            LogNfcUtils.info(TAG, "CardService::preload > mIsPreload=true");
            return;
        }
        mIsPreload = true;
        Context context = getApplicationContext();
        try {
            LogNfcUtils.info(TAG, "CardService::preload > 001 ");
            ProfileUtil.preload(context);
            LogNfcUtils.info(TAG, "CardService::preload > 002");
            SecurityGuardUtils.preload(context);
            LogNfcUtils.info(TAG, "CardService::preload > 003");
        } catch (Throwable e) {
            LogNfcUtils.error(TAG, e);
        }
    }

    @Override
    public byte[] processCommandApdu(byte[] commandApdu, Bundle extras) {
        byte[] response;
        try {
            // apdu 指令转十六进制字符串
            String cmd = ByteArrayToHexString(commandApdu);
            LogNfcUtils.debug(TAG, "CardService::processCommandApdu > 接受指令:" + cmd);
            LogBehavior.click("NfcApduCommand-" + cmd);

            // Exact byte comparison: a SELECT that differs in any byte, or carries an extra Le
            // byte, falls through to the other branches.
            if (Arrays.equals(SELECT_APDU, commandApdu)) {
                LogNfcUtils.debug(TAG, "CardService::processCommandApdu > 选择成功");
                // 预加载
                preload();
                // 清除数据
                clearData();
                // The reply is the header bytes followed by 90 00.
                String sw = getSelectHeader() + SELECT_OK_SW;
                response = HexStringToByteArray(sw);
                LogNfcUtils.debug(TAG, "CardService::processCommandApdu > 选择返回");
            } else if (cmd.startsWith(BACK_WRITE_APDU_HEADER)) { // 发卡通知
                LogNfcUtils.debug(TAG, "#### 数据回写");
                // Write-back layout in hex characters: 0-3 header, 4-5 result code, 6-11 city
                // code, 12-15 amount in hundredths, 16 onward path. Example "00B1" "00" "123456"
                // "01F4" "AB" gives code "00", cityCode "123456", off 500, price "5.00", path
                // "AB". A shorter command throws and ends in the outer catch with INNER_ERROR.
                String code = cmd.substring(4, 6); // 00表示成功
                this.cityCode = cmd.substring(6, 12);
                int off = Integer.parseInt(cmd.substring(12, 16), 16);
                float money = off * 0.01f;
                this.price = String.format("%.2f", money);
                this.path = cmd.substring(16);
                LogNfcUtils.debug(TAG, "## cityCode: " + cityCode + ", money: "
                        + off + ", path: " + path);

                // Result code "00" counts as success; any other code is passed to the notification
                // as the annex.
                if (INSTRUCT_PRE.equals(code)) {
                    LogBehavior.click("NfcApduBackSUCCESS");
                    sendNotify(NotifyEnum.PAY_SUCCESS, null);
                } else {
                    LogBehavior.click("NfcApduBackFAILED");
                    sendNotify(NotifyEnum.PAY_FAILED, code);
                }

                // 返回成功
                String sw = SELECT_OK_SW;
                // The reader always gets 9000 here, whatever result code it sent.
                response = HexStringToByteArray(sw);
            } else if (cmd.startsWith(GET_DATA_APDU_HEADER)) { // 刷卡请求
                LogNfcUtils.debug(TAG, "#### " + "获取卡数据");
                // Read layout in hex characters: 4-9 city code, 10-13 offset, 14 onward length,
                // e.g. "00B0" "123456" "0000" "00FA" asks for 250 bytes from offset 0.
                this.cityCode = cmd.substring(4, 10);// 城市代码
                LogNfcUtils.debug(TAG, "## cityCode: " + cityCode);
                
                // firstQueryCode is cleared before the query starts, so only the first read after
                // a SELECT queries, even if that query fails.
                if (this.qrCode == null && firstQueryCode) {
                    firstQueryCode = false;
                    CommonUtils.runBackground(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                LogNfcUtils.debug(TAG,
                                        "CardService::processCommandApdu > 010");
                                JSONObject queryCode = NfcOperationAPI.queryCode(CardService.this,
                                        cityCode);
                                LogNfcUtils.debug(TAG,
                                        "CardService::processCommandApdu > 011");
                                // Runs on the background thread and writes the shared volatile
                                // fields that the read path checks.
                                cardTitle = queryCode.getString("cardtitle");
                                codeState = queryCode.getString("resultcode"); // 结果
                                if ("SUCCESS".equals(codeState)) {
                                    String cardCode = queryCode.getString("cardcode");
                                    LogNfcUtils.debug(TAG,
                                            "CardService::processCommandApdu > 012");
                                    // Only a SUCCESS result produces a code; other result codes
                                    // leave qrCode null so the error mapping below uses codeState.
                                    qrCode = EncryptTool.encode(BytesUtils.fromString(cardCode));
                                }
                                LogNfcUtils.debug(TAG,
                                        "CardService::processCommandApdu > 013");
                            } catch (Throwable e) {
                                LogNfcUtils.error(TAG, e);
                            } finally {
                                // Notifying in finally wakes the waiting reader whether the query
                                // succeeded or threw.
                                synchronized (LOCK) {
                                    LOCK.notifyAll();
                                }
                            }
                        }
                    });
                    // Waits at most 800 ms; if the query is still running then, this read falls
                    // through to the error branches with whatever codeState holds.
                    if (qrCode == null) {
                        synchronized (LOCK) {
                            try {
                                LOCK.wait(800);
                            } catch (Throwable e) {
                                LogNfcUtils.error(TAG, e);
                            }
                        }
                    }
                }
                // Only a code longer than 100 bytes is served; a null or shorter code goes to the
                // error mapping.
                if (qrCode != null && qrCode.length > 100) {
                    String offset = cmd.substring(10, 14);
                    int offsetInt = Integer.parseInt(offset, 16);
                    LogNfcUtils.debug(TAG, "偏移量: " + offset);
                    String length = cmd.substring(14);
                    int lengthInt = Integer.parseInt(length, 16);
                    LogNfcUtils.debug(TAG, "数据长度: " + lengthInt);
                    LogNfcUtils.debug(TAG, cmd + ".长度："
                            + qrCode.length + ", start read from: " + offset + "="
                            +  offsetInt + ", length: " + length + "=" + lengthInt
                            + ", total: " + qrCode.length);

                    try {
                        // Example: a 300-byte code read at offset 0 with length 250 leaves 300 >
                        // 250, so bytes 0-249 go out with trailer "00" + "0032" (50 left); the
                        // next read at offset 250 leaves 50 <= 250, so bytes 250-299 go out with
                        // FINISH_DATA.
                        int remainLength = qrCode.length - offsetInt;
                        if (remainLength <= lengthInt) { // 剩余
                            // 反馈 offset + 收到的数据
                            LogNfcUtils.debug(TAG, "FINISH 反馈数据: " + offsetInt
                                    + ", 数据大小: " + lengthInt + ", 实际大小: " + remainLength);
                            byte[] fillBuffer = Arrays.copyOfRange(qrCode, offsetInt, remainLength + offsetInt);
                            response = ConcatArrays(fillBuffer, FINISH_DATA);
                        } else {
                            // 反馈 offset + 收到的数据
                            byte[] fillBuffer = Arrays.copyOfRange(qrCode, offsetInt, lengthInt
                                    + offsetInt);
                            // The 3-byte trailer is 00 followed by the count of bytes still left
                            // after this chunk, as four hex digits.
                            String send = "00" + String.format("%04X", qrCode.length - offsetInt
                                    - lengthInt);
                            LogNfcUtils.debug(TAG, "反馈数据: " + offsetInt + ", 数据大小: " + lengthInt);
                            response = ConcatArrays(fillBuffer, HexStringToByteArray(send));
                        }
                    } catch (Throwable e) {
                        LogNfcUtils.error(TAG, e);
                        sendNotify(NotifyEnum.PAY_FAILED, null);
                        response = INNER_ERROR;
                    }
                } else {
                    // needVerify stays set until the next SELECT, so every later read in this
                    // session also gets NEED_CHECK_ERROR; setting codeState makes sendNotify
                    // choose the verify text.
                    if (needVerify || "VERIFY_TIPS".equals(codeState)) {
                        LogNfcUtils.debug(TAG, "需要二次核身");
                        needVerify = true;// 标示已经做二次核身
                        codeState = "VERIFY_TIPS";
                        sendNotify(NotifyEnum.PAY_FAILED, null);
                        response = NEED_CHECK_ERROR;
                    } else if ("NOT_LOGIN".equals(codeState)) {
                        LogNfcUtils.debug(TAG, "未登录");
                        sendNotify(NotifyEnum.PAY_FAILED, null);
                        response = BUS_CARD_ERROR;
                    } else if ("NOT_OPEN".equals(codeState)) {
                        LogNfcUtils.debug(TAG, "未开通");
                        sendNotify(NotifyEnum.PAY_FAILED, null);
                        response = BUS_CARD_ERROR;
                    } else if ("CARD_UPDATE_FAILED".equals(codeState)
                            || "CARD_SYNC_FAILED".equals(codeState)) {
                        LogNfcUtils.debug(TAG, "网络异常");
                        sendNotify(NotifyEnum.PAY_FAILED, null);
                        response = BUS_CARD_ERROR;
                    } else if ("GENERATE_FAILED".equals(codeState)) {
                        LogNfcUtils.debug(TAG, "生成码失败");
                        sendNotify(NotifyEnum.PAY_FAILED, null);
                        response = INNER_ERROR;
                    } else {
                        LogNfcUtils.debug(TAG, "内部异常 -- ");
                        sendNotify(NotifyEnum.PAY_FAILED, null);
                        response = INNER_ERROR;
                    }
                }
            } else {
                LogNfcUtils.error(TAG, "指令无法解析：" + cmd);
                sendNotify(NotifyEnum.PAY_FAILED, null);
                response = ERROR_INSPECT;
            }
        } catch (Throwable e) {
            LogNfcUtils.error(TAG, "exception!!" + e.getMessage());
            sendNotify(NotifyEnum.PAY_FAILED, null);
            response = INNER_ERROR;
        }
        return response;
    }

    @Override
    public void onDeactivated(int reason) {
    }
    
    /**
     * Resets only per-session fields; mSelectHeader and mIsPreload are kept for the life of the
     * instance.
     */
    private void clearData() {
    	firstQueryCode = true;
        needVerify = false;
        qrCode = null;
        cardTitle = "";
        codeState = "";
        cityCode = "";
        price = "";
        path = "";
    }
    
    /**
     * Builds the title and a "cardTitle: state(annex)" message, e.g. annex "05" becomes "(05)".
     * Exceptions are logged and swallowed so a failed notification never changes the APDU reply.
     */
    private void sendNotify(NotifyEnum type, String annex) {
    	try {
    		String title = getString(R.string.nfc_card_notify_title);
    		if (TextUtils.isEmpty(cardTitle)) {
    			// Stored in the field, so the default name stays in use until clearData resets it.
    			cardTitle = getString(R.string.nfc_card_notify_card_name);
    		}
    		if (!TextUtils.isEmpty(annex)) {
    			annex = "(" + annex + ")";
    		}
    		String state = null;
            if (NotifyEnum.PAY_SUCCESS.equals(type)) {
            	state = getString(R.string.nfc_card_notify_success);
            } else if ("VERIFY_TIPS".equals(codeState)) {
            	state = getString(R.string.nfc_card_notify_verify);
            } else {
            	state = getString(R.string.nfc_card_notify_failed);
            }
            
            // Sends the current session fields, which are empty strings right after clearData.
            HashMap<String, String> extraData = new HashMap<String, String>();
            extraData.put("cityCode", cityCode);
            extraData.put("price", price);
            extraData.put("path", path);
            extraData.put("codeState", codeState);
            
            NfcOperationAPI.notifyResult(this, title, cardTitle + ": " + state
                    + (annex == null ? "" : annex), type, extraData);
        } catch (Throwable e) {
            LogNfcUtils.error(TAG, e);
        }
    }
}
