/*
 * Adapts a hardware authenticator to the ICert interface, turning its callback-based process calls
 * into blocking calls that return 0 on success and -1 otherwise. The constructor creates and
 * initializes the authenticator once. Every operation first checks that the init status was 100,
 * and returns -1 straight away if it was not. Delete, CSR generation, install and sign each build
 * a version 2 message of their own type and send it with a callback. They then block in
 * awaitCallback on this object's monitor until the callback stores the outcome in the shared
 * resultCode field and notifies, or until 20 seconds pass. Listing installed certificates uses the
 * synchronous process call instead.
 */
package com.alipay.mobile.verifyidentity.module.cert.hardcert;

import android.content.Context;

import com.alipay.mobile.verifyidentity.log.VerifyLogCat;
import com.alipay.security.mobile.auth.AuthenticatorCallback;
import com.alipay.security.mobile.auth.AuthenticatorFactory;
import com.alipay.security.mobile.auth.IAuthenticator;
import com.alipay.security.mobile.auth.message.AuthenticatorMessage;
import com.alipay.security.mobile.auth.message.AuthenticatorResponse;
import com.alipay.security.mobile.cert.ICert;
import com.alipay.security.mobile.util.CommonUtils;

public class HardCert implements ICert {
    static final String TAG = HardCert.class.getSimpleName();

    private Context context;
    private IAuthenticator authenticator;
    /**
     * Status returned by authenticator.init; only 100 counts as available.
     */
    private int authStatus;
    /**
     * Outcome shared between an operation and its callback. Each asynchronous operation resets it
     * to -1, the callback sets 0 or -1 while holding the monitor, and the operation returns it
     * after waiting.
     */
    int resultCode = 0;

    HardCert(Context context) {
        this.context = context;
        authenticator = AuthenticatorFactory.create(context, 8);
        // The return value of init, not its callback, becomes authStatus, so the callback here
        // only logs.
        authStatus = authenticator.init(context, new AuthenticatorCallback() {
            @Override
            public void callback(AuthenticatorResponse authenticatorResponse) {
                VerifyLogCat.i(TAG, "init HardCert callback " + authenticatorResponse.getResult());

            }
        }, "");
    }

    /**
     * Waits up to 20 s on this instance's monitor until the callback sets done[0], then marks the
     * call done so that a callback arriving later is ignored. An interrupt ends the wait and is
     * only logged.
     */
    private synchronized void awaitCallback(boolean[] done) {
        long deadline = System.currentTimeMillis() + 20000;
        try {
            long left = 20000;
            while (!done[0] && left > 0) {
                wait(left);
                // Recomputing the remaining time from a fixed deadline keeps the total near 20 s
                // when wait returns without done[0] set; for example, a wakeup after 5 s leaves
                // about 15 s.
                left = deadline - System.currentTimeMillis();
            }
        } catch (InterruptedException e) {
            VerifyLogCat.e(TAG, "wait exception", e);
        }
        done[0] = true;
    }

    /**
     * 硬件初始化结果
     */
    public boolean isHardCertAvailable() {
        // Any status other than 100 makes every operation return -1 without touching the
        // authenticator.
        return authStatus == 100;
    }

    @Override
    public int deleteCert(final String certID) {
        // Reset first so that a wait which times out before the callback runs returns -1, not a
        // value left over from an earlier call.
        resultCode = -1;
        if (isHardCertAvailable() && null != authenticator) {
            AuthenticatorMessage authenticatorMessage = new AuthenticatorMessage();
            authenticatorMessage.setData(certID);
            authenticatorMessage.setVersion(2);
            authenticatorMessage.setType(33);
            // A one-element array lets the anonymous callback flip a flag that the waiting thread
            // sees; both sides read and write it only while holding this object's monitor.
            final boolean[] done = new boolean[1];
            authenticator.process(authenticatorMessage, new AuthenticatorCallback() {
                @Override
                public void callback(AuthenticatorResponse authenticatorResponse) {
                    // The callback holds the same monitor as awaitCallback, so the result and flag
                    // are set before the waiter can resume. If the callback fires before the wait
                    // starts, done[0] is already true and the loop never waits.
                    synchronized (HardCert.this) {
                        if (done[0]) {
                            return;
                        }
                        VerifyLogCat.i(TAG, "deleteCert response.result" + authenticatorResponse.getResult());
                        // Only result 100 counts as success and maps to 0; any other result maps
                        // to -1.
                        if (authenticatorResponse.getResult() == 100) {
                            resultCode = 0;
                        } else {
                            resultCode = -1;
                        }
                        done[0] = true;
                        try {
                            // notify is legal here because the monitor is held; it wakes a thread
                            // blocked in awaitCallback.
                            HardCert.this.notify();
                        } catch (Exception e) {
                            VerifyLogCat.e(TAG, "notifiy exception", e);
                        }
                    }
                }
            });

            // 等待回调通知，最长20秒
            // Returns on notify, on timeout or on interrupt. On timeout resultCode keeps
            // the -1 set above unless the callback already ran. An interrupt is only
            // logged, and the thread's interrupt flag is cleared.
            awaitCallback(done);
            return resultCode;

        } else {
            return -1;
        }
    }

