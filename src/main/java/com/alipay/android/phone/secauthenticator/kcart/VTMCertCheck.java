/*
 * Runs a fixed self-test of the security component's soft-certificate interface and returns a
 * timing report. checkVTMCert looks up and initializes the component. It then generates a CSR,
 * signs a fixed payload, verifies the signature against that payload and against a different one,
 * installs a bundled certificate and reads it back. Each step appends one error code and elapsed
 * milliseconds to the static perfData through buildPerfData. The result is a '#'-separated list of
 * code/time pairs.
 */
package com.alipay.android.phone.secauthenticator.kcart;

import android.content.Context;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.avmp.IAVMPSoftCertComponent;
import com.alipay.mobile.common.logging.api.LoggerFactory;

public class VTMCertCheck {
	public static final String TAG = "KcartVTMCertCheck";
	private final static String Index = "softcertIndex";
	/**
	 * Report codes: 0 means the step passed and 100–105 name the failure kind; when a SecException
	 * is thrown its own error code is written instead.
	 */
	private static final int VTMSUCCESS = 0;
	private static final int NOVTMERR = 100;
	private static final int VTMINITERR = 101;
	private static final int VTMPROCERR = 102;
	private static final int VTMRETNULLERR = 103;
	private static final int VTMVERIFYFAIL = 104;
	private static final int VTMINSTALLFAIL = 105;

	private static final String PERFSPLIT = "#";

	/**
	 * Report buffer shared by every call; checkVTMCert resets it on entry and is synchronized, so
	 * two runs cannot interleave their pairs.
	 */
	private static String perfData = "";

	/**
	 * Appends one 'code#time#' pair and returns the whole buffer so far, e.g. code 0 with 12 ms on
	 * an empty buffer gives '0#12#'.
	 */
	private static String buildPerfData(int errCode, long time) {
		if (perfData != null) {
			perfData += String.valueOf(errCode) + PERFSPLIT
					+ String.valueOf(time) + PERFSPLIT;
		}
		return perfData;
	}

