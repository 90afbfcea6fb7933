/*
 * Runs picture content checks. initialize prepares the OCR detector made by EdgeDetectorFactory.
 * Each detect call first re-reads three ratios from the edge_picture_detect_config_switch JSON
 * into a PictureSwitchConfig that is kept between calls, then parses the content and runs OCR when
 * its ratio is drawn. Finally it either marks the content as sampled or reports it through
 * LogAgent, depending on whether the content is hit.
 */
package com.alipay.edge.contentsecurity;

import com.alipay.apmobilesecuritysdk.commonbiz.monitor.LogAgent;
import com.alipay.apmobilesecuritysdk.globalconfig.GlobalConfig;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;

import org.json.JSONObject;

public class EdgePictureDetectorImpl implements EdgePictureDetector {
    private final TraceLogger logger = LoggerFactory.getTraceLogger();

    /**
     * One instance is reused across calls, so a key missing from a later config keeps the last
     * value it was given.
     */
    private final PictureSwitchConfig pictureSwitches = new PictureSwitchConfig();

    private EdgeXnnDetector xnnDetector = EdgeDetectorFactory.createOcrDetector();

    @Override
    public final int initialize() {
        int errorCode = 0;
        logger.info("EdgePicDet", "edge picture detector initialize...");
        errorCode = xnnDetector.initialize();
        if (errorCode != 0) {
            logger.error("EdgePicDet", "edge picture detector initialize failed: xnn detector initialize error: " + errorCode);
        }
        return errorCode;
    }

    /**
     * 检测图片
     */
    @Override
    public final int detect(BaseEdgeContent content) {
        try {
            // refresh switch ratios from config; failures keep the previous values
            PictureSwitchConfig switches = this.pictureSwitches;
            // Each key is applied as soon as it is read, so if a later getInt throws, earlier keys
            // stay updated and the rest keep their old values; an unparsable string changes
            // nothing.
            try {
                String value = GlobalConfig.getSwitchValue("edge_picture_detect_config_switch");
                LoggerFactory.getTraceLogger().info("EdgePicDet", "edge_picture_detect_config_switch = " + value);
                JSONObject jsonObject = new JSONObject(value);
                if (jsonObject.has("ocr")) {
                    switches.ocrRatio = jsonObject.getInt("ocr");
                }
                if (jsonObject.has("sample")) {
                    switches.sampleRatio = jsonObject.getInt("sample");
                }
                if (jsonObject.has("upload")) {
                    switches.uploadRatio = jsonObject.getInt("upload");
                }
            } catch (Exception ignore) {
            }
            // Invalid content stops here with 22000, before any ratio is drawn.
            if (!content.parseContent()) {
                logger.error("EdgePicDet", "invalid picture content");
                return 22000;
            }
            if (GlobalConfig.isRandomHit(this.pictureSwitches.ocrRatio)) {
                logger.debug("EdgePicDet", "switch ocr ratio hit");
                // Its return code is ignored; the OCR outcome comes back only through
                // content.isHit and content.extra.
                xnnDetector.detect(content);
            }
            // Sampling is considered only for content that detection did not flag, which is why
            // this follows the OCR step.
            if (!content.isHit() && GlobalConfig.isRandomHit(this.pictureSwitches.sampleRatio)) {
                logger.debug("EdgePicDet", "switch sample ratio hit");
                content.sampled = true;
            }
            if (content.isHit() && GlobalConfig.isRandomHit(this.pictureSwitches.uploadRatio)) {
                logger.debug("EdgePicDet", "switch upload ratio hit, result: " + content.buildReport() + " | " + content.extra);
                LogAgent.logEdgeContentResult(content.buildReport(), content.extra);
            }
        } catch (Exception ex) {
            logger.error("EdgePicDet", ex.getMessage());
        }
        // Every path except invalid content returns 0, including exceptions caught above.
        return 0;
    }
}
