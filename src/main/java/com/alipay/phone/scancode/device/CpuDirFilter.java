/*
 * Accepts, as a FileFilter, only files whose name is "cpu" followed by nothing but decimal digits.
 */
package com.alipay.phone.scancode.device;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

import java.io.File;
import java.io.FileFilter;

public final class CpuDirFilter implements FileFilter {
    public static ChangeQuickRedirect redirector;

    CpuDirFilter() {
    }

    @Override
    public final boolean accept(File file) {
        // When the redirector handles the call, its Boolean result replaces the name check.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{file}, this, redirector, false, "accept(java.io.File)", new Class[]{File.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        String name = file.getName();
        // "cpu0" and "cpu12" pass and "cpufreq" fails at 'f'; a plain "cpu" passes too, because
        // the loop starting at index 3 runs zero times.
        if (name.startsWith("cpu")) {
            for (int i = 3; i < name.length(); i++) {
                if (!Character.isDigit(name.charAt(i))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
