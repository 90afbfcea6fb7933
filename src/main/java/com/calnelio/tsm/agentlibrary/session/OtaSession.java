/*
 * Runs one over-the-air session between a remote server and a secure element reader. start()
 * checks the configuration and parameters, opens and powers the reader, sets the timeout and
 * listener on the shared ConnectionManager, and then hands control to the subclass's
 * processSession. buildRequest, sendRequest and processScript are package-level steps that
 * subclasses can call from processSession. These steps share the errorCode, retryCount,
 * apduResponse and seReader fields, and they leave a failure code in errorCode that start reports
 * to notifyEnd when the session ends. stopAfter and ResumeTask interrupt a running session from
 * another thread, either by setting finished or by disconnecting the connection manager.
 */
package com.calnelio.tsm.agentlibrary.session;

import android.text.TextUtils;

import com.calnelio.tsm.agentlibrary.connection.ConnectionManager;
import com.calnelio.tsm.agentlibrary.notification.Notification;
import com.calnelio.tsm.agentlibrary.notification.UserNotification;
import com.calnelio.tsm.agentlibrary.proxy.Configuration;
import com.calnelio.tsm.agentlibrary.proxy.ProxyException;
import com.calnelio.tsm.agentlibrary.proxy.ServiceParameters;
import com.calnelio.tsm.agentlibrary.request.ProxyRequest;
import com.calnelio.tsm.agentlibrary.request.RequestBuilder;
import com.calnelio.tsm.agentlibrary.response.ProxyResponse;
import com.calnelio.tsm.common.utils.CommonUtils;
import com.calnelio.tsm.secureElementLayer.protocol.SEConnectionException2;
import com.calnelio.tsm.secureElementLayer.protocol.SEException;
import com.calnelio.tsm.secureElementLayer.protocol.SESecurityException;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

abstract class OtaSession implements SessionControl {

    private static final String className = OtaSession.class.getName();

    /**
     * ResumeTask's timer thread writes this and processScript's loop reads it; volatile makes the
     * write visible, so the loop ends after the command in progress.
     */
    volatile boolean finished = false;
    /**
     * Set at the beginning of start() and cleared when the session ends; stopAfter acts only while
     * it is true.
     */
    private boolean running = false;

    private Configuration configuration;
    private Notification notification;
    private UserNotification userNotification;
    private SecureElementReader seReader;

    /**
     * Encoded results of the last processed script, which buildRequest attaches to the next
     * request; null until a script runs or after clearResponse.
     */
    private byte[] apduResponse;

    /**
     * Last failure code set by the helpers, where 0 means no error; start reports it through
     * notifyEnd unless retryCount takes its place.
     */
    private int errorCode;
    /**
     * Set to 3 by resetForRetry and to 1 on a 3xx/4xx response; when nonzero at the end of start
     * it replaces errorCode, except when errorCode is 1020.
     */
    private int retryCount;

    OtaSession(Configuration configuration, Notification notification, UserNotification userNotification) {
        this.configuration = configuration;
        this.notification = notification;
        this.userNotification = userNotification;
    }

    /**
     * Called first in start, before errorCode is reset and before any check runs.
     */
    abstract void prepare();

    /**
     * Runs the exchange once the reader is open and powered; start closes the channel and reader
     * as soon as this returns, so the exchange must be complete by then.
     */
    abstract void processSession(Session2 parameters);

    /**
     * Set a listener to be notified when a session is stopped for any reason.
     */
    @Override
    public final void setNotification(Notification notification) {
        this.notification = notification;
    }

    /**
     * Set a listener to be notified with OTA session progress.
     */
    @Override
    public final void setUserNotification(UserNotification uNotification) {
        userNotification = uNotification;
    }

    @Override
    public final boolean isRunning() {
        return running;
    }

    /**
     * Release the reader held by this session.
     */
    @Override
    public final void releaseReader() {
        // Closes only the logical channel and leaves the reader open; does nothing before a reader
        // has been obtained.
        if (seReader != null) seReader.closeChannel();
    }

