/*
 * Converts background-control type codes between two numbering schemes. The schemes agree on
 * strict (1) but swap normal and loose (2 and 3). Each direction returns TYPE_UNKNOWN for any
 * other input.
 */
package com.alipay.mobile.manufacturer;

/**
 * 不同设备的后台类型转换
 */
public class TypeTranslate {
    public static final int TYPE_UNKNOWN = -1;
    public static class HUAWEI {
        public static final int TYPE_STRICT = 1;
        public static final int TYPE_NORMAL = 2;
        public static final int TYPE_LOOSE = 3;

        /**
         * Maps device-side codes to the app's codes, for example 3 (TYPE_LOOSE) to
         * ALIPAY.TYPE_LOOSE, which is 2.
         */
        public static int toAlipay(int type) {
            int ret = TYPE_UNKNOWN;
            switch (type) {
                case TYPE_STRICT:
                    ret = ALIPAY.TYPE_STRICT;
                    break;
                case TYPE_NORMAL:
                    ret = ALIPAY.TYPE_NORMAL;
                    break;
                case TYPE_LOOSE:
                    ret = ALIPAY.TYPE_LOOSE;
                    break;
            }
            return ret;
        }
    }

    public static class ALIPAY {
        public static final int TYPE_STRICT = 1;
        public static final int TYPE_LOOSE = 2;
        public static final int TYPE_NORMAL = 3;

        /**
         * The literals 1, 3 and 2 equal HUAWEI.TYPE_STRICT, TYPE_LOOSE and TYPE_NORMAL. For
         * example, 2 (ALIPAY.TYPE_LOOSE) returns 3.
         */
        public static int toHuawei(int type) {
            int ret = TYPE_UNKNOWN;
            switch (type) {
                case TYPE_STRICT:
                    ret = 1;
                    break;
                case TYPE_LOOSE:
                    ret = 3;
                    break;
                case TYPE_NORMAL:
                    ret = 2;
                    break;
            }
            return ret;
        }
    }
}
