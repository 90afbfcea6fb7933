/*
 * Renders a single rich-text footer line for group-buy cards from the "footerArea" template data
 * and opens its action on tap. bindData keeps the card and the title and action strings.
 * refreshView shows the footer only when both strings are non-empty and hides it otherwise.
 * isHoldSameData compares a new card's footer with the stored strings so that unchanged data can
 * be recognised. getAction exposes the same action string through IBaseViewMsg.
 */
package com.alipay.mobile.socialcardwidget.businesscard.cardview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.base.view.BaseCardView;
import com.alipay.mobile.socialcardwidget.base.view.IBaseViewMsg;
import com.alipay.mobile.socialcardwidget.cardrouter.BaseCardRouter;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.richtext.RichTextManager;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;
import com.alipay.mobile.socialcardwidget.utils.SocialLogUtil;

import org.json.JSONObject;

/**
 * 团购卡片的footer
 */
public class JoinGroupBuyFooter extends BaseCardView implements View.OnClickListener, IBaseViewMsg {
    private TextView footerTextView;
    private String footerAction, footerTitle;
    /**
     * The card last passed to bindData; onClick routes with this field rather than the base
     * class's card data.
     */
    private BaseCard card;

    public JoinGroupBuyFooter(Context context) {
        super(context);
    }

    public JoinGroupBuyFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void bindData(BaseCard data, BaseMenuRouter menuRouter, CardDataChangedListener listener,
                            RelationProcessor processor) {
        this.card = data;
        // Reset first, so a card with no template data or no footer area leaves no stale title or
        // action behind.
        footerTitle = null;
        footerAction = null;
        JSONObject templateDataJsonObj = data.getTemplateDataJsonObj();
        if (templateDataJsonObj != null) {
            JSONObject footerObj = templateDataJsonObj.optJSONObject("footerArea");
            if (footerObj != null) {
                footerTitle = footerObj.optString("footerTitle");
                footerAction = footerObj.optString("footerAction");
            }
        }
    }

    @Override
    protected void inflateLayout(Context context) {
        inflate(context, R.layout.join_group_buy_footer, this);
        footerTextView = (TextView) findViewById(R.id.footer_text);
    }

    @Override
    public boolean isHoldSameData(BaseCard card) {
        JSONObject templateDataJsonObj = card.getTemplateDataJsonObj();
        if (templateDataJsonObj != null) {
            JSONObject footerObj = templateDataJsonObj.optJSONObject("footerArea");
            if (footerObj != null) {
                String footerTitleTmp = footerObj.optString("footerTitle");
                String footerActionTmp = footerObj.optString("footerAction");
                // This matches only when both title and action equal the stored ones. A missing
                // key yields "" from optString, which equals a stored "" but not a null left by an
                // earlier card that had no footer.
                return TextUtils.equals(footerTitle, footerTitleTmp) && TextUtils.equals(footerAction, footerActionTmp);
            }
        }
        // With no template data or no footer area, the decision is left to the base class.
        return super.isHoldSameData(card);
    }

    @Override
    protected void OnBackgroundDrawable() {
        // Uses the divider drawable as this view's background in place of the base behaviour.
        setBackgroundResource(R.drawable.join_group_buy_footer_divider);
    }

    @Override
    public void onClick(View v) {
        // Nothing happens when the action is empty or no card has been bound yet.
        if (!TextUtils.isEmpty(footerAction) && card != null) {
            // Only these three template ids record a component string before the jump. The string
            // is built with index 8 and stored under key 102.
            if(TextUtils.equals(card.templateId, "presetA5")
               || TextUtils.equals(card.templateId, "preset2A5")
               || TextUtils.equals(card.templateId, "preset2A6")){
                card.putProcessedData(102,
                        SocialLogUtil.getComponentSpmString(card, 8));
            }
            BaseCardRouter.jump(card, footerAction);
        }
    }

    @Override
    public int event(int type) {
        // Returns 0 for every type.
        return 0;
    }

    @Override
    public String getAction() {
        return footerAction;
    }

    @Override
    protected void refreshView() {
        // A title and an action are both required; if either is missing, the view goes GONE and
        // loses its click listener.
        if (TextUtils.isEmpty(footerTitle) || TextUtils.isEmpty(footerAction)) {
            if (getVisibility() != View.GONE) {
                setVisibility(View.GONE);
            }
            setOnClickListener(null);
            return;
        }

        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }

        // The title goes through RichTextManager rather than a plain setText call.
        RichTextManager.getInstance().setText(footerTextView, footerTitle);
        setOnClickListener(this);
    }
}
