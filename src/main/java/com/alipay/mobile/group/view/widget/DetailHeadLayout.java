/*
 * A vertical header for a feed detail screen. It inflates a fixed header layout, and on
 * refreshHeadView converts a Feed into a BaseCard and strips top-title fields from its template
 * JSON. It then renders the card through a view obtained from CardWidgetService and placed above
 * the inflated header. The card view is created once and rebound on later refreshes. Taps inside
 * the card come back through cardEventListener, which opens a profile popup or a complaint flow,
 * or swallows tag taps. The public activity and feedType fields are read by card creation and by
 * these click paths, so set them before calling refreshHeadView.
 */
package com.alipay.mobile.group.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.beehive.template.view.CardOptionView;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.group.GroupResources;
import com.alipay.mobile.group.util.BehaviorTracker;
import com.alipay.mobile.group.util.GroupUtil;
import com.alipay.mobile.group.util.ServiceLocator;
import com.alipay.mobile.group.view.activity.GroupFeedDetailActivity;
import com.alipay.mobile.group.view.activity.ProfilePopupWindow;
import com.alipay.mobile.socialcardwidget.base.view.BaseCardView;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.service.CardWidgetService;
import com.alipay.mobile.socialcardwidget.service.listener.CardEventListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;
import com.alipay.mobilecommunity.common.service.rpc.model.Feed;

import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.Map;

import org.json.JSONObject;

public class DetailHeadLayout extends LinearLayout {

    private static final String TAG = "DetailHeadLayout";

    public DetailHeadLayout(Context context) {
        this(context, null);
    }

