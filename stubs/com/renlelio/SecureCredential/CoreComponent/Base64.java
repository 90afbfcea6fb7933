/*
 * Stand-in for an outside certificate SDK's Base64 (com.renlelio.SecureCredential.CoreComponent),
 * which no registry serves: the platform's Base64 with the same flags (2: no line wraps).
 */
package com.renlelio.SecureCredential.CoreComponent;

public class Base64 {

    public static byte[] encode(byte[] input, int flags) {
        return android.util.Base64.encode(input, flags);
    }
}
