/*
 * Renders a notification entry card: a message icon with a new-message dot, plus either a short
 * list of the latest sub-card summaries or a plain title. bindData reads three values from the
 * card's processed data (a new-message count, an item limit and a show-when-empty flag). It then
 * builds one line item per sub card up to the limit and hands the items to a MessageBoxComponent.
 * refreshView hides the whole card, shows the title, or shows the list. The show and hide
 * callbacks keep the icon and dot in step with hasNewMessage, and the view's width is pinned to
 * the screen width found in inflateLayout.
 */
package com.alipay.mobile.socialcardwidget.businesscard.category;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.base.model.component.data.MessageBoxComponetData;
import com.alipay.mobile.socialcardwidget.base.model.component.layout.MessageBoxLayoutData;
import com.alipay.mobile.socialcardwidget.base.view.BaseCardView;
import com.alipay.mobile.socialcardwidget.businesscard.component.MessageBoxComponent;
import com.alipay.mobile.socialcardwidget.businesscard.utils.CommonUtil;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;
import com.alipay.mobile.socialcardwidget.utils.DateUtil;
import com.alipay.mobile.socialcardwidget.view.MessageImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * B1 系统通知盒子
 */
public class MessageBoxCategory extends BaseCardView {

    private MessageImageView messageImage;
    private View newMessageDot;
    private MessageBoxComponent messageBox;
    /**
     * The title is shown instead of the message list whenever no line items were built.
     */
    private TextView titleView;

    private MessageBoxComponetData componentData;
    /**
     * layoutData carries the line spacing set in inflateLayout; componentData's item list is
     * refilled on every bind.
     */
    private MessageBoxLayoutData layoutData;

    /**
     * screen width used as the exact measured width
     */
    private int screenWidth;

    /**
     * This flag is set by bindData and read by updateNewMessageState on every refresh and on every
     * show.
     */
    private boolean hasNewMessage;
    private int maxItemCount; // 展示消息数量

    /**
     * 无子card时是否继续展示
     */
    private boolean showWhenEmpty = true;

    public MessageBoxCategory(Context context) {
        super(context);
    }

    /**
     * The icon indicator and the dot always change together: both on or both off.
     */
    private void updateNewMessageState() {
        if (hasNewMessage) {
            messageImage.setNewMessage(true);
            newMessageDot.setVisibility(VISIBLE);
        } else {
            messageImage.setNewMessage(false);
            newMessageDot.setVisibility(GONE);
        }
    }

    @Override
    protected void bindData(BaseCard card, BaseMenuRouter router, CardDataChangedListener changedListener, RelationProcessor relationProcessor) {
        // Defaults are reset first so a card that lacks a processed value does not inherit the
        // previous card's setting. The defaults are no new message, two items, and shown when
        // empty.
        hasNewMessage = false;
        maxItemCount = 2;
        showWhenEmpty = true;

        // Each cast throws if its slot holds another type. The catch below then logs the error and
        // skips the remaining steps, and any assignments made earlier in this bind keep their new
        // values.
        try {
            // Slot 0 holds a count: any value above zero (for example 3) turns the indicator on,
            // while 0 or a negative count leaves it off. Slot 1 is not read here.
            if (mCardData.getProcessedData(0) != null) {
                hasNewMessage = (Integer) mCardData.getProcessedData(0) > 0;
            }

            if (mCardData.getProcessedData(2) != null) {
                maxItemCount = (Integer) mCardData.getProcessedData(2);
            }

            if (mCardData.getProcessedData(3) != null) {
                showWhenEmpty = (Boolean) mCardData.getProcessedData(3);
            }

            List<BaseCard> subCard = mCardData.getSubCardList();

            // The list is created only once and cleared rather than replaced, so componentData
            // keeps one list instance across binds.
            if (componentData.dataItems == null) {
                componentData.dataItems = new ArrayList<>();
            }
            if (!componentData.dataItems.isEmpty()) {
                componentData.dataItems.clear();
            }

            if (subCard != null && !subCard.isEmpty()) {
                //最多展示maxItemCount条
                int size = Math.min(maxItemCount, subCard.size());
                for (int i = 0; i < size; i++) {
                    BaseCard sub = subCard.get(i);
                    // Each item's title is the sub card's "summaryTitle" (empty if absent), and
                    // its description is a time string built from the sub card's base timestamp
                    // and creation time.
                    String title = sub.getTemplateDataJsonObj().optString("summaryTitle");
                    String time = DateUtil.getMessageTimeString(mContext, sub.getBaseTimeStamp(), sub.createTime);
                    MessageBoxComponetData.DataItem item = new MessageBoxComponetData.DataItem();
                    item.LTitle = title;
                    item.LDesc = time;
                    componentData.dataItems.add(item);
                }
            }
            // bind to ui
            messageBox.onBindData(mCardData, componentData, layoutData, null);
            // Relations are taken from the mRelationProcessor field, not the relationProcessor
            // parameter; when there is no processor, the component gets a null map.
            messageBox.setRelationsMap(mRelationProcessor == null ? null : mRelationProcessor.getRelationMap());
        } catch (Exception e) {
            SocialLogger.error("cawd", e);
        }
    }

