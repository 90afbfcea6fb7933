/*
 * Holds the scheme service that is looked up from the launcher's application context at
 * construction and exposed as a public field.
 */
package com.alipay.mobile.citycard.scheme;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.SchemeService;

public final class SchemeServiceProvider {

	public SchemeService schemeService;

	private SchemeServiceProvider() {
		schemeService = null;
		schemeService = (SchemeService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
				.findServiceByInterface(SchemeService.class.getName());
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}

	// package-level access to the private constructor
	SchemeServiceProvider(byte unused) {
		// Delegates to the private constructor so package code can create an instance; the byte
		// argument is ignored.
		this();
	}

}
