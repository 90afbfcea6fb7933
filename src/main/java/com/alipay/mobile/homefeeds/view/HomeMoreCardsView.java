/*
 * Shows a message box card, a MessageBoxCategory, below a divider that holds a loading animation
 * line, and hides itself when there is nothing to show. updateView binds a BaseCard to the
 * category, which it creates on first use or takes from preLoadMoreCards, adds it to the layout
 * once, and then shows the divider and the view. deleteData and bindData work on the stored card's
 * sub card list and rebind it to the same category. Exposure is logged through
 * HomeFeedsExposureHelper, and the first layout of the card reports a home page finish time. A
 * show flag can block every visibility change except GONE.
 */
package com.alipay.mobile.homefeeds.view;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alipay.mobile.antui.basic.AUFrameLayout;
import com.alipay.mobile.antui.basic.AUView;
import com.alipay.mobile.antui.screenadpt.AUScreenAdaptTool;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.homefeeds.HomeFeedsResource;
import com.alipay.mobile.homefeeds.helper.HomeFeedsExposureHelper;
import com.alipay.mobile.monitor.api.ClientMonitorAgent;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcardwidget.base.model.HomeCardData;
import com.alipay.mobile.socialcardwidget.businesscard.category.MessageBoxCategory;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.service.listener.CardEventListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;

import java.util.List;

/**
 * MoreCard
 *
 *
 */
public class HomeMoreCardsView extends HomeLinearLayout {

    protected Activity mActivity;

    protected CardEventListener mCardEventListener;

    protected RelationProcessor mRelationProcessor;

    /**
     * Card last passed to updateView; deleteData and bindData work on its sub card list.
     */
    protected BaseCard mBaseCard = null;

    protected AUFrameLayout mDivider;

    protected AUView mLoadingAnimLine;

    protected Bundle mBundle = new Bundle();

    /**
     * Created on first use by updateView or preLoadMoreCards and reused afterwards; most methods
     * do nothing while it is null.
     */
    protected MessageBoxCategory messageBoxCategory;

    /**
     * 是否已注册布局监听，防止重复注册
     */
    private boolean listenerAttached = false;

    /**
     * 默认为true
     */
    private boolean showTag = true;

