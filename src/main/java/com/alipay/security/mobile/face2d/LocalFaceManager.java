/*
 * Runs local 2D face enrollment, detection and authentication for a user by pairing a face capture
 * step with commands sent to a secure-environment command channel, both through the face manager
 * adaptor. The public auth, detect and enroll methods each start a worker thread whose internal
 * method checks support and parameters, waits up to a fixed timeout for the face capture result,
 * then packs length-prefixed input and sends a numbered command. The command's length-prefixed
 * output is split into session id, response, frame, frame signature and face rectangle, which are
 * returned through Callback as a FaceAuthResponse. Other methods query status, device id, version
 * and cell info, or deregister, with the same command helper.
 */
package com.alipay.security.mobile.face2d;

import android.content.Context;
import android.os.ConditionVariable;
import android.util.Base64;

import com.alipay.fido.message.ByteUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.security.mobile.api.AuthenticatorApi;
import com.alipay.security.mobile.api.BICDataModel;
import com.alipay.security.mobile.api.IFAAManagerAdaptor;
import com.alipay.security.mobile.auth.AuthenticatorLOG;
import com.alipay.security.mobile.util.CommonUtils;
import com.google.gson.Gson;

import org.zenletra.ifaf.OperationHeader;
import org.zenletra.ifaf.enums.EnumIfaaOperationType;
import org.zenletra.ifaf.message.IFAFMessage;
import org.zenletra.ifaf.message.IFAFSignedData;

/**
 * Keeps no per-call state; each flow uses local variables and the shared adaptor, so the only
 * fields are set once in the constructor.
 */
public class LocalFaceManager {
    private static final String TAG = "IFAA_FACE_2D";
    /**
     * Milliseconds each flow waits for the face capture callback before treating the attempt as
     * timed out and cancelling it.
     */
    private static final int DEFAULT_TIMEOUOT = 20000;

    /**
     * Adaptor used for support checks, face capture, cancel and every secure command; it comes
     * from the adaptor's static getsInstance, not from a new instance.
     */
    private LocalFaceManagerAdaptor faceManagerAdaptor;
    /**
     * Context passed to the command channel and to the device model lookup; the per-call context
     * arguments of the flows are only null-checked and handed to cancel.
     */
    private Context mContext;

    /**
     * Stores the given context and binds the adaptor to it, so both must be usable before any
     * other method is called.
     */
    public LocalFaceManager(Context context) {
        this.mContext = context;
        faceManagerAdaptor = LocalFaceManagerAdaptor.getsInstance(mContext);
    }

    /**
     * Result handed to Callback. Codes 1 to 6 are raw face capture results, which can reach the
     * caller unchanged when a flow does not map them; codes 200 to 209 are the results this class
     * produces itself.
     */
    public static class FaceAuthResponse {
        public static final int AUTH_RESULT_TOYGER_SUCCESS = 1;
        public static final int AUTH_RESULT_TOYGER_TEMPLATE_NOT_AVAILABLE = 2;
        public static final int AUTH_RESULT_TOYGER_DETECT_FAIL = 3;
        public static final int AUTH_RESULT_TOYGER_LIVENESS_FAIL = 4;
        public static final int AUTH_RESULT_TOYGER_VERIFY_FAIL = 5;
        public static final int AUTH_RESULT_TOYGER_VERIFY_CONTINUE = 6;

        public final static int AUTH_RESULT_IFAA_SUCCESS = 200;
        public final static int AUTH_RESULT_IFAA_UNKNOWN = 202;
        public final static int AUTH_RESULT_IFAA_NOT_SUPPORT = 205;
        public final static int AUTH_RESULT_IFAA_NO_MATCH = 204;
        public final static int AUTH_RESULT_IFAA_CANCELED = 203;
        public final static int AUTH_RESULT_IFAA_TIMEOUT = 206;
        public final static int AUTH_RESULT_IFAA_NOT_ENROLLED = 207;
        public final static int AUTH_RESULT_IFAA_NOT_REGISTERD = 208;
        public final static int AUTH_RESULT_IFAA_LIVENESS_FAIL = 209;


        /**
         * Returned for a null context or callback, a blank user id or message, or a message whose
         * identify data decodes to zero bytes.
         */
        public final static int AUTH_RESULT_IFAA_BAD_PARAM = 201;
        private int resultCode;
        private String authInfo;
        private byte[] frame;
        private byte[] frameSig;
        private String faceRect;

        /**
         * Full result of a flow that reached the secure command: authInfo holds the JSON response
         * built by makeResponseData, or null for detect, and faceRect is the rectangle bytes read
         * as a String.
         */
        public FaceAuthResponse(int resultCode, String authInfo, byte[] frame, byte[] frameSig,
                String faceRect) {
            this.resultCode = resultCode;
            this.authInfo = authInfo;
            this.frame = frame;
            this.frameSig = frameSig;
            this.faceRect = faceRect;
        }

        /**
         * Result carrying only a code; authInfo, frame, frameSig and faceRect stay null, so
         * callers must check for null before using them.
         */
        public FaceAuthResponse(int resultCode) {
            this.resultCode = resultCode;
        }

        public String getFaceRect() {
            return faceRect;
        }

        public byte[] getFrame() {
            return frame;
        }

        public int getResultCode() {
            return resultCode;
        }

        public byte[] getFrameSig() {
            return frameSig;
        }

        public void setAuthInfo(String authInfo) {
            this.authInfo = authInfo;
        }

        public void setFaceRect(String faceRect) {
            this.faceRect = faceRect;
        }