    /**
     * Initiates a new session.
     */
    @Override
    public final void start(Session2 parameters) {
        // prepare runs before errorCode is cleared, so any code it sets there is overwritten with
        // 0.
        prepare();
        errorCode = 0;
        running = true;

        // A missing configuration reports 6 and missing parameters report 5; in both cases the
        // reader is never touched.
        if (configuration == null) {
            finish(6);
            running = false;
        } else if (parameters == null) {
            finish(5);
            running = false;
        } else {
            // This local errorCode holds the result of opening the reader, while the field with
            // the same name stays 0.
            int errorCode = openReader(parameters.getReaderName());
            if (errorCode != 0) {
                finish(errorCode);
                running = false;
            } else {
                int timeout;
                // A non-positive session timeout falls back to the configured default; for
                // example, timeout 0 with a default of 20000 gives 20000.
                if (parameters.getTimeout() <= 0) {
                    timeout = configuration.getDefaultConnectionTimeout();
                } else {
                    timeout = parameters.getTimeout();
                }
                // Fall back to 30 seconds when no timeout is configured
                if (timeout <= 0) timeout = 30000;

                // ConnectionManager is a singleton, so this timeout and listener apply to every
                // user of it, not only to this session.
                ConnectionManager.getInstance().setConnectionTimeout(timeout);
                ConnectionManager.getInstance().setNotification(notification);

                processSession(parameters);

                // Reached only when processSession returns; an exception thrown out of it skips
                // both the close and notifyEnd.
                seReader.closeChannel();
                seReader.close();

                // Example, if nothing changes the fields afterwards: after stopAfter(0),
                // resetForRetry left errorCode 1100 and retryCount 3, so notifyEnd gets 3; after a
                // 4xx response errorCode is 1020 and retryCount is 1, so notifyEnd gets 1020.
                if (retryCount > 0 && this.errorCode != 1020)
                    errorCode = retryCount;
                else
                    errorCode = this.errorCode;
                // Cleared before notifyEnd so that a listener calling isRunning() sees false.
                running = false;
                finish(errorCode);
            }
        }
    }

    /**
     * This method stops a session with the server: it forces a disconnection immediately
     * if there is currently an element connected, or after a certain period of time.
     *
     * @param delay the defined period of time, given in milliseconds.
     */
    @Override
    public final int stopAfter(long delay) {
        // Returns 1 when a running session was asked to stop, and 0 when no session is running and
        // nothing is done.
        int errorCode = 0;
        if (running) {
            errorCode = 1;
            if (delay > 0) {
                // With a delay, a new Timer runs ResumeTask at now plus delay; each call creates a
                // separate Timer.
                Date date = new Date(System.currentTimeMillis() + delay);
                new Timer().schedule(new ResumeTask(this, delay), date);
            } else {
                // Force a disconnection immediately
                resetForRetry();
                ConnectionManager.getInstance().disconnect();
            }
        }
        return errorCode;
    }

    /**
     * Passes the final code to the listener if one is set; on every path of start that returns
     * normally, it is called once.
     */
    private void finish(int error) {
        if (notification != null) {
            notification.notifyEnd(error);
        }
        running = false;
    }

    /**
     * Returns 0 on success, 2 for any SEConnectionException2 (including when no reader name is
     * available) and 1011 for other secure element errors. An empty readerId falls back to the
     * configured reader name. If powerOn fails, the reader is closed before the exception is
     * rethrown.
     */
    private int openReader(String readerId) {
        try {
            seReader = SecureElementReader.getInstance();

            if (TextUtils.isEmpty(readerId)) {
                if (TextUtils.isEmpty(configuration.getSEReaderName())) {
                    throw new SEConnectionException2("Reader name empty");
                } else {
                    readerId = configuration.getSEReaderName();
                }
            }

            seReader.open(readerId);
            try {
                seReader.powerOn();
            } catch (SEException powerError) {
                seReader.close();
                throw powerError;
            }

        } catch (SEConnectionException2 seConnError) {
            return 2;
        } catch (SEException seError) {
            return 1011;
        }

        return 0;
    }

    /**
     * Allows to verify that the provided parameters contain an URL and other important values.
     *
     * @param parameters a {@link ServiceParameters} instance
     * @return {@code true} if all parameters are valid; {@code false} otherwise
     */
    @Override
    public final boolean validateParameters(ServiceParameters parameters) {
        // Fails for null parameters, a null URL, or a negative retry count or delay; a count or
        // delay of zero is accepted.
        if (parameters != null && parameters.getUrl() != null && parameters.getRetryCount() >= 0
                && parameters.getRetryDelay() >= 0) {
            return true;
        }
        return false;
    }

