/*
 * Shared constants for the AR platform module: user-action and business-type tags, a start-app
 * scheme, preference-style keys, file-name suffixes for the local recognition models, a broadcast
 * action, service and sync identifiers, and stage-log phase names. Every field is a public static
 * final value and the class has no methods or state.
 */
package com.alipay.mobile.scan.arplatform;

public class Constants {

    public static final String UA_AR_SCAN = "ar_bless_scan";
    public static final String AR_SCAN = "ARScan";

    public static final String BIZ_TYPE_AR_FU = "ar_fu";

    public static final String SPACE_CODE_AR_SCAN_RECOMMEND="ARSCAN_RECOMMEND";
    /**
     * The two literals join at compile time into one URI, and its url parameter is already
     * percent-encoded (%2F is '/'), so encoding it again would change the path.
     */
    public static final String AR_PET_H5_SCHEME = "alipays://platformapi/startapp?appId=APP_ID_PLACEHOLDER" +
            "&url=%2Fwww%2Fcreate.html&backgroundColor=0&showOptionMenu=NO&transparentTitle=always";

    public static final String KEY_PET_RED_POINT = "PetRedPoint";
    public static final String KEY_PET_HAS_OPENED = "PetHasOpened";

    /*----------------    govern important asset related     ----------------*/

    public static final String PACKAGE_NAME = "com.alipay.mobile.scan.arplatform";
    /**
     * The leading dot is part of the value, so it is appended straight to a base name.
     */
    public static final String MODEL_FILE_SUFFIX = ".dat";
    public static final String MODEL_FILE_SUFFIX_FREAK_DB = ".freakdb";

    public static final String LOCAL_REC_TYPE_FU="FU";
    public static final String LOCAL_REC_TYPE_ARCODE="arcode";

    //Markerless JNI模型文件
    public static final String LBP_SUFFIX = "_1_5.lbp19";
    /**
     * Like LBP_SUFFIX, this starts with an underscore rather than a dot, so it joins a base name
     * with '_' instead of forming a plain extension.
     */
    public static final String XFUNET_SUFFIX = "_1_5.xfunet19";
    public static final String SSD_SUFFIX = "_1_5.ssd19";
    //for pose model and data files
    public static final String POSE_MODEL_SUFFIX = "_pose.tflite";
    /**
     * The pose model and its data file share the '_pose' stem and differ only after the dot, so
     * one base name yields both.
     */
    public static final String POSE_DATA_SUFFIX = "_pose.txt";
    //for gesture detection model files
    public static final String GESTURE_MODEL_SUFFIX = ".gesture_det";
    /**
     * The detector and classifier suffixes share no stem, so each must be appended to a base name
     * separately.
     */
    public static final String GESTURE_DATA_SUFFIX = ".gesture_cls";
    //for vip order list
    public static final String VIP_ORDER_FILE_SUFFIX = ".viplist19";
    //for smile detection model file
    public static final String SMILE_MODEL_SUFFIX = ".smile_tf";
    //for bow detect
    public static final String BOW_SUFFIX = "_bow_0.dat";

    /**
     * 1000 ms is one second, so any API that takes seconds needs this value divided by 1000 first.
     */
    public static final int MAX_WAIT_TIME = 1000;//最大等待时间(ms)

    //广播通知前端关闭相机
    public static final String BROADCAST_FU_CARD_CLOSE_CAMERA = "AR_CLOSE_CAMERA";

    /*----------------    AR 服务相关     ----------------*/
    public static final String LINK_ARPLATFORM = "LINK_ARPLATFORM";

    public static final String SYNC_BIZ_TYPE_PET = "ARPET";


    public static final String SCAN_CAMERA_ERROR_HELP_LINK ="https://help.example/detailSolution.htm?questionId=201602034299&token=TOKEN_PLACEHOLDER&knowledgeType=1";

    /**********************        阶段日志        *********************/
    //open phase
    public static final String PHASE_ARPLATFORM_OPEN = "PHASE_ARPLATFORM_OPEN";
    //recognize phase
    public static final String PHASE_ARPLATFORM_LOCAL_RECOGNIZE = "PHASE_ARPLATFORM_LOCAL_RECOGNIZE";
    public static final String PHASE_ARPLATFORM_ARCODE_RECOGNIZE = "PHASE_ARPLATFORM_ARCODE_RECOGNIZE";
    public static final String PHASE_ARPLATFORM_UPLOAD_IMAGE = "PHASE_ARPLATFORM_UPLOAD_IMAGE";
    public static final String PHASE_ARPLATFORM_STATIC_IMAGE_RETURN = "PHASE_ARPLATFORM_STATIC_IMAGE_RETURN";
    /**
     * Each phase constant's value equals its own name, so log entries read the same as the
     * identifier used in code.
     */
    public static final String PHASE_ARPLATFORM_RPC = "PHASE_ARPLATFORM_RPC";
    //render phase
    public static final String PHASE_ARPLATFORM_RENDER = "PHASE_ARPLATFORM_RENDER";

}
