package com.alipay.android.phone.falcon.cardmanager;

/**
 * The keys of a card scan result (each key is its own name) and how the scan ended.
 */
public class FalconCardServiceResponse {
    public static final String ResultCode = "ResultCode";
    public static final String ResultQuitFlag = "ResultQuitFlag";
    public static final String ResultCurShootPage = "ResultCurShootPage";
    public static final String ResultImgByte = "ResultImgByte";
    public static final String ExtInfo = "ExtInfo";
    public static final String resultText = "resultText";

    /** How the scan ended. */
    public enum ExitTypeEnum {
        CompleteQuit,
        UserQuit,
        ParaError,
        NotPass,
        NetworkException,
        ServerException,
        AlbumError
    }
}
