package com.alipay.mobile.blessingcard.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alipay.giftprod.common.service.facade.wufu.vo.FiveCardModelVoPB;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.blessingcard.R;
import com.alipay.mobile.blessingcard.viewmodel.CardWufuViewModel;

/**
 * Desc: 抽奖区域view
 */

public class CardHasLotteryView extends ScaleRelativeLayout {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * @Fields mViewModel : viewModel of cardWufu page
     */
    private CardWufuViewModel mViewModel;

    /**
     * views holder of after_lottery view
     */
    private ViewHolder mViewHolder;

    /**
     * Constructor for Java Code
     */
    public CardHasLotteryView(Context context) {
        this(context, null);
    }

    /**
     * Constructor for XML
     */
    public CardHasLotteryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors funnel here, so the layout is inflated and the holder filled once per
     * instance.
     */
    public CardHasLotteryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        //inflate
        View.inflate(context, R.layout.view_card_has_lottery, this);
        // This must follow the inflate call, because afterInit looks up child views that exist
        // only after the layout is attached to this view.
        afterInit();

    }

    private void afterInit(){

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "afterInit()", new Class[0],
                void.class).isSupported) {
            return;
        }

        // The holder is built once, and every later method reads child views through it, so none
        // of them may run before this.
        mViewHolder = new ViewHolder();
        mViewHolder.adView = (SupporterAdView) findViewById(R.id.supporter_ad);
        mViewHolder.supporterBlessTV = (TextView) findViewById(R.id.supporter_ad_text);
        mViewHolder.supporterLogoView = (SupporterLogoView) findViewById(R.id.supporter_logo);
        mViewHolder.amountTv = (TextView) findViewById(R.id.tv_amount);
        mViewHolder.prizeArriveDescTV = (TextView) findViewById(R.id.prize_tip_text);
        mViewHolder.actionBtn = (TextView) findViewById(R.id.btn_action);

    }

    /**
     * 获取五福card对象
     */
    private FiveCardModelVoPB getFusionCard(){
        // This throws if no view model has been set, so callers check mViewModel first.
        return mViewModel.cardModel.wufuCard;
    }

    /**
     * setters
     */
    public void setViewModel(CardWufuViewModel vm){
        if (PatchProxy.proxy(new Object[]{vm}, this, changeQuickRedirect, false,
                "setViewModel(com.alipay.mobile.blessingcard.viewmodel.CardWufuViewModel)",
                new Class[]{CardWufuViewModel.class}, void.class).isSupported) {
            return;
        }
        this.mViewModel = vm;
        // The check order matters because getFusionCard dereferences mViewModel. If the model, its
        // card model or the card is null, the reference is still stored but the views keep their
        // old content.
        if(mViewModel != null && mViewModel.cardModel != null && getFusionCard() != null){
            updateView();
        }
    }

    /**
     * This hides the card for the open-lottery animation. It stays GONE until a caller makes it
     * visible again.
     */
    public void prepareForOpenLotteryAnim(){

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "prepareForOpenLotteryAnim()",
                new Class[0], void.class).isSupported) {
            return;
        }

        CardHasLotteryView card = this;

        //due to an animation is applied onto card,clear it
        card.clearAnimation();
        //hide the card
        card.setVisibility(GONE);

    }

    /**
     * 更新view
     */
    private void updateView() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "updateView()", new Class[0],
                void.class).isSupported) {
            return;
        }

        // This assumes the context is an Activity, since it is cast below. It also assumes the
        // view model and its card are non-null, which setViewModel checks.
        FiveCardModelVoPB fusionCard = getFusionCard();

        // update basic info
        mViewHolder.adView.setAd((Activity)getContext(),
                fusionCard.fiveCardId, fusionCard.brandId,
                fusionCard.brandPicOneUrl, fusionCard.brandAdUrl,
                fusionCard.brandHomeUrl, "card",
                SupporterAdView.SPM_SOURCE_CARD_LOTTERY);

        //apply support blessing
        mViewHolder.supporterBlessTV.setText(fusionCard.blessingMsg);

        //set logo
        mViewHolder.supporterLogoView.setAd(fusionCard.logoUrl, mViewModel.cardType);

        //set amount
        mViewHolder.amountTv.setText(fusionCard.amount);

        //set prize desc
        mViewHolder.prizeArriveDescTV.setText(fusionCard.prizeDesc);

        //action btn
        mViewHolder.actionBtn.setText(mViewModel.wufuTitle);

    }


    public void detach(){
        //do nothing
    }

    /**
     * set click listener to action btn
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Clicks go to the action button only, so touches elsewhere on this view never reach the
        // listener. This needs afterInit to have run.
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false,
                "setOnClickListener(android.view.View$OnClickListener)", new Class[]{View.OnClickListener.class},
                void.class).isSupported) {
            return;
        }
        mViewHolder.actionBtn.setOnClickListener(listener);
    }

    /**
     * get the action btn view
     */
    public TextView getActionBtn() {
        return mViewHolder.actionBtn;
    }

    /**
     * View_Holder for childrens
     *
     */
    class ViewHolder {

        /**
         * ad view of supporter
         */
        SupporterAdView adView;

        /**
         * 祝福文案
         */
        TextView supporterBlessTV;

        /**
         * 牵手logo
         */
        SupporterLogoView supporterLogoView;

        /**
         * 金额
         */
        TextView amountTv;


        /**
         * 到账提示
         */
        TextView prizeArriveDescTV;


        /**
         * 开奖按钮
         */

        TextView actionBtn;


    }
}
