/*
 * Turns a feed from the comment service into a card model and supplies a card event listener that
 * opens tapped links. toBaseCard copies the feed's identity, template and business fields one to
 * one. The constructor looks up the card widget service for this activity. The listener acts only
 * on sub-view events tagged as a text link or a link box; it reports every other event as not
 * handled, so default card handling applies.
 */
package com.alipay.android.phone.wallet.socialfeedsmob.commentdetail.helper;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.alipay.mcomment.biz.lfc.rpc.vo.pb.LFCPBFeed;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.socialcardwidget.base.view.BaseCardView;
import com.alipay.mobile.socialcardwidget.businesscard.utils.TextProcessUtil;
import com.alipay.mobile.socialcardwidget.cardrouter.BaseCardRouter;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.service.CardWidgetService;
import com.alipay.mobile.socialcardwidget.service.listener.CardEventListener;
import com.alipay.mobile.socialcardwidget.utils.SocialLogUtil;
import com.alipay.android.phone.wallet.socialfeedsmob.util.SocialUtils2;

import java.util.HashMap;
import java.util.Map;

public final class FeedCardHelper {
    public BaseCardView cardView;
    public Activity activity;
    public CardWidgetService cardWidgetService;

    /**
     * The feed must be non-null. Each field is copied as is, with no defaults, so null fields stay
     * null on the card.
     */
    public static BaseCard toBaseCard(LFCPBFeed feed) {
        BaseCard baseCard = new BaseCard();
        baseCard.clientCardId = feed.clientId;
        baseCard.cardId = feed.feedId;
        baseCard.createTime = feed.createTime;
        baseCard.bizType = feed.bizType;
        baseCard.sceneCode = feed.sceneCode;
        baseCard.templateId = feed.templateId;
        baseCard.templateData = feed.templateData;
        baseCard.ext = feed.ext;
        baseCard.bizNo = feed.bizNo;
        // The modification time does not come from the feed; every converted card gets the same
        // shared default value from the presenter.
        baseCard.lastModifyTime = FeedDetailPresenter.defaultModifyTime;
        return baseCard;
    }

    public FeedCardHelper(Activity activity) {
        this.activity = activity;
        cardWidgetService = (CardWidgetService) SocialUtils2.getService(CardWidgetService.class);
    }

    public CardEventListener cardEventListener = new CardEventListener() {

        @Override
        public boolean onWholeEventTrigger(BaseCard card, String recomScore) {
            // Returning false reports whole-card taps as not handled by this listener.
            return false;
        }

        @Override
        public boolean onSubViewEventTrigger(BaseCard card, String tag, String url) {
            boolean handled = false;
            // Any tag other than the two link tags takes this empty branch, and handled stays
            // false.
            if (!TextUtils.equals(tag, "id_text_url") && !TextUtils.equals(tag, "id_linkbox")) {

            } else {
                // The report URL carries the card owner's user id and the card id; the last flag
                // is true only for the link box.
                String urlWithExt = SocialLogUtil.getSocialCardReportUrl(url, SocialLogUtil.getSocialCardUserId(card), card.cardId, TextUtils.equals(tag, "id_linkbox"));
                Map<String, String> extParams = new HashMap<String, String>();
                extParams.put("reportUrl", urlWithExt);
                if (TextUtils.equals(tag, "id_text_url")) {
                    //只有文本链接需要特殊处理
                    TextProcessUtil.goH5App(AlipayApplication.getInstance().getMicroApplicationContext().findTopRunningApp(), url, extParams);
                } else {
                    // Link boxes go through the card router, which also gets the card.
                    BaseCardRouter.jump(card, url, extParams);
                }
                handled = true;
            }
            return handled;
        }

        @Override
        public boolean onSubViewEventTrigger(BaseCard card, View element, String url) {
            // The view-based variant never handles an event.
            return false;
        }
    };
}
