/*
 * Renders the front of a card. afterInflate looks up and caches the child views, and updateView
 * fills them from the view model, its card data and its template: ad, logo, fu image, label,
 * diamond badge and blessing text. updateView then hands off to updateMiscViewOnScene, which
 * either hides the bottom controls in the receive-card scene or shows the card index, the action
 * button or end tip, the flip button text and the scratch tip. Whether the tip shows depends on
 * the card's scratched flag, the GuaGua tips config and whether the card has been viewed.
 * triggerFlipNoticeAnimation switches the flip button between a static icon and an animated gif.
 */
package com.alipay.mobile.blessingcard.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.giftprod.common.service.facade.wufu.vo.CardModelVoPB;
import com.alipay.giftprod.common.service.facade.wufu.vo.CardTemplateVoPB;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.blessingcard.R;
import com.alipay.mobile.blessingcard.data.ConfigDataManager;
import com.alipay.mobile.blessingcard.data.UserCardDataManager;
import com.alipay.mobile.blessingcard.helper.ImageLoadHelper;
import com.alipay.mobile.blessingcard.model.GuaGuaTipsConfigModel;
import com.alipay.mobile.blessingcard.util.CommonUtil;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.multimedia.widget.APMGifView;

/**
 * 绘制卡面正面内容
 * <p/>
 * Desc: logo, brandid+ad view, supprot blessing,
 * fu icon(img/alphabye/animtion)
 */
public class CardView extends BaseCardView {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 牵手logo
     */
    private SupporterLogoView supporterLogoView;

    /**
     * 卡底部的结束提示文字
     */
    public TextView cardEndTipTv;

    /**
     * 祝福语
     */
    private TextView blessingWordTextView;

    /**
     * icon button
     */
    private TextView actionView;

    /**
     * Activity
     */
    private Activity supporterActivity;


    /**
     * 福字
     */
    private ImageView fuWordImgView;
    /**
     * 模糊的福字背景
     */
    private ImageView fuWordShadowImgView;
    /**
     * 五福卡标识
     */
    private ImageView fuCardLabel;


    /**
     * 钻石会员卡标识
     */
    private ImageView diamondLabel;


    /**
     * 卡index
     */
    private TextView cardIndexView;


    /**
     * 广告view
     */
    private SupporterAdView supporterAdView;


    /**
     * flip button container
     */
    private ViewGroup flipContainer;

    /**
     * img of flip button
     */
    private ImageView flipImgView;

    /**
     * 翻转按钮上面的gifview
     */
    private APMGifView flipGifView;

    /**
     * 翻转按钮描述（刮刮卡/翻转卡片）
     */
    private TextView flipBtnDesc;


    /**
     * flip tips(刮 or 翻..)
     */
    private TextView flipTipView;


    /**
     * Constructor for Java Code
     */
    public CardView(Context context) {
        this(context, null);
    }

