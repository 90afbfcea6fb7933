package com.alipay.android.phone.falcon.algorithms;

/**
 * The scan page's message codes (a uiHandler message's what): the result states that
 * AlgorithmManager hands to BitmapDetectCallback (0 success, 1 not found, 3 position, 4 blur,
 * 5 glare, 6 aspect/resolution, 14/15 the other side of the card shown) and the page's own steps.
 * 12 and 13 are the page's literal preview stop/restart messages and stay free.
 */
public final class AlgParams {
    public static final int kAlgResOk = 0;
    public static final int kAlgCardScanError = 1;
    public static final int kAlgCardFrontSmall = 2;
    public static final int kAlgCardPosError = 3;
    public static final int kAlgCardTooFuzzy = 4;
    public static final int kAlgCardFrontGlare = 5;
    public static final int kAlgCardDpi = 6;
    public static final int kAlgUpLoadBegain = 7;
    public static final int kAlgCardFrontOutScreen = 8;
    public static final int kAlgCardScanCompleted = 9;
    public static final int kAlgCameraError = 10;
    public static final int kAlgNetWorkError = 11;
    public static final int kAlgPosErrorTurnPass = 14;
    public static final int kAlgPosErrorTurnPassOther = 15;
    public static final int kAlgCreatImageBegain = 16;
    public static final int kAlgCardBackGutter = 17;
    public static final int kAlgBackClose = 18;
    public static final int kAlgChannelCompleted = 19;

    private AlgParams() {
    }
}
