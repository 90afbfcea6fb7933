/*
 * Runs OCR on picture content through an XMediaCoreBiz instance. initialize creates that instance
 * only when the ocr value in edge_picture_detect_config_switch is above 0 at the time of the call.
 * detect then passes the content string to the instance and writes the error code, a text flag and
 * the result JSON back onto the content. If initialize created no instance, every detect call
 * reports 22200.
 */
package com.alipay.edge.contentsecurity;

import com.alipay.android.phone.multimedia.xmediacorebiz.api.XMediaCoreBiz;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.ImageSecurityResult;
import com.alipay.apmobilesecuritysdk.globalconfig.GlobalConfig;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;

import org.json.JSONObject;

public class EdgeXnnOcrDetector implements EdgeXnnDetector {
    private static final TraceLogger logger = LoggerFactory.getTraceLogger();

    /**
     * Stays null unless initialize succeeded with ocr above 0; detect checks it first.
     */
    private XMediaCoreBiz xmediaCoreBiz = null;

    public EdgeXnnOcrDetector() {
    }

    @Override
    public final int initialize() {
        try {
            // load switch
            String value = GlobalConfig.getSwitchValue("edge_picture_detect_config_switch");
            LoggerFactory.getTraceLogger().info("EdgePicDet", "edge_picture_detect_config_switch = " + value);
            JSONObject jsonObject = new JSONObject(value);
            // create xnn predictor instance
            if (jsonObject.has("ocr") && jsonObject.getInt("ocr") > 0) {
                XMediaCoreBiz xMediaCoreBiz = new XMediaCoreBiz();
                if (!xMediaCoreBiz.init("edgePicSec", 10001, null)) {
                    logger.error("EdgeXnnDetector", "create xnn image detector failed: init failed");
                    return 22202;
                }
                xmediaCoreBiz = xMediaCoreBiz;
            }
        } catch (Exception ex) {
            logger.error("EdgeXnnDetector", "create xnn image detector exception: " + ex.getMessage());
            return 22203;
        } catch (Error ex) {
            logger.error("EdgeXnnDetector", "create xnn image detector error: " + ex.getMessage());
            return 22204;
        }
        return 0;
    }

    @Override
    public final int detect(BaseEdgeContent content) {

        if (this.xmediaCoreBiz == null) {
            logger.error("EdgeXnnDetector", "ocr detect failed: null xmedia instance");
            content.setOcrResult(22200, 0);
            return 22200;
        }
        try {
            String picture = content.getContent();
            logger.debug("EdgeXnnDetector", "ocr detect picture: " + picture);
            ImageSecurityResult result = (ImageSecurityResult) this.xmediaCoreBiz.process(picture, null);
            // A nonzero engine error is stored on the content, but the method returns 21201 rather
            // than that code.
            if (result.mErrorCode != 0) {
                logger.error("EdgeXnnDetector", "ocr detect failed: " + result.mErrorCode);
                content.setOcrResult(result.mErrorCode, 2);
                return 21201;
            }
            // The second argument is 3 when the engine found text and 2 otherwise; the result JSON
            // goes into content.extra, where the picture detector picks it up for upload.
            content.setOcrResult(0, (result.mHasText ? 3 : 2));
            String resultStr = result.toJSONString();
            content.extra = resultStr;
        } catch (Throwable t) {
            logger.error("EdgeXnnDetector", "ocr detect exception: " + t.getMessage());
            content.setOcrResult(21201, 2);
            return 21201;
        }
        return 0;
    }
}
