package com.alipay.mobile.beehive.lottie;

public final class R {

    public static final class string {
        public static final int back=0x38070006;
        public static final int cancel=0x38070009;
        public static final int confirm=0x38070023;
        public static final int loading=0x3807004b;
        public static final int send=0x3807008e;
        public static final int take_photo=0x380700a0;
    }
    
    public static final class dimen {
        public static final int emotion_default_height=0x3808001b;
        public static final int emotion_default_height_max=0x3808001c;
        public static final int emotion_default_height_min=0x3808001d;
    }
}