        public void setFrame(byte[] frame) {
            this.frame = frame;
        }

        public void setFrameSig(byte[] frameSig) {
            this.frameSig = frameSig;
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

        public String getAuthInfo() {
            return authInfo;
        }

    }

    /**
     * Wraps a secure-command response block into an IFAFMessage serialized with Gson. It changes
     * the given header in place, setting it to the response operation type and the device model.
     * Any Throwable is logged and yields null, so callers can receive a null authInfo on a
     * successful code.
     */
    public static String makeResponseData(String deviceid, OperationHeader otp, byte[] result) {
        String message = null;

        try {
            otp.setOpType(EnumIfaaOperationType.RESPONSE.getValue());
            otp.setDeviceModel(deviceid);

            IFAFMessage ifafMessage = new IFAFMessage();
            ifafMessage.setHeader(otp);

            // Copies the bytes into a new array of the same length before encoding, so the message
            // does not share the caller's array.
            byte[] byteData = new byte[result.length];
            ByteUtils.copy(result, 0, result.length, byteData, 0);

            IFAFSignedData signedData = new IFAFSignedData();
            signedData.setScheme("IFAFV1TLV");
            // Flag 8 is Base64.URL_SAFE, the same flag the flows use when decoding the request's
            // identify data.
            String baseStr = Base64.encodeToString(byteData, 8);
            signedData.setIdentifyData(baseStr);

            ifafMessage.setSignedData(signedData);

            Gson gson = new Gson();
            message = gson.toJson(ifafMessage);
        } catch (Throwable t) {
            AuthenticatorLOG.fpInfo(t.toString());
        }

        return message;

    }

    /**
     * Sends one behaviour event whose first parameter is the tag and also writes the tag to the
     * debug log; the flows call it at start and at each exit to record the step reached.
     */
    public static void report(String tag) {
        Behavor behavor;
        behavor = new Behavor();
        behavor.setSeedID("Face2D");
        behavor.setLoggerLevel(1);
        behavor.setUserCaseID("XY-FP-160805-08");
        behavor.setBehaviourPro("biosecurity");
        behavor.setParam1(tag);
        LoggerFactory.getBehavorLogger().click(behavor);
        AuthenticatorLOG.debug(TAG, tag);
    }

