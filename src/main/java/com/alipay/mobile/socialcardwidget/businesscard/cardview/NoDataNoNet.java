/*
 * Shows a placeholder card in one of two states, chosen by template id: the "noData" template
 * means there is nothing to show, and any other template means content exists but could not be
 * loaded. bindData records the state and wires both buttons. refreshView then picks the icon,
 * text, buttons and height from that state and the source tag. A button press comes back through
 * dispatchOperation as a MenuModel for the menu router. bindData and refreshView use the views
 * found in inflateLayout directly, so inflateLayout must run first.
 */
package com.alipay.mobile.socialcardwidget.businesscard.cardview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.base.view.BaseCardView;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.menurouter.model.MenuModel;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;

public class NoDataNoNet extends BaseCardView {
    private APImageView noDataIcon;
    private APTextView tipText;
    private APButton retryButton;
    private APButton publishedButton;
    private APRelativeLayout contentLayout;
    /**
     * False only for the "noData" template. bindData sets it, and refreshView and
     * dispatchOperation read it, so both follow the most recently bound card.
     */
    private boolean hasData;

	public NoDataNoNet(Context context) {
		super(context);
	}

    /**
     * Index 1 comes from the retry button and 2 from the published button. The type is "retry"
     * unless a timeline no-data card sends index 2, which gives "pub". For example, on a timeline
     * card with data the published button is relabeled as retry and sends "retry". Nothing is sent
     * while no menu router is set.
     */
    protected final void dispatchOperation(int index) {
        if (null != mMenuRouter) {
            MenuModel menuModel = new MenuModel();
            menuModel.type = "retry";
            if (2 == index && "timeline".equals(mSourceTag)) {
                if (hasData) {
                    menuModel.type = "retry";
                } else {
                    menuModel.type = "pub";
                }
            }
            mMenuRouter.operationDispatcher(menuModel, mCardData);
        }
    }

    /**
     * Re-attaches both listeners on every bind, replacing the earlier ones. The listeners read
     * hasData and the source tag at click time, not at bind time.
     */
    @Override
    protected void bindData(BaseCard card, BaseMenuRouter menuRouter,  CardDataChangedListener cardDataChangedListener, RelationProcessor relationProcessor) {
        if ("noData".equals(card.templateId)) {
            hasData = false;
        } else {
            hasData = true;
        }
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchOperation(1);
            }
        });
        publishedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchOperation(2);
            }
        });
    }

	@Override
	protected void inflateLayout(Context context) {
		inflate(context, R.layout.card_no_data, this);
        contentLayout = (APRelativeLayout) findViewById(R.id.content_view);
        tipText = (APTextView) findViewById(R.id.tip_text);
        retryButton =  (APButton) findViewById(R.id.retry_button);
        publishedButton = (APButton) findViewById(R.id.published_button);
        noDataIcon = (APImageView) findViewById(R.id.no_data_icon);
	}

    @Override
    protected void refreshView() {
        // The tip text is dimmed to 43% opacity in every state.
        tipText.setAlpha(0.43f);
        if (hasData) {
            // Timeline and notification-list cards with data get a taller error card whose only
            // visible button is the published button, relabeled as retry. Other sources show the
            // plain retry button and no icon.
            if ("timeline".equals(mSourceTag) || "home_notification_more".equals(mSourceTag)) {
                ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
                params.height = getResources().getDimensionPixelOffset(R.dimen.timeline_error_card_heigh);
                contentLayout.setLayoutParams(params);
                noDataIcon.setImageDrawable(getResources().getDrawable(R.drawable.timeline_net_err));
                noDataIcon.setVisibility(VISIBLE);
                retryButton.setVisibility(GONE);
                publishedButton.setVisibility(VISIBLE);
                publishedButton.setText(R.string.no_data_retry);
            } else {
                noDataIcon.setVisibility(GONE);
                retryButton.setVisibility(VISIBLE);
                publishedButton.setVisibility(GONE);
            }
            tipText.setText(getResources().getText(R.string.timeline_no_data_nonet_text));
        } else {
            // Only the timeline source gets the taller layout and a publish button. Elsewhere only
            // the generic no-data text changes here.
            if ("timeline".equals(mSourceTag)) {
                ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
                params.height = getResources().getDimensionPixelOffset(R.dimen.timeline_error_card_heigh);
                contentLayout.setLayoutParams(params);
                noDataIcon.setImageDrawable(getResources().getDrawable(R.drawable.timeline_no_data));
                tipText.setText(getResources().getText(R.string.timeline_no_data_text));
                publishedButton.setVisibility(VISIBLE);
                publishedButton.setText(R.string.timeline_send_published_text);
            } else {
                tipText.setText(getResources().getText(R.string.no_data_text));
            }
            noDataIcon.setVisibility(VISIBLE);
            retryButton.setVisibility(GONE);
        }
    }
}