	public synchronized static String checkVTMCert(Context ctx) {
		perfData = "";
		try {
			long startTime = 0;
			long endTime = 0;

			// prepare test cert
			final String cert = "MIIBezCCAR6gAwIBAgIIP5315tjukCEwDAYIKoEcz1UBg3UFADAxMQswCQYDVQQGEwJDTjERMA8GA1UEChMIR0xDVElEMDExDzANBgNVBAMTBkdMQ0EwMTAeFw0xNTEwMTYwNzM0MDlaFw0yMDEwMTQwNzM0MDlaMEAxCzAJBgNVBAYTAkNOMREwDwYDVQQKEwhHTENUSUQwMTENMAsGA1UECxMEU0lHTjEPMA0GA1UEAxMGV1pKTTAxMFkwEwYHKoZIzj0CAQYIKoEcz1UBgi0DQgAEpdTjxzLRt1zuXIEf8jAuQ95UwsT/VXS8MKlv1PGAQqauEh6S+vj8JYrvbsAXiYm8jYL41VXV2UE3Y0jFv7YGiaMPMA0wCwYDVR0PBAQDAgQwMAwGCCqBHM9VAYN1BQADSQAwRgIhAP0dwAHJu8NRXFhVylJnQ+72AFrDf6ZdFwYxT9Fh7HWpAiEAmAB6/u9kK/obLkfk3XigYOZIpY9GOdB/8SLBsJ8FDrE=";
		    
			IAVMPSoftCertComponent comp = null;
			int initState = VTMSUCCESS;
			byte[] csr = null;
			try {
				// Only the getInterface lookup is timed; the init call below is not included in
				// this pair's time.
				startTime = System.currentTimeMillis();
				comp = SecurityGuardManager.getInstance(ctx).getInterface(
						IAVMPSoftCertComponent.class);
				endTime = System.currentTimeMillis();

				if (comp == null) {
					initState = NOVTMERR;
					LoggerFactory.getTraceLogger().error(TAG,
							"get IAVMPSoftCertComponent fail ,return null ");
				} else {
					// A failed init is recorded as 101, but the later steps still run on the same
					// component.
					if (!comp.initAVMPSoftCert("0a09")) {
						initState = VTMINITERR;
						LoggerFactory.getTraceLogger().error(TAG,
								"IAVMPSoftCertComponent init fail");
					}
				}

				// Init outcome goes out with the lookup time; for a null component the whole
				// report is just '100#<ms>#'.
				buildPerfData(initState, endTime - startTime);

				// no component available, nothing more to check
				if (comp == null) {
					return perfData;
				}

			} catch (SecException ex) {
				// Exceptions are recorded with time 0 because endTime may not have been set for
				// this step.
				buildPerfData(ex.getErrorCode(), 0);
				LoggerFactory.getTraceLogger().error(TAG,
						"throw SecException : " + ex.getMessage());

				return perfData;
			}

			// generate csr
			try {
				startTime = System.currentTimeMillis();
				// The same index string is passed to the sign and verify calls below.
				csr = comp.generateCSR(Index, "CN=testsigner,C=CN", 0);

				endTime = System.currentTimeMillis();

				LoggerFactory.getTraceLogger().debug(TAG,
						"generateCSR time " + String.valueOf(endTime - startTime));

				if (csr == null) {
					buildPerfData(VTMRETNULLERR, endTime - startTime);
				} else {
					LoggerFactory.getTraceLogger().debug(TAG,
							"generateCSR len " + csr.length);
					buildPerfData(VTMSUCCESS, endTime - startTime);
				}

			} catch (SecException ex) {
				buildPerfData(ex.getErrorCode(), 0);
				LoggerFactory.getTraceLogger().error(TAG,
						"throw SecException : " + ex.getMessage());
			}

			// sign and verify
			{
				// Fixed payload; the first verify expects true against it, the second expects
				// false against 'test1'.
				byte[] srcData = "test".getBytes();
				byte[] sign = null;
				try {
					startTime = System.currentTimeMillis();
					sign = comp.signWithCert(Index, srcData, 0);
					endTime = System.currentTimeMillis();

					LoggerFactory
							.getTraceLogger()
							.debug(TAG,
									"signWithCert time "
											+ String.valueOf(endTime
													- startTime));

					if (sign == null) {
						buildPerfData(VTMRETNULLERR, endTime - startTime);
					} else {
						LoggerFactory.getTraceLogger().debug(TAG,
								"signWithCert len " + sign.length);
						buildPerfData(VTMSUCCESS, endTime - startTime);
					}

				} catch (SecException ex) {
					buildPerfData(ex.getErrorCode(), 0);
					LoggerFactory.getTraceLogger().error(TAG,
							"throw SecException : " + ex.getMessage());
				}

				boolean result = false;
				try {
					startTime = System.currentTimeMillis();
					// Verifies the signature from the step above against the unchanged payload;
					// true is recorded as 0, false as 104.
					result = comp.verifyWithCert(Index, sign, srcData, 0);
					endTime = System.currentTimeMillis();

					LoggerFactory
							.getTraceLogger()
							.debug(TAG,
									"verifyWithCert time "
											+ String.valueOf(endTime
													- startTime));
					LoggerFactory.getTraceLogger().debug(TAG,
							"verifyWithCert result " + String.valueOf(result));

					if (result) {
						buildPerfData(VTMSUCCESS, endTime - startTime);
					} else {
						buildPerfData(VTMVERIFYFAIL, endTime - startTime);
					}

				} catch (SecException ex) {
					buildPerfData(ex.getErrorCode(), 0);
					LoggerFactory.getTraceLogger().error(TAG,
							"throw SecException : " + ex.getMessage());
				}

				boolean noMatchResult = true;
				try {
					byte[] no_match_srcData = "test1".getBytes();
					startTime = System.currentTimeMillis();
					noMatchResult = comp.verifyWithCert(Index, sign,
							no_match_srcData, 0);
					endTime = System.currentTimeMillis();

					LoggerFactory
							.getTraceLogger()
							.debug(TAG,
									"verifyWithCert time "
											+ String.valueOf(endTime
													- startTime));
					LoggerFactory.getTraceLogger().debug(
							TAG,
							"verifyWithCert no match source data result "
									+ String.valueOf(noMatchResult));

					// Inverted check: a pass here means verification rejected the altered payload,
					// so false is recorded as 0 and true as 104.
					if (!noMatchResult) {
						buildPerfData(VTMSUCCESS, endTime - startTime);
					} else {
						buildPerfData(VTMVERIFYFAIL, endTime - startTime);
					}
				} catch (SecException ex) {
					buildPerfData(ex.getErrorCode(), 0);
					LoggerFactory.getTraceLogger().error(TAG,
							"throw SecException : " + ex.getMessage());
				}
			}

			{
				// install and get cert
				String certKey = "cert";
				try {
					startTime = System.currentTimeMillis();
					// Installs the bundled certificate string under the key "cert" so the next
					// step can read it back.
					boolean result = comp.installCert(certKey, cert);
					endTime = System.currentTimeMillis();

					LoggerFactory.getTraceLogger().debug(TAG,
							"install cert time " + String.valueOf(endTime - startTime));
					LoggerFactory.getTraceLogger().debug(TAG,
							"install cert result " + String.valueOf(result));

					if (result) {
						buildPerfData(VTMSUCCESS, endTime - startTime);
					} else {
						buildPerfData(VTMINSTALLFAIL, endTime - startTime);
					}

				} catch (SecException ex) {
					buildPerfData(ex.getErrorCode(), 0);
					LoggerFactory.getTraceLogger().error(TAG,
							"throw SecException : " + ex.getMessage());
				}

				try {
					startTime = System.currentTimeMillis();
					String getCert = comp.getCert(certKey);
					endTime = System.currentTimeMillis();

					LoggerFactory.getTraceLogger().debug(TAG,
							"get cert time " + String.valueOf(endTime - startTime));

					// The read-back passes only on an exact match with the bundled string; null,
					// empty or different text are all recorded as 103.
					if (getCert == null || getCert.isEmpty()
							|| !getCert.equals(cert)) {
						buildPerfData(VTMRETNULLERR, endTime - startTime);
					} else {
						LoggerFactory.getTraceLogger().debug(TAG,
								"get cert len " + String.valueOf(getCert.length()));
						buildPerfData(VTMSUCCESS, endTime - startTime);
					}
				} catch (SecException ex) {
					buildPerfData(ex.getErrorCode(), 0);
					LoggerFactory.getTraceLogger().error(TAG,
							"throw SecException : " + ex.getMessage());
				}
			}

		} catch (Exception ex) {
			// Any other exception ends the run after appending 102 with time 0; pairs from steps
			// already finished stay in the report.
			buildPerfData(VTMPROCERR, 0);
			LoggerFactory.getTraceLogger().error(TAG,
					"throw exception: " + ex.getMessage());
		}
		// A full pass yields seven pairs (init, CSR, sign, verify, mismatch verify, install,
		// read-back), each with code 0.
		return perfData;
	}
}