    @Override
    public int genCsr(final String CSRAlg, final String certId, String certPASSWord, final StringBuilder csr) {
        resultCode = -1;
        if (isHardCertAvailable() && null != authenticator) {
            AuthenticatorMessage authenticatorMessage = new AuthenticatorMessage();
            authenticatorMessage.setData(certPASSWord);
            authenticatorMessage.setVersion(2);
            // Same wait-for-callback flow as deleteCert, with type 30 and certPASSWord as the
            // message data.
            authenticatorMessage.setType(30);
            final boolean[] done = new boolean[1];
            authenticator.process(authenticatorMessage, new AuthenticatorCallback() {
                @Override
                public void callback(AuthenticatorResponse authenticatorResponse) {
                    synchronized (HardCert.this) {
                        if (done[0]) {
                            return;
                        }
                        VerifyLogCat.i(TAG, "genCsr response.result" + authenticatorResponse.getResult());
                        if (authenticatorResponse.getResult() == 100) {
                            resultCode = 0;
                            // The CSR is appended after any text already in the caller's builder,
                            // and only on result 100. On failure or timeout the builder is left
                            // unchanged.
                            csr.append(authenticatorResponse.getData());
                        } else {
                            resultCode = -1;
                        }
                        done[0] = true;
                        try {
                            HardCert.this.notify();
                        } catch (Exception e) {
                            VerifyLogCat.e(TAG, "notifiy exception", e);
                        }
                    }
                }
            });

            // 等待回调通知，最长20秒
            awaitCallback(done);
            return resultCode;
        } else {
            return -1;
        }
    }

    @Override
    public int getInstalledCert(String CERTID, StringBuilder certId) {
        if (isHardCertAvailable() && null != authenticator) {
            AuthenticatorMessage authenticatorMessage = new AuthenticatorMessage();
            authenticatorMessage.setType(34);

            // This uses the synchronous process overload, so there is no callback or wait, and
            // resultCode is not touched.
            String result = authenticator.process(authenticatorMessage);
            VerifyLogCat.i(TAG, "getHardCertSNList, return:" + result);
            // Results accumulate in the caller's builder joined by ^: a builder holding "a" and a
            // result "b" becomes "a^b". A blank result appends nothing, but the method still
            // returns 0.
            if (!CommonUtils.isBlank(result)) {
                if (certId.length() != 0) {
                    certId.append("^");
                }
                certId.append(result);
            }
            return 0;
        } else {
            return -1;
        }
    }

    @Override
    public int installCert(final String certId, final String encCertData, final String signCertData, String machineCode) {
        resultCode = -1;
        if (isHardCertAvailable() && null != authenticator) {
            AuthenticatorMessage authenticatorMessage = new AuthenticatorMessage();
            authenticatorMessage.setData(signCertData);
            authenticatorMessage.setVersion(2);
            // Same flow as deleteCert, with type 31 and signCertData as the message data.
            authenticatorMessage.setType(31);
            final boolean[] done = new boolean[1];
            authenticator.process(authenticatorMessage, new AuthenticatorCallback() {
                @Override
                public void callback(AuthenticatorResponse authenticatorResponse) {
                    synchronized (HardCert.this) {
                        if (done[0]) {
                            return;
                        }
                        VerifyLogCat.i(TAG, "installCert response.result " + authenticatorResponse.getResult());
                        if (authenticatorResponse.getResult() == 100) {
                            resultCode = 0;
                        } else {
                            resultCode = -1;
                        }
                        done[0] = true;
                        try {
                            HardCert.this.notify();
                        } catch (Exception e) {
                            VerifyLogCat.e(TAG, "notifiy exception", e);
                        }
                    }
                }
            });

            // 等待回调通知，最长20秒
            awaitCallback(done);
            return resultCode;
        } else {
            return -1;
        }
    }

    @Override
    public int signByCert(final String data, final byte[] KEYID, String certId, final StringBuilder sign) {
        resultCode = -1;
        if (isHardCertAvailable() && null != authenticator) {
            AuthenticatorMessage authenticatorMessage = new AuthenticatorMessage();
            // CertModule passes the hardware data to sign (its challenge, the IFAA data) as certId.
            authenticatorMessage.setData(certId);
            authenticatorMessage.setVersion(2);
            authenticatorMessage.setType(32);
            final boolean[] done = new boolean[1];
            authenticator.process(authenticatorMessage, new AuthenticatorCallback() {
                @Override
                public void callback(AuthenticatorResponse authenticatorResponse) {
                    synchronized (HardCert.this) {
                        if (done[0]) {
                            return;
                        }
                        VerifyLogCat.i(TAG, "signByCert response.result " + authenticatorResponse.getResult());
                        if (authenticatorResponse.getResult() == 100) {
                            resultCode = 0;
                            // As in genCsr, the signature is appended to the caller's builder only
                            // when the result is 100.
                            sign.append(authenticatorResponse.getData());
                        } else {
                            resultCode = -1;
                        }
                        done[0] = true;
                        try {
                            HardCert.this.notify();
                        } catch (Exception e) {
                            VerifyLogCat.e(TAG, "notifiy exception", e);
                        }
                    }
                }
            });
            // 等待回调通知，最长20秒
            awaitCallback(done);

            return resultCode;
        } else {
            return -1;
        }
    }
}