    /**
     * Sets codes that start turns into a reported 3, and clears finished so that a later
     * processScript loop is not cut short.
     */
    final void resetForRetry() {
        // Reset fields for a new session
        errorCode = 1100;
        retryCount = 3;
        finished = false;
    }

    final boolean isFinished() {
        return finished;
    }

    /**
     * Parses the script, sends the commands to the secure element in order and encodes their
     * responses into apduResponse for the next request. Each caught failure sets errorCode (1010
     * parse, 1011 channel, 1044 security, 1015 transmit, 1016 encode) and is rethrown as a
     * ProxyException.
     */
    final void processScript(byte[] scriptBytes) throws ProxyException {
        List<ApduCommand> scriptCommands;
        try {
            scriptCommands = ScriptCodec.parseCommands(scriptBytes);
        } catch (ProxyException proxyError) {
            errorCode = 1010;
            throw new ProxyException("Error while parsing the APDU script.\n" + proxyError);
        } finally {
            // The caller's script array is wiped whether parsing succeeds or fails, so the caller
            // cannot reuse it after this call.
            CommonUtils.clearData(scriptBytes);
        }

        int scriptSize = scriptCommands.size();

        try {
            // The channel is opened for each script and is not closed here; start closes it after
            // processSession returns.
            seReader.openChannel();
        } catch (SEException seException) {
            errorCode = 1011;
            throw new ProxyException("Error while opening a connection with the secure element.\n" +
                    seException);
        }

        // List for script result info entries
        List<ScriptEntry> scriptResult = new ArrayList<>();

        if (this.userNotification != null) this.userNotification.notifyProgress(0);

        int i = 0;
        int j = 0;
        boolean last = false;

        // i indexes the next command and j counts the commands sent, and the two advance together;
        // the loop also stops when an entry reports that it is last.
        while (!last && i < scriptSize) {
            j++;
            try {
                ApduCommand apduCommand = scriptCommands.get(i);
                i++;

                boolean entryLast = (i == scriptSize);
                byte[] commandResult = seReader.transmit(apduCommand.bytes);
                ScriptEntry scriptEntry = new ScriptEntry(commandResult, apduCommand, entryLast);
                scriptResult.add(scriptEntry);
                last = scriptEntry.isLast();

                //Notify progress to the user
                if (this.userNotification != null) {
                    int progress;
                    if (scriptSize > 0) {
                        // Progress is the share of commands sent; for example, 3 of 4 gives 75.
                        // Float math keeps the division from truncating to 0 before the last
                        // command.
                        float percentage = (((float) j) / (float) (scriptSize)) * 100.0f;
                        progress = (int) percentage;
                    } else {
                        progress = -1;
                    }
                    this.userNotification.notifyProgress(progress);
                }
                // A stop requested through ResumeTask ends the loop after the current command, and
                // the results gathered so far are still encoded below.
                if (this.finished) last = true;
            } catch (SESecurityException se) {
                errorCode = 1044;
                throw new ProxyException("Error while executing the APDU command. " + j + "/" +
                        scriptSize + "\n" + se);
            } catch (SEException se) {
                errorCode = 1015;
                throw new ProxyException("Error while executing the APDU command. " + j + "/" +
                        scriptSize + "\n" + se);
            }
        }

        try {
            // Replaces apduResponse; clearResponse is the step that wipes it.
            apduResponse = ScriptCodec.buildScript(scriptResult);
        } catch (ProxyException proxyError) {
            errorCode = 1016;
            throw new ProxyException("Error while creating the APDU response script.\n" + proxyError);
        }
    }

    final void setErrorCode(int i) {
        errorCode = i;
    }

