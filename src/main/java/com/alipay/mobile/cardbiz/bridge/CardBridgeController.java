/*
 * Maps numeric external card types to native card views and registers which template ids use which
 * types. registerExtCardConfig hands a fixed JSON table to CardViewExternalConfig, pairing each
 * template id with a DIVIDER meta of value 1 and a MIDDLE meta whose value is a type from 51 to
 * 56. getExtCardView later turns such a type into a new view instance, and isExtCard separates
 * these types from lower ones by the threshold 50.
 */
package com.alipay.mobile.cardbiz.bridge;

import android.content.Context;

import com.alipay.mobile.cardbiz.lifecard.template.Article;
import com.alipay.mobile.cardbiz.lifecard.template.LifeCoupon;
import com.alipay.mobile.cardbiz.lifecard.template.LifeShortVideo;
import com.alipay.mobile.cardbiz.lifecard.template.MultiImageText;
import com.alipay.mobile.cardbiz.lifecard.template.SimpleText;
import com.alipay.mobile.cardbiz.lifecard.template.TextWithImages;
import com.alipay.mobile.socialcardwidget.base.view.BaseCardView;

public class CardBridgeController {
    /**
     * Types above this base belong to the external bundle; the named constants take 51 to 54, and
     * the view switch also handles 55 and 56 as literals.
     */
    public static final int EXTERNAL_BUNDLE = 50;
    public static final int T_SIMPLE_TEXT = EXTERNAL_BUNDLE + 1;
    public static final int T_TEXT_IMAGES = EXTERNAL_BUNDLE + 2;
    public static final int T_ARTICLE = EXTERNAL_BUNDLE + 3;
    public static final int T_MULTI_IMAGE_TEXT = EXTERNAL_BUNDLE + 4;
    public static boolean isExtCard(int type) {
        // Strictly greater, so 50 itself is not external while 51 through 56 are; values above 56
        // also pass here, and getExtCardView returns null for them.
        return type > EXTERNAL_BUNDLE;
    }

    public static void registerExtCardConfig() {
        // Several template ids share one type: lifeSingleImageText, lifeSingle and
        // lifeDetailSingle all carry MIDDLE 53, so each of them is drawn by an Article view.
        String JSON = "[{\"tid\":\"lifeSingleImageText\",\"meta\":[{\"s\":\"DIVIDER\",\"v\":1},{\"s\":\"MIDDLE\",\"v\":53}]},{\"tid\":\"lifeText\",\"meta\":[{\"s\":\"DIVIDER\",\"v\":1},{\"s\":\"MIDDLE\",\"v\":51}]},{\"tid\":\"lifeImage\",\"meta\":[{\"s\":\"DIVIDER\",\"v\":1},{\"s\":\"MIDDLE\",\"v\":52}]},{\"tid\":\"lifeSingle\",\"meta\":[{\"s\":\"DIVIDER\",\"v\":1},{\"s\":\"MIDDLE\",\"v\":53}]},{\"tid\":\"lifeDetailSingle\",\"meta\":[{\"s\":\"DIVIDER\",\"v\":1},{\"s\":\"MIDDLE\",\"v\":53}]},{\"tid\":\"lifeMultiImageText\",\"meta\":[{\"s\":\"DIVIDER\",\"v\":1},{\"s\":\"MIDDLE\",\"v\":54}]},{\"tid\":\"lifeCard\",\"meta\":[{\"s\":\"DIVIDER\",\"v\":1},{\"s\":\"MIDDLE\",\"v\":55}]},{\"tid\":\"shortVideo\",\"meta\":[{\"s\":\"DIVIDER\",\"v\":1},{\"s\":\"MIDDLE\",\"v\":56}]}]";
        CardViewExternalConfig.registerConfig(JSON);
    }

    /**
     * Builds a fresh view on every call, or returns null for any type outside 51 to 56, so callers
     * must check the result.
     */
    public static BaseCardView getExtCardView(final Context context, int type) {
        BaseCardView baseCardView = null;
        switch (type) {
            case T_SIMPLE_TEXT:
                baseCardView = new SimpleText(context);
                break;
            case T_TEXT_IMAGES:
                baseCardView = new TextWithImages(context);
                break;
            case T_ARTICLE:
                baseCardView = new Article(context);
                break;
            case T_MULTI_IMAGE_TEXT:
                baseCardView = new MultiImageText(context);
                break;
            // 55 and 56 are the MIDDLE values given to lifeCard and shortVideo in the registered
            // JSON.
            case 55:
                baseCardView = new LifeCoupon(context);
                break;
            case 56:
                baseCardView = new LifeShortVideo(context);
                break;
            default:
                break;

        }
        return baseCardView;
    }
}
