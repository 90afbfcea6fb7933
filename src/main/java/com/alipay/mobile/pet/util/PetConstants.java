/*
 * Shared string constants for the pet feature: action names, keys for parameter maps, prop status
 * values, event names and the app and web schemes that open related pages. Several keys are used
 * where a value is put into or read from a map or bundle. Matching code elsewhere relies on these
 * exact spellings, so any change must be made on both the writing side and the reading side.
 */
package com.alipay.mobile.pet.util;

public class PetConstants {
    public static final String ACTION_UI_GAME = "game";
    public static final String ACTION_UI_RECORD = "record";
    /**
     * ACTION_JUMP_PKG and ACTION_UI_PKG hold the same value, so the two cannot be told apart by
     * comparing values.
     */
    public static final java.lang.String ACTION_JUMP_PKG = "package";
    public static final java.lang.String ACTION_UI_PKG = "package";
    public static final String BROADCAST_PET_LAUNCH = "event_pet_launch";
    public static final String EVT_PET_RECEIVE_CAMERA_DATA = "pet_receive_camera_data";
    public static final java.lang.String KEY_CLOUD_ID = "cloudId";
    public static final java.lang.String KEY_COMPONENT_ID = "componentId";
    public static final java.lang.String KEY_COMPONENT_TYPE = "componentType";
    public static final java.lang.String KEY_LAUNCH_PARAMS = "launchParams";
    public static final java.lang.String KEY_LEARN_FLAG = "learnFlag";
    public static final java.lang.String KEY_LEARN_TIP = "learnTip";
    public static final java.lang.String KEY_PROP_EXPIRE_TIP = "expireTip";
    public static final java.lang.String KEY_RES_ID = "resId";
    public static final java.lang.String KEY_SIZE = "size";
    public static final java.lang.String KEY_SOURCE_ID = "sourceId";
    public static final java.lang.String KEY_TARGET = "target";
    /**
     * The value is spelled exactly as shown and has to match the status strings it is compared
     * with.
     */
    public static final String PROP_STATUS_NOT_OWNEND = "NOT_OWNEND";
    public static final String PROP_STATUS_UNUSED = "UNUSED";
    public static final String PROP_STATUS_USED = "USED";
    public static final String SCHEME_AGREEMENT = "https://render.example/p/f/fd-jca9hd72/index.html";

    /**
     * scheme for follow
     */
    public static final String SCHEME_FOLLOW_ID = "alipays://platformapi/startapp?appId=20000042&publicBizType=LIFE_APP&publicId=2018060160304496";

    /**
     * scheme for guidance
     */
    public static final String SCHEME_GUIDANCE = "https://render.example/p/f/arstar/index.html";

    /**
     * scheme for help
     */
    public static final String SCHEME_HELP = "alipays://platformapi/startapp?appId=20000691&url=%2Fwww%2Fsrc%2Fxmada.html%3Fscene%3Dapp_mengbao_sy";
    /**
     * The value ends right after the encoded petId parameter's equals sign, so it forms a complete
     * address only once an id is appended.
     */
    public static final String DIARY_SCHEME = "alipays://platformapi/startapp?appId=68687126&url=%2Fwww%2Findex.html%3FpetId%3D";

    /**
     * Plain values with no prefix; whatever compares against them must use these exact lowercase
     * spellings.
     */
    public static final String TARGET_LEARN = "learn";
    public static final String TARGET_WAKE_UP = "wakeup";
    /**
     * Key spelled "componet", unlike KEY_COMPONENT_ID; the two are different keys.
     */
    public static final String KEY_COMPONET = "componet";
    public static final String KEY_PROP_NAME = "propName";
    public static final String KEY_HAS_NEW_PROP = "hasNewProp";
    public static final String KEY_PET_INFO = "petInfo";
    public static final String KEY_PROP_INFO = "propInfo";
    public static final String KEY_PROP_ID = "propId";
    public static final String KEY_STATUS = "status";
    public static final String KEY_PET_ID = "petId";
    public static final String KEY_PAR_INFO = "parInfo";
    public static final String KEY_TYPE = "type";
    public static final String KEY_PROP_TYPE = "propType";
    public static final String KEY_MD5= "md5";
}
