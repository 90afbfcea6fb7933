/*
 * Runnable that carries a message JSON string, an id and a before/after time pair, and passes them
 * to the helper's handleMessageJson when run.
 */
package com.alipay.mobile.chatapp.ui;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public class MsgActivityHelper$8 implements Runnable {
    public static ChangeQuickRedirect patchRedirect;
    final /* synthetic */ MsgActivityHelper helper;
    final /* synthetic */ long val$after_time;
    final /* synthetic */ long val$before_time;
    final /* synthetic */ long val$id;
    final /* synthetic */ String val$json;

    MsgActivityHelper$8(MsgActivityHelper msgActivityHelper, String str, long j, long j2, long j3) {
        this.helper = msgActivityHelper;
        this.val$json = str;
        this.val$id = j;
        this.val$before_time = j2;
        this.val$after_time = j3;
    }

    public void run() {
        // Skipped when the helper's activity is finishing, or when a PatchProxy patch handles run.
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported && !this.helper.activity.isFinishing()) {
            this.helper.handleMessageJson(this.val$json, this.val$id, this.val$before_time, this.val$after_time);
        }
    }
}
