package com.alipay.android.phone.o2o.lifecircle.askquestion.utils;

import android.content.Context;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.alipay.android.phone.o2o.lifecircle.askquestion.model.TopicModel;

/** Helpers of the ask-a-question pages. */
public class AskQuestionUtils {

    /** Whether the two topics are the same one (same content id, or same title when neither has an id). */
    public static boolean dataIsSame(TopicModel a, TopicModel b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (!TextUtils.isEmpty(a.contentId) || !TextUtils.isEmpty(b.contentId)) {
            return TextUtils.equals(a.contentId, b.contentId);
        }
        return TextUtils.equals(a.title, b.title);
    }

    /** Hides the soft keyboard of the window. */
    public static void closeInputMethod(Context context, IBinder windowToken) {
        if (context == null || windowToken == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }
}
