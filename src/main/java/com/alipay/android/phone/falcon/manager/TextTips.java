package com.alipay.android.phone.falcon.manager;

/**
 * The words the card pages show: tips under the frame, the detector's warnings, upload and network
 * messages, the album page's results, and the server's reasons for asking a new picture.
 */
public class TextTips {
    public static final String cardTip = "Place the ID card inside the frame";
    public static final String tCardTip = "Place the temporary ID card inside the frame";
    public static final String normalTip1 = "Place the card inside the frame";
    public static final String normalFaceTip = "Place the photo side of the ID card in the frame";
    public static final String normalVersoTip = "Place the emblem side of the ID card in the frame";
    public static final String faceTip = "Put the photo side in the frame and find good light";
    public static final String versoTip = "Put the emblem side in the frame and find good light";
    public static final String blurTip = "The ID card is blurred, hold the phone still";
    public static final String blurComTip = "The card is blurred, hold the phone still";
    public static final String lightReflectTip = "The ID card reflects light, tilt it a little";
    public static final String lightReflctComTip = "The card reflects light, tilt it a little";
    public static final String grayPrintTip = "Use the original ID card in colour, not a copy";
    public static final String grayPrintComTip = "Use the original card in colour, not a copy";
    public static final String checkNotOk = "The picture did not pass the check, try again";
    public static final String manulTakePicTip = "Tap the button to take the picture yourself";
    public static final String myselfTakePic = "Take it myself";
    public static final String scanAgain = "Scan again";
    public static final String scanFailed = "The card could not be recognized";
    public static final String quitTipString = "Stop taking the card picture?";
    public static final String userCancleTip = "You stopped taking the picture";
    public static final String cameraPermission = "Allow the camera in the settings to take the picture";
    public static final String upLoading = "Uploading...";
    public static final String uploadingVersoSide = "Uploading, now turn the card to the emblem side";
    public static final String serverChecking = "The server is checking the picture";
    public static final String netWorkErrorTip = "Network error, try again";
    public static final String netWorkNotAvilable = "No network, check the connection";
    public static final String netWorkTransErrorTip = "The upload failed, try again";
    public static final String otherError = "Something went wrong, try again later";
    public static final String albumPassText = "The picture passed";
    public static final String albumNotPassText = "The picture did not pass";
    public static final String albumNetServerErr = "Network or server error";
    public static final String albumPicError = "The picture could not be read";
    public static final String imageQualityBad = "The picture quality is too low";
    public static final String giveupCheck = "The check was given up";
    public static final String exceptedPhoto = "The picture is not the expected card";
    public static final String notCustomPhoto = "The picture is not of your own card";
}
