/*
 * Maps a numeric card type to a newly built profile card view for the given activity. The codes
 * 1001, 1003 and 1004 each select one card class, and any other code yields null. A constructor
 * that throws is logged under the pfap_ tag and also yields null, so callers must handle null both
 * for unknown types and for failed construction.
 */
package com.alipay.android.phone.wallet.profileapp.profilecardview;

import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.view.ProfileBaseCardView;

/**
 * Factory class for ProfileBaseCardView
 * 
 */
public final class ProfileCardViewFactory {

    /**
     * Create a ProfileBaseCardView according to different card type
     * 
     * @param activity BaseActivity for creating ProfileBaseCardView
     * @param type Card type
     */
    public static ProfileBaseCardView create(BaseActivity activity, int type) {
        // Stays null unless a matching case constructs its view without throwing.
        ProfileBaseCardView baseCardView = null;
        switch (type) {
            case 1001:
                try {
                    baseCardView = new ProfileMyConcernCardView(activity);
                } catch (Throwable t) {
                    SocialLogger.warn("pfap_", t);
                }
                break;
            case 1003:
                try {
                    baseCardView = new ProfileMyActivityEntryCardView(activity);
                } catch (Throwable t) {
                    SocialLogger.warn("pfap_", t);
                }
                break;
            case 1004:
                try {
                    baseCardView = new ProfileTinyGoalsCardView(activity);
                } catch (Throwable t) {
                    SocialLogger.warn("pfap_", t);
                }
                break;
            default:
                baseCardView = null;
                break;
        }
        return baseCardView;
    }

}
