/*
 * Records one album-control behaviour event from two strings and a long fixed at construction, and
 * sends it to the behaviour logger when run executes. The strings go into param1 and param2
 * without any emptiness check, and the long goes into param3 as decimal text, so 1500 gives
 * "1500".
 */
package com.alipay.phone.scancode.support;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

public final class AlbumControlRecorder implements Runnable {
    public static ChangeQuickRedirect changeRedirect;
    final String param1;
    final String param2;
    final long timestamp;

    AlbumControlRecorder(String param1, String param2, long timestamp) {
        this.param1 = param1;
        this.param2 = param2;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        // When PatchProxy.proxy reports the call as supported, the body is skipped and nothing is
        // logged.
        if (!PatchProxy.proxy(new Object[0], this, changeRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setUserCaseID("android-scan-album-control");
            behavor.setSeedID("scan.asac");
            behavor.setAppID("10000007");
            behavor.setParam1(this.param1);
            behavor.setParam2(this.param2);
            behavor.setParam3(String.valueOf(this.timestamp));
            behavor.setBehaviourPro("Scan");
            LoggerFactory.getBehavorLogger().event("event", behavor);
        }
    }
}
