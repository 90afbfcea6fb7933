package com.alipay.mobile.scan.arplatform.falcon;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.falcon.arplatform.FalconARKitRecManager;

/**
 * @Description: falcon单例
 */
public class FalconArRecognitionInstance {

    private static volatile FalconARKitRecManager sInstance;

    public FalconArRecognitionInstance() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * Dropping the reference only lets getInstance build a fresh manager next time; the old one is
     * not released here, and this write is not synchronized.
     */
    public static void destroyInstance(){
        sInstance=null;
    }

    /**
     * Double-checked lazy creation; sInstance is volatile, so the outer unlocked check sees either
     * null or a fully constructed manager.
     */
    public static FalconARKitRecManager getInstance(){
        if (sInstance==null){
            synchronized (FalconArRecognitionInstance.class){
                if (sInstance==null){
                    sInstance = new FalconARKitRecManager();
                }
            }
        }
        return sInstance;
    }
}
