package com.alipay.mobile.scan.arplatform.app.camera;

import com.alipay.mobile.bqcscanservice.BQCScanEngine;
import com.alipay.mobile.bqcscanservice.BQCScanResult;
import com.alipay.mobile.bqcscanservice.impl.BQCScanTask;
import com.alipay.mobile.scan.arplatform.Logger;

/**
 * One frame handed by ScanController to its engine on the ScanTaskExecutor. While it runs it
 * owns the engine: a destroy asked for meanwhile (destroyRequested) is done when it ends.
 */
class ScanTask extends BQCScanTask<BQCScanResult> {
    final ScanController controller;
    BQCScanEngine engine;
    volatile boolean running;
    volatile boolean destroyRequested;

    ScanTask(ScanController controller, BQCScanEngine engine) {
        this.controller = controller;
        this.engine = engine;
    }

    @Override
    public void onPreExecute() {
        running = true;
    }

    /**
     * Frames queued before scanning was disabled return null and never reach the engine.
     */
    @Override
    public BQCScanResult doInBackground() {
        if (controller.scanEnable && engine != null) {
            try {
                return engine.process(mData, mCamera, controller.scanRegion, mPreviewSize, mPreviewFormat);
            } catch (Exception e) {
                Logger.e(ScanController.TAG, "scan task doInBackground exception", e);
            }
        }
        return null;
    }

    /**
     * A true answer of the engine ends scanning until the next setScanEnable(true).
     */
    @Override
    public void onPostExecute(BQCScanResult result) {
        if (controller.scanEnable && engine != null) {
            try {
                if (engine.onProcessFinish(result)) {
                    controller.scanEnable = false;
                }
            } catch (Exception e) {
                Logger.e(ScanController.TAG, "scan task onPostExecute exception", e);
            }
        }
        if (destroyRequested) {
            controller.destroyEngine(engine);
            engine = null;
        }
        running = false;
    }
}
