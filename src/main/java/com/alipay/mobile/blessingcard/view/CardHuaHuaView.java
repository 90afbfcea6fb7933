/*
 * Renders the front face of a HuaHua blessing card in one of eight display states, chosen from the
 * bound view model and its card data. updateView is the entry point. It reads the model's flags
 * (receive scene, dialog card type, validity, enabled, lottery time, scratchable) and picks a
 * state code. setState then stores that code, hides the shared set of children and shows and fills
 * only the views that state uses. The inner holder keeps the child references that onInit looks up
 * once after inflation. The margin helpers turn dp offsets into pixels and write them to both the
 * layout params and the scaling parent, while click wiring and getters hand child views to the
 * owner.
 */
package com.alipay.mobile.blessingcard.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.giftprod.common.service.facade.wufu.vo.CardDescVoPB;
import com.alipay.giftprod.common.service.facade.wufu.vo.CardModelVoPB;
import com.alipay.giftprod.common.service.facade.wufu.vo.HuaUnWinPrizeModelPB;
import com.alipay.giftprod.common.service.facade.wufu.vo.HuaWinModelVoPB;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.blessingcard.R;
import com.alipay.mobile.blessingcard.component.DefendFastClickListener;
import com.alipay.mobile.blessingcard.data.ConfigDataManager;
import com.alipay.mobile.blessingcard.helper.ImageLoadHelper;
import com.alipay.mobile.blessingcard.util.CommonUtil;
import com.alipay.mobile.common.utils.LogCatUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * viewModel, getCardData and getCardDesc come from BaseCardView. setState reads them without null
 * checks, and updateView only calls it after confirming that viewModel and viewModel.cardModel are
 * non-null.
 */
public class CardHuaHuaView extends BaseCardView {
    /**
     * setState's switch and the isState getters compare against the raw numbers 0 to 6 and 9, not
     * these names. Changing a value here therefore means changing the matching literal in those
     * places too.
     */
    private static final int STATE_CAN_OPEN = 5;
    private static final int STATE_DIALOG_INRECEIVECARD = 9;
    private static final int STATE_DRAWED_NOTWIN = 3;
    private static final int STATE_DRAWED_WIN = 2;
    private static final int STATE_EMPTY = 0;
    private static final int STATE_END = 6;
    private static final int STATE_NORMAL = 1;
    private static final int STATE_WAIT_OPEN = 4;
    /**
     * Every method first calls PatchProxy.proxy with this redirect. When the returned result
     * reports isSupported, the method returns that result (or simply returns, for void methods)
     * and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView mBgIV;
    private ImageView mCardLogoIV;
    /**
     * Holds the last code passed to setState. The constructor sets it to 0, and only
     * isStateCanOpen and isStateNormal read it.
     */
    private int mCurrentState;
    /**
     * Created in the constructor before inflation, so onInit can fill it with child references
     * right after the layout is inflated.
     */
    private FrontHolder mFrontHolder;
    /**
     * updateView sets this only for the two dialog card types. In state 2, setState reads it to
     * switch from the on-card layout to the dialog layout.
     */
    private boolean mIsSceneOpenDialog;
    /**
     * setState hides the texture first on every render. States 1 to 6 and 9 show it again; state 0
     * uses mBgIV instead.
     */
    private SimpleTextureView mTextureView;

    /**
     * Groups the front-face children so setState can reset them together through hideAllView. Its
     * fields are filled by onInit and stay null until then.
     */
    private class FrontHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        TextView actionButtonTV;
        TextView afterOpenTipsTV;
        ImageView afterOpencenterBlessIV;
        TextView bottomTextTV;
        TextView cardFlipTV;
        TextView cardIndexTV;
        ScaleRelativeLayout centerContainer;
        ViewGroup dialogLostContainer;
        TextView dialogLostTopOneTV;
        TextView dialogLostTopTwoTV;
        ImageView diamondIV;
        ImageView dividerDrawedIV;
        ImageView dividerIV;
        TextView downDescDrawedTV;
        TextView downLinkTV;
        TextView downTextTV;
        ScaleRelativeLayout drawedContainer;
        ImageView drawedLostChosenCenterIV;
        ViewGroup drawedLostChosenContainer;
        TextView drawedLostChosenDownTV;
        TextView drawedLostChosenTopTV;
        ViewGroup drawedLostContainer;
        TextView drawedLostTopOneTV;
        TextView drawedLostTopTwoTV;
        TextView luckyNumberTV;
        ImageView namaLabelIV;
        TextView prizeOpeningTipsTV;
        /**
         * Only stopLoadingAnimation reads this, and no method in this class assigns it. When it is
         * null, stopping the animation does nothing.
         */
        ObjectAnimator rotationAnimator;
        HuaHuaSmallPrizeChooserView smallPrizeChooserView1;
        HuaHuaSmallPrizeChooserView smallPrizeChooserView2;
        HuaHuaSmallPrizeChooserView smallPrizeChooserView3;
        TextView topFourTextTV;
        TextView topOneTextDrawedTV;
        TextView topOneTextTV;
        TextView topThreeTextTV;
        ImageView topTwoImageDrawedIV;
        ImageView topTwoImageIV;
        ScaleRelativeLayout viewRoot;
        View windialogBottomBg;

