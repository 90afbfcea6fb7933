/*
 * Builds and drives the view for one card. The constructor checks its inputs and picks a view for
 * the template's view type. It tries an extension service first, looked up once and shared, and
 * otherwise uses SplitCardViewType. It then styles the view by the holder's source string.
 * bindData wires the menu router and listeners, then either pushes new card data into the view or
 * only forces a refresh when the view already holds the same data. The lifecycle calls pass
 * through to the view when it exists.
 */
package com.alipay.mobile.socialcardwidget.base.view;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.recyclabilitylist.model.BaseCardModelWrapper;
import com.alipay.mobile.recyclabilitylist.template.SplitCardViewType;
import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.exception.ParameterException;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.service.ExtCardStubService;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.CardEventListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;
import com.alipay.mobile.socialcardwidget.utils.SocialLogUtil;

import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

public class BaseCardController implements BaseCardView.ICommonController {

    /**
     * Static, so the card-failure report is sent at most once across all controllers.
     */
    private static boolean              hasReportedError    = false;
    private        BaseCardView cardView            = null;
    /**
     * Shared by all instances and looked up on first construction; while the lookup yields null,
     * each new controller looks again.
     */
    private static ExtCardStubService   extCardStubService  = null;   //扩展服务

    /**
     * SneakyThrows lets ParameterException be thrown here without a throws clause, even if it is a
     * checked exception.
     */
    @SneakyThrows
    public BaseCardController(Context context, BaseCardModelWrapper holder, boolean replaceView) {
        if (context == null || holder == null || holder.cardTemplateMeta == null || holder.cardData == null) {
            throw new ParameterException("Invalidate parameters:BaseCardController");
        }

        if (holder != null && holder.cardTemplateMeta != null) {
            try {
                int type = holder.cardTemplateMeta.getCardViewType();
                if (extCardStubService == null) {
                    extCardStubService = (ExtCardStubService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(
                            ExtCardStubService.class.getName());
                }

                // Extension cards come first; the built-in mapping is used when the service is
                // missing, the type is not an extension type, or the service returns no view.
                if (extCardStubService != null && extCardStubService.isExtCard(type)) {
                    cardView = extCardStubService.getExtCardView(context, type);
                }

                if (cardView == null) {
                    cardView = SplitCardViewType.getCardViewClass(context, type);
                }
            } catch (Throwable e) {
                SocialLogger.error("cawd", e);
                if (!hasReportedError) {
                    hasReportedError = true;
                    Map<String, String> params = new HashMap<String, String>(2);
                    params.put("error", e.toString());
                    params.put("bizType", ((BaseCard) holder.cardData).bizType);
                    SocialLogUtil.reportBusinessError("100053", "cardFailed", params);
                }
            }
        }

        // With no view, the controller stays viewless, yet bindData and getCardData still need a
        // view to have been created here.
        if (cardView != null) {
            cardView.setCardController(this);
            cardView.setReplaceView(replaceView);
            cardView.setSourceTag(holder.source);
            cardView.setStyle(holder.getCellStyleMetaData());
            // Feed-like sources (timeline, home, home_notification_more, circle, circleDetail) get
            // the timeline backup background color; other sources keep the view's own background.
            if (TextUtils.equals(holder.source, "timeline") || TextUtils.equals(holder.source, "home")
                    || TextUtils.equals(holder.source, "home_notification_more")
                    || TextUtils.equals(holder.source, "circle") || TextUtils.equals(holder.source, "circleDetail")) {
                cardView.setBackgroundColor(context.getResources().getColor(R.color.timeline_backup_color));
            }
            cardView.OnBackgroundDrawable();
            // The fold status is true only for feedDetail, circleDetail and publicPlatform
            // sources, and false for the rest.
            cardView.setTextViewFoldStatus(
                    TextUtils.equals(holder.source, "feedDetail") || TextUtils.equals(holder.source, "circleDetail")
                            || TextUtils.equals(holder.source, "publicPlatform"));
        }
    }

    @SneakyThrows
    @Override
    public void bindData(BaseCard cardData, BaseMenuRouter menuRouter, CardDataChangedListener cardDataChangedListener,
                         RelationProcessor relationProcessor) {
        if (cardData == null) {
            throw new ParameterException("Invalidate parameters:bindData");
        }
        cardView.setMenuRouter(menuRouter);
        cardView.setCardDataChangedListener(cardDataChangedListener);
        cardView.setRelationProcessor(relationProcessor);
        // When the data differs, the steps run in order: the card takes the view's source tag as
        // its page source, the data is set and bound, its hash is stored and the view is
        // refreshed. When the data is the same, only a forced refresh runs.
        if (!cardView.isHoldSameData(cardData)) {
            cardData.mPageSource = cardView.mSourceTag;
            cardView.setCardData(cardData);
            cardView.bindData(cardData, menuRouter, cardDataChangedListener, relationProcessor);
            cardView.setDataHashCode(cardData.getDataHashCode());
            cardView.refreshView();
        } else {
            cardView.forceRefreshView();
        }
    }


    @Override
    public void bindData(BaseCard cardData, BaseMenuRouter menuRouter, CardDataChangedListener cardDataChangedListener,
            RelationProcessor relationProcessor, CardEventListener eventListener, boolean useWholeClickListener) {
        // The event listener and whole-click switch are set before delegating, so they are in
        // place when the bind and refresh run.
        cardView.setEventListener(eventListener);
        cardView.setWholeClickSwitch(useWholeClickListener);
        bindData(cardData, menuRouter, cardDataChangedListener, relationProcessor);
    }


    @Override
    public void unbindData() {

    }

    @Override
    public void destroy() {
        // A controller whose view could not be built ignores destroy, show and hide.
        if (cardView != null) {
            cardView.destroy();
        }
    }

    @Override
    public BaseCardView getCardView() {
        return cardView;
    }

    @Override
    public void onViewShow() {
        if (cardView != null) {
            cardView.onViewShow();
        }
    }

    @Override
    public void onViewHide() {
        if (cardView != null) {
            cardView.onViewHide();
        }
    }

    @Override
    public BaseCard getCardData() {
        return cardView.getCardData();
    }

}
