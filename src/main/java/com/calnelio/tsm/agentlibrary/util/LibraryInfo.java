/*
 * Reports the library version as a fixed string literal.
 */
package com.calnelio.tsm.agentlibrary.util;

public class LibraryInfo {

    public static String getVersion() {
        return "0.0.3-RELEASE";
    }
}
