/*
 * Turns a card's "actions" template array into a row of buttons in a CardInteractView and routes
 * each tap. bindData rebuilds the interaction list; the "upgrade" template instead gets one fixed
 * upgrade button. refreshView hands the list to the view and hides the view when the list is
 * empty. Edit and publish buttons get a schema built from the card id, its feed data and its first
 * content entry. A tap on a "phone" button dials its number, and every other button jumps through
 * BaseCardRouter.
 */
package com.alipay.mobile.socialcardwidget.businesscard.cardview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alipay.mobile.beehive.template.view.CardInteractView;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.base.view.BaseCardView;
import com.alipay.mobile.socialcardwidget.businesscard.utils.TextProcessUtil;
import com.alipay.mobile.socialcardwidget.cardrouter.BaseCardRouter;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.db.model.DtContents;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LinkAction extends BaseCardView {
    private CardInteractView interactView;
    /**
     * Cleared and rebuilt on every bindData, then passed as-is to interactView.
     */
    private List<CardInteractView.Interaction> interactions = new ArrayList<>();

    public LinkAction(Context context) {
        super(context);
    }

    @Override
    public void bindData(BaseCard data, BaseMenuRouter menuRouter, CardDataChangedListener listener,
                         RelationProcessor processor) {
        JSONObject templateDataJsonObj = data.getTemplateDataJsonObj();
        // optJSONArray yields null when "actions" is missing or is not an array, which leaves the
        // list empty.
        JSONArray actions = templateDataJsonObj.optJSONArray("actions");
        interactions.clear();
        // The upgrade template ignores any actions array and gets a single button with no type
        // set, so a tap on it goes to the router.
        if (TextUtils.equals(data.templateId, "upgrade")) {
            CardInteractView.Interaction immediately = new CardInteractView.Interaction();
            immediately.text = getResources().getString(R.string.upgrade_immediately);
            immediately.schema = "https://download.example/?nojump=true&from=lowVersionMessage";
            interactions.add(immediately);
        } else if (actions != null && actions.length() > 0) {
            for (int i = 0; i < actions.length(); i++) {
                JSONObject action = actions.optJSONObject(i);
                if (action == null) {
                    continue;
                }

                String type = action.optString("widgetType");
                String text = action.optString("name");
                String linkActionSchema;
                // The schema source depends on widgetType. "default" and "editLink" use the
                // "action" field, "phone" uses "number", and "edit" and "publish" build a schema;
                // entries of any other type are dropped.
                if (StringUtils.equals("default", type) || StringUtils.equals("editLink", type)) {
                    linkActionSchema = action.optString("action");
                } else if (StringUtils.equals("phone", type)) {
                    linkActionSchema = action.optString("number");
                } else if (StringUtils.equals("edit", type)) {
                    linkActionSchema = buildAppSchema(type, templateDataJsonObj);
                } else if (StringUtils.equals("publish", type)) {
                    linkActionSchema = buildAppSchema(type, templateDataJsonObj);
                } else {
                    continue;
                }

                // An entry is kept only when both its name and its schema are non-empty, so a
                // phone entry with no number produces no button.
                if (StringUtils.isNotEmpty(text) && StringUtils.isNotEmpty(linkActionSchema)) {
                    CardInteractView.Interaction interaction = new CardInteractView.Interaction();
                    interaction.type = type;
                    interaction.text = text;
                    interaction.schema = linkActionSchema;
                    interaction.icon = null;
                    interaction.colorStyle = null;
                    interactions.add(interaction);
                }
            }
        }
    }

    /*
     * 拼接编辑/发布动态的跳转schema，带上删除的卡片id、feedData及内容信息
     */
    private String buildAppSchema(String type, JSONObject templateData) {
        String linkActionSchema = "alipays://platformapi/startapp?appId=20000289";
        if (TextUtils.equals(type, "edit")) {
            linkActionSchema += "&actionType=edit";
        } else if (TextUtils.equals(type, "publish")) {
            linkActionSchema += "&actionType=send";
        }

        // This reads mCardData, not the data argument of bindData, so it takes the id of the card
        // the view currently holds.
        linkActionSchema += "&delCardId=" + mCardData.cardId;

        try {
            // A missing feedData encodes to an empty sparam. Spaces become "+", so "a b" is
            // appended as "a+b".
            String encodeFeedData = URLEncoder.encode(templateData.optString("feedData"), "UTF-8");
            linkActionSchema += "&sparam=" + encodeFeedData;
        } catch (UnsupportedEncodingException e) {
            SocialLogger.error("cawd", e);
        }

        List<DtContents> dtContentsList = mCardData.getDtContentsList();
        // Only the first DtContents entry is used. Its three fields are appended without encoding,
        // and a null field appears as the text "null".
        if (dtContentsList != null && !dtContentsList.isEmpty()) {
            DtContents dtContents = dtContentsList.get(0);
            if (dtContents != null) {
                String contentId = dtContents.contentId;
                String contentType = dtContents.contentType;
                String contentSource = dtContents.contentSource;

                linkActionSchema += "&contentId=" + contentId;
                linkActionSchema += "&contentType=" + contentType;
                linkActionSchema += "&contentSource=" + contentSource;
            }
        }

        return linkActionSchema;
    }

    @Override
    protected void forceRefreshView() {
        // With an empty list the view keeps its previous interactions; only refreshView hides it.
        if (interactions.size() > 0) {
            interactView.setInteractions(interactions);
        }
    }

    @Override
    protected void inflateLayout(Context context) {
        inflate(context, R.layout.card_link_action, this);
        interactView = (CardInteractView) findViewById(R.id.link_action_view);
        interactView.setOnItemClickListener(new CardInteractView.OnItemClickListener() {
            @Override
            public void onItemClick(View linkView, CardInteractView.Interaction interaction, int index) {
                // Phone entries carry a number rather than a URL as their schema, so they go to
                // the dial helper instead of the router.
                if (StringUtils.equals("phone", interaction.type)) {
                    TextProcessUtil.goCall(interaction.schema, mContext);
                } else {
                    BaseCardRouter.jump(mCardData, interaction.schema);
                }
            }
        });
    }

    @Override
    public void refreshView() {
        // Visibility follows the list: any entry shows the row, and an empty list hides it.
        if (interactions.size() > 0) {
            interactView.setInteractions(interactions);
            interactView.setVisibility(View.VISIBLE);
        } else {
            interactView.setVisibility(View.GONE);
        }
    }
}
