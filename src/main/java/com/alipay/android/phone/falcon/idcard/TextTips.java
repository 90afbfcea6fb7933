package com.alipay.android.phone.falcon.idcard;

/**
 * The words the ID-card capture page shows: the tips under the frame, the quit question and the
 * scan-failed dialog.
 */
public class TextTips {
    public static final String cardTip = "Place the ID card inside the frame";
    public static final String tCardTip = "Place the temporary ID card inside the frame";
    public static final String normalFaceTip = "Place the photo side of the ID card in the frame";
    public static final String normalVersoTip = "Place the emblem side of the ID card in the frame";
    public static final String templeFaceTip = "Place the photo side of the temporary ID card in the frame";
    public static final String faceTip = "Put the photo side in the frame and find good light";
    public static final String versoTip = "Put the emblem side in the frame and find good light";
    public static final String blurTip = "The card is blurred, hold the phone still";
    public static final String lightReflectTip = "The card reflects light, tilt it a little";
    public static final String grayPrintTip = "Use the original card in colour, not a copy";
    public static final String manulTakePicTip = "Tap the button to take the picture yourself";
    public static final String quitTipString = "Stop taking the ID card picture?";
    public static final String scanFailed = "The card could not be recognized";
    public static final String scanAgain = "Scan again";
    public static final String myselfTakePic = "Take it myself";
}
