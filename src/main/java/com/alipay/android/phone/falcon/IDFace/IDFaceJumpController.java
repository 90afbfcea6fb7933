package com.alipay.android.phone.falcon.IDFace;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Jumps between the card flow's native page and its H5 guide pages: opens a guide page (the
 * IDFace web page) for an address, and names the keys and values of the H5 result that say where
 * the flow goes next (the flag under FC_JUMP_GOTO_FLAG: the ID card scan, the face check,
 * another web page, or handling the page's back info under FC_JUMP_FACE_PARAMS).
 */
public class IDFaceJumpController {
    public static final String FC_JUMP_GOTO_FLAG = "fc_jump_goto_flag";
    public static final String FC_JUMP_GOTO_ID_EXAM = "fc_jump_goto_id_exam";
    public static final String FC_JUMP_GOTO_FACE_EXAM = "fc_jump_goto_face_exam";
    public static final String FC_JUMP_GOTO_WEBVIEW = "fc_jump_goto_webview";
    public static final String FC_JUMP_GOTO_HANDLE_BACK_PAGE = "fc_jump_goto_handle_back_page";
    public static final String FC_JUMP_FACE_PARAMS = "fc_jump_face_params";

    private static IDFaceJumpController sInstance;

    public static synchronized IDFaceJumpController getInstance() {
        if (sInstance == null) {
            sInstance = new IDFaceJumpController();
        }
        return sInstance;
    }

    /** Opens the H5 guide page (WebViewActivity, by its name) at the address over the activity. */
    public void gotoH5GuidePage(Activity activity, String url) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.alipay.android.phone.falcon.IDFace.WebViewActivity");
        Bundle extras = new Bundle();
        extras.putString("url", url);
        intent.putExtras(extras);
        activity.startActivity(intent);
    }
}
