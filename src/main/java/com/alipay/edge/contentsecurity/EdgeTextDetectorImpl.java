/*
 * Runs text content checks with a keyword detector and a model detector created by
 * EdgeDetectorFactory. initialize loads the keywords and then initializes the model detector.
 * detect refreshes four ratios from the edge_text_detect_config_switch JSON into a
 * TextSwitchConfig kept between calls, parses the content, and runs each detector when its ratio
 * is drawn. It then marks unflagged content as sampled or uploads a report for flagged content.
 * The keyword configuration can be replaced and read back through the keyword detector at any
 * time.
 */
package com.alipay.edge.contentsecurity;

import com.alipay.apmobilesecuritysdk.commonbiz.monitor.LogAgent;
import com.alipay.apmobilesecuritysdk.globalconfig.GlobalConfig;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;

import org.json.JSONObject;

public class EdgeTextDetectorImpl implements EdgeTextDetector {
    private final TraceLogger logger = LoggerFactory.getTraceLogger();

    /**
     * Shared across calls, so a key missing from a later config leaves the last value in place.
     */
    private final TextSwitchConfig textSwitches = new TextSwitchConfig();

    private final EdgeKeywordDetector keywordDetector = EdgeDetectorFactory.createKeywordDetector();

    private EdgeXnnDetector xnnDetector = EdgeDetectorFactory.createWhiteModelDetector();

    @Override
    public final int initialize() {
        int errorCode = 0;
        logger.info("EdgeTextDet", "edge text detector initialize...");
        // Both steps run even if the first fails; each failure is only logged, and initialize
        // still returns 0.
        errorCode = keywordDetector.loadKeywords();
        if (errorCode != 0) {
            logger.error("EdgeTextDet", "edge text detector initialize failed: keyword detector initialize error: " + errorCode);
        }
        errorCode = xnnDetector.initialize();
        if (errorCode != 0) {
            logger.error("EdgeTextDet", "edge text detector initialize failed: xnn detector initialize error: " + errorCode);
        }
        return 0;
    }

    /**
     * 检测文本
     */
    @Override
    public final int detect(BaseEdgeContent content) {
        try {
            // refresh switch ratios from config; failures keep the previous values
            TextSwitchConfig switches = this.textSwitches;
            try {
                String value = GlobalConfig.getSwitchValue("edge_text_detect_config_switch");
                LoggerFactory.getTraceLogger().info("EdgeTextDet", "edge_text_detect_config_switch = " + value);
                JSONObject jsonObject = new JSONObject(value);
                // The JSON key names come from the TextSwitchConfig statics, so changing them
                // there changes which config values are read.
                if (jsonObject.has(TextSwitchConfig.keywordKey)) {
                    switches.keywordRatio = jsonObject.getInt(TextSwitchConfig.keywordKey);
                }
                if (jsonObject.has(TextSwitchConfig.watermarkKey)) {
                    switches.watermarkRatio = jsonObject.getInt(TextSwitchConfig.watermarkKey);
                }
                if (jsonObject.has(TextSwitchConfig.sampleKey)) {
                    switches.sampleRatio = jsonObject.getInt(TextSwitchConfig.sampleKey);
                }
                if (jsonObject.has(TextSwitchConfig.uploadKey)) {
                    switches.uploadRatio = jsonObject.getInt(TextSwitchConfig.uploadKey);
                }
            } catch (Exception ignore) {
            }
            // For invalid content, a keyword result with code 21000 is recorded on the content
            // before the same code is returned.
            if (!content.parseContent()) {
                logger.error("EdgeTextDet", "invalid text content");
                content.setKeywordResult(21000, 0, "");
                return 21000;
            }
            if (GlobalConfig.isRandomHit(this.textSwitches.keywordRatio)) {
                logger.debug("EdgeTextDet", "switch kw ratio hit");
                // Both detector calls ignore their return codes, and the watermark draw happens
                // whatever the keyword outcome, so one content can pass through both detectors.
                keywordDetector.detect(content);
            }
            if (GlobalConfig.isRandomHit(this.textSwitches.watermarkRatio)) {
                logger.debug("EdgeTextDet", "switch wm ratio hit");
                xnnDetector.detect(content);
            }
            // Sampling applies only to content that neither detector flagged, which is why it
            // comes after both detections.
            if (!content.isHit() && GlobalConfig.isRandomHit(this.textSwitches.sampleRatio)) {
                logger.debug("EdgeTextDet", "switch sample ratio hit");
                content.sampled = true;
            }
            if (content.isHit() && GlobalConfig.isRandomHit(this.textSwitches.uploadRatio)) {
                logger.debug("EdgeTextDet", "switch upload ratio hit, result: " + content.buildReport() + " | " + content.extra);
                LogAgent.logEdgeContentResult(content.buildReport(), content.extra);
            }
        } catch (Exception ex) {
            logger.error("EdgeTextDet", ex.getMessage());
        }
        // Apart from invalid content, this returns 0 even when an exception was caught and logged.
        return 0;
    }

    @Override
    public final int detectKeywordsJson(JSONObject json) {
        // Hands the JSON to the keyword detector and returns its code unchanged.
        return keywordDetector.update(json);
    }

    @Override
    public final JSONObject getKeywordConfig() {
        return keywordDetector.exportConfig();
    }
}
