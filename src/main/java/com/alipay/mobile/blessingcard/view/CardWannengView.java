/*
 * Shows a card of the wanneng kind. The constructor inflates R.layout.view_card_wanneng into the
 * view, and onInit then binds its children. updateView fills those children from the inherited
 * viewModel and from getCardDesc(). The flags on the model decide which views show: isReceived
 * shows the send text, isOpened swaps the countdown for the convert button, and the receive-card
 * scene hides the action views last of all. Callers can fetch the container, send and convert
 * views, and can enable or disable the two buttons.
 */
package com.alipay.mobile.blessingcard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.giftprod.common.service.facade.wufu.vo.CardDescVoPB;
import com.alipay.giftprod.common.service.facade.wufu.vo.CardModelVoPB;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.blessingcard.R;
import com.alipay.mobile.blessingcard.util.CommonUtil;

public class CardWannengView extends BaseCardView {
    /**
     * This is handed to each PatchProxy.proxy call below. When the proxy result reports
     * isSupported, the method's own body is skipped, and getCardIndexTotalString returns the
     * proxy's result instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /** 万能卡片容器 */
    private RoundAngleRelativeLayout mContainerView;
    /** 背景视频 */
    private SimpleTextureView textureView;
    /** textview 第一行*/
    private TextView mTopOneTV;
    /** textview 第二行*/
    private TextView mTopTwoTV;
    /** textview 第三行*/
    private TextView mTopThreeTV;
    /** 菱形 VIP 标志*/
    private ImageView mDiamondIV;

    /** 转赠按钮点击区域*/
    private TextView mSendView;
    /** 换卡按钮点击区域*/
    private TextView mConvertView;
    /** 第2/3张文案*/
    private TextView mCardIndexTV;
    /** 倒计时 */
    private TextView mEndTimeTV;

    /**
     * Binds the child views by id, so it only works after the layout has been inflated into this
     * view; the constructor calls it right after View.inflate. The other methods read these
     * fields.
     */
    private void onInit() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onInit()", new Class[0], Void.TYPE).isSupported) {
            mContainerView = (RoundAngleRelativeLayout)this.findViewById(R.id.wn_container);
            textureView = (SimpleTextureView)this.findViewById(R.id.texture_view);
            mTopOneTV = (TextView) findViewById(R.id.top_one_text);
            mTopTwoTV = (TextView) findViewById(R.id.top_two_text);
            mTopThreeTV = (TextView) findViewById(R.id.top_three_text);
            mDiamondIV = (ImageView) findViewById(R.id.diamond);
            mSendView = (TextView) findViewById(R.id.icm_send);
            mConvertView = (TextView) findViewById(R.id.icm_convert);
            mCardIndexTV = (TextView) findViewById(R.id.card_index);
            mEndTimeTV = (TextView) findViewById(R.id.endtime_tv);
            // Gives the background texture view the card-body style under the key shown. The other
            // card views in this package pass the same key.
            CommonUtil.setTextureStyleForCardBody(textureView, "blendCacheCardBody");

        }
    }

    public View getContainerView() {
        return this.mContainerView;
    }

    public TextView getConvertView(){
        return this.mConvertView;
    }

    public TextView getSendView(){
        return this.mSendView;
    }


    /**
     * Both enable setters do nothing when the button field is null, for example when the layout
     * has no view with that id.
     */
    public void setConvertViewEnable(boolean enable){
        if(!PatchProxy.proxy(new Object[]{new Byte(enable ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, "setConvertViewEnable(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            if(null != mConvertView){
                mConvertView.setEnabled(enable);
            }
        }
    }
    public void setSendViewEnable(boolean enable){
        if(!PatchProxy.proxy(new Object[]{new Byte(enable ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, "setSendViewEnable(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            if(null != mSendView){
                mSendView.setEnabled(enable);
            }
        }
    }

    public CardWannengView(Context context) {
        this(context, null);
    }

    public CardWannengView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors chain here, so every instance inflates its layout and binds its
     * children before use. Calling onInit before inflate would leave the fields null.
     */
    public CardWannengView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View.inflate(context, R.layout.view_card_wanneng, this);
        onInit();
    }

    @Override
    public void updateView() {
        if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "updateView()", new Class[0], Void.TYPE).isSupported) {
            // With no view model or no cardModel, nothing is touched, so the views keep whatever
            // the last full update set.
            if (viewModel == null || viewModel.cardModel == null) {
                return;
            }
            boolean isReceiveCardScene = CommonUtil.isInReceiveCardScene(viewModel.cardType);
            //Prepare Data
            CardModelVoPB normalCardVo   = viewModel.cardModel.normalCard;
            CardDescVoPB cardDesc     = getCardDesc();
            // unboxBoolean turns the boxed diamondsVip flag into the badge's visibility: VISIBLE
            // when it yields true, GONE otherwise.
            if (CommonUtil.unboxBoolean(normalCardVo.diamondsVip)) {
                mDiamondIV.setVisibility(VISIBLE);
            } else {
                mDiamondIV.setVisibility(GONE);
            }

            // The index text is built from amount and count; for example, amount 2 and count 3
            // give "2/3".
            mCardIndexTV.setText(getCardIndexTotalString());
            mTopOneTV.setText(cardDesc.wannengTopTitle);
            mTopTwoTV.setText(cardDesc.wannengTopDescL1);
            mTopThreeTV.setText(cardDesc.wannengTopDescL2);
            // A received card shows the send text as the subtitle followed by " >", so a subtitle
            // "Hi" becomes "Hi >". showMsgOnViewOrInvisible also gets the raw subtitle. A card
            // that is not received has the send view GONE.
            if(viewModel.isReceived){
                mSendView.setVisibility(VISIBLE);
                String tips = String.format("%s >", viewModel.subtitle);
                CommonUtil.showMsgOnViewOrInvisible(mSendView, tips, viewModel.subtitle);
            }else{
                mSendView.setVisibility(GONE);
            }

            // An opened card shows the convert button with wannengButtonDesc and hides the
            // countdown. An unopened card hides the button and shows viewModel.title in the
            // countdown. After this step exactly one of the two is visible.
            if(viewModel.isOpened){
                mEndTimeTV.setVisibility(GONE);
                mConvertView.setVisibility(VISIBLE);
                mConvertView.setText(cardDesc.wannengButtonDesc);
            }else{
                mConvertView.setVisibility(GONE);
                mEndTimeTV.setVisibility(VISIBLE);
                mEndTimeTV.setText(viewModel.title);
            }

            // This runs after the branches above so that its GONE settings override the VISIBLE
            // ones just set; the countdown is not touched. Nothing in updateView sets the card
            // index back to VISIBLE, so once hidden it stays hidden for this instance.
            if (isReceiveCardScene) {
                hideViewInReceiveCardScene();
            }
        }
    }

    private String getCardIndexTotalString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getCardIndexTotalString()", new Class[0], String.class);
        // Reads viewModel with no null check, so it relies on updateView having already returned
        // early when viewModel is null.
        return proxyResult.isSupported ? (String) proxyResult.result : viewModel.amount + "/" + viewModel.count;
    }

    private void hideViewInReceiveCardScene() {
        if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "hideViewInReceiveCardScene()", new Class[0], Void.TYPE).isSupported) {
            mSendView.setVisibility(GONE);
            mConvertView.setVisibility(GONE);
            mCardIndexTV.setVisibility(GONE);
        }
    }
}