    /**
     * Returns at once and runs auth_internal on a new thread, so Callback is invoked on that
     * worker thread. Any Throwable escaping the flow, such as a malformed JSON message, becomes an
     * unknown-error result if a callback was given.
     */
    public void auth(final Context context, final String userId, final String token,
            final String ifafMsg, final Callback mcallback) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    auth_internal(context, userId, token, ifafMsg, mcallback);
                } catch (Throwable t) {
                    AuthenticatorLOG.debug(t.toString());
                    if (mcallback != null) {
                        mcallback.onResult(new FaceAuthResponse(
                                FaceAuthResponse.AUTH_RESULT_IFAA_UNKNOWN));
                    }
                }
            }
        }).start();
    }

    /**
     * Authentication flow: validates input, waits for face authentication, then sends command 1006
     * with the user id, token and request payload. On success it builds the response message and
     * reports the mapped result with frame, frame signature and rectangle. The do/while(false)
     * block lets each failure step exit with break after giving its own result.
     */
    final void auth_internal(Context context, String userId, String token, String ifafMsg,
            final Callback mcallback) {
        report("AUTH:START");
        do {

            // Support is checked before parameters, so an unsupported device reports not supported
            // even for a null callback or bad input.
            if (!faceManagerAdaptor.isSupportLocalFace()) {
                AuthenticatorLOG.debug(TAG, "not support");
                if (mcallback != null) {
                    mcallback.onResult(
                            new FaceAuthResponse(FaceAuthResponse.AUTH_RESULT_IFAA_NOT_SUPPORT));
                }
                report("AUTH:AUTH_RESULT_IFAA_NOT_SUPPORT");

                break;
            }

            // A null callback still ends here, only without a result; every later step can
            // therefore call mcallback without a null check.
            if (context == null || CommonUtils.isBlank(userId) || CommonUtils.isBlank(ifafMsg)
                    || mcallback == null) {
                AuthenticatorLOG.debug(TAG, "bad param");

                if (mcallback != null) {
                    mcallback.onResult(
                            new FaceAuthResponse(FaceAuthResponse.AUTH_RESULT_IFAA_BAD_PARAM));
                }
                report("AUTH:AUTH_RESULT_IFAA_NOT_SUPPORT");
                break;
            }

            AuthenticatorLOG.debug(TAG, "userid: " + userId);
            AuthenticatorLOG.debug(TAG, "ifafMsg: " + ifafMsg);


            IFAFMessage ifaMessage = null;
            Gson gson = new Gson();
            ifaMessage = gson.fromJson(ifafMsg, IFAFMessage.class);


            // Flag 8 decodes the URL-safe alphabet. A message without signed data, or with invalid
            // Base64, throws here, and the thread wrapper turns it into an unknown-error result.
            byte[] byteData = Base64.decode(ifaMessage.getSignedData().getIdentifyData(), 8);

            if (byteData.length <= 0) {
                AuthenticatorLOG.debug(TAG, "null byte");
                mcallback.onResult(new FaceAuthResponse(FaceAuthResponse.AUTH_RESULT_IFAA_BAD_PARAM));
                report("AUTH:AUTH_RESULT_IFAA_NOT_SUPPORT");
                break;
            }

            // The condition is closed so that block below waits until the face callback opens it
            // or the timeout passes.
            final ConditionVariable variable = new ConditionVariable();
            variable.close();

            // One-element array so the anonymous callback can hand its result back to this thread;
            // it stays at the unknown code if the callback never fires.
            final int[] faceResult = {FaceAuthResponse.AUTH_RESULT_IFAA_UNKNOWN};

            // The result is written to faceResult before open(), so once block returns true the
            // value read below is the callback's result.
            faceManagerAdaptor.authenticate(userId, 0, new LocalFaceManagerAdaptor.LocalFaceCallback() {
                public void onResult(int result) {
                    faceResult[0] = result;
                    variable.open();
                }
            });


            // False means the timeout passed without a face result; true means the callback opened
            // the condition.
            boolean ret = variable.block(DEFAULT_TIMEOUOT);
            int resultCode = faceResult[0];


            // On timeout the pending face session is cancelled so it does not keep running after
            // the timeout result has been sent.
            if (!ret) {
                AuthenticatorLOG.debug(TAG, "auth timeout");

                if (mcallback != null) {
                    mcallback.onResult(new FaceAuthResponse(FaceAuthResponse.AUTH_RESULT_IFAA_TIMEOUT));
                }

                report("AUTH:AUTH_RESULT_IFAA_TIMEOUT");
                cancel(context, userId);
                break;
            }

            // A cancelled capture ends without any callback, so the caller gets no result for this
            // attempt.
            if (resultCode == MTEEResult.ResultCode.IFAA_ERR_CANCELED.getValue()) {
                AuthenticatorLOG.debug(TAG, "canceld, ignore callback");
                report("AUTH:IFAA_ERR_CANCELED");
                break;
            }


            // Only success, verify failure and liveness failure go on to the secure command; any
            // other face result is passed through raw, e.g. a detect failure reaches the caller as
            // code 3.
            if (resultCode != FaceAuthResponse.AUTH_RESULT_TOYGER_SUCCESS
                    && resultCode != FaceAuthResponse.AUTH_RESULT_TOYGER_VERIFY_FAIL
                    && resultCode != FaceAuthResponse.AUTH_RESULT_TOYGER_LIVENESS_FAIL) {
                if (mcallback != null) {
                    mcallback.onResult(new FaceAuthResponse(resultCode));
                }
                report("AUTH:AUTH_RESULT_" + resultCode);
                break;
            }
            // Input layout is [4-byte userId length][userId][4-byte token length][token][4-byte
            // payload length][payload]. For userId "u1", token "abc" and a 10-byte payload the
            // array is 4+2+4+3+4+10 = 27 bytes, with fields starting at offsets 0, 4, 6, 10, 13
            // and 17.
            byte[] arg_in = new byte[4 + userId.length() + 4 + token.length() + 4 + byteData.length];

            int offset = 0;

            ByteUtils.write(userId.length(), arg_in, offset);
            offset += 4;
            ByteUtils.copy(userId.getBytes(), 0, userId.length(), arg_in, offset);
            offset += userId.length();


            ByteUtils.write(token.length(), arg_in, offset);
            offset += 4;
            ByteUtils.copy(token.getBytes(), 0, token.length(), arg_in, offset);
            offset += token.length();


            ByteUtils.write(byteData.length, arg_in, offset);
            offset += 4;

            ByteUtils.copy(byteData, 0, byteData.length, arg_in, offset);


            // A null result from invokeCmd is not checked here and would throw, which the thread
            // wrapper reports as unknown error.
            MTEEResult r = invokeCmd(1006, arg_in);

            AuthenticatorLOG.debug(TAG, "auth result: " + r.getStatus().toString());
            // Any non-success status maps to unknown error, and the face session is cancelled
            // before leaving.
            if ((r.getStatus() != MTEEResult.ResultCode.IFAA_ERR_SUCCESS)) {
                AuthenticatorLOG.debug(TAG, "mtee failed");
                mcallback.onResult(new FaceAuthResponse(FaceAuthResponse.AUTH_RESULT_IFAA_UNKNOWN));
                report("AUTH:IFAA_ERR_" + r.getStatus());
                cancel(context, userId);
                break;
            }


            // Output layout is [len][sid][len][response][len][frame][len][frame sig][len][rect],
            // each length 4 bytes; offset walks these fields in that order.
            offset = 0;
            int len_out = r.getData().length;
            AuthenticatorLOG.debug(TAG, "len_out:" + len_out);

            // This overload reads the first length at offset 0, matching the reset offset above.
            int len_sid = ByteUtils.toInt(r.getData());
            offset += 4;

            byte[] sid = new byte[len_sid];
            ByteUtils.copy(r.getData(), offset, len_sid, sid, 0);
            String _sid = new String(sid);
            offset += len_sid;
            AuthenticatorLOG.debug(TAG, "sid:" + _sid);

            // The response block follows the session id; it becomes the signed data of the reply
            // message, not part of the frame fields.
            int len_resp = ByteUtils.toInt(r.getData(), offset);
            AuthenticatorLOG.debug(TAG, "len_resp:" + len_resp);
            offset += 4;
            byte[] signature = new byte[len_resp];
            ByteUtils.copy(r.getData(), offset, len_resp, signature, 0);

            offset += len_resp;

            int len_frame = ByteUtils.toInt(r.getData(), offset);
            offset += 4;
            AuthenticatorLOG.debug(TAG, "len_frame:" + len_frame);
            byte[] frame = new byte[len_frame];
            ByteUtils.copy(r.getData(), offset, len_frame, frame, 0);
            offset += len_frame;

            int len_sig = ByteUtils.toInt(r.getData(), offset);
            AuthenticatorLOG.debug(TAG, "len_sig:" + len_sig);
            offset += 4;
            byte[] frame_sig = new byte[len_sig];
            ByteUtils.copy(r.getData(), offset, len_sig, frame_sig, 0);

            offset += len_sig;

            // The rectangle is the last field, so offset is not advanced after copying it.
            int len_rect = ByteUtils.toInt(r.getData(), offset);
            AuthenticatorLOG.debug(TAG, "len_rect:" + len_rect);
            offset += 4;

            byte[] rect = new byte[len_rect];
            ByteUtils.copy(r.getData(), offset, len_rect, rect, 0);


            String deviceid = getDeviceModel();


            // The request's header is reused, and modified, as the header of the response.
            String response = makeResponseData(deviceid, ifaMessage.getHeader(), signature);

            
            // Maps face results to caller codes: success gives 200, verify failure gives 204 (no
            // match), liveness failure gives 209. A non-match or liveness failure still carries
            // the response, frame and signature.
            try {
                int callbackResult = FaceAuthResponse.AUTH_RESULT_IFAA_SUCCESS;

                if (resultCode == FaceAuthResponse.AUTH_RESULT_TOYGER_VERIFY_FAIL) {
                    callbackResult = FaceAuthResponse.AUTH_RESULT_IFAA_NO_MATCH;
                }

                if (resultCode == FaceAuthResponse.AUTH_RESULT_TOYGER_LIVENESS_FAIL) {
                    callbackResult = FaceAuthResponse.AUTH_RESULT_IFAA_LIVENESS_FAIL;
                }

                AuthenticatorLOG.debug(TAG, "callbackResult: " + callbackResult);
                report("AUTH:AUTH_RESULT_" + callbackResult);

                mcallback.onResult(
                        new FaceAuthResponse(callbackResult, response, frame, frame_sig, new String(rect)));
            } catch (Throwable e) {
                AuthenticatorLOG.debug(TAG, e.toString());
            }finally {
                // The face session is cancelled whether or not the callback succeeds; a Throwable
                // from the callback is only logged.
                cancel(context, userId);
            }

        } while (false);
    }

    /**
     * The context argument is not used; only the user id is passed to the adaptor's cancel.
     */
    public void cancel(Context context, String userId) {
        AuthenticatorLOG.debug(TAG, "manual cancel");
        faceManagerAdaptor.cancel(userId);
    }

    /**
     * Only logs the support check result and performs no other action.
     */
    public void checkForUpgrade() {
        AuthenticatorLOG.debug("checkForUpgrade");

        do {
            if (!isSupport2DFace()) {
                AuthenticatorLOG.debug("not support");
                break;
            }
        } while (false);

    }

    /**
     * Synchronous registration check using command 1004 with a length-prefixed user id.
     */
    public int checkStatus(String userId) {
        // Starts as not supported, so both an unsupported device and a null command result return
        // 205.
        int callbackResult = FaceAuthResponse.AUTH_RESULT_IFAA_NOT_SUPPORT;
        report("CHECK_STATUS:START");
        do {
            if (!isSupport2DFace()) {
                break;
            }
            report("CHECK_STATUS:SUPPORT");
            // A blank user id returns success without contacting the secure side.
            if (CommonUtils.isBlank(userId)) {
                AuthenticatorLOG.debug(TAG, "blank userid");
                callbackResult = FaceAuthResponse.AUTH_RESULT_IFAA_SUCCESS;
                report("CHECK_STATUS:UNKNOWN");
                break;
            }


            // Input is [4-byte userId length][userId]; for "abc" that is 7 bytes.
            byte[] arg_in = new byte[4 + userId.length()];
            int offset = 0;
            ByteUtils.write(userId.length(), arg_in, 0);
            offset += 4;
            int len_uid = userId.length();
            ByteUtils.copy(userId.getBytes(), 0, len_uid, arg_in, offset);

            MTEEResult r = invokeCmd(1004, arg_in);
            if (r == null) {
                AuthenticatorLOG.debug(TAG, "NULL result");
            } else {
                AuthenticatorLOG.debug(TAG, "status result: " + r.getStatus().toString());
                // Any failed status is read as the user not being registered, code 208.
                if ((r.getStatus() != MTEEResult.ResultCode.IFAA_ERR_SUCCESS)) {
                    AuthenticatorLOG.debug(TAG, "mtee failed");
                    callbackResult = FaceAuthResponse.AUTH_RESULT_IFAA_NOT_REGISTERD;
                    report("CHECK_STATUS:ERR_" + r.getStatus());
                } else {
                    callbackResult = FaceAuthResponse.AUTH_RESULT_IFAA_SUCCESS;
                    report("CHECK_STATUS:REGISTERD");
                }
            }
        } while (false);
        return callbackResult;
    }

    /**
     * Deregisters by sending the request payload to command 1007. It returns nothing and reports
     * no result to the caller; bad input, an empty payload or a failed command only produce log
     * entries.
     */
    public void dereg(Context context, String userId, String ifafMessage) {
        do {
            if (context == null || CommonUtils.isBlank(userId) || CommonUtils.isBlank(ifafMessage)) {
                AuthenticatorLOG.debug(TAG, "bad param");
                break;
            }

            IFAFMessage ifaMessage = null;
            Gson gson = new Gson();
            ifaMessage = gson.fromJson(ifafMessage, IFAFMessage.class);

            // Same URL-safe decoding as the flows; a message without signed data, or invalid
            // Base64, throws to the caller here because this method runs on the calling thread.
            byte[] byteData = Base64.decode(ifaMessage.getSignedData().getIdentifyData(), 8);

            if (byteData.length <= 0) {
                AuthenticatorLOG.debug(TAG, "null byte");
                break;
            }
            // Input is [4-byte payload length][payload]; a 10-byte payload gives a 14-byte array.
            byte[] arg_in = new byte[4 + byteData.length];
            int offset = 0;
            ByteUtils.write(byteData.length, arg_in, 0);
            offset += 4;
            int len_res = byteData.length;
            ByteUtils.copy(byteData, 0, len_res, arg_in, offset);

            MTEEResult r = invokeCmd(1007, arg_in);

            AuthenticatorLOG.debug(TAG, "dereg result:" + (r == null ? "null" : r.getStatus().toString()));

        } while (false);
    }

    /**
     * Same threading and error wrapping as auth, running detect_internal.
     */
    public void detect(final Context context, final String userId, final String transData,
            final Callback mcallback) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    detect_internal(context, userId, transData, mcallback);
                } catch (Throwable t) {
                    AuthenticatorLOG.debug(t.toString());
                    if (mcallback != null) {
                        mcallback.onResult(new FaceAuthResponse(
                                FaceAuthResponse.AUTH_RESULT_IFAA_UNKNOWN));
                    }
                }
            }
        }).start();
    }

    /**
     * Detection flow: captures a face through the adaptor's enroll in mode 1, then sends command
     * 1008 with the user id and transData. The result carries frame, frame signature and rectangle
     * but no response message. Unlike auth and enroll it sends no behaviour events.
     */
    public void detect_internal(Context context, String userId, String transData,
            final Callback mcallback) {
        do {

            if (!faceManagerAdaptor.isSupportLocalFace()) {
                AuthenticatorLOG.debug(TAG, "not support");
                if (mcallback != null) {
                    mcallback.onResult(
                            new FaceAuthResponse(FaceAuthResponse.AUTH_RESULT_IFAA_NOT_SUPPORT));
                }
                break;
            }

            if (context == null || CommonUtils.isBlank(userId) || CommonUtils.isBlank(transData)
                    || mcallback == null) {
                AuthenticatorLOG.debug(TAG, "bad param");

                if (mcallback != null) {
                    mcallback.onResult(
                            new FaceAuthResponse(FaceAuthResponse.AUTH_RESULT_IFAA_BAD_PARAM));
                }

                break;
            }

            AuthenticatorLOG.debug(TAG, "userid: " + userId);
            AuthenticatorLOG.debug(TAG, "token: " + transData);

            final ConditionVariable variable = new ConditionVariable();
            variable.close();


            final int[] faceResult = {FaceAuthResponse.AUTH_RESULT_IFAA_UNKNOWN};

            // Uses enroll with mode 1, while enroll_internal uses mode 0 for the same call.
            faceManagerAdaptor.enroll(userId, 1, new LocalFaceManagerAdaptor.LocalFaceCallback() {
                public void onResult(int result) {
                    faceResult[0] = result;
                    variable.open();
                }
            });


            boolean ret = variable.block(DEFAULT_TIMEOUOT);
            int resultCode = faceResult[0];


            if (!ret) {
                AuthenticatorLOG.debug(TAG, "auth timeout");

                if (mcallback != null) {
                    mcallback.onResult(new FaceAuthResponse(FaceAuthResponse.AUTH_RESULT_IFAA_TIMEOUT));
                }

                cancel(context, userId);
                break;
            }
            // Verify failure is not accepted here, so it is passed through raw as code 5.
            if (resultCode != FaceAuthResponse.AUTH_RESULT_TOYGER_SUCCESS
                    && resultCode != FaceAuthResponse.AUTH_RESULT_TOYGER_LIVENESS_FAIL) {
                if (mcallback != null) {
                    mcallback.onResult(new FaceAuthResponse(resultCode));
                }
                break;
            }
            // Input is [4-byte userId length][userId][4-byte transData length][transData]; "u1"
            // and "abcd" give 4+2+4+4 = 14 bytes.
            byte[] arg_in = new byte[4 + userId.length() + 4 + transData.length()];

            int offset = 0;

            ByteUtils.write(userId.length(), arg_in, offset);
            offset += 4;
            ByteUtils.copy(userId.getBytes(), 0, userId.length(), arg_in, offset);
            offset += userId.length();


            ByteUtils.write(transData.length(), arg_in, offset);
            offset += 4;
            ByteUtils.copy(transData.getBytes(), 0, transData.length(), arg_in, offset);

            // A null result is not checked and would throw into the thread wrapper, giving unknown
            // error.
            MTEEResult r = invokeCmd(1008, arg_in);

            AuthenticatorLOG.debug(TAG, "detect result: " + r.getStatus().toString());
            if ((r.getStatus() != MTEEResult.ResultCode.IFAA_ERR_SUCCESS)) {
                AuthenticatorLOG.debug(TAG, "mtee failed");
                mcallback.onResult(new FaceAuthResponse(FaceAuthResponse.AUTH_RESULT_IFAA_UNKNOWN));
                cancel(context, userId);
                break;
            }


            // Output has no response field: [len][sid][len][frame][len][frame sig][len][rect].
            offset = 0;
            int len_out = r.getData().length;
            AuthenticatorLOG.debug(TAG, "len_out:" + len_out);

            int len_sid = ByteUtils.toInt(r.getData());
            offset += 4;

            byte[] sid = new byte[len_sid];
            ByteUtils.copy(r.getData(), offset, len_sid, sid, 0);
            String _sid = new String(sid);
            offset += len_sid;
            AuthenticatorLOG.debug(TAG, "sid:" + _sid);

            int len_frame = ByteUtils.toInt(r.getData(), offset);
            offset += 4;
            AuthenticatorLOG.debug(TAG, "len_frame:" + len_frame);
            byte[] frame = new byte[len_frame];
            ByteUtils.copy(r.getData(), offset, len_frame, frame, 0);
            offset += len_frame;

            int len_sig = ByteUtils.toInt(r.getData(), offset);
            AuthenticatorLOG.debug(TAG, "len_sig:" + len_sig);
            offset += 4;
            byte[] frame_sig = new byte[len_sig];
            ByteUtils.copy(r.getData(), offset, len_sig, frame_sig, 0);

            offset += len_sig;

            int len_rect = ByteUtils.toInt(r.getData(), offset);
            AuthenticatorLOG.debug(TAG, "len_rect:" + len_rect);
            offset += 4;

            byte[] rect = new byte[len_rect];
            ByteUtils.copy(r.getData(), offset, len_rect, rect, 0);

            try {
                // Liveness failure maps to 209, success to 200; authInfo is always null on this
                // path.
                int callbackResult = FaceAuthResponse.AUTH_RESULT_IFAA_SUCCESS;
                if (resultCode == FaceAuthResponse.AUTH_RESULT_TOYGER_LIVENESS_FAIL) {
                    callbackResult = FaceAuthResponse.AUTH_RESULT_IFAA_LIVENESS_FAIL;
                }
                mcallback.onResult(new FaceAuthResponse(callbackResult, null, frame, frame_sig,
                        new String(rect)));
            } catch (Throwable e) {
                AuthenticatorLOG.debug(e.toString());
            }finally {
                cancel(context, userId);
            }

        } while (false);
    }

    /**
     * Same threading and error wrapping as auth, running enroll_internal.
     */
    public void enroll(final Context context, final String userId, final String token,
            final String ifafMessage, final Callback mcallback) {
        new Thread(new Runnable() {
            public void run() {
                try {

                    enroll_internal(context, userId, token, ifafMessage, mcallback);
                } catch (Throwable t) {
                    AuthenticatorLOG.debug(t.toString());
                    if (mcallback != null) {
                        mcallback.onResult(new FaceAuthResponse(
                                FaceAuthResponse.AUTH_RESULT_IFAA_UNKNOWN));
                    }
                }
            }
        }).start();

    }

    /**
     * Enrollment flow: face capture in mode 0, then command 1005 with the same user id, token and
     * payload layout as auth. The response block becomes the reply message. The liveness-failure
     * mapping matches auth, but a verify failure is passed through raw.
     */
    final void enroll_internal(Context context, String userId, String token, String ifafMessage,
            final Callback mcallback) {
        report("ENROLL:START");
        do {

            if (!faceManagerAdaptor.isSupportLocalFace()) {
                AuthenticatorLOG.debug(TAG, "not support");
                if (mcallback != null) {
                    mcallback.onResult(
                            new FaceAuthResponse(FaceAuthResponse.AUTH_RESULT_IFAA_NOT_SUPPORT));
                }
                break;
            }

            if (context == null || CommonUtils.isBlank(userId) || CommonUtils.isBlank(ifafMessage)
                    || mcallback == null) {
                AuthenticatorLOG.debug(TAG, "bad param");

                if (mcallback != null) {
                    mcallback.onResult(
                            new FaceAuthResponse(FaceAuthResponse.AUTH_RESULT_IFAA_BAD_PARAM));
                }
                report("ENROLL:AUTH_RESULT_IFAA_BAD_PARAM");
                break;
            }


            IFAFMessage ifaMessage = null;
            Gson gson = new Gson();
            ifaMessage = gson.fromJson(ifafMessage, IFAFMessage.class);
            byte[] byteData = Base64.decode(ifaMessage.getSignedData().getIdentifyData(), 8);

            if (byteData.length <= 0) {
                AuthenticatorLOG.debug(TAG, "null byte");
                mcallback.onResult(new FaceAuthResponse(FaceAuthResponse.AUTH_RESULT_IFAA_BAD_PARAM));
                report("ENROLL:AUTH_RESULT_IFAA_BAD_PARAM");
                break;
            }


            final ConditionVariable variable = new ConditionVariable();
            variable.close();

            final int[] faceResult = {FaceAuthResponse.AUTH_RESULT_IFAA_UNKNOWN};

            // Mode 0 enroll, the mode that returns a response block for the reply message.
            faceManagerAdaptor.enroll(userId, 0, new LocalFaceManagerAdaptor.LocalFaceCallback() {
                public void onResult(int result) {
                    faceResult[0] = result;
                    variable.open();
                }
            });


            boolean ret = variable.block(DEFAULT_TIMEOUOT);
            int resultCode = faceResult[0];


            if (!ret) {
                AuthenticatorLOG.debug(TAG, "auth timeout");
                report("ENROLL:AUTH_RESULT_IFAA_TIMEOUT");
                if (mcallback != null) {
                    mcallback.onResult(new FaceAuthResponse(FaceAuthResponse.AUTH_RESULT_IFAA_TIMEOUT));
                }
                cancel(context, userId);
                break;
            }

            // A cancelled capture ends without a callback, as in auth.
            if (resultCode == MTEEResult.ResultCode.IFAA_ERR_CANCELED.getValue()) {
                AuthenticatorLOG.debug(TAG, "canceld, ignore callback");
                report("ENROLL:IFAA_ERR_CANCELED");
                break;
            }


            // Only success and liveness failure reach the secure command here; e.g. verify failure
            // (5) is returned raw.
            if (resultCode != FaceAuthResponse.AUTH_RESULT_TOYGER_SUCCESS
                    && resultCode != FaceAuthResponse.AUTH_RESULT_TOYGER_LIVENESS_FAIL) {
                if (mcallback != null) {
                    mcallback.onResult(new FaceAuthResponse(resultCode));
                }
                report("ENROLL:AUTH_RESULT_" + resultCode);
                break;
            }

            // Same layout as in auth: for userId "u1", token "abc" and a 10-byte payload the array
            // is 27 bytes.
            byte[] arg_in = new byte[4 + userId.length() + 4 + token.length() + 4 + byteData.length];
            int offset = 0;
            ByteUtils.write(userId.length(), arg_in, offset);
            offset += 4;
            ByteUtils.copy(userId.getBytes(), 0, userId.length(), arg_in, offset);
            offset += userId.length();


            ByteUtils.write(token.length(), arg_in, offset);
            offset += 4;
            ByteUtils.copy(token.getBytes(), 0, token.length(), arg_in, offset);
            offset += token.length();


            ByteUtils.write(byteData.length, arg_in, offset);
            offset += 4;

            ByteUtils.copy(byteData, 0, byteData.length, arg_in, offset);

            // A null result is not checked and would throw into the thread wrapper, giving unknown
            // error.
            MTEEResult r = invokeCmd(1005, arg_in);

            AuthenticatorLOG.debug(TAG, "register result: " + r.getStatus().toString());
            if ((r.getStatus() != MTEEResult.ResultCode.IFAA_ERR_SUCCESS)) {
                AuthenticatorLOG.debug(TAG, "mtee failed");
                report("ENROLL:IFAA_ERR_" + r.getStatus());
                mcallback.onResult(new FaceAuthResponse(FaceAuthResponse.AUTH_RESULT_IFAA_UNKNOWN));
                cancel(context, userId);
                break;
            }

            // Same output layout as auth: sid, response, frame, frame signature, rect, each
            // preceded by a 4-byte length.
            offset = 0;
            int len_out = r.getData().length;
            AuthenticatorLOG.debug(TAG, "len_out:" + len_out);

            int len_sid = ByteUtils.toInt(r.getData());
            offset += 4;

            byte[] sid = new byte[len_sid];
            ByteUtils.copy(r.getData(), offset, len_sid, sid, 0);
            String _sid = new String(sid);
            offset += len_sid;
            AuthenticatorLOG.debug(TAG, "sid:" + _sid);

            int len_resp = ByteUtils.toInt(r.getData(), offset);
            AuthenticatorLOG.debug(TAG, "len_resp:" + len_resp);
            offset += 4;
            byte[] resp = new byte[len_resp];
            ByteUtils.copy(r.getData(), offset, len_resp, resp, 0);

            offset += len_resp;

            int len_frame = ByteUtils.toInt(r.getData(), offset);
            offset += 4;

            AuthenticatorLOG.debug(TAG, "len_frame:" + len_frame);
            byte[] frame = new byte[len_frame];
            ByteUtils.copy(r.getData(), offset, len_frame, frame, 0);
            offset += len_frame;

            int len_sig = ByteUtils.toInt(r.getData(), offset);
            AuthenticatorLOG.debug(TAG, "len_sig:" + len_sig);
            offset += 4;
            byte[] frame_sig = new byte[len_sig];
            ByteUtils.copy(r.getData(), offset, len_sig, frame_sig, 0);

            offset += len_sig;

            int len_rect = ByteUtils.toInt(r.getData(), offset);
            AuthenticatorLOG.debug(TAG, "len_rect:" + len_rect);
            offset += 4;

            byte[] rect = new byte[len_rect];
            ByteUtils.copy(r.getData(), offset, len_rect, rect, 0);

            String deviceid = getDeviceModel();

            // Builds the reply from the request header, which makeResponseData modifies in place.
            final String response = makeResponseData(deviceid, ifaMessage.getHeader(), resp);

            try {
                // Success gives 200 and liveness failure gives 209; the event is sent after the
                // callback, so a throwing callback skips it.
                int callbackResult = FaceAuthResponse.AUTH_RESULT_IFAA_SUCCESS;
                if (resultCode == FaceAuthResponse.AUTH_RESULT_TOYGER_LIVENESS_FAIL) {
                    callbackResult = FaceAuthResponse.AUTH_RESULT_IFAA_LIVENESS_FAIL;
                }

                mcallback.onResult(
                        new FaceAuthResponse(callbackResult, response, frame, frame_sig, new String(rect)));
                report("ENROLL:AUTH_RESULT_" + callbackResult);

            } catch (Throwable e) {
                AuthenticatorLOG.debug(TAG, e.toString());
            }finally {
                cancel(context, userId);
            }

        } while (false);
    }


    /**
     * Sends command 1001 with a length-prefixed user id and returns the whole output buffer,
     * URL-safe Base64 encoded, or null on a null result or failed status. A null user id throws at
     * once.
     */
    public String getCellInfo(String userId) {
        String ret = null;
        byte[] arg_in = new byte[4 + userId.length()];
        int offset = 0;
        ByteUtils.write(userId.length(), arg_in, offset);
        offset += 4;

        ByteUtils.copy(userId.getBytes(), 0, userId.length(), arg_in, offset);
        MTEEResult r = invokeCmd(1001, arg_in);

        if (r == null) {
            return ret;
        }

        AuthenticatorLOG.debug(TAG, "get cellinfo: " + r.getStatus().toString());
        if ((r.getStatus() != MTEEResult.ResultCode.IFAA_ERR_SUCCESS)) {
            return ret;
        }
        offset = 0;
        int len_out = r.getData().length;
        AuthenticatorLOG.debug(TAG, "len_out:" + len_out);

        // Output is [len][cell info][len][signature]; this first length is read at offset 0.
        int len_cell_info = ByteUtils.toInt(r.getData());

        AuthenticatorLOG.debug(TAG, "len_cellinfo:" + len_cell_info);

        offset += 4;
        byte[] cell_info = new byte[len_cell_info];
        ByteUtils.copy(r.getData(), offset, len_cell_info, cell_info, 0);

        // the cell type is read from the start of the cell info block
        int cellType = ByteUtils.toInt(r.getData(), offset);
        AuthenticatorLOG.debug("cellType: " + cellType);

        // Skips past the cell info block to read the signature length that follows it.
        offset += len_cell_info;
        int len_sig = ByteUtils.toInt(r.getData(), offset);
        AuthenticatorLOG.debug(TAG, "len_sig: " + len_sig);

        offset += 4;
        byte[] sig = new byte[len_sig];
        ByteUtils.copy(r.getData(), offset, len_sig, sig, 0);
        // The encoded string covers the entire output, lengths and signature included, not only
        // the cell info bytes.
        ret = Base64.encodeToString(r.getData(), 8);
        return ret;

    }

    /**
     * Sends command 1002 without arguments. It returns null for a null result, a fixed string for
     * a failed status, and the decoded id otherwise.
     */
    public String getDeviceId() {
        String ret = null;
        MTEEResult r = invokeCmd(1002, null);

        if (r != null) {
            AuthenticatorLOG.debug(TAG, "getDeviceId result: " + r.getStatus().toString());
            if ((r.getStatus() != MTEEResult.ResultCode.IFAA_ERR_SUCCESS)) {
                AuthenticatorLOG.debug(TAG, "mtee failed");
                report("GET_DEVICEID:ERR_" + r.getStatus());
                ret = "mocked_deviceid";
            } else {
                // Output is [4-byte id length][id bytes]; the id is decoded with the platform
                // default charset.
                int len_did = ByteUtils.toInt(r.getData());
                AuthenticatorLOG.debug("len_did: " + len_did);
                int offset = 4;
                byte[] did = new byte[len_did];
                ByteUtils.copy(r.getData(), offset, len_did, did, 0);

                AuthenticatorLOG.debug(TAG, "did:" + new String(did));
                ret = new String(did);
            }
        }
        return ret;

    }

    /**
     * Delegates to the adaptor's static lookup using the stored context.
     */
    public String getDeviceModel() {
        return IFAAManagerAdaptor.getDeviceModel(mContext);
    }

    /**
     * Sends command 1003 and returns the first 4-byte integer of the output as a decimal string,
     * or null for a null result or failed status.
     */
    public String getHaVersion() {
        String ret = null;
        MTEEResult r = invokeCmd(1003, null);

        if (r != null) {
            AuthenticatorLOG.debug(TAG, "get ha version result: " + r.getStatus().toString());
            if ((r.getStatus() != MTEEResult.ResultCode.IFAA_ERR_SUCCESS)) {
                return ret;
            }

            int version = ByteUtils.toInt(r.getData());
            AuthenticatorLOG.debug(TAG, "ha version:" + version);
            report("HA_VERSION:" + version);
            ret = String.valueOf(version);
        }

        return ret;

    }

    /**
     * Always returns false.
     */
    public boolean getRootinfo() {
        return false;
    }

    /**
     * Synchronized on this instance, so calls to it and getSecDataModel never overlap.
     */
    public synchronized String getSecData(Context context, String userId) {
        String ret = null;

        ret = AuthenticatorApi.getPayAuthData(context, userId);

        return ret;
    }

    /**
     * Returns null when local face is unsupported or when building the model throws; otherwise it
     * combines fixed model values with the device id and model.
     */
    public synchronized BICDataModel getSecDataModel(Context context, String userId) {
        BICDataModel ret = null;
        do {
            if (!faceManagerAdaptor.isSupportLocalFace()) {
                AuthenticatorLOG.debug(TAG, "not support, return null");
                break;
            }

            try {
                String did = getDeviceId();
                String model = getDeviceModel();
                // getDeviceId may yield null or its fixed failure string, and either is passed
                // through into the model.
                ret = new BICDataModel(2, 32, 0, 2, 20, 100, 11, did, model);

            } catch (Throwable t) {
                AuthenticatorLOG.fpInfo(t.toString());
            }

        } while (false);
        return ret;
    }

    public boolean isSupport2DFace() {
        return faceManagerAdaptor.isSupportLocalFace();
    }

    /**
     * Every secure command goes through here with the constructor's context; a null result is
     * possible, and only some callers check for it.
     */
    private MTEEResult invokeCmd(int command, byte[] arguments) {
        return faceManagerAdaptor.invokeMTEECommand(mContext, command, arguments);
    }

    /**
     * Receives each flow's single result. Flows that end on a cancelled capture never call it, and
     * it runs on the flow's worker thread.
     */
    public interface Callback {
        void onResult(FaceAuthResponse response);
    }
}