    /**
     * Sends through the shared ConnectionManager and rejects responses that break the protocol
     * rules, setting errorCode before each throw. A 3xx or 4xx status gives 1020 and sets
     * retryCount to 1; any other status except 200 and 204 gives 1.
     */
    final ProxyResponse sendRequest(ProxyRequest proxyRequest) throws ProxyException {
        ProxyResponse proxyResponse;

        try {
            proxyResponse = ConnectionManager.getInstance().send(proxyRequest);

            // Check HTTP response code
            int responseCode = proxyResponse.getStatus();
            if (responseCode >= HttpURLConnection.HTTP_MULT_CHOICE &&
                    responseCode < HttpURLConnection.HTTP_INTERNAL_ERROR) {
                errorCode = 1020;
                retryCount = 1;
                throw new ProxyException("Bad HTTP response status code (= " + responseCode + ")" +
                        "\n. The OTA session will be stopped.");
            } else if (responseCode != HttpURLConnection.HTTP_OK &&
                    responseCode != HttpURLConnection.HTTP_NO_CONTENT) {
                errorCode = 1;
                throw new ProxyException("Bad HTTP response status code (= " + responseCode + ")" + "\n");
            }

            // Check Admin-Protocol response header
            if (proxyResponse.getStatus() == HttpURLConnection.HTTP_OK) {
                String adminProtocol = proxyResponse.getHeader("X-Admin-Protocol");
                if (TextUtils.isEmpty(adminProtocol) ||
                        !adminProtocol.equals("globalplatform-remote-admin/1.0")) {
                    errorCode = 1021;
                    throw new ProxyException("The field Admin-Protocol in the HTTP response is not consistent." +
                            "\n = " + adminProtocol);
                }
            }

            // Check HTTP response body
            int contentType = proxyResponse.getContentType();
            // Content type -1 is rejected. Type 0 needs a body unless its length is 0, in which
            // case X-Admin-Next-URI must be present. Other types skip the body checks.
            if (contentType == -1) {
                errorCode = 1022;
                throw new ProxyException("The field Content-Type in the HTTP response is not consistent");
            } else if (contentType == 0) {
                long length = proxyResponse.getContentLength();
                // A length of -1 is treated as unknown, so only a null body is rejected; a
                // positive length must match the body size, so length 12 with a 10-byte body fails
                // with 1.
                if (length > 0 || length == -1) {
                    byte[] body = proxyResponse.getContent();
                    if (body == null) {
                        errorCode = 1;
                        throw new ProxyException("Error while getting the body from the HTTP response.\n");
                    } else if (length > 0 && body.length != length) {
                        errorCode = 1;
                        throw new ProxyException("Error while getting the body from the HTTP response.\n");
                    }
                } else {
                    // Check if there is a "NEXT URI"...
                    if (TextUtils.isEmpty(proxyResponse.getHeader("X-Admin-Next-URI"))) {
                        errorCode = 1023;
                        throw new ProxyException("The HTTP response is not consistent. The body is empty and " +
                                "there is no NEXT-URI\n");
                    }
                }
            }
        } catch (ProxyException exception) {
            // A leftover code of 7 is reported as 1 for any ProxyException leaving here, including
            // one thrown by send itself.
            if (errorCode == 7) errorCode = 1;
            throw exception;
        }

        return proxyResponse;
    }

    /**
     * Builds the next request from the session and attaches apduResponse, tagged with the last
     * response's content type or with -1 when there is no last response; a builder failure sets
     * errorCode to 1.
     */
    final ProxyRequest buildRequest(Session2 parameters, ProxyResponse lastResponse, boolean init)
            throws ProxyException {
        if (parameters == null) {
            throw new ProxyException("Session cannot be null");
        }

        RequestBuilder proxyRequest;
        try {
            proxyRequest = RequestBuilder.build(parameters, init,
                    configuration == null ? null : configuration.getMmiInfo());
        } catch (ProxyException exception) {
            errorCode = 1;
            throw new ProxyException("Error while constructing the" + " next request.\n" + exception);
        }

        int responseContentType = lastResponse != null ? lastResponse.getContentType() : -1;
        proxyRequest.setContent(apduResponse, responseContentType);
        return proxyRequest;
    }

    final int getErrorCode() {
        return errorCode;
    }

    final void clearRetryCount() {
        retryCount = 0;
    }

    /**
     * Wipes the encoded results before dropping the reference.
     */
    final void clearResponse() {
        CommonUtils.clearData(apduResponse);
        apduResponse = null;
    }
}
