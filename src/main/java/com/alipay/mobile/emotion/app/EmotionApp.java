/*
 * Opens one of the emotion screens, chosen by the "path" string in the start parameters. onCreate
 * and onRestart store the bundle, and onStart parses it and routes, so every start or restart
 * opens a screen and passes the same bundle on to that activity.
 */
package com.alipay.mobile.emotion.app;

import android.os.Bundle;

import com.alipay.mobile.emotion.activity.EmotionCustomListActivity_;
import com.alipay.mobile.emotion.activity.EmotionDetailActivity_;
import com.alipay.mobile.emotion.activity.EmotionInputActivity_;
import com.alipay.mobile.emotion.activity.EmotionManagerActivity_;
import com.alipay.mobile.emotion.activity.EmotionPreviewActivity_;
import com.alipay.mobile.emotion.activity.EmotionStoreActivity_;
import com.alipay.mobile.emotion.util.JumpUtil;
import com.alipay.mobile.framework.app.ActivityApplication;

public class EmotionApp extends ActivityApplication {

    private Bundle params;
    private String path;

    /**
     * 可以在 {@link #onCreate(android.os.Bundle)}
     * 中解析参数，也可以在{@link #onStart()}方法中。
     */
    private void parseParams() {
        // When params is null, path keeps whatever value it already had.
        if (params != null) {
            path = params.getString("path");
        }
    }

    private void route() {
        // Any path not matched below, including null, opens the store screen.
        if ("manager".equals(path)) {
            JumpUtil.startActivity(params, EmotionManagerActivity_.class);
        } else if ("store".equals(path)) {
            JumpUtil.startActivity(params, EmotionStoreActivity_.class);
        } else if ("preview".equals(path)) {
            JumpUtil.startActivity(params, EmotionPreviewActivity_.class);

        }else if ("detail".equals(path)) {
            JumpUtil.startActivity(params, EmotionDetailActivity_.class);
        
        }  else if ("favorite".equals(path)) {
            JumpUtil.startActivity(params, EmotionCustomListActivity_.class);

        }   else if ("input".equals(path)) {
            JumpUtil.startActivity(params, EmotionInputActivity_.class);

        } else {
            JumpUtil.startActivity(params, EmotionStoreActivity_.class);
        }
    }

    public String getEntryClassName() {
        return null;
    }

    protected void onCreate(Bundle params) {
        this.params = params; //传入参数
    }

    /**
     * Takes the new bundle and runs the full start sequence again, so a restart with a different
     * path opens that screen.
     */
    protected void onRestart(Bundle params) {
        this.params = params;
        onStart();
    }

    protected void onStart() {
        parseParams();
        route();
    }

    protected void onStop() {
    }

    protected void onDestroy(Bundle params) {
    }
    
}