        /**
         * Hides the children that change between states, so each render starts from a blank face.
         * It does nothing until onInit has set viewRoot. Views not in this list, such as
         * topThreeTextTV, topFourTextTV, the dividers and dialogLostContainer, keep their last
         * visibility, so a state that depends on them must set them itself.
         */
        void hideAllView() {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "hideAllView()", new Class[0], Void.TYPE).isSupported && this.viewRoot != null) {
                this.diamondIV.setVisibility(View.GONE);
                this.namaLabelIV.setVisibility(View.GONE);
                this.actionButtonTV.setVisibility(View.GONE);
                this.cardIndexTV.setVisibility(View.GONE);
                this.cardFlipTV.setVisibility(View.GONE);
                this.luckyNumberTV.setVisibility(View.GONE);
                this.centerContainer.setVisibility(View.GONE);
                this.drawedContainer.setVisibility(View.GONE);
                this.downDescDrawedTV.setVisibility(View.GONE);
                this.downLinkTV.setVisibility(View.GONE);
                this.downTextTV.setVisibility(View.GONE);
                this.bottomTextTV.setVisibility(View.GONE);
                this.windialogBottomBg.setVisibility(View.GONE);
                this.drawedLostContainer.setVisibility(View.GONE);
                this.drawedLostChosenContainer.setVisibility(View.GONE);
                this.prizeOpeningTipsTV.setVisibility(View.GONE);
                this.afterOpencenterBlessIV.setVisibility(View.GONE);
                this.afterOpenTipsTV.setVisibility(View.GONE);
            }
        }

        /**
         * ObjectAnimator.end() jumps the animation to its final value instead of leaving it
         * mid-way, so the view is left in its end pose.
         */
        void stopLoadingAnimation() {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "stopLoadingAnimation()", new Class[0], Void.TYPE).isSupported && this.rotationAnimator != null) {
                this.rotationAnimator.end();
            }
        }
    }

    public CardHuaHuaView(Context context) {
        this(context, null);
    }

    public CardHuaHuaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors delegate here with null attrs and style 0. The order matters:
     * the holder must exist and the layout must be inflated into this view before onInit calls
     * findViewById.
     */
    public CardHuaHuaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Starts in the empty state's code, which updateView later replaces with the real state.
        this.mCurrentState = 0;
        this.mFrontHolder = new FrontHolder();
        View.inflate(context, R.layout.view_card_huahua, this);
        onInit();
    }

    /**
     * Looks up every child once and casts each one to the type the rest of the class expects. If
     * the layout holds a different view type under one of these ids, construction fails with a
     * ClassCastException.
     */
    private void onInit() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onInit()", new Class[0], Void.TYPE).isSupported) {
            this.mBgIV = (ImageView) findViewById(R.id.bg_iv);
            this.mFrontHolder.centerContainer = (ScaleRelativeLayout) findViewById(R.id.front_center_container);
            this.mFrontHolder.drawedContainer = (ScaleRelativeLayout) findViewById(R.id.drawed_container);
            this.mFrontHolder.viewRoot = (ScaleRelativeLayout) findViewById(R.id.card_front);
            this.mFrontHolder.namaLabelIV = (ImageView) findViewById(R.id.front_card_name_label);
            this.mFrontHolder.topOneTextTV = (TextView) findViewById(R.id.front_top_one_text);
            this.mFrontHolder.topTwoImageIV = (ImageView) findViewById(R.id.front_top_two_img);
            this.mFrontHolder.topOneTextDrawedTV = (TextView) findViewById(R.id.front_top_one_text_drawd);
            this.mFrontHolder.topTwoImageDrawedIV = (ImageView) findViewById(R.id.front_top_two_image_drawed);
            this.mFrontHolder.topThreeTextTV = (TextView) findViewById(R.id.front_top_three_text);
            this.mFrontHolder.topFourTextTV = (TextView) findViewById(R.id.front_top_four_text);
            this.mFrontHolder.luckyNumberTV = (TextView) findViewById(R.id.lucky_number);
            this.mCardLogoIV = (ImageView) findViewById(R.id.card_logo);
            this.mFrontHolder.dividerIV = (ImageView) findViewById(R.id.front_divider);
            this.mFrontHolder.dividerDrawedIV = (ImageView) findViewById(R.id.front_divider_drawed);
            this.mFrontHolder.downDescDrawedTV = (TextView) findViewById(R.id.front_card_downdesc_drawed);
            this.mFrontHolder.downLinkTV = (TextView) findViewById(R.id.front_down_link);
            this.mFrontHolder.downTextTV = (TextView) findViewById(R.id.front_down_text);
            this.mFrontHolder.actionButtonTV = (TextView) findViewById(R.id.front_action_button);
            this.mFrontHolder.cardIndexTV = (TextView) findViewById(R.id.front_card_index);
            this.mFrontHolder.cardFlipTV = (TextView) findViewById(R.id.front_card_flip);
            this.mFrontHolder.bottomTextTV = (TextView) findViewById(R.id.front_bottom_text);
            this.mFrontHolder.afterOpencenterBlessIV = (ImageView) findViewById(R.id.after_open_center_bless_img);
            this.mFrontHolder.afterOpenTipsTV = (TextView) findViewById(R.id.after_open_tips);
            this.mFrontHolder.windialogBottomBg = findViewById(R.id.win_dialog_bottom_bg);
            this.mFrontHolder.prizeOpeningTipsTV = (TextView) findViewById(R.id.prize_opening_tips);
            this.mFrontHolder.drawedLostContainer = (ViewGroup) findViewById(R.id.drawed_container_lost);
            this.mFrontHolder.drawedLostTopOneTV = (TextView) findViewById(R.id.drawed_lost_top_one_tv);
            this.mFrontHolder.drawedLostTopTwoTV = (TextView) findViewById(R.id.drawed_lost_top_two_tv);
            this.mFrontHolder.smallPrizeChooserView1 = (HuaHuaSmallPrizeChooserView) findViewById(R.id.small_prize_root1);
            this.mFrontHolder.smallPrizeChooserView2 = (HuaHuaSmallPrizeChooserView) findViewById(R.id.small_prize_root2);
            this.mFrontHolder.smallPrizeChooserView3 = (HuaHuaSmallPrizeChooserView) findViewById(R.id.small_prize_root3);
            this.mFrontHolder.drawedLostChosenContainer = (ViewGroup) findViewById(R.id.drawed_container_lost_chosen);
            this.mFrontHolder.drawedLostChosenTopTV = (TextView) findViewById(R.id.small_prize_chosen_top_text);
            this.mFrontHolder.drawedLostChosenCenterIV = (ImageView) findViewById(R.id.small_prize_chosen_img);
            this.mFrontHolder.drawedLostChosenDownTV = (TextView) findViewById(R.id.small_prize_chosen_down_text);
            this.mFrontHolder.dialogLostContainer = (ViewGroup) findViewById(R.id.dialog_lost_container);
            this.mFrontHolder.dialogLostTopOneTV = (TextView) findViewById(R.id.dialog_lost_top_one_tv);
            this.mFrontHolder.dialogLostTopTwoTV = (TextView) findViewById(R.id.dialog_lost_top_two_tv);
            this.mFrontHolder.diamondIV = (ImageView) findViewById(R.id.front_diamond);
            // Gives the down link its default colour. States 0 and 1/4/5 set the colour again
            // whenever they show the link.
            CommonUtil.setLinkTextColor(this.mFrontHolder.downLinkTV, getResources().getColor(R.color.huahua_text_color_one_normal));
            this.mTextureView = (SimpleTextureView) findViewById(R.id.texture_view);
            // Applies the texture style named by this key to the card-body texture view. setState
            // then toggles that view's visibility per state.
            CommonUtil.setTextureStyleForCardBody(this.mTextureView, "blendCacheCardBody");
            // The front root is made visible once here. setState never hides it; it only toggles
            // the children.
            this.mFrontHolder.viewRoot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the code, prepares the data shared by all states, clears the face, then fills it
     * through the switch. Each case returns as soon as its layout is done. Codes with no case (7,
     * 8, or anything above 9) leave the face cleared except for the card front root.
     */
    private void setState(int state) {
        if (!PatchProxy.proxy(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, "setState(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            LogCatUtil.info("BlessingCard", "huahuaview setstate: " + state);
            // The code is stored before rendering, so isStateCanOpen and isStateNormal report the
            // requested code even when the switch falls through to default.
            this.mCurrentState = state;
            final CardModelVoPB cardData = getCardData();
            CardDescVoPB desc = getCardDesc();
            // Gives the card model an empty win model when it has none, so state 3 can read
            // huaUnWinPrizeModelList without a null check. This changes the shared card data
            // object, not a local copy.
            if (cardData.huaWinModelVo == null) {
                cardData.huaWinModelVo = new HuaWinModelVoPB();
            }
            // Built once for every state. States 0 and 1/4/5 put it into topFourTextTV, with
            // viewModel.message and huaTopDescL3 as their respective content descriptions.
            String huaDescWithSeperator = CommonUtil.formatDesc(desc.huaTopDescL3, null, this.viewModel.message, null, "");
            // Stopping the animation and hiding everything first keeps views shown by the previous
            // state from leaking into this one. Each case then makes visible only what it needs.
            this.mFrontHolder.stopLoadingAnimation();
            this.mFrontHolder.hideAllView();
            this.mTextureView.setVisibility(View.GONE);
            this.mBgIV.setVisibility(View.GONE);
            switch (state) {
                // State 0 (empty) shows placeholder artwork, negative-colour text and the
                // background image instead of the texture.
                case 0:
                    this.mFrontHolder.downLinkTV.setVisibility(View.VISIBLE);
                    this.mFrontHolder.centerContainer.setVisibility(View.VISIBLE);
                    this.mFrontHolder.namaLabelIV.setVisibility(View.VISIBLE);
                    this.mFrontHolder.downTextTV.setVisibility(View.VISIBLE);
                    this.mBgIV.setVisibility(View.VISIBLE);
                    // Type 0 always sets an 83.52 dp top margin; the VIP flag only matters for
                    // type 1.
                    setViewMarginTop(this.mFrontHolder.centerContainer, 0, false);
                    this.mCardLogoIV.setImageResource(R.drawable.fc_19_huahua_card_logo_negative);
                    this.mBgIV.setBackgroundResource(R.drawable.fc_19_card_bg_placeholder);
                    this.mFrontHolder.namaLabelIV.setImageResource(R.drawable.fc_19_card_label_huahua_placeholder);
                    this.mFrontHolder.dividerIV.setImageResource(R.drawable.fc_19_huahua_divider_negative);
                    this.mFrontHolder.topOneTextTV.setText(desc.huaTopDescL1);
                    // Passing true picks the placeholder drawable, used both when the URL is empty
                    // and as the loading fallback.
                    showBigPrizeLocalOrOnlineImg(this.mFrontHolder.topTwoImageIV, desc.huaBigPrizePlaceHolderUrl, true);
                    this.mFrontHolder.topOneTextTV.setTextColor(getResources().getColor(R.color.huahua_text_color_one_negative));
                    this.mFrontHolder.downTextTV.setTextColor(getResources().getColor(R.color.huahua_text_color_one_negative));
                    this.mFrontHolder.downTextTV.setText(desc.huaDownDesc);
                    // config switch that decides whether the extra description lines are shown
                    ConfigDataManager configDataManager = ConfigDataManager.getInstance();
                    // Uses the patched result when PatchProxy supports the call. Otherwise it
                    // parses the config string "huahuaShowHideStr19", passing false as
                    // strToBoolean's fallback.
                    PatchProxyResult showHideResult = PatchProxy.proxy(new Object[0], configDataManager, ConfigDataManager.quickRedirect, false, "showHuahuaHideText()", new Class[0], Boolean.TYPE);
                    boolean isShowHuaHideText = showHideResult.isSupported ? ((Boolean) showHideResult.result).booleanValue() : CommonUtil.strToBoolean(configDataManager.getString("huahuaShowHideStr19"), false);
                    if (isShowHuaHideText) {
                        this.mFrontHolder.topThreeTextTV.setVisibility(View.VISIBLE);
                        this.mFrontHolder.topFourTextTV.setVisibility(View.VISIBLE);
                        this.mFrontHolder.topThreeTextTV.setText(desc.huaTopDescL2);
                        this.mFrontHolder.topThreeTextTV.setTextColor(getResources().getColor(R.color.huahua_text_color_one_negative));
                        this.mFrontHolder.topFourTextTV.setTextColor(getResources().getColor(R.color.huahua_text_color_one_negative));
                        CommonUtil.setTextWithContentDesc(this.mFrontHolder.topFourTextTV, huaDescWithSeperator, this.viewModel.message);
                        // topFourTextTV was made visible just above, so this condition gives an
                        // 18.66 dp divider margin here. A value of 4 (INVISIBLE) would give 0.
                        setDividerViewMarginTop(this.mFrontHolder.dividerIV, this.mFrontHolder.topFourTextTV.getVisibility() == 4 ? 0.0f : 18.66f);
                    } else {
                        // INVISIBLE rather than GONE keeps the two lines' space in the layout
                        // while hiding their text.
                        this.mFrontHolder.topThreeTextTV.setVisibility(View.INVISIBLE);
                        this.mFrontHolder.topFourTextTV.setVisibility(View.INVISIBLE);
                    }
                    // Without the huabei link (isLiked: the home answer's hasHuabeiButton) the page removes the underlined link entirely, using GONE.
                    if (this.viewModel.isLiked) {
                        CommonUtil.setLinkTextColor(this.mFrontHolder.downLinkTV, getResources().getColor(R.color.huahua_text_color_link_negative));
                        CommonUtil.setTextWithContentDesc(this.mFrontHolder.downLinkTV, Html.fromHtml(String.format("<u>%s</u>", new Object[]{desc.huaDownLinkDesc})), desc.huaDownLinkDesc);
                    } else {
                        this.mFrontHolder.downLinkTV.setVisibility(View.GONE);
                    }
                    // The empty state shows the action button only when the card is scratchable,
                    // and labels it with viewModel.imageUrl.
                    if (this.viewModel.isScratchable) {
                        this.mFrontHolder.actionButtonTV.setVisibility(View.VISIBLE);
                        this.mFrontHolder.actionButtonTV.setText(this.viewModel.imageUrl);
                        return;
                    }
                    this.mFrontHolder.actionButtonTV.setVisibility(View.GONE);
                    return;
                // States 1 (normal), 4 (waiting to open) and 5 (can open) share this layout. They
                // differ only in the action button handling at the end of the case.
                case 1:
                case 4:
                case 5:
                    this.mTextureView.setVisibility(View.VISIBLE);
                    this.mFrontHolder.cardIndexTV.setVisibility(View.VISIBLE);
                    this.mFrontHolder.cardFlipTV.setVisibility(View.VISIBLE);
                    this.mFrontHolder.centerContainer.setVisibility(View.VISIBLE);
                    this.mFrontHolder.topThreeTextTV.setVisibility(View.VISIBLE);
                    this.mFrontHolder.topFourTextTV.setVisibility(View.VISIBLE);
                    this.mFrontHolder.actionButtonTV.setVisibility(View.VISIBLE);
                    this.mFrontHolder.namaLabelIV.setVisibility(View.VISIBLE);
                    this.mFrontHolder.downLinkTV.setVisibility(View.VISIBLE);
                    this.mFrontHolder.luckyNumberTV.setVisibility(View.VISIBLE);
                    this.mFrontHolder.diamondIV.setVisibility(View.VISIBLE);
                    // Type 1 sets 108.48 dp when diamondsVip unboxes to true and 93.12 dp
                    // otherwise, so VIP cards push the centre block lower.
                    setViewMarginTop(this.mFrontHolder.centerContainer, 1, CommonUtil.unboxBoolean(cardData.diamondsVip));
                    this.mFrontHolder.namaLabelIV.setImageResource(R.drawable.fc_19_card_label_huahua_normal);
                    this.mCardLogoIV.setImageResource(R.drawable.fc_19_huahua_card_logo_positive);
                    this.mFrontHolder.dividerIV.setImageResource(R.drawable.fc_19_card_divider_positive);
                    this.mFrontHolder.topOneTextTV.setText(desc.showHuaTopDesc);
                    showBigPrizeLocalOrOnlineImg(this.mFrontHolder.topTwoImageIV, desc.huaBigPrizePicUrl, false);
                    // The lottery time from config is formatted here, then joined with
                    // huaTopDescL2 by getPrizeNumsAndOpenTimeStr. Either part may be empty.
                    String lotteryTime = CommonUtil.formatLotteryTime(ConfigDataManager.getInstance().getHuaHuaLotteryTimeLong());
                    String prizeDesc = getPrizeNumsAndOpenTimeStr(desc.huaTopDescL2, lotteryTime);
                    CommonUtil.setTextWithContentDesc(this.mFrontHolder.topThreeTextTV, prizeDesc, prizeDesc);
                    CommonUtil.setTextWithContentDesc(this.mFrontHolder.topFourTextTV, huaDescWithSeperator, desc.huaTopDescL3);
                    // Same rule as in state 0: topFourTextTV is visible at this point, so the
                    // divider gets 18.66 dp.
                    setDividerViewMarginTop(this.mFrontHolder.dividerIV, this.mFrontHolder.topFourTextTV.getVisibility() != 4 ? 18.66f : 0.0f);
                    this.mFrontHolder.topOneTextTV.setTextColor(getResources().getColor(R.color.huahua_text_color_one_normal));
                    this.mFrontHolder.topThreeTextTV.setTextColor(getResources().getColor(R.color.card_text_color_positive));
                    this.mFrontHolder.topFourTextTV.setTextColor(getResources().getColor(R.color.card_text_color_positive));
                    if (this.viewModel.isLiked) {
                        CommonUtil.setTextWithContentDesc(this.mFrontHolder.downLinkTV, Html.fromHtml(String.format("<u>%s</u>", new Object[]{desc.huaDownLinkDesc})), desc.huaDownLinkDesc);
                        CommonUtil.setLinkTextColor(this.mFrontHolder.downLinkTV, getResources().getColor(R.color.huahua_text_color_one_normal));
                    } else {
                        this.mFrontHolder.downLinkTV.setVisibility(View.GONE);
                    }
                    // subtitle is the button label for state 1. State 5 replaces it with the
                    // can-open text, and state 4 hides the button entirely.
                    this.mFrontHolder.actionButtonTV.setText(this.viewModel.subtitle);
                    this.mFrontHolder.luckyNumberTV.setText(cardData.huahuaWNo);
                    this.mFrontHolder.cardFlipTV.setText(getResources().getString(R.string.huahua_card_flip_front_text));
                    this.mFrontHolder.cardIndexTV.setText(CommonUtil.getCardIndexTotalString(this.viewModel));
                    CommonUtil.setDiamondVisible(this.mFrontHolder.diamondIV, CommonUtil.unboxBoolean(cardData.diamondsVip));
                    // Only state 5 calls setEnabled(true) on the button; the other states leave
                    // its enabled flag as it was.
                    if (state == 5) {
                        this.mFrontHolder.actionButtonTV.setEnabled(true);
                        this.mFrontHolder.actionButtonTV.setText(getResources().getString(R.string.huahua_can_open_card_btn_text));
                        return;
                    } else if (state == 4) {
                        this.mFrontHolder.actionButtonTV.setVisibility(View.GONE);
                        this.mFrontHolder.prizeOpeningTipsTV.setVisibility(View.VISIBLE);
                        this.mFrontHolder.prizeOpeningTipsTV.setText(desc.showHuaIsOpeningTips);
                        return;
                    } else {
                        return;
                    }
                // State 2 is the drawn-and-won face. updateView also routes both dialog card types
                // here, and mIsSceneOpenDialog then switches to the dialog variant.
                case 2:
                    this.mTextureView.setVisibility(View.VISIBLE);
                    this.mFrontHolder.cardIndexTV.setVisibility(View.VISIBLE);
                    this.mFrontHolder.luckyNumberTV.setVisibility(View.VISIBLE);
                    this.mFrontHolder.drawedContainer.setVisibility(View.VISIBLE);
                    this.mFrontHolder.namaLabelIV.setVisibility(View.VISIBLE);
                    this.mFrontHolder.bottomTextTV.setVisibility(View.VISIBLE);
                    this.mCardLogoIV.setImageResource(R.drawable.fc_19_huahua_card_logo_positive);
                    this.mFrontHolder.luckyNumberTV.setText(cardData.huahuaWNo);
                    this.mFrontHolder.namaLabelIV.setImageResource(R.drawable.fc_19_card_label_huahua_normal);
                    CommonUtil.setTextWithContentDesc(this.mFrontHolder.bottomTextTV, String.format("%s >", new Object[]{desc.showHuaWinnerLinkDesc}), desc.showHuaWinnerLinkDesc);
                    this.mFrontHolder.cardIndexTV.setText(CommonUtil.getCardIndexTotalString(this.viewModel));
                    CommonUtil.setDiamondVisible(this.mFrontHolder.diamondIV, Boolean.TRUE.equals(cardData.diamondsVip));
                    setViewMarginTop(this.mFrontHolder.drawedContainer, 1, CommonUtil.unboxBoolean(cardData.diamondsVip));
                    // drawedContainer is already visible from the start of this case; only
                    // downDescDrawedTV is newly shown here.
                    this.mFrontHolder.drawedContainer.setVisibility(View.VISIBLE);
                    this.mFrontHolder.downDescDrawedTV.setVisibility(View.VISIBLE);
                    CommonUtil.setTextWithContentDesc(this.mFrontHolder.downDescDrawedTV, desc.showHuaDrawLinkDesc, desc.showHuaDrawLinkDesc);
                    this.mFrontHolder.topOneTextDrawedTV.setText(desc.showHuaDrawDesc1);
                    showBigPrizeLocalOrOnlineImg(this.mFrontHolder.topTwoImageDrawedIV, desc.huaBigPrizePicUrl, false);
                    // The dialog variant strips the card chrome (index, bottom link, label,
                    // diamond, lucky number, drawn description) and shows windialogBottomBg behind
                    // the content.
                    if (this.mIsSceneOpenDialog) {
                        this.mFrontHolder.windialogBottomBg.setVisibility(View.VISIBLE);
                        this.mFrontHolder.cardIndexTV.setVisibility(View.GONE);
                        this.mFrontHolder.bottomTextTV.setVisibility(View.GONE);
                        this.mFrontHolder.namaLabelIV.setVisibility(View.GONE);
                        this.mFrontHolder.diamondIV.setVisibility(View.GONE);
                        this.mFrontHolder.luckyNumberTV.setVisibility(View.GONE);
                        this.mFrontHolder.downDescDrawedTV.setVisibility(View.GONE);
                        // The winner dialog moves the drawn container to 120.96 dp, hides its
                        // divider and shows the button with the win-dialog text.
                        if (TextUtils.equals(this.viewModel.cardType, "cardHuaDialogWinner")) {
                            setViewMarginTop(this.mFrontHolder.drawedContainer, 120.96f);
                            this.mFrontHolder.dividerDrawedIV.setVisibility(View.GONE);
                            this.mFrontHolder.actionButtonTV.setVisibility(View.VISIBLE);
                            this.mFrontHolder.actionButtonTV.setText(getResources().getString(R.string.huahua_win_dialog_btn_text));
                            return;
                        } else if (TextUtils.equals(this.viewModel.cardType, "cardHuaDialogLost")) {
                            this.mFrontHolder.drawedContainer.setVisibility(View.GONE);
                            this.mFrontHolder.dialogLostContainer.setVisibility(View.VISIBLE);
                            this.mFrontHolder.dialogLostTopOneTV.setText(desc.unWinHuaTopDescTop);
                            this.mFrontHolder.dialogLostTopTwoTV.setText(desc.unWinHuaDownDesc);
                            this.mFrontHolder.actionButtonTV.setVisibility(View.VISIBLE);
                            this.mFrontHolder.actionButtonTV.setText(desc.unWinHuaDownButton);
                            return;
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                // State 3 is drawn but not won. It either shows the small prize already chosen or
                // offers the three choosers.
                case 3:
                    final List<HuaUnWinPrizeModelPB> huaUnPrizeList = cardData.huaWinModelVo.huaUnWinPrizeModelList;
                    this.mTextureView.setVisibility(View.VISIBLE);
                    this.mFrontHolder.cardIndexTV.setVisibility(View.VISIBLE);
                    this.mFrontHolder.luckyNumberTV.setVisibility(View.VISIBLE);
                    this.mFrontHolder.namaLabelIV.setVisibility(View.VISIBLE);
                    this.mFrontHolder.bottomTextTV.setVisibility(View.VISIBLE);
                    this.mCardLogoIV.setImageResource(R.drawable.fc_19_huahua_card_logo_positive);
                    this.mFrontHolder.namaLabelIV.setImageResource(R.drawable.fc_19_card_label_huahua_normal);
                    CommonUtil.setTextWithContentDesc(this.mFrontHolder.bottomTextTV, String.format("%s >", new Object[]{desc.showHuaWinnerLinkDesc}), desc.showHuaWinnerLinkDesc);
                    // The first list entry whose hasSplit unboxes to true counts as the chosen
                    // small prize. A null list or no such entry gives null, which leads to the
                    // chooser layout.
                    final HuaUnWinPrizeModelPB unWinPrizeModelUnSplitted = unWinPrizeChosen(huaUnPrizeList);
                    CommonUtil.setDiamondVisible(this.mFrontHolder.diamondIV, CommonUtil.unboxBoolean(cardData.diamondsVip));
                    this.mFrontHolder.cardIndexTV.setText(CommonUtil.getCardIndexTotalString(this.viewModel));
                    this.mFrontHolder.luckyNumberTV.setText(cardData.huahuaWNo);
                    if (unWinPrizeModelUnSplitted != null) {
                        // A chosen prize sits at 110.88 dp for VIP cards and 96.48 dp otherwise.
                        // Its image is picked from prizeType with the non-placeholder flag.
                        setViewMarginTop(this.mFrontHolder.drawedLostChosenContainer, CommonUtil.unboxBoolean(cardData.diamondsVip) ? 110.88f : 96.48f);
                        this.mFrontHolder.drawedLostChosenContainer.setVisibility(View.VISIBLE);
                        this.mFrontHolder.drawedLostChosenTopTV.setText(desc.showHuaDrawUnWinAfterChooseTopL1);
                        this.mFrontHolder.drawedLostChosenDownTV.setText(desc.showHuaDrawUnWinAfterChooseTopL2);
                        this.mFrontHolder.drawedLostChosenCenterIV.setImageResource(CommonUtil.getHuaSmallPrizeImgRes(unWinPrizeModelUnSplitted.prizeType, false));
                        return;
                    }
                    // No prize chosen yet, so the lost container is placed at 107 dp for VIP cards
                    // or 92.67 dp otherwise.
                    this.mFrontHolder.drawedLostContainer.setVisibility(View.VISIBLE);
                    setViewMarginTop(this.mFrontHolder.drawedLostContainer, CommonUtil.unboxBoolean(cardData.diamondsVip) ? 107.0f : 92.67f);
                    this.mFrontHolder.drawedLostTopOneTV.setText(desc.showHuaDrawUnWinTopL1);
                    this.mFrontHolder.drawedLostTopTwoTV.setText(desc.showHuaDrawUnWinTopL2);
                    // Each chooser receives one list entry by position. With a two-entry list, for
                    // example, index 2 is out of range and chooser 3 receives null.
                    this.mFrontHolder.smallPrizeChooserView1.updateView(getWinPrizeModelPBByIndex(huaUnPrizeList, 0));
                    this.mFrontHolder.smallPrizeChooserView2.updateView(getWinPrizeModelPBByIndex(huaUnPrizeList, 1));
                    this.mFrontHolder.smallPrizeChooserView3.updateView(getWinPrizeModelPBByIndex(huaUnPrizeList, 2));
                    return;
                // State 6 is for an invalid card that is enabled. It shows the blessing image and
                // after-open tips in negative colours, with no prize data.
                case 6:
                    this.mTextureView.setVisibility(View.VISIBLE);
                    this.mFrontHolder.namaLabelIV.setVisibility(View.VISIBLE);
                    this.mFrontHolder.afterOpencenterBlessIV.setVisibility(View.VISIBLE);
                    this.mFrontHolder.afterOpenTipsTV.setVisibility(View.VISIBLE);
                    this.mFrontHolder.bottomTextTV.setVisibility(View.VISIBLE);
                    this.mFrontHolder.namaLabelIV.setImageResource(R.drawable.fc_19_card_label_huahua_placeholder);
                    this.mCardLogoIV.setImageResource(R.drawable.fc_19_huahua_card_logo_negative);
                    this.mFrontHolder.bottomTextTV.setTextColor(getResources().getColor(R.color.huahua_text_color_negative));
                    CommonUtil.setTextWithContentDesc(this.mFrontHolder.bottomTextTV, String.format("%s >", new Object[]{desc.showHuaWinnerLinkDesc}), desc.showHuaWinnerLinkDesc);
                    this.mFrontHolder.afterOpencenterBlessIV.setImageResource(R.drawable.fc_19_huahua_card_bless_img);
                    this.mFrontHolder.afterOpenTipsTV.setText(desc.huaAfterOpenTips);
                    return;
                // State 9 is the receive-card scene. It reuses the drawn container but sets its
                // own text offsets and skips the index, bottom link and action button.
                case 9:
                    this.mTextureView.setVisibility(View.VISIBLE);
                    this.mFrontHolder.luckyNumberTV.setVisibility(View.VISIBLE);
                    this.mFrontHolder.luckyNumberTV.setText(cardData.huahuaWNo);
                    setViewMarginTop(this.mFrontHolder.drawedContainer, 1, CommonUtil.unboxBoolean(cardData.diamondsVip));
                    this.mFrontHolder.namaLabelIV.setVisibility(View.VISIBLE);
                    this.mFrontHolder.namaLabelIV.setImageResource(R.drawable.fc_19_card_label_huahua_normal);
                    this.mCardLogoIV.setImageResource(R.drawable.fc_19_huahua_card_logo_positive);
                    this.mFrontHolder.drawedContainer.setVisibility(View.VISIBLE);
                    this.mFrontHolder.topOneTextDrawedTV.setText(desc.addHuaTopDescTop);
                    // The top text is placed 14 dp inside the drawn container through the
                    // container's scaling margin, not through its layout params.
                    this.mFrontHolder.drawedContainer.setViewScaleSizeWrapMarginTop(this.mFrontHolder.topOneTextDrawedTV, CommonUtil.dpToPx(14.0f));
                    showBigPrizeLocalOrOnlineImg(this.mFrontHolder.topTwoImageDrawedIV, desc.huaBigPrizePicUrl, false);
                    this.mFrontHolder.downDescDrawedTV.setVisibility(View.VISIBLE);
                    // Style 1 is BOLD. No other state resets this typeface, so downDescDrawedTV
                    // stays bold when later shown in state 2.
                    this.mFrontHolder.downDescDrawedTV.setTypeface(Typeface.defaultFromStyle(1));
                    this.mFrontHolder.downDescDrawedTV.setText(desc.huaTopDescL2);
                    // The description is placed 65.32 dp down inside the drawn container, below
                    // the prize image.
                    this.mFrontHolder.drawedContainer.setViewScaleSizeWrapMarginTop(this.mFrontHolder.downDescDrawedTV, CommonUtil.dpToPx(65.32f));
                    this.mFrontHolder.dividerDrawedIV.setVisibility(View.GONE);
                    CommonUtil.setDiamondVisible(this.mFrontHolder.diamondIV, Boolean.TRUE.equals(cardData.diamondsVip));
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Picks a template from which parts are present. With an empty openTime, prizeNums is returned
     * unchanged, even if it is empty too. With only openTime, the time-only string is used. With
     * both, e.g. prizeNums "3" and openTime "20:00", both go into the combined template in that
     * order.
     */
    private String getPrizeNumsAndOpenTimeStr(String prizeNums, String openTime) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{prizeNums, openTime}, this, changeQuickRedirect, false, "getPrizeNumsAndOpenTimeStr(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (TextUtils.isEmpty(openTime)) {
            return prizeNums;
        }
        if (TextUtils.isEmpty(prizeNums)) {
            return String.format(getResources().getString(R.string.huahua_card_time_text), new Object[]{openTime});
        }
        return String.format(getResources().getString(R.string.huahua_card_prizenums_time_text), new Object[]{prizeNums, openTime});
    }

    /**
     * Returns the entry at index, or null when the list is null or empty or the index is past the
     * end. For a list of size 2, index 2 gives 2 > 1, so null. Callers only pass 0, 1 and 2.
     */
    private HuaUnWinPrizeModelPB getWinPrizeModelPBByIndex(List<HuaUnWinPrizeModelPB> list, int index) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{list, new Integer(index)}, this, changeQuickRedirect, false, "getWinPrizeModelPBByIndex(java.util.List,int)", new Class[]{List.class, Integer.TYPE}, HuaUnWinPrizeModelPB.class);
        if (result.isSupported) {
            return (HuaUnWinPrizeModelPB) result.result;
        } else if (list == null || list.isEmpty() || index > list.size() - 1) {
            return null;
        } else {
            return list.get(index);
        }
    }

    /**
     * Sets an exact dp top margin, unlike the overload that maps a type code to fixed values.
     */
    private void setViewMarginTop(ViewGroup viewGroup, float offset) {
        if (!PatchProxy.proxy(new Object[]{viewGroup, new Float(offset)}, this, changeQuickRedirect, false, "setViewMarginTop(android.view.ViewGroup,float)", new Class[]{ViewGroup.class, Float.TYPE}, Void.TYPE).isSupported) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewGroup.getLayoutParams();
            // A view with no layout params is left unchanged; the cast assumes the parent is a
            // RelativeLayout.
            if (params != null) {
                int marginTopPx = CommonUtil.dpToPx(offset);
                // The same pixel value goes to viewRoot's scaling bookkeeping and to the params.
                // setLayoutParams then triggers a new layout with the margin applied.
                this.mFrontHolder.viewRoot.setViewScaleSizeWrapMarginTop(viewGroup, marginTopPx);
                params.topMargin = marginTopPx;
                viewGroup.setLayoutParams(params);
            }
        }
    }

    /**
     * Works like the float setViewMarginTop, except the margin is registered with centerContainer
     * instead of viewRoot, since the divider sits inside the centre block.
     */
    private void setDividerViewMarginTop(View view, float offset) {
        if (!PatchProxy.proxy(new Object[]{view, new Float(offset)}, this, changeQuickRedirect, false, "setDividerViewMarginTop(android.view.View,float)", new Class[]{View.class, Float.TYPE}, Void.TYPE).isSupported) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            if (params != null) {
                int marginTopPx = CommonUtil.dpToPx(offset);
                this.mFrontHolder.centerContainer.setViewScaleSizeWrapMarginTop(view, marginTopPx);
                params.topMargin = marginTopPx;
                view.setLayoutParams(params);
            }
        }
    }

    /**
     * Maps a type code to a margin: 0 gives 83.52 dp, and 1 gives 108.48 dp for VIP or 93.12 dp
     * otherwise. For example, type 1 with isVip false is converted by dpToPx(93.12f) and applied
     * to both the scale layout and the params.
     */
    private void setViewMarginTop(ViewGroup viewGroup, int type, boolean isVip) {
        if (!PatchProxy.proxy(new Object[]{viewGroup, new Integer(type), new Byte(isVip ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "setViewMarginTop(android.view.ViewGroup,int,boolean)", new Class[]{ViewGroup.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewGroup.getLayoutParams();
            if (params != null) {
                // Any type other than 0 or 1 keeps 0 px, which sets the top margin to zero.
                int marginTopPx = 0;
                if (type == 0) {
                    marginTopPx = CommonUtil.dpToPx(83.52f);
                } else if (1 == type) {
                    if (isVip) {
                        marginTopPx = CommonUtil.dpToPx(108.48f);
                    } else {
                        marginTopPx = CommonUtil.dpToPx(93.12f);
                    }
                }
                this.mFrontHolder.viewRoot.setViewScaleSizeWrapMarginTop(viewGroup, marginTopPx);
                params.topMargin = marginTopPx;
                viewGroup.setLayoutParams(params);
            }
        }
    }

    /**
     * Always makes the image visible. With an empty URL it sets the local drawable at once;
     * otherwise it loads the URL at the two dimension-resource sizes, with the same drawable as
     * fallback.
     */
    private void showBigPrizeLocalOrOnlineImg(ImageView imgView, String huaBigPrizeUrl, boolean isPlaceHolder) {
        if (!PatchProxy.proxy(new Object[]{imgView, huaBigPrizeUrl, new Byte(isPlaceHolder ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "showBigPrizeLocalOrOnlineImg(android.widget.ImageView,java.lang.String,boolean)", new Class[]{ImageView.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            imgView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(huaBigPrizeUrl)) {
                imgView.setImageResource(isPlaceHolder ? R.drawable.fc_19_huahua_bigprize_placeholder : R.drawable.fc_19_huahua_bigprize_normal);
                return;
            }
            // isPlaceHolder decides which drawable stands in while loading or on failure, the same
            // choice made in the empty-URL branch above.
            ImageLoadHelper.loadSizeSpecifiedImage2(imgView, R.dimen.card_huahua_bigprize_img_width, R.dimen.card_huahua_bigprize_img_height, huaBigPrizeUrl, isPlaceHolder ? R.drawable.fc_19_huahua_bigprize_placeholder : R.drawable.fc_19_huahua_bigprize_normal);
        }
    }

    /**
     * Scans the list in order and returns the first entry marked hasSplit, or null for a null list
     * or no match. State 3 uses the result to choose between the chosen-prize and chooser layouts.
     */
    private HuaUnWinPrizeModelPB unWinPrizeChosen(List<HuaUnWinPrizeModelPB> huaUnPrizeList) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{huaUnPrizeList}, this, changeQuickRedirect, false, "unWinPrizeChosen(java.util.List)", new Class[]{List.class}, HuaUnWinPrizeModelPB.class);
        if (result.isSupported) {
            return (HuaUnWinPrizeModelPB) result.result;
        } else if (huaUnPrizeList != null) {
            Iterator<HuaUnWinPrizeModelPB> iterator = huaUnPrizeList.iterator();
            while (iterator.hasNext()) {
                HuaUnWinPrizeModelPB unWinPrizeModelPB = iterator.next();
                if (CommonUtil.unboxBoolean(unWinPrizeModelPB.hasSplit)) {
                    return unWinPrizeModelPB;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Does not call super, so the card root gets no listener of its own. The listener is attached
     * to eight child views instead, and the caller tells clicks apart by the view passed in.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        if (!PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, "setOnClickListener(android.view.View$OnClickListener)", new Class[]{View.OnClickListener.class}, Void.TYPE).isSupported) {
            // One wrapper instance is shared by seven children. cardFlipTV alone gets the raw
            // listener.
            DefendFastClickListener defendFastClickListener = new DefendFastClickListener(listener);
            this.mFrontHolder.actionButtonTV.setOnClickListener(defendFastClickListener);
            this.mFrontHolder.downLinkTV.setOnClickListener(defendFastClickListener);
            this.mFrontHolder.cardFlipTV.setOnClickListener(listener);
            this.mFrontHolder.bottomTextTV.setOnClickListener(defendFastClickListener);
            this.mFrontHolder.downDescDrawedTV.setOnClickListener(defendFastClickListener);
            this.mFrontHolder.smallPrizeChooserView1.setOnClickListener(defendFastClickListener);
            this.mFrontHolder.smallPrizeChooserView2.setOnClickListener(defendFastClickListener);
            this.mFrontHolder.smallPrizeChooserView3.setOnClickListener(defendFastClickListener);
        }
    }

    /**
     * Maps the model to a state code and renders it. It does nothing while viewModel or its
     * cardModel is null.
     */
    @Override
    public void updateView() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "updateView()", new Class[0], Void.TYPE).isSupported && this.viewModel != null && this.viewModel.cardModel != null) {
            // The receive-card scene is checked first, so it takes priority over the dialog types
            // and the validity checks.
            if (CommonUtil.isInReceiveCardScene(this.viewModel.cardType)) {
                setState(9);
                return;
            }
            // Recomputed on every call that reaches this line, so a flag left over from an earlier
            // dialog binding is cleared for ordinary cards.
            this.mIsSceneOpenDialog = TextUtils.equals(this.viewModel.cardType, "cardHuaDialogWinner") || TextUtils.equals(this.viewModel.cardType, "cardHuaDialogLost");
            if (this.mIsSceneOpenDialog) {
                setState(2);
            } else if (this.viewModel.cardModel.isValid()) {
                if (this.viewModel.isEnabled) {
                    if (CommonUtil.isHuaHuaWin(this.viewModel.cardModel.normalCard.huaWinModelVo)) {
                        setState(2);
                    } else {
                        setState(3);
                    }
                } else if (CommonUtil.isHuaHuaLotteryTimeValid()) {
                    if (CommonUtil.isOverHuaHuaLotteryTime()) {
                        setState(5);
                    } else if (this.viewModel.isScratchable) {
                        setState(1);
                    } else {
                        setState(4);
                    }
                } else if (this.viewModel.isScratchable) {
                    setState(1);
                } else {
                    setState(5);
                }
            } else if (this.viewModel.isEnabled) {
                setState(6);
            } else {
                setState(0);
            }
        }
    }

    /**
     * Returns holder children so the owner can compare them with the clicked view or animate them.
     * Each one is null until onInit has run.
     */
    public TextView getBottomTV() {
        return this.mFrontHolder.bottomTextTV;
    }

    public TextView getDownLinkTV() {
        return this.mFrontHolder.downLinkTV;
    }

    public TextView getFrontActionButton() {
        return this.mFrontHolder.actionButtonTV;
    }

    public TextView getFrontFlipView() {
        return this.mFrontHolder.cardFlipTV;
    }

    public View getHuaCardLogo() {
        return this.mCardLogoIV;
    }

    public View getHuaViewRoot() {
        return this.mFrontHolder.viewRoot;
    }

    /**
     * True only while the last setState code was 5.
     */
    public boolean isStateCanOpen() {
        return this.mCurrentState == 5;
    }

    /**
     * True only while the last setState code was 1.
     */
    public boolean isStateNormal() {
        return this.mCurrentState == 1;
    }

    /**
     * Returns the action button of the first chooser, which state 3 binds to list entry 0.
     */
    public TextView getSmallPrizeChooserForestBtn() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getSmallPrizeChooserForestBtn()", new Class[0], TextView.class);
        if (result.isSupported) {
            return (TextView) result.result;
        }
        return this.mFrontHolder.smallPrizeChooserView1.getActionBtn();
    }

    /**
     * Returns the action button of the second chooser, which state 3 binds to list entry 1.
     */
    public TextView getSmallPrizeChooserFarmBtn() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getSmallPrizeChooserFarmBtn()", new Class[0], TextView.class);
        if (result.isSupported) {
            return (TextView) result.result;
        }
        return this.mFrontHolder.smallPrizeChooserView2.getActionBtn();
    }

    /**
     * Returns the action button of the third chooser, which state 3 binds to list entry 2.
     */
    public TextView getSmallPrizeChooserPointsBtn() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getSmallPrizeChooserPointsBtn()", new Class[0], TextView.class);
        if (result.isSupported) {
            return (TextView) result.result;
        }
        return this.mFrontHolder.smallPrizeChooserView3.getActionBtn();
    }

    /**
     * Collects, in a fixed order, the drawn-face views that are currently VISIBLE: drawn
     * description, top text, prize image, action button. In the winner dialog the description is
     * GONE, so the list holds the top text, the image and the button.
     */
    public List<View> getWinDialogViews() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getWinDialogViews()", new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<View> views = new ArrayList<>();
        // getVisibility() == 0 means VISIBLE. Views that are INVISIBLE or GONE are left out of the
        // list.
        if (this.mFrontHolder.downDescDrawedTV.getVisibility() == 0) {
            views.add(this.mFrontHolder.downDescDrawedTV);
        }
        if (this.mFrontHolder.topOneTextDrawedTV.getVisibility() == 0) {
            views.add(this.mFrontHolder.topOneTextDrawedTV);
        }
        if (this.mFrontHolder.topTwoImageDrawedIV.getVisibility() == 0) {
            views.add(this.mFrontHolder.topTwoImageDrawedIV);
        }
        if (this.mFrontHolder.actionButtonTV.getVisibility() == 0) {
            views.add(this.mFrontHolder.actionButtonTV);
        }
        return views;
    }
}
