package com.alipay.android.phone.wallet.socialfeedsmob.card;

import android.app.Activity;
import android.os.Bundle;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.homefeeds.service.CardListService;
import com.alipay.mobile.personalbase.share.inner.SocialMediaMessage;
import com.alipay.mobile.personalbase.service.SocialSdkTimelinePublishService;
import com.alipay.mobile.personalbase.log.SocialLogger;

/**
 * Carries out the publish action of a home card (LifeTraceApp): the card's launch bundle is turned
 * into the publisher's bundle and the publish page opens for its target (toType). Once the user
 * publishes, the card (delCardId) leaves the home list, the feed is sent and the home list shows
 * its "published" toast (HomeCardServiceCardCallback), as a direct send does.
 */
public class CardActionHandler {
    /** The home card that the publish replaces; null for none. */
    public String delCardId;
    private SocialSdkTimelinePublishService publishService;
    private CardListService homeCardService;

    public SocialSdkTimelinePublishService getPublishService() {
        if (publishService == null) {
            publishService = (SocialSdkTimelinePublishService) AlipayApplication.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(SocialSdkTimelinePublishService.class.getName());
        }
        return publishService;
    }

    public CardListService getHomeCardService() {
        if (homeCardService == null) {
            homeCardService = (CardListService) AlipayApplication.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(CardListService.class.getName());
        }
        return homeCardService;
    }

    /**
     * Opens the publisher for the card's bundle; without a listener of the caller's, the home card
     * callback takes the result.
     */
    public void handle(Bundle bundle, SocialSdkTimelinePublishService.PublishmentListener listener) {
        if (bundle == null) {
            return;
        }
        delCardId = bundle.getString("delCardId");
        Bundle pubBundle = new Bundle();
        int code = getPublishService().convertPubBundleToBundle(bundle, pubBundle);
        // Only a converted bundle (100) opens the publisher, for the target it names.
        if (code != 100) {
            SocialLogger.info("sfm", "card action params not converted: " + code);
            return;
        }
        getPublishService().jump2Published(pubBundle.getInt("toType"), pubBundle,
                listener != null ? listener : new HomeCardServiceCardCallback());
    }

    /** The home list's side of a publish started from a card. */
    public class HomeCardServiceCardCallback implements SocialSdkTimelinePublishService.PublishmentListener {
        @Override
        public void publishendClose(int result) {
            SocialLogger.info("sfm", "publish page closed: " + result);
        }

        @Override
        public void TPPublishmentListener(SocialMediaMessage mediaMessage) {
            CardListService cardService = getHomeCardService();
            if (cardService != null && delCardId != null) {
                cardService.deleteCardForHomeListView(delCardId);
            }
            getPublishService().publishedRequestData(mediaMessage);
            if (cardService != null) {
                cardService.showPublishedToast();
            }
        }

        @Override
        public boolean needClosePage(Activity component) {
            return true;
        }
    }
}
