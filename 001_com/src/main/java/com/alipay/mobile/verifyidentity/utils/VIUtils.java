package com.alipay.mobile.verifyidentity.utils;

/** Helpers of the verification flows. */
public class VIUtils {

    /** Whether the module step is the face check ("FACE" or a face step such as "FACE_ZOLOZ"). */
    public static boolean isGoingToFace(String nextStep) {
        return nextStep != null && nextStep.toUpperCase().startsWith("FACE");
    }
}
