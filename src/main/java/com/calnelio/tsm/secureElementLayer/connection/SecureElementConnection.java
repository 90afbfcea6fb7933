/*
 * Implements ISEConnection on the Open Mobile API: open() creates a session, exchangeData() either
 * turns a SELECT by name into a new logical channel or transmits on the current channel, and
 * close() tears both down. Every card operation goes through runTask, which runs one task object
 * at a time on a single-thread executor under the configured timeout, while the tasks read and
 * write the package-private reader, session and channel fields directly. The status field marks
 * the connection busy during a task and blocks exchangeData until open() succeeds. Unique IDs come
 * from the configuration or from card manager data read with APDUs.
 */
package com.calnelio.tsm.secureElementLayer.connection;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.calnelio.tsm.common.utils.CommonUtils;
import com.calnelio.tsm.common.utils.FormatException;
import com.calnelio.tsm.common.utils.HexaUtils;
import com.calnelio.tsm.secureElementLayer.manager.StatusWordUtils;
import com.calnelio.tsm.secureElementLayer.protocol.ISEConnection;
import com.calnelio.tsm.secureElementLayer.protocol.SEConfiguration;
import com.calnelio.tsm.secureElementLayer.protocol.SEConnectionStatus;
import com.calnelio.tsm.secureElementLayer.protocol.SEConnectionTimeoutException;
import com.calnelio.tsm.secureElementLayer.protocol.SEException;
import com.calnelio.tsm.secureElementLayer.protocol.SESecurityException;
import com.calnelio.tsm.secureElementLayer.service.SEServiceManager;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.NoSuchElementException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.simalliance.openmobileapi.Channel;
import org.simalliance.openmobileapi.Reader;
import org.simalliance.openmobileapi.Session;

/**
 * Connection to a secure element through the Open Mobile API.
 */
