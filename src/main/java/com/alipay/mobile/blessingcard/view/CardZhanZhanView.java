/*
 * Shows a card of the zhanzhan kind. The constructor inflates R.layout.view_card_zhanzhan, and
 * onInit binds its children. updateView fills them from viewModel and getCardDesc() along one of
 * two paths. In the receive-card scene it sets only the non-empty description lines and then hides
 * the index, button, bottom text and countdown. Otherwise it sets all three lines and the index,
 * then picks the bottom text by isReceived and the button or countdown by isExpired.
 * setOnClickListener routes clicks to the bottom text and the button instead of to the card
 * itself.
 */
package com.alipay.mobile.blessingcard.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.giftprod.common.service.facade.wufu.vo.CardDescVoPB;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.blessingcard.R;
import com.alipay.mobile.blessingcard.component.DefendFastClickListener;
import com.alipay.mobile.blessingcard.util.CommonUtil;

public class CardZhanZhanView extends BaseCardView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /** 盏盏渲染视图 */
    private SimpleTextureView mTextureView;
    /** 卡片Label */
    private ImageView    mNamaLabelIV;
    /** 菱形 */
    private ImageView    mDiamondIV;
    /** 上文案标题 */
    private TextView     mTopTextTV;
    /** 中间文案标题 */
    private TextView     mCenterTextTV;
    /** 盏盏小Logo */
    private ImageView    mCardLogo;
    /** 盏盏点赠容器View */
    private RoundAngleRelativeLayout mZhanContainer;
    /** 分割线 */
    private ImageView    mDividerIV;
    /** 盏盏标题 */
    private TextView     mDownTextTV;
    /** 发送给好友提示 */
    private TextView     mBottomTextTV;

    /** 点赠/转赠 按钮 */
    private TextView     mButtonTV;
    /** 倒计时 */
    private TextView     mEndTimeTV;
    /**第2/3张文案*/
    private TextView mCardIndexTv;
    /**
     * Holds the wrapped listener that setOnClickListener hands to both the bottom text and the
     * button. It stays null until that method runs.
     */
    OnClickListener mListener;

    /**
     * Needs the layout to be inflated already, because every field here is found by id. The
     * three-argument constructor calls it right after View.inflate.
     */
    private void onInit() {
        if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onInit()", new Class[0], Void.TYPE).isSupported) {
            mNamaLabelIV = (ImageView) findViewById(R.id.card_name_label);
            mTopTextTV = (TextView) findViewById(R.id.top_text);
            mCenterTextTV = (TextView) findViewById(R.id.center_text);
            mCardLogo = (ImageView) findViewById(R.id.card_logo);
            mZhanContainer = (RoundAngleRelativeLayout) findViewById(R.id.zhan_container);
            mDividerIV = (ImageView) findViewById(R.id.divider);
            mDownTextTV = (TextView) findViewById(R.id.down_text);
            mButtonTV = (TextView) findViewById(R.id.action_button);
            mBottomTextTV = (TextView) findViewById(R.id.bottom_text);
            mCardIndexTv = (TextView) findViewById(R.id.card_index);
            mDiamondIV = (ImageView) findViewById(R.id.diamond);
            mTextureView = (SimpleTextureView) findViewById(R.id.texture_view);
            mEndTimeTV = (TextView) findViewById(R.id.endtime_tv);
            CommonUtil.setTextureStyleForCardBody(mTextureView, "blendCacheCardBody");
        }
    }

    /**
     * 渲染收到的卡片
     */
    private void renderViewInReceiveCardScene() {
        // Shows only the lower title line and hides the index, button, bottom text and countdown.
        // updateView calls it after setting the texts, so these visibilities are final for the
        // receive scene.
        if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "renderViewInReceiveCardScene()", new Class[0], Void.TYPE).isSupported) {
            mCardIndexTv.setVisibility(GONE);
            mButtonTV.setVisibility(GONE);
            mBottomTextTV.setVisibility(GONE);
            mDownTextTV.setVisibility(VISIBLE);
            mEndTimeTV.setVisibility(GONE);
        }
    }

    public TextView getBottomTextTV() {
        return this.mBottomTextTV;
    }

    public TextView getButtonTV() {
        return this.mButtonTV;
    }

    public View getZhanCardLogo() {
        return this.mCardLogo;
    }

    public View getZhanContainer() {
        return this.mZhanContainer;
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Does not call super, so the card view itself keeps no click listener. The given
        // listener, wrapped in DefendFastClickListener, is attached only to the bottom text and
        // the button. This needs onInit to have run first, because both fields are dereferenced.
        if(!PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, "setOnClickListener(android.view.View$OnClickListener)", new Class[]{OnClickListener.class}, Void.TYPE).isSupported) {
            this.mListener = new DefendFastClickListener(listener);
            this.mBottomTextTV.setOnClickListener(this.mListener);
            this.mButtonTV.setOnClickListener(this.mListener);
        }
    }

    public CardZhanZhanView(Context context) {
        this(context, null);
    }

    public CardZhanZhanView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain here. Inflating before onInit is what lets findViewById
     * locate the children.
     */
    public CardZhanZhanView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View.inflate(context, R.layout.view_card_zhanzhan, this);
        onInit();
    }

    @Override
    public void updateView() {
        if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "updateView()", new Class[0], Void.TYPE).isSupported) {
            // With no view model or no cardModel, the method returns before any view changes.
            if (viewModel == null || viewModel.cardModel == null) {
                return;
            }
            boolean isReceiveCardScene = CommonUtil.isInReceiveCardScene(viewModel.cardType);
            //Prepare Data
            CardDescVoPB cardDesc     = getCardDesc();

            // The label, divider and logo get fixed drawables on every update, whatever the scene.
            mNamaLabelIV.setImageResource(R.drawable.fc_19_card_label_zhanzhan_normal);
            mDividerIV.setImageResource(R.drawable.fc_19_card_divider_positive);
            mCardLogo.setImageResource(R.drawable.fc_19_zhanzhan_logo);
            // The VIP badge shows or hides according to diamondsVip on the normal card.
            CommonUtil.showViewOrGone(mDiamondIV, viewModel.cardModel.normalCard.diamondsVip.booleanValue());

            if (isReceiveCardScene) {
                // In the receive scene, an empty or null description line leaves the previous text
                // in place instead of clearing it.
                if(!TextUtils.isEmpty(cardDesc.zhanTopDescL1)){
                    mTopTextTV.setText(cardDesc.zhanTopDescL1);
                }
                if(!TextUtils.isEmpty(cardDesc.zhanTopDescL2)){
                    mCenterTextTV.setText(cardDesc.zhanTopDescL2);
                }
                if(!TextUtils.isEmpty(cardDesc.zhanTopDescL3)){
                    mDownTextTV.setText(cardDesc.zhanTopDescL3);
                }
                renderViewInReceiveCardScene();
            } else {
                // Outside the receive scene, all three lines are set as they come, so a null or
                // empty value blanks the line.
                mTopTextTV.setText(cardDesc.zhanTopDescL1);
                mCenterTextTV.setText(cardDesc.zhanTopDescL2);
                mDownTextTV.setText(cardDesc.zhanTopDescL3);
                //第2张/第3张
                String indexTotal = CommonUtil.getCardIndexTotalString(viewModel);
                // Nothing in this branch makes the index or the lower title visible again after a
                // receive-scene render has hidden the index.
                mCardIndexTv.setText(indexTotal);

                // A received card shows the bottom text as the subtitle plus " >", for example "Hi
                // >". Otherwise the bottom text is GONE.
                if(viewModel.isReceived){
                    mBottomTextTV.setVisibility(VISIBLE);
                    String text = String.format("%s >", viewModel.subtitle);
                    mBottomTextTV.setText(text);
                }else{
                    mBottomTextTV.setVisibility(GONE);
                }

                // An expired card shows the button with zhanButtonDesc and hides the countdown. A
                // card that is not expired hides the button and shows viewModel.title as the
                // countdown.
                if(viewModel.isExpired){
                    mButtonTV.setVisibility(VISIBLE);
                    mButtonTV.setText(cardDesc.zhanButtonDesc);
                    mEndTimeTV.setVisibility(GONE);
                }else{
                    mButtonTV.setVisibility(GONE);
                    mEndTimeTV.setVisibility(VISIBLE);
                    mEndTimeTV.setText(viewModel.title);
                }
            }
        }
    }
}
