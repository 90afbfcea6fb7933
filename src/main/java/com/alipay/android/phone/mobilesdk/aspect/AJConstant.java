package com.alipay.android.phone.mobilesdk.aspect;

/**
 * Names shared by the aspect processors.
 */
public class AJConstant {

    /**
     * Makes the ids under which permission uses and requests are logged: "use:Class#method" (with
     * a qualifier, "use:Class#method:qualifier") and "request:permission".
     */
    public static class IDProducer {

        public static String forUsePermission(Class targetClass, String methodName) {
            return "use:" + (targetClass == null ? "null" : targetClass.getName()) + "#" + methodName;
        }

        public static String forUsePermission(Class targetClass, String methodName, String qualifier) {
            return forUsePermission(targetClass, methodName) + ":" + qualifier;
        }

        public static String forRequestPermission(String permission) {
            return "request:" + permission;
        }
    }
}