final class SecureElementConnection implements ISEConnection {
	/**
	 * Allows at most one worker thread with an unbounded queue, so tasks run one after another in
	 * submission order, and the idle thread is not kept.
	 */
	private final ExecutorService executor = new ThreadPoolExecutor(0, 1, 0L,
			TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
	private final SEConfiguration configuration;
	private final Context context;
	/**
	 * Stays STATUS_CLOSE until open() succeeds; runTask sets STATUS_BUSY during a task and
	 * restores the previous value afterwards.
	 */
	private SEConnectionStatus status;

	private static final byte[] SELECT_PKCS15_APDU = { (byte) 0x00,
			(byte) 0xA4, (byte) 0x08, (byte) 0x04, (byte) 0x02, (byte) 0x2F,
			(byte) 0xE2 };

	private static final byte[] READ_BINARY_APDU = { (byte) 0x00, (byte) 0xB0,
			(byte) 0x00, (byte) 0x00, (byte) 0x0A };

	// 80 CA 9F 7F 00
	private static final byte[] GET_CPLC_DATA_APDU = { (byte) 0x80,
			(byte) 0xCA, (byte) 0x9F, (byte) 0x7F, (byte) 0x00 };

	/**
	 * readCardInfo mode 1 sends this and GET_CIN_APDU in that order and reads each response's
	 * value from offset 2.
	 */
	private static final byte[] GET_IIN_APDU = { (byte) 0x80, (byte) 0xCA,
			(byte) 0x00, (byte) 0x42, (byte) 0x00 };

	private static final byte[] GET_CIN_APDU = { (byte) 0x80, (byte) 0xCA,
			(byte) 0x00, (byte) 0x45, (byte) 0x00 };

	private static final String TAG = SecureElementConnection.class.getName();

	/**
	 * The task classes in this package assign and close these three fields as well as this class.
	 */
	Reader reader = null;

	Session session = null;

	Channel channel = null;

	/**
	 * getLastExchangedData returns these two values: the hex of the last command's first four
	 * bytes and the hex status word of its response.
	 */
	private String lastCommand = "";

	private String lastStatusWord = "";

	final String seName;

	public SecureElementConnection(final String pSeName,
			final SEConfiguration pSEConfiguration, final Context pContext) {
		this.configuration = pSEConfiguration;
		this.context = pContext;
		this.seName = pSeName;
		this.status = SEConnectionStatus.STATUS_CLOSE;

	}

	/**
	 * Blocks the calling thread until the task finishes or times out, and a timeout of zero or
	 * less waits without limit. The finally block means a failed or timed-out task never leaves
	 * STATUS_BUSY behind.
	 */
	private Object runTask(final TimedCallable task) {
		SEConnectionStatus oldStatus = this.status;
		this.status = SEConnectionStatus.STATUS_BUSY;
		try {
			return TimedCallable.execute(task, this.executor,
					configuration.getSeConnectionTimeout());
		} finally {
			this.status = oldStatus;
		}

	}

	/**
	 * Reads card manager.
	 *
	 * @param cardManagerMode
	 *            the card manager mode
	 * @return the string
	 */
	private String readCardInfo(final int cardManagerMode) {
		String dataToReturn = "";
		byte[] cardManagerLsBuf = null;

		try {

			// Selecting the ID manager AID replaces whatever channel was open, so later exchanges
			// go to this applet's channel.
			final byte[] idManagerSelectResponse = selectAid(this.configuration
					.getIDManagerAID());
			// the select response gives the status word when nothing else is sent
			cardManagerLsBuf = idManagerSelectResponse;

			if (StatusWordUtils.isSuccess(idManagerSelectResponse)) {
				switch (cardManagerMode) {

				// Retrieving the CPLC data: 0
				case 0:
					setLastCommand(HexaUtils.byteArrayToHexaStr(
							GET_CPLC_DATA_APDU, ""));

					cardManagerLsBuf = transmitApdu(GET_CPLC_DATA_APDU);

					// Bytes 0 and 1 are skipped and byte 2 holds the length, so the value starts
					// at offset 3.
					dataToReturn = readTlvValue(cardManagerLsBuf, 3);

					break;

				// Retrieving the CUD: 1- for both IIN and CIN
				case 1:

					final StringBuilder cudBuilder = new StringBuilder();

					// IIN
					setLastCommand(HexaUtils.byteArrayToHexaStr(GET_IIN_APDU,
							""));

					cardManagerLsBuf = transmitApdu(GET_IIN_APDU);
					// The IIN and CIN values are each read from offset 2 and concatenated as hex,
					// IIN first.
					cudBuilder.append(readTlvValue(cardManagerLsBuf, 2));

					// CIN
					setLastCommand(HexaUtils.byteArrayToHexaStr(GET_CIN_APDU,
							""));

					cardManagerLsBuf = transmitApdu(GET_CIN_APDU);

					cudBuilder.append(readTlvValue(cardManagerLsBuf, 2));

					dataToReturn = cudBuilder.toString();

					break;

				// Any other mode returns an empty string after a successful select.
				default:
					break;
				}
			} else {
				// The message carries the last two response bytes as one number; for example, the
				// bytes 6A 82 give 27266, and a null or one-byte response gives 0.
				throw new SEException(
						"Unable to select card Manager AID:"
								+ ((idManagerSelectResponse != null
										&& idManagerSelectResponse.length >= 2) ? ((0xff & idManagerSelectResponse[idManagerSelectResponse.length - 2]) << Byte.SIZE)
										+ (0xff & idManagerSelectResponse[idManagerSelectResponse.length - 1])
										: 0));
			}

		} finally {

			// This runs even when an exception is thrown, so the status word comes from the last
			// response received, whether from the select or from a data command.
			updateStatusWord(cardManagerLsBuf);
			CommonUtils.clearData(cardManagerLsBuf);
			CommonUtils
					.clearData((byte[]) null);
		}

		return (dataToReturn.toString());
	}

	/**
	 * Read tlv value.
	 *
	 * @param lsBuf
	 *            the ls buf
	 * @param valuePosition
	 *            the value position
	 * @return the string
	 */
	private static String readTlvValue(final byte[] lsBuf,
			final int valuePosition) {

		if (StatusWordUtils.isSuccess(lsBuf) == false) {
			throw new SEException("Unable to get card manager data using APDU");
		}

		// the length byte precedes the value
		final byte lengthOfData = lsBuf[valuePosition - 1];
		// For example, the response 42 03 11 22 33 90 00 with valuePosition 2 reads length 3 and
		// returns the hex string 112233.
		final byte[] tlv = new byte[lengthOfData];

		System.arraycopy(lsBuf, valuePosition, tlv, 0, lengthOfData);

		return HexaUtils
				.byteArrayToHexaStr(tlv, "");
	}

	/**
	 * Stores the last two bytes of a response as hex, and a null response sets the stored status
	 * word to null.
	 */
	private void updateStatusWord(final byte[] pApduResponseBuf) {
		if (pApduResponseBuf == null) {
			this.lastStatusWord = null;
			return;
		}

		byte[] sw = new byte[2];
		try {

			// The response must have at least two bytes, otherwise arraycopy throws.
			System.arraycopy(pApduResponseBuf, pApduResponseBuf.length - 2, sw,
					0, 2);
			this.lastStatusWord = HexaUtils.byteArrayToHexaStr(sw,
					"");

		} finally {
			CommonUtils.clearData(sw);
		}
	}

	/**
	 * Returns an empty array when no channel is open. Otherwise the channel's getSelectResponse is
	 * looked up by reflection, and when that method is absent, fails or returns null, the response
	 * defaults to the two bytes 90 00.
	 */
	final byte[] getSelectResponse() {

		byte[] response;
		if ((this.channel == null || this.channel.isClosed())) {
			response = new byte[] {};
		} else {
			response = null;
			try {

				response = (byte[]) (this.channel.getClass()
						.getMethod("getSelectResponse"))
						.invoke(this.channel);

			} catch (NoSuchMethodException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}

			if (response == null) {
				response = new byte[] { (byte) 0x90, 0x00 };
			}
		}

		return response;
	}

	private byte[] selectAid(final String pAid) {
		return (byte[]) runTask(new SelectAidTask(this, pAid));
	}

	/**
	 * Returns the versionName of the first of the two service packages that is installed, or an
	 * empty string when neither is found.
	 */
	private String getSmartCardVersion() {
		String seName = "";

		try {
			seName = context
					.getPackageManager()
					.getPackageInfo(
							"android.smartcard",
							0).versionName;
		} catch (PackageManager.NameNotFoundException e) {

			try {
				seName = context
						.getPackageManager()
						.getPackageInfo(
								"org.simalliance.openmobileapi.service",
								0).versionName;
			} catch (PackageManager.NameNotFoundException e2) {
			}
		}
		return seName;
	}

	/**
	 * Opens a logical channel on the session set by open(), selecting the AID when one is given
	 * and no AID when it is null or empty. Only SecurityException escapes, as SESecurityException;
	 * format, missing-element and I/O failures leave the channel field unchanged.
	 */
	void openChannel(final String aid) {
		byte[] selectableAid;
		try {
			if (TextUtils.isEmpty(aid)) {
				selectableAid = null;
			} else {
				selectableAid = HexaUtils.hexaStrToByteArray(aid);
			}

			this.channel = this.session.openLogicalChannel(selectableAid);

		} catch (FormatException e) {

		} catch (SecurityException e) {
			throw new SESecurityException(e);

		} catch (NoSuchElementException e) {

		} catch (IOException e) {

		}
	}

	/**
	 * Throws at once, without using the executor, when no channel is open.
	 */
	private byte[] transmitApdu(final byte[] apdu) {
		if (this.channel == null || this.channel.isClosed()) {
			throw new SEException("No channel opened!");
		}

		return (byte[]) runTask(new TransmitTask(this, apdu));
	}

	/**
	 * Status becomes STATUS_CLOSE only when the channel is null or closed afterwards, even if the
	 * close task threw; otherwise the status that runTask restored stays.
	 */
	@Override
	public void close() {

		final CloseTask closeTask = new CloseTask(this);
		try {

			runTask(closeTask);

		} finally {
			if (this.channel == null || this.channel.isClosed()) {
				this.status = SEConnectionStatus.STATUS_CLOSE;
			}
		}

	}

	@Override
	public byte[] exchangeData(final byte[] apdu) {
		byte[] result = null;
		// STATUS_BUSY does not block this method; only a connection that was never opened or is
		// already closed is refused.
		if (this.status == SEConnectionStatus.STATUS_CLOSE) {
			throw new SEException(
					"Connection to SE is not open. Call open() first before exchanging data with the Secure Element");
		}
		try {
			setLastCommand(HexaUtils.byteArrayToHexaStr(apdu,
					""));

			if (apdu != null) {

				// if command is select
				if (apdu.length > 4
						&& apdu[1] == (byte) 0xA4
						&& apdu[2] == 4) {

					result = selectAid(HexaUtils.byteArrayToHexaStr(apdu, 5,
							apdu[4] & 0xff, ""));

				}
				// if channel is already opened
				else if ((this.channel != null && !this.channel.isClosed())) {

					result = transmitApdu(apdu);

				}
				// if channel is not opened
				else {

					// A missing or closed channel is replaced by a new channel opened without an
					// AID.
					openChannel(null);

					result = transmitApdu(apdu);

				}
			}
		} finally {
			// The status word is recorded even when transmission throws, and it becomes null in
			// that case.
			updateStatusWord(result);
		}

		return result;
	}

	@Override
	public String[] getLastExchangedData() {
		return new String[] { this.lastCommand, this.lastStatusWord };
	}

	@Override
	public SEConnectionStatus getStatus() {
		return this.status;
	}

	@Override
	public String getUniqueID() {
		// A configured ID takes priority; otherwise the CPLC data is read from the card, which
		// replaces the open channel, and an empty result means nothing could be read.
		String returnID = "";
		if (TextUtils
				.isEmpty(this.configuration
						.getUniqueID())) {

			returnID = getCplcId();

		} else if (!TextUtils
				.isEmpty(this.configuration
						.getUniqueID())) {
			returnID = this.configuration.getUniqueID();
		}
		return returnID;
	}

	@Override
	public String getUniqueID(final int type) {
		String returnID = "";
		if (TextUtils
				.isEmpty(this.configuration
						.getUniqueID())) {

			switch (type) {
			case 0:
				returnID = getCplcId();
				break;
			case 1:
				returnID = getIinCinData();
				break;
			default:
				break;
			}
		}
		return returnID;
	}

	@Override
	public String getVersions() {

		// Falls back to a fixed OpenMobile API label when neither service package reports a
		// version.
		final String version = getSmartCardVersion();
		return TextUtils.isEmpty(version) ? "OpenMobile API version: 3.1.0"
				: "SmartCard API version: "
						+ version;
	}

	@Override
	public void open() throws SEException {
		// The service manager must be connected first. If the session task throws, runTask
		// restores the earlier status, so STATUS_OPEN is set only after the session has opened.
		boolean isServiceReady = SEServiceManager.getInstance().isConnected();

		if (!isServiceReady) {
			throw new SEException("Service not ready.");
		}

		runTask(new OpenSessionTask(this));

		this.status = SEConnectionStatus.STATUS_OPEN;
	}

	/**
	 * The command must have at least four bytes (eight hex characters), otherwise substring
	 * throws. It also clears the status word, so a new command is never shown with the previous
	 * response's status.
	 */
	private void setLastCommand(final String pString) {

		// keeps the 4-byte APDU header as hex
		this.lastCommand = pString.substring(0, 8);
		this.lastStatusWord = "";
	}

	/**
	 * Returns an empty string when no ID manager AID is configured or when reading throws
	 * SEException.
	 */
	private String getCplcId() {

		String returnID = "";

		try {
			if (TextUtils
					.isEmpty(this.configuration
							.getIDManagerAID()) == false) {
				returnID = readCardInfo(0);
			}
		} catch (SEException e) {

		}
		return returnID;
	}

	/**
	 * Follows the same rules as getCplcId but reads mode 1, and it catches
	 * SEConnectionTimeoutException as well.
	 */
	private String getIinCinData() {

		String returnID = "";

		try {

			if (TextUtils
					.isEmpty(this.configuration
							.getIDManagerAID()) == false) {
				returnID = readCardInfo(1);
			}
		} catch (SEConnectionTimeoutException e) {
			// no CUD available, an empty ID is returned
		} catch (SEException e) {
			// no CUD available, an empty ID is returned
		}
		return returnID;
	}

}
