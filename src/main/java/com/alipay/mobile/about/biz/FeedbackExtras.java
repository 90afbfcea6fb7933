package com.alipay.mobile.about.biz;

/**
 * The keys of the feedback pages' start parameters and intent extras, and of their config
 * switches.
 */
public class FeedbackExtras {
    public static final String APP_ID = "appId";
    public static final String BIZ_ID = "bizId";
    public static final String BIZ_TOKEN = "bizToken";
    public static final String BIZ_EX_INFO = "bizExInfo";
    public static final String SCENE_ID = "sceneId";
    public static final String SRC_TAG = "srcTag";
    public static final String DRAFT_TEXT = "draftText";
    public static final String HINT_TEXT = "hintText";
    public static final String IMAGE_PATH = "imagePath";
    public static final String IMAGE_URL = "imageUrl";
    public static final String PROBLEMS = "problems";
    public static final String PROPOSAL_SUFFIX = "proposalSuffix";
    public static final String FEEDBACK_ID_KEY = "feedbackId";
    public static final String REQUEST_GUIDE_KEY = "requestGuide";
    public static final String SWITCH_CONFIG_KEY = "FEEDBACK_GUIDE_SWITCH";
    public static final String SWITCH_TITLE_CONFIG_KEY = "FEEDBACK_GUIDE_TITLE_SWITCH";
}
