/*
 * Builds and fills the back face of a card from a ViewStub, and is not itself a View. Inflation is
 * lazy: the first setViewModel call that has a non-null card model inflates the stub, caches the
 * child views in a BackHolder and attaches the shared click listener to the flip text and the
 * bottom link. The same call then stores the card's description object and updateView copies its
 * texts into the views. Until that first successful setViewModel, setVisibility does nothing and
 * the getters return null, and updateView must not be called directly.
 */
package com.alipay.mobile.blessingcard.view;

import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.giftprod.common.service.facade.wufu.vo.CardDescVoPB;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.blessingcard.R;
import com.alipay.mobile.blessingcard.util.CommonUtil;
import com.alipay.mobile.blessingcard.viewmodel.CardViewModel;

/**
 * Desc: cardView for the back side of CardViewHuaHua
 */
public class CardHuaHuaDummyView {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * view holder of all child views
     */
    private BackHolder mViewHolder;


    /**
     * A ViewStub can be inflated only once, because inflate() replaces it in the layout, so
     * inflateBackViewIfNeed uses viewRoot as its guard.
     */
    private ViewStub mCardBackStub;

    private CardViewModel mViewModel;

    /**
     * Taken from the card model on every accepted setViewModel; all back-side texts are read from
     * it.
     */
    private CardDescVoPB mCardDescVoPB;

    private SimpleTextureView mTextureView;

    /**
     * One listener serves both the flip text and the bottom link; callers can tell the two apart
     * by comparing the clicked view with getBackFlipView or getBackBottomLinkView.
     */
    private View.OnClickListener mOnClickListener;


    /**
     * Only stores its arguments, so the holder's views stay null until setViewModel inflates the
     * stub.
     */
    public CardHuaHuaDummyView(ViewStub stub,View.OnClickListener listener){

        this.mViewHolder = new BackHolder();
        this.mCardBackStub = stub;
        this.mOnClickListener = listener;
    }


    private void inflateBackViewIfNeed(){

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "inflateBackViewIfNeed()",
                new Class[0], void.class).isSupported) {
            return;
        }
        // A non-null viewRoot means the stub has already been inflated, which makes repeated calls
        // harmless.
        if(mViewHolder.viewRoot != null){
            return;
        }
        View view = mCardBackStub.inflate();
        mTextureView = (SimpleTextureView) view.findViewById(R.id.texture_view);
        mViewHolder.viewRoot = view.findViewById(R.id.card_root);
        mViewHolder.topTextTV = (TextView) view.findViewById(R.id.back_top_text);
        mViewHolder.centerTextTV = (TextView) view.findViewById(R.id.back_center_text);
        mViewHolder.bottomLinkTV = (TextView) view.findViewById(R.id.back_bottom_link);
        mViewHolder.divider = (ImageView) view.findViewById(R.id.back_divider);
        mViewHolder.flipTV = (TextView) view.findViewById(R.id.back_card_flip);
        // A freshly inflated back starts hidden; the owner reveals it through setVisibility.
        mViewHolder.viewRoot.setVisibility(View.GONE);
        mViewHolder.flipTV.setOnClickListener(mOnClickListener);
        mViewHolder.bottomLinkTV.setOnClickListener(mOnClickListener);
        CommonUtil.setCardLinkPressedStyle(mViewHolder.bottomLinkTV, Color.parseColor("#F7DBA6"));
        CommonUtil.setTextureStyleForCardBody(mTextureView, "blendCacheCardBody");

    }



    /**
     * set card view model
     */
    public void setViewModel(CardViewModel vm) {

        if (PatchProxy.proxy(new Object[]{vm}, this, changeQuickRedirect, false,
                "setViewModel(com.alipay.mobile.blessingcard.viewmodel.CardViewModel)",
                new Class[]{CardViewModel.class}, void.class).isSupported) {
            return;
        }
        // A null model or card model is ignored entirely: nothing is inflated or stored, and any
        // earlier content stays on screen.
        if(vm != null && vm.cardModel != null){
            // Inflation must come before updateView, which writes into the holder's views and the
            // texture view.
            inflateBackViewIfNeed();
            mCardDescVoPB = vm.cardModel.cardDescVoPB;
            this.mViewModel = vm;
            updateView();
        }
    }


    public void setVisibility(int visibility) {
        if (PatchProxy.proxy(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false,
                "setVisibility(int)", new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        // Before the first inflation the request is dropped, not kept for later.
        if(mViewHolder.viewRoot != null){
            mViewHolder.viewRoot.setVisibility(visibility);
        }
    }

    /**
     * update view items
     */
    public void updateView() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "updateView()", new Class[0],
                void.class).isSupported) {
            return;
        }

        mTextureView.setVisibility(View.VISIBLE);

        mViewHolder.topTextTV.setText(mCardDescVoPB.showHuaBackRuleName);
        mViewHolder.centerTextTV.setText(CommonUtil.replaceNewLineCharacter(mCardDescVoPB.showHuaBackRuleContent));
        // The bottom link appears only while the card is not liked; for a liked card it is removed
        // from the layout with GONE.
        if(!mViewModel.isLiked){
            // Wrapping the text in u tags makes Html.fromHtml render it underlined, and the raw
            // description is passed to the helper as well.
            CommonUtil.showMsgOnViewOrInvisible(mViewHolder.bottomLinkTV, Html.fromHtml("<u>" + String.format("%s", mCardDescVoPB.showHuaBackBottomDesc) + "</u>"), mCardDescVoPB.showHuaBackBottomDesc);
        } else {
            mViewHolder.bottomLinkTV.setVisibility(View.GONE);
        }
        // The resources are reached through the inflated root because this class holds no Context
        // of its own.
        mViewHolder.flipTV.setText(mViewHolder.viewRoot.getResources().getString(R.string.huahua_card_flip_back_text));

    }

    /**
     * Returns null until setViewModel has inflated the back, like the other two getters.
     */
    public View getBackRootView(){
        return mViewHolder.viewRoot;
    }


    public TextView getBackFlipView(){

        return mViewHolder.flipTV;
    }

    public TextView getBackBottomLinkView(){
        return mViewHolder.bottomLinkTV;
    }




    /**
     * views holder of back side
     *
     */
    private static class BackHolder{

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * 底部link提示
         */
        TextView bottomLinkTV;

        /**
         * 分割线
         */
        ImageView divider;

        /**
         * 翻转按钮
         */
        TextView flipTV;

        /**
         * 卡背面中部文字提示
         */
        TextView centerTextTV;

        /**
         * 卡背面的头部提示文字
         */
        TextView topTextTV;


        /**
         * 卡模版的根视图
         */
        View viewRoot;


        /**
         * Hides only the root, so the children keep their own visibility and show again when the
         * root is made visible.
         */
        void hideAllView(){
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "hideAllView()", new Class[0],
                    void.class).isSupported) {
                return;
            }
            if(viewRoot != null){
                viewRoot.setVisibility(View.GONE);
            }
        }

    }
}
