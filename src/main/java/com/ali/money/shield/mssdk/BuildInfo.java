package com.ali.money.shield.mssdk;

/**
 * Build constants. InitTask logs VERSION_NAME on every init run; DEBUG is separate from
 * LogUtil.DEBUG, which debugLog controls.
 */
public final class BuildInfo {
    
    public static final boolean DEBUG = false;
    
    /**
     *  The package name of the project.
     */
    public static final String PACKAGE_NAME = "com.ali.money.shield.mssdk";
    
    /**
     *  The build type.
     */
    public static final String BUILD_TYPE = "release";
    
    /**
     *  The flavor of the project.
     */
    public static final String FLAVOR = "";
    
    /**
     *  The version of the project.
     */
    public static final int VERSION_CODE = 3;
    public static final String VERSION_NAME = "3.2.0.9";
    public static final long BUILD_TIME = 1528990200126L;
    
}
