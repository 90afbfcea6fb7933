package com.alipay.mdistinguish.service.rpc.ocr;

import com.alipay.mobile.framework.service.annotation.OperationType;

/**
 * The OCR recognition facade: recognize the text in an image, and save the corrected result.
 */
public interface OcrRecRpcService {

    @OperationType("alipay.mdistinguish.ocr.recImage")
    OcrRecImageRpcResponsePB recImage(OcrRecImageRpcRequestPB request);

    @OperationType("alipay.mdistinguish.ocr.saveResult")
    OcrSaveResultRpcResponsePB saveResult(OcrSaveResultRpcRequestPB request);
}
