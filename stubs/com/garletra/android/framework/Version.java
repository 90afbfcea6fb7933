/*
 * Stand-in for an outside FIDO client SDK's version check (com.garletra.android.framework), which
 * no registry serves: whether a compatible authenticator service is installed. The SDK's list of
 * trusted service packages and signatures is not here, so no service is found: -1 (not installed).
 */
package com.garletra.android.framework;

import android.content.Context;

import java.util.List;

public class Version {

    /**
     * 0: a compatible service is installed (its package is added to servicePackages); 1: one is
     * installed but not compatible; -1: none is installed.
     */
    public static int checkServiceVersion(Context context, String serviceInterface, List<String> servicePackages) {
        return -1;
    }
}