    @Override
    protected void inflateLayout(Context context) {
        // inflate attaches the layout to this view, so the findViewById lookups below search its
        // new children.
        inflate(context, R.layout.layout_message_center_category_b1, this);
        messageImage = (MessageImageView) findViewById(R.id.notification_msg_image);
        newMessageDot = findViewById(R.id.notification_new_msg_dot);
        messageBox = (MessageBoxComponent) findViewById(R.id.notification_msg_box);
        titleView = (TextView) findViewById(R.id.notification_title);

        componentData = new MessageBoxComponetData();
        layoutData = new MessageBoxLayoutData();
        // Converts 5 dp to pixels for the current density.
        layoutData.mMessageLineSpace = CommonUtil.antuiDip2px(mContext, 5.0f);

        // Only an Activity context gives a window manager here. For any other context, or when the
        // display reports a width of zero or less, the width falls back to
        // CommonUtil.getScreenWidth.
        if (context instanceof Activity) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager manager = ((Activity) context).getWindowManager();
            manager.getDefaultDisplay().getMetrics(displayMetrics);
            screenWidth = displayMetrics.widthPixels;
        }
        if (screenWidth <= 0) {
            screenWidth = CommonUtil.getScreenWidth(mContext);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isHoldSameData(BaseCard cardServiceData) {
        // Never reports holding the same data, whatever card is passed in.
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 宽度固定为屏幕宽度
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(screenWidth, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onViewHide() {
        // Only the icon is told about the hide; the dot keeps its visibility until the next show
        // or refresh.
        messageImage.onHide();
    }

    @Override
    public void onViewShow() {
        updateNewMessageState();
    }

    @Override
    protected void refreshView() {
        // The card hides only when there are no sub cards and showWhenEmpty is false. With sub
        // cards present but a limit of 0, the card stays visible and shows the title, because the
        // check below looks at the built items, not at the sub cards.
        if (((mCardData.getSubCardList() == null || mCardData.getSubCardList().isEmpty()))
                && !showWhenEmpty) {
            // The icon indicator is cleared when the card hides, while the dot is left as it was.
            messageImage.setNewMessage(false);
            setVisibility(GONE);
            SocialLogger.info("cawd", "MessageBoxCategory 通知消息入口栏目隐藏");
            return;
        }
        setVisibility(VISIBLE);
        if (componentData.dataItems == null || componentData.dataItems.isEmpty()) {
            messageBox.setVisibility(GONE);
            titleView.setVisibility(VISIBLE);
        } else {
            messageBox.setVisibility(VISIBLE);
            titleView.setVisibility(GONE);
            messageBox.onRefreshView();
        }
        // This runs on every visible refresh, so the icon and dot always match the latest bind.
        updateNewMessageState();
    }
}