    public HomeMoreCardsView(Activity activity, CardEventListener cardEventListener, RelationProcessor mRelationProcessor) {
        super(activity);
        setOrientation(LinearLayout.VERTICAL);
        this.mActivity = activity;
        this.mCardEventListener = cardEventListener;
        this.mRelationProcessor = mRelationProcessor;
        setBackgroundColor(getResources().getColor(HomeFeedsResource.ColorDrawableIds.card_bg));
        mBundle.putString("from", "home");

        // The divider holds the loading line at its bottom; the divider and the whole view start
        // hidden until updateView shows them.
        mDivider = new AUFrameLayout(mActivity);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,AUScreenAdaptTool.getApFromDimen(mActivity, HomeFeedsResource.DimenIds.home_divider_high));
        mDivider.setLayoutParams(lp);
        mLoadingAnimLine = new AUView(mActivity);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        flp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        mDivider.addView(mLoadingAnimLine, flp);
        mDivider.setBackgroundResource(HomeFeedsResource.ColorDrawableIds.header_divider);
        mDivider.setVisibility(View.GONE);
        addView(mDivider);
        setVisibility(View.GONE);
    }

    @Override
    public int event(int msgId) {
        return 1;
    }

    public String getAction() {
        return "alipays://platformapi/startapp?appId=20000235&source=home";
    }

    /**
     * 获取分割线动画view
     */
    public final AUView getLoadingLineAnimView() {
        return mLoadingAnimLine;
    }

    public void deleteData(List<BaseCard> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        if (messageBoxCategory == null) {
            return;
        }

        if (mBaseCard == null) {
            return;
        }

        // Exposure is reported before the removal, even when the sub card list then turns out to
        // be null or empty.
        runSpmMoreCards();

        if (mBaseCard.getSubCardList() == null || mBaseCard.getSubCardList().isEmpty()) {
            return;
        }

        // removeAll matches by equals, so every occurrence of a listed card is removed and cards
        // not in the list stay.
        mBaseCard.getSubCardList().removeAll(list);

        bindData();
        //判断是否还有更多消息
        boolean hasMore = mBaseCard.getProcessedData(3) != null ? (Boolean) mBaseCard.getProcessedData(3) : true;
        if (mBaseCard.getSubCardList().isEmpty() && !hasMore) {
            SocialLogger.info("hf_pl", "HomeMoreCardsView baseCard size 0 hasMore false");
            //更多会被清空
            setVisibility(View.GONE);
        }
    }

    public void refreshMoreCards() {
        if (messageBoxCategory == null) {
            return;
        }
        bindData();
    }

    public void bindData() {
        if (messageBoxCategory != null && mBaseCard != null && mBaseCard.getSubCardList() != null) {
            for (BaseCard baseCard : mBaseCard.getSubCardList()) {
                // Every sub card gets the current time as its base timestamp before the category
                // rebinds and refreshes.
                baseCard.setBaseTimeStamp(System.currentTimeMillis());
            }
            messageBoxCategory.onCardBind(mBaseCard, null, null, mRelationProcessor);
            messageBoxCategory.onCardRefresh();
        }
    }

    public void clearAll() {
        setVisibility(View.GONE);
    }

    public void onMessageViewHide() {
        if (messageBoxCategory != null) {
            messageBoxCategory.onViewHide();
        }
    }

    public void onMessageViewShow() {
        if (messageBoxCategory != null) {
            messageBoxCategory.onViewShow();
        }
    }

    private static void reportExposure(BaseCard mBaseCard) {
        if (mBaseCard != null) {
            HomeFeedsExposureHelper.logSubCardExposure(mBaseCard, "exposure");
        }
    }

    public void runSpmMoreCards() {
        if (messageBoxCategory != null) {
            reportExposure(mBaseCard);
        }
    }

    public boolean updateView(BaseCard baseCard, boolean reportSpm) {
        if(baseCard == null) {
            SocialLogger.info("hf_pl", "HomeMoreCardsView baseCard == null");
            setVisibility(View.GONE);
            return false;
        }

        /*
         * 绑定卡片数据，按需上报曝光，再设置可见性
         */
        if(baseCard != null) {
            try {
                // The card's template id is overwritten before it is bound.
                baseCard.templateId = "msgCenterB";
                // Reuses a category built by preLoadMoreCards or by an earlier call.
                if (messageBoxCategory == null) {
                    messageBoxCategory = new MessageBoxCategory(mActivity);
                }
                mBaseCard = baseCard;
                messageBoxCategory.onCardBind(baseCard, null, null, mRelationProcessor);
                messageBoxCategory.onCardRefresh();
                if (mCardEventListener != null) {
                    messageBoxCategory.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCardEventListener.onWholeEventTrigger(baseCard, "");
                        }
                    });
                }
                // The parent check keeps a reused category from being added a second time.
                if (messageBoxCategory.getParent() == null) {
                    addView(messageBoxCategory);
                }
            } catch (Exception e) {
                SocialLogger.error("hf_pl", e);
            }
        }


        if(messageBoxCategory == null) {
            mDivider.setVisibility(View.GONE);
            setVisibility(View.GONE);
            return false;
        }


        // Exposure here is optional; deleteData reports it separately through runSpmMoreCards.
        if(reportSpm) {
            reportExposure(mBaseCard);
        }

        setCardViewOnGloableListener(messageBoxCategory);

        // With showTag false these VISIBLE calls are dropped by setVisibility, so the method can
        // return true while the view stays hidden.
        mDivider.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * Synchronized on this, the same monitor as preLoadMoreCards; a null holder hides the view,
     * otherwise its message card goes to the BaseCard overload.
     */
    public synchronized boolean updateView(HomeCardData mHomeCardData, boolean reportSpm) {
        if(mHomeCardData == null) {
            SocialLogger.info("hf_pl", "HomeMoreCardsView HomeCardData == null");
            setVisibility(View.GONE);
            return false;
        }
        return updateView(mHomeCardData.mMsgCard, reportSpm);
    }

    /**
     * 卡片首次布局完成时上报首页渲染完成时间
     */
    public void setCardViewOnGloableListener(final View card) {
        if (card != null) {
            // The flag is set once and never cleared in this class, so only the first card passed
            // in ever gets a listener.
            if(listenerAttached) {
                return;
            }

            listenerAttached = true;
            // On the first layout pass the listener reports the current time as the home page
            // finish time under HOME_CARD_HEADER and then removes itself, using the older removal
            // method below Jelly Bean; any Throwable is ignored.
            card.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    try {
                        long nowTime = System.currentTimeMillis();
                        LoggerFactory.getTraceLogger().info("ad_per", "HomeMoreCardsView onGlobalLayoutTime = " + nowTime);
                        ClientMonitorAgent.updateHomePageFinishTime("HOME_CARD_HEADER", String.valueOf(nowTime));

                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }

                    } catch (Throwable e) {

                    }

                }
            });
        }
    }

    /**
     * 预加载卡片
     */
    public synchronized void preLoadMoreCards() {
        // A category that already exists, whether preloaded or bound, makes this a no-op.
        if (messageBoxCategory != null) {
            SocialLogger.info("hf_pl", "无需预加载");
            return;
        }

        long nowTime = System.currentTimeMillis();

        try {
            // The category is created ahead of time but not added to the layout; updateView later
            // reuses it and adds it.
            messageBoxCategory = new MessageBoxCategory(mActivity);
            setCardViewOnGloableListener(messageBoxCategory);
        } catch (Exception error) {
            SocialLogger.error("hf_pl", error);
        }

        long costTime = System.currentTimeMillis() - nowTime;
        SocialLogger.info("hf_pl", "预加载耗时" + costTime);
    }

    @Override
    public void setVisibility(int visibility) {
        // While showTag is false only GONE gets through, so both VISIBLE and INVISIBLE are
        // ignored.
        if (!showTag && visibility != View.GONE) {
            return;//识别标识为不显示
        }
        super.setVisibility(visibility);
    }

    /**
     * 为false时只允许隐藏HomeMoreCardsView
     */
    public void setHomeMoreCardsViewShowTag(boolean showTag) {
        this.showTag = showTag;
    }
}
