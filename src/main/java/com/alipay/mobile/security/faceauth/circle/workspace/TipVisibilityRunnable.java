/*
 * Sets the tip's visibility from the result of showFaceStatus and records the current tip text
 * through recordExtService when that service is set. It then queues a TipVisibilityRetryRunnable
 * one second later through mainHandler.
 */
package com.alipay.mobile.security.faceauth.circle.workspace;

import android.view.View;

import com.alipay.mobile.security.faceauth.extservice.RecordExtAction;

import java.util.HashMap;
import java.util.Map;

final class TipVisibilityRunnable implements Runnable {
    final AlipayDetectTask detectTask;

    TipVisibilityRunnable(AlipayDetectTask detectTask) {
        this.detectTask = detectTask;
    }

    public final void run() {

        if (detectTask.faceCircle != null) {
            // The boolean from showFaceStatus decides visibility. True makes the tip and its
            // container VISIBLE; false makes both GONE, so they take no layout space.
            if (detectTask.showFaceStatus()) {
                detectTask.faceCircle.getTip().setVisibility(View.VISIBLE);
                detectTask.faceCircle.getTipContainer().setVisibility(View.VISIBLE);
            } else {
                detectTask.faceCircle.getTip().setVisibility(View.GONE);
                detectTask.faceCircle.getTipContainer().setVisibility(View.GONE);
            }

            // The text null check keeps toString from failing. The prompt entry carries whatever
            // the tip shows right after the visibility change above.
            if (detectTask.recordExtService != null && detectTask.faceCircle.getTip().getText() != null) {
                Map<String, String> args = new HashMap<String, String>();
                args.put("prompt", detectTask.faceCircle.getTip().getText().toString());
                detectTask.recordExtService.write(RecordExtAction.RECORD_EXIT_GUIDE_PAGE_PROMPT_COPY_POINT, args);
            }
        }

        // The retry is queued whenever mainHandler exists, even if faceCircle was null and nothing
        // else ran.
        if (detectTask.mainHandler != null) {
            detectTask.mainHandler.postDelayed(new TipVisibilityRetryRunnable(this), 1000);
        }

    }

}