    public DetailHeadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);

        // Resolved once per instance. When it is null, refreshHeadView builds the card but renders
        // nothing and leaves userId unchanged.
        cardWidgetService = ServiceLocator.getService(CardWidgetService.class);
        //add head layout
        LayoutInflater.from(getContext()).inflate(GroupResources.LayoutRes2.layout_feed_detail_header, this, true);
        setBackgroundColor(Color.parseColor("#ffffff"));
    }

    public GroupFeedDetailActivity activity;

    public String feedType;

    //card view renderer
    private BaseCardView cardView;
    private String userId;

    /**
     * Returning true marks a card event as handled here. Returning false reports it as not
     * handled, and the whole-card and view-based callbacks always do that.
     */
    private final CardEventListener cardEventListener = new CardEventListener() {
        @Override
        public final boolean onSubViewEventTrigger(BaseCard baseCard, String clickType, String bizData) {
            //click the groupname in top bar
            if ("TopBar_logo".equals(clickType) || ("TopBar_title".equals(clickType) && "tag_user".equals(bizData))) {
                if (GroupUtil.isProfilePopupEnabled()) {
                    return openInfoArea(baseCard);
                } else {
                    return GroupUtil.handleHeadClick("inCard");
                }
            } else if ("id_linkbox".equals(clickType) || "id_text_url".equals(clickType)) {
                //complaint on the content
                return reportComplaint(bizData, baseCard);
            } else if ("id_text_tag".equals(clickType) && "topic".equals(feedType)){
                // consume tag clicks on topic feeds
                return true;
            }
            return false;
        }

        @Override
        public final boolean onSubViewEventTrigger(BaseCard baseCard, View view, String s2) {
            return false;
        }

        @Override
        public final boolean onWholeEventTrigger(BaseCard baseCard, String clickType) {
            return false;
        }
    };

    /**
     * Reads the "infoArea" object from the card's template JSON and builds the popup from its
     * name, logo and loginId, plus the userId saved by the last refresh. A missing key or a null
     * activity throws, which is logged, and the method returns false.
     */
    private boolean openInfoArea(BaseCard baseCard) {
        if (baseCard != null) {
            //查看个人
            try {
                JSONObject dataJson = baseCard.getTemplateDataJsonObj();
                JSONObject userInfoArea = dataJson.getJSONObject("infoArea");
                if (userInfoArea != null) {
                    ProfilePopupWindow popupWindow = new ProfilePopupWindow(activity, activity.communityId, userInfoArea.getString("name"), userInfoArea.getString("logo"),
                            userId, userInfoArea.getString("loginId"));
                    popupWindow.requestProfile();
                    return true;
                }
            } catch (Throwable e) {
                // Just log and ignore.
                LogCatUtil.error(TAG, e);
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Passes the tapped link and a complaint-flow URL to GroupUtil.openUrlOrScheme. The URL's
     * placeholders are filled in order: {0} the UTF-8 URL-encoded link, {1} the feed author's
     * userId, {2} the card bizNo (the feedId), {3} the community id. Returns true only if both the
     * open and the tracking call finish without throwing.
     */
    private boolean reportComplaint(String linkUrl, BaseCard baseCard) {
        try {
            //申诉
            GroupUtil.openUrlOrScheme(linkUrl,
                    MessageFormat.format(
                            "https://securityassistant.alipay.com/flow/enterFlow.htm?flowId=complain_quanzidongtai_h5&complainScene=complain&complainSubScene=quanzidongtai_h5&linkUrl={0}&oppositeUserId={1}&complainContentIdList={2}&complainTargetId={3}",
                            URLEncoder.encode(linkUrl, "UTF-8"),
                            userId,
                            baseCard.bizNo,
                            activity.communityId));
            BehaviorTracker.trackLinkClick(activity.communityId, baseCard.bizNo);
            return true;
        } catch (Throwable th) {
            LogCatLog.e(TAG, th);
            return false;
        }

    }

    /**
     * refresh head view
     * @param feed
     * @param accountMap
     */
    public final void refreshHeadView(Feed feed, Map<String, ContactAccount> accountMap) {
        // A null feed is ignored, and the current card is left untouched.
        if (feed != null) {
            LogCatUtil.debug(TAG, "refreshHeadViewByDataInUi(" + feed.toString() + ")");
            BaseCard baseCard = new BaseCard();
            baseCard.clientCardId = feed.clientId;
            baseCard.cardId = feed.feedId;
            baseCard.bizType = feed.cardBizType;
            baseCard.sceneCode = feed.cardSceneCode;
            baseCard.templateId = feed.tempId;
            baseCard.templateData = feed.tempData;
            baseCard.ext = feed.ext;
            // bizNo reuses feedId, and the complaint flow and the link tracking later read it as
            // the content id.
            baseCard.bizNo = feed.feedId;

            if (cardWidgetService != null) {
            // Stored only when the card service exists. openInfoArea and reportComplaint read the
            // value from the latest successful refresh.
            userId = feed.userId;
            Bundle parameter = new Bundle();
            parameter.putString("from", "circleDetail");

                LogCatUtil.debug(TAG, "Prepare to get head view from card, the params is " + parameter.toString());
                try {
                    // Unparsable or absent template data throws here or on the removes. The catch
                    // below logs it, and the previous card stays as it was.
                    com.alibaba.fastjson.JSONObject dataJson = JSON.parseObject(baseCard.templateData);
                    // The top-title fields are removed before binding, so the rendered card
                    // carries no top title.
                    dataJson.remove("topTitle");
                    dataJson.remove("altTopTitle");
                    baseCard.updateTemplateData(dataJson.toJSONString());
                    baseCard.setBaseTimeStamp(System.currentTimeMillis());

                // The first refresh creates the card view and inserts it at index 0, above the
                // inflated header children. Later refreshes unbind the old data and reuse the same
                // view.
                if (cardView == null) {
                    cardView = (BaseCardView) cardWidgetService.getCardView(activity, baseCard, null,
                            parameter);
                    addView(cardView, 0);
                } else {
                    //update data
                    cardView.getCardController().unbindData();
                }

                // Each bind installs a new RelationProcessor that returns the accountMap passed to
                // this call, plus the shared cardEventListener.
                cardView.getCardController().bindData(baseCard, null, null, new RelationProcessor() {
                    @Override
                    public Map<String, ContactAccount> getRelationMap() {
                        return accountMap;
                    }
                }, cardEventListener, true);

                } catch (Throwable th) {
                    LogCatUtil.error(TAG, th.getMessage(), th);
                    //ignore
                }
            }
        }
    }

    /**
     * Looks the id up across this layout's whole tree, which includes both the inflated header and
     * the card view.
     */
    public CardOptionView getOptionView() {
        return (CardOptionView) findViewById(GroupResources.IdRes2.card_option_view);
    }

    /**
     * Final and assigned in the constructor, before any refresh can run.
     */
    private final CardWidgetService cardWidgetService;
}
