package com.alipay.android.phone.falcon.idcard;

import android.os.Bundle;

import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * The ID card recognition service: a caller asks for a recognition with a callback, the capture
 * page ({@link IdCardPhoto}) hands its result or its quit back through doCallBack, which tells the
 * registered callback.
 */
public abstract class IdCardRecognizeService extends ExternalService {

    /** The keys of the request extras and of the result bundle. */
    public static class IdCardConstants {
        /** Request: a value naming the page that serves the request instead of the capture page. */
        public static final String ActivityChange = "ActivityChange";
        /** Result: "quit" when the user left without a result, "notquit" with a result. */
        public static final String ResultQuitFlag = "ResultQuitFlag";
        public static final String ResultImgByte = "ResultImgByte";
        /** Result: the side captured (1 portrait, 2 emblem, 3 temporary card). */
        public static final String ResultPhotoType = "ResultPhotoType";
        public static final String ResultName = "ResultName";
        public static final String ResultGender = "ResultGender";
        public static final String ResultNationality = "ResultNationality";
        public static final String ResultBirthday = "ResultBirthday";
        public static final String ResultCardNumber = "ResultCardNumber";
        public static final String ResultAddress = "ResultAddress";
        public static final String ResultPicPath = "ResultPicPath";
        public static final String ResultValidPeriod = "ResultValidPeriod";
        public static final String ResultIssueAuthority = "ResultIssueAuthority";
        /** Result: the caller's inputBizParam after the server's answer (read back by this name). */
        public static final String outputBizParam = "outputBizParam";
        public static final String uniqueTokenId = "uniqueTokenId";
    }

    /** Drops the registered callbacks. */
    public abstract void clear();

    /** Tells the registered callbacks the bundle, then drops them. */
    public abstract void doCallBack(Bundle bundle);

    /** Tells the registered callbacks the bundle; drops them when clear is true. */
    public abstract void doCallBack(Bundle bundle, boolean clear);

    /** Registers the callback and opens the capture page for the sides the extras ask. */
    public abstract void recognizeIdCard(IdCardRecognizeCallBack callBack, Bundle extras);
}