    /**
     * Constructor for XML
     */
    public CardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Only inflates the layout into this view; child lookups happen in afterInflate, so the view
     * fields stay null until it runs.
     */
    public CardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        //inflate
        View.inflate(context, R.layout.view_card, this);

    }

    @Override
    public void afterInflate() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "afterInflate()", new Class[0],
                void.class).isSupported) {
            return;
        }
        // The parent's setup runs first, then this class caches its own children.
        super.afterInflate();

        // 设置纹理
        SimpleTextureView cardTextureView = (SimpleTextureView) findViewById(R.id.card_front_texture_view);
        // Uses the same texture style key as the card's back side.
        CommonUtil.setTextureStyleForCardBody(cardTextureView, "blendCacheCardBody");


        supporterAdView = (SupporterAdView) findViewById(R.id.ad_layout);
        supporterLogoView = (SupporterLogoView) findViewById(R.id.supporter_logo);
        fuCardLabel = (ImageView) findViewById(R.id.fu_card_label);
        fuWordShadowImgView = (ImageView) findViewById(R.id.fu_shadow);
        fuWordImgView = (ImageView) findViewById(R.id.fu_word);
        diamondLabel = (ImageView) findViewById(R.id.fu_card_diamond_member_label);
        blessingWordTextView = (TextView) findViewById(R.id.blessing_word);
        actionView = (TextView) findViewById(R.id.icm_submit);
        cardIndexView = (TextView) findViewById(R.id.icm_card_index);
        cardEndTipTv = (TextView) findViewById(R.id.iv_end_btn);
        flipContainer = (ViewGroup) findViewById(R.id.card_flip_btn_container);
        flipImgView = (ImageView) findViewById(R.id.icm_positive_flip);
        flipGifView = (APMGifView) findViewById(R.id.icm_positive_flip_gif);

        //default drawable and gif of the flip button
        flipGifView.setDefaultDrawable(getResources().getDrawable(R.drawable.fc_19_card_flip_icon));
        // The gif is loaded from the app's assets, and the default drawable set just above stands
        // in for it until it is ready.
        flipGifView.init("file:///[asset]/fc_19_card_flip_anim.gif");

        flipBtnDesc = (TextView) findViewById(R.id.card_flip_btn_desc);
        flipTipView  = (TextView)findViewById(R.id.flip_tip);
    }

    /**
     * 隐藏配置项view（按钮等）
     */
    private void hideMiscView(){

        // Hides only the bottom and flip controls; the ad, logo, fu image and blessing text stay
        // as updateView set them.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "hideMiscView()", new Class[0],
                void.class).isSupported) {
            return;
        }

        // 右下方的“提交赠送”按钮
        actionView.setVisibility(View.GONE);
        // 卡index
        cardIndexView.setVisibility(View.GONE);

        //结束提示
        cardEndTipTv.setVisibility(View.GONE);
        //翻转按钮父布局
        flipContainer.setVisibility(View.GONE);

        //翻转提示
        flipTipView.setVisibility(View.GONE);
    }

    /**
     * 渲染可配置的view
     */
    private void renderMiscViewOnCardScene(){

        // A card that has not been viewed shows its title in the end tip instead of the action
        // button; otherwise the action button shows the subtitle, is enabled and the end tip is
        // hidden.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "renderMiscViewOnCardScene()",
                new Class[0], void.class).isSupported) {
            return;
        }

        // card index
        cardIndexView.setText(CommonUtil.getCardIndexTotalString(viewModel));

        //结束提示，与“提交赠送”按钮同在一个区域
        if(CommonUtil.isCardNotViewed(viewModel)){
            actionView.setVisibility(View.GONE);
            cardEndTipTv.setText(viewModel.title);
            cardEndTipTv.setVisibility(View.VISIBLE);
        } else {
            actionView.setVisibility(View.VISIBLE);
            //提交赠送按钮文案&enable
            actionView.setText(viewModel.subtitle
            );
            actionView.setEnabled(true);
            cardEndTipTv.setVisibility(View.GONE);
        }

        //刮刮卡|翻转卡片 文案
        updateFlipButtonDesc();

        //引导提示框
        flipTipView = (TextView) findViewById(R.id.flip_tip);
        // isOnResume is false here, so hiding the tip from this path never records a reset time.
        updateFlipTipView(isShowFlipTip(),false);

    }


    /**
     * 在不同的场景下，应用不同的展示
     * @param isShake 是否为收卡场景（隐藏营销区域，否则为卡面样式）
     */
    private void updateMiscViewOnScene(boolean isShake) {
        if (PatchProxy.proxy(new Object[]{new Byte(isShake ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, "updateMiscViewOnScene(boolean)", new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        // isShake receives the receive-card flag computed in updateView.
        if(isShake){
            hideMiscView();
        } else {
            renderMiscViewOnCardScene();
        }
    }



    public View getFuIconView() {
        return fuWordImgView;
    }

    public View getFuIconShadowView() {
        return fuWordShadowImgView;
    }

    public View getFuCardLableView() {
        return fuCardLabel;
    }


    public SupporterAdView getSupporterAdView() {
        return supporterAdView;
    }

    /**
     * 是否为刮一刮/翻动卡片提示
     */
    public boolean isShowFlipTip(){

        // Example: a card that is not scratched, a valid tips config and a card already viewed
        // give true; a scratched card, a null or invalid config, or a card not yet viewed each
        // give false.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "isShowFlipTip()", new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // Turns the boxed scratched flag into a plain boolean before it is used.
        boolean isScratched = CommonUtil.unboxBoolean(getCardData().scratched);
        GuaGuaTipsConfigModel model = ConfigDataManager.getInstance().getGuaGuaTipsModel();
        boolean isShow = model != null && model.isValid() && !isScratched;
        return isShow && !CommonUtil.isCardNotViewed(viewModel);
    }

    public TextView getFlipTipView() {
        return flipTipView;
    }

    /**
     * update [刮刮卡or翻转卡片]描述
     */
    public void updateFlipButtonDesc(){

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "updateFlipButtonDesc()",
                new Class[0], void.class).isSupported) {
            return;
        }

        //try update flip_btn desc
        if(CommonUtil.unboxBoolean(getCardData().scratched)){
            // A card that is already scratched shows the flip text, and an unscratched one shows
            // the scratch text.
            flipBtnDesc.setText(getResources().getString(R.string.flip_btn_flip));
        } else {
            flipBtnDesc.setText(getResources().getString(R.string.flip_btn_scratch));
        }
    }


    public ViewGroup getFlipButtonView(){

        return flipContainer;
    }

    public View getActionView(){
        return actionView;
    }



    /**
     * show/hide flip guide tips,hide:继续刮开/我知道了
     */
    public void updateFlipTipView(boolean showFlipTip,boolean isOnResume) {

        if (PatchProxy.proxy(new Object[]{new Byte(showFlipTip ? (byte) 1 : (byte) 0),
                        new Byte(isOnResume ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                "updateFlipTipView(boolean,boolean)", new Class[]{boolean.class, boolean.class},
                void.class).isSupported) {
            return;
        }

        // flipTipView is null until afterInflate has run, so early calls do nothing.
        if(flipTipView == null){
            return;
        }

        // update tipview
        if (showFlipTip ) {

            //show flip tips
            flipTipView.setVisibility(View.VISIBLE);
            // When showFlipTip comes from isShowFlipTip, the config has already been checked for
            // null there.
            flipTipView.setText(ConfigDataManager.getInstance().getGuaGuaTipsModel().guaguaTips);

        } else {

            // hide tips
            flipTipView.setVisibility(View.GONE);

            //记录提示的重置时间
            if(isOnResume){
                // Only a hide that happens on resume stores the config's guaguaTime as the tips
                // reset time, and only while the config is valid.
                GuaGuaTipsConfigModel model = ConfigDataManager.getInstance().getGuaGuaTipsModel();
                if(model != null && model.isValid()){
                    UserCardDataManager.getInstance().setGuaGuaTipsResetTime(model.guaguaTime);
                }
            }

        }

    }


    /**
     * 控制是否可以点击卡
     */
    @Override
    public void setEnabled(boolean isEnabled) {

        if (PatchProxy.proxy(new Object[]{new Byte(isEnabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, "setEnabled(boolean)", new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }

        // The flip container follows the card's enabled state, so disabling the card also blocks
        // the flip button.
        super.setEnabled(isEnabled);

        SocialLogger.info("scrapeview"," setEnable = "+ isEnabled);

        // flipContainer is null until afterInflate has run.
        if(flipContainer != null){
            flipContainer.setEnabled(isEnabled);
        }

    }


    /**
     * 设置activity（要兼容Context为Application的场景）
     */
    public void setSupporterActivity(Activity activity) {
        // Used by updateView to open the ad; when it is null, updateView falls back to the context
        // if that is an Activity.
        supporterActivity = activity;

    }

    public Activity getSupporterActivity() {
        return supporterActivity;
    }


    /**
     * 切换翻转按钮的静态/动态表现
     */
    public void triggerFlipNoticeAnimation(boolean isNeedGif) {

        if (PatchProxy.proxy(new Object[]{new Byte(isNeedGif ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, "triggerFlipNoticeAnimation(boolean)", new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }

        try {

            if (flipImgView == null || flipGifView == null) {
                return;
            }

            // Gif mode hides the static icon and starts the gif; the other mode stops the gif and
            // shows the static icon again.
            if (isNeedGif) {

                flipImgView.setVisibility(View.GONE);
                // 启动gif
                if (flipGifView.getVisibility() != View.VISIBLE) {
                    flipGifView.setVisibility(View.VISIBLE);
                }
                flipGifView.startAnimation(true);
            } else {
                flipGifView.stopAnimation();
                if (flipGifView.getVisibility() != View.GONE) {
                    flipGifView.setVisibility(View.GONE);
                }
                flipImgView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // On any exception the button falls back to the static icon, and the failure is logged
            // and reported as an event.
            LogCatUtil.error("BlessingCard", e);
            if (flipImgView != null && flipGifView != null) {
                flipGifView.stopAnimation();
                if (flipGifView.getVisibility() != View.GONE) {
                    flipGifView.setVisibility(View.GONE);
                }
                flipImgView.setVisibility(View.VISIBLE);
            }
            CommonUtil.blessEvent("SWITCH_FLIP_ANIMATION",
                    "triggerFlipNoticeAnimation", "fail with exception");
        }
    }

    @Override
    public void updateView() {

        // Returns early without a view model or card model, leaving whatever was shown before.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "updateView()", new Class[0],
                void.class).isSupported || viewModel == null || viewModel.cardModel == null) {
            return;
        }

        // Chooses both the ad's SPM source and whether the bottom controls are hidden.
        boolean isReceiveCard = CommonUtil.isInReceiveCardScene(viewModel.cardType);
        boolean isCardShowSync = CommonUtil.isCardShowSync(viewModel.cardType);
        CardModelVoPB cardModelVoPB = getCardData();
        CardTemplateVoPB cardTemplateVoPB = getTemplate();

        //1.try load & show ad view
        supporterAdView.setVisibility(View.VISIBLE);

        Activity supporterActivity = getSupporterActivity();
        // Example: with no supporter activity and an Activity context, the context is used; with
        // no supporter activity and an application context, null is passed to setAd.
        Activity activity = supporterActivity == null && getContext() instanceof Activity
                ? (Activity) getContext() : supporterActivity;

        supporterAdView.setAd(activity,
                cardModelVoPB.cardId, //for spm
                cardModelVoPB.brandId,//click and obverse
                cardModelVoPB.brandPicOneUrl,//imgurl
                cardModelVoPB.brandAdUrl,//explore
                cardModelVoPB.brandHomeUrl,//home
                viewModel.cardType,//business type
                isReceiveCard ? SupporterAdView.SPM_SOURCE_CARD_RECEIVE_CARD
                        : SupporterAdView.SPM_SOURCE_CARD_FRONT);

        //2.set logo
        supporterLogoView.setAd(cardModelVoPB.logoUrl,viewModel.cardType);

        //3.set 福-sync/字
        int fuIconResId = CommonUtil.getFuWordRes(cardTemplateVoPB.cardTemplateId);
        // In sync scenes the local fu image is set at once; the image loaded from the template URL
        // then replaces it, with the same resource as placeholder, or no placeholder when the
        // resource id is 0.
        if (isCardShowSync){
            fuWordImgView.setImageResource(fuIconResId);
        }

        ImageLoadHelper.loadImageWithCallback2(cardTemplateVoPB.iurl,fuWordImgView,fuIconResId > 0 ? getContext().getResources().getDrawable(
                fuIconResId) : null,null);

        int fuCardLableResId = CommonUtil.getFuCardLabelImgRes(cardTemplateVoPB.cardTemplateId, 1);
        fuCardLabel.setImageResource(fuCardLableResId);



        //4.set 钻石会员卡标识
        boolean isDiamondMember = "1001".equals(cardTemplateVoPB.cardTemplateId) && cardModelVoPB.diamondsVip;
        // The diamond badge is shown only for that single template id combined with the card's
        // diamondsVip flag.
        diamondLabel.setVisibility(isDiamondMember ? View.VISIBLE : View.GONE);

        //5.祝福语
        CommonUtil.showBlessingMsg(blessingWordTextView, cardModelVoPB.showMessage);

        //6.渲染其它标式配置的view
        updateMiscViewOnScene(isReceiveCard);

    }



}
